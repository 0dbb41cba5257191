/*
 * Dagger Factory for EventSubjectHolder. create() always hands out one shared factory, and each
 * get() builds a new holder rather than reusing one.
 */
package app.tracking.events;


import dagger.internal.Factory;

/**
 * Supplies a new EventSubjectHolder on every get().
 */
public final class EventSubjectHolderFactory implements Factory<EventSubjectHolder> {
  /**
   * This class loads on the first call to create(), so the shared factory is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final EventSubjectHolderFactory INSTANCE = new EventSubjectHolderFactory();
  }

  public static EventSubjectHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EventSubjectHolder newInstance() {
    return new EventSubjectHolder();
  }

  @Override
  public EventSubjectHolder get() {
    return newInstance();
  }
}
