/*
 * Validates a SlikeConfig, where valid means only that it is non-null.
 */
package in.slike.player.core.utils;

import in.slike.player.core.playermdo.SlikeConfig;

@SuppressWarnings("UtilityClassWithPublicConstructor")
public class ValidationBuilder {
    public static boolean isValidSlikeConfig(SlikeConfig slikeConfig) {
        return slikeConfig != null;
    }
}
