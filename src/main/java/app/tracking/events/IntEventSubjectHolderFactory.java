/*
 * Dagger Factory for IntEventSubjectHolder. The factory itself holds no state, so one instance is
 * shared, while every get() returns a freshly constructed holder.
 */
package app.tracking.events;


import dagger.internal.Factory;

/**
 * Supplies a new IntEventSubjectHolder on every get().
 */
public final class IntEventSubjectHolderFactory implements Factory<IntEventSubjectHolder> {
  /**
   * The nested holder class defers building INSTANCE until create() first reads it, and the JVM
   * builds it only once.
   */
  private static final class InstanceHolder {
    private static final IntEventSubjectHolderFactory INSTANCE = new IntEventSubjectHolderFactory();
  }

  public static IntEventSubjectHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntEventSubjectHolder newInstance() {
    return new IntEventSubjectHolder();
  }

  @Override
  public IntEventSubjectHolder get() {
    return newInstance();
  }
}
