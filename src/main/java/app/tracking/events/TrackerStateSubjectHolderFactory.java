/*
 * Dagger Factory for TrackerStateSubjectHolder. A single shared factory needs no inputs, and each
 * get() or newInstance() call constructs a separate new holder.
 */
package app.tracking.events;


import dagger.internal.Factory;

/**
 * Supplies a new TrackerStateSubjectHolder on every get().
 */
public final class TrackerStateSubjectHolderFactory implements Factory<TrackerStateSubjectHolder> {
  /**
   * The JVM initialises this nested class, and so INSTANCE, once, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final TrackerStateSubjectHolderFactory INSTANCE = new TrackerStateSubjectHolderFactory();
  }

  public static TrackerStateSubjectHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrackerStateSubjectHolder newInstance() {
    return new TrackerStateSubjectHolder();
  }

  @Override
  public TrackerStateSubjectHolder get() {
    return newInstance();
  }
}
