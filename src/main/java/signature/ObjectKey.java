/*
 * Key wrapping one object. b feeds the digest the bytes of the stored value's toString, encoded
 * with b_2.a. Equality and hash code come straight from the stored value, so two keys over equal
 * values match.
 */
package signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import options.b_2;
import u1.k_2;

public final class ObjectKey implements b_2 {
    private final Object value;
    public ObjectKey(@NonNull Object object) {
        this.value = k_2.d(object);
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
        messageDigest.update(this.value.toString().getBytes(b_2.a));
    }

    @Override
    public boolean equals(Object object) {
        if(object instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) object;
            return this.value.equals(other.value);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.value + "}";
    }
}
