/*
 * Supplies a fresh ProfileEventCreator on each get(); the factory itself is one shared instance,
 * which the JVM creates when getInstance first touches InstanceHolder.
 */
package app.profile;

public final class HandlerFactory implements dagger.internal.Factory<ProfileEventCreator> {
  @Override
  public ProfileEventCreator get() {
    return newInstance();
  }

  public static HandlerFactory getInstance() {
    return HandlerFactory.InstanceHolder.INSTANCE;
  }

  public static ProfileEventCreator newInstance() {
    return new ProfileEventCreator();
  }

  private static final class InstanceHolder {
    private static final HandlerFactory INSTANCE = new HandlerFactory();
  }
}
