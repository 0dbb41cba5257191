/*
 * Dagger Factory for UserProfileCodec. The factory is a single shared instance, but get() returns
 * a newly constructed codec on each call.
 */
package codec;


import dagger.internal.Factory;

/**
 * Supplies a new UserProfileCodec on every get().
 */
public final class UserProfileCodecFactory implements Factory<UserProfileCodec> {
  /**
   * Class loading makes INSTANCE appear once, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final UserProfileCodecFactory INSTANCE = new UserProfileCodecFactory();
  }

  public static UserProfileCodecFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserProfileCodec newInstance() {
    return new UserProfileCodec();
  }

  @Override
  public UserProfileCodec get() {
    return newInstance();
  }
}
