/*
 * Holds three values that cannot be reassigned; it defines no equals or hashCode, so two triplets
 * are equal only when they are the same object.
 */
package in.slike.player.v3core.utils;

import androidx.annotation.NonNull;

/**
 * Three values held together, read as first, second and third.
 */
public class Triplet<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triplet(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triplet<A, B, C> create(A a, B b, C c) {
        return new Triplet<>(a, b, c);
    }

    @NonNull
    @Override
    public String toString() {
        return "Triplet{" + first + " " + second + " " + third + "}";
    }
}
