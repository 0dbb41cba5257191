/*
 * Dagger Factory for StringEventSubjectHolder. create() always returns the same factory, and get()
 * returns a distinct new holder each time, with no caching between calls.
 */
package app.tracking.events;


import dagger.internal.Factory;

/**
 * Supplies a new StringEventSubjectHolder on every get().
 */
public final class StringEventSubjectHolderFactory implements Factory<StringEventSubjectHolder> {
  /**
   * Lazy singleton through class loading: INSTANCE exists only after create() first touches this
   * nested class.
   */
  private static final class InstanceHolder {
    private static final StringEventSubjectHolderFactory INSTANCE = new StringEventSubjectHolderFactory();
  }

  public static StringEventSubjectHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StringEventSubjectHolder newInstance() {
    return new StringEventSubjectHolder();
  }

  @Override
  public StringEventSubjectHolder get() {
    return newInstance();
  }
}
