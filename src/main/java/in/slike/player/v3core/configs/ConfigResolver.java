/*
 * Answers playback questions for one media item, or for ads, by reading shared state from the
 * ConfigLoader singleton: streams, app config, policy-enforcement config, user config and player
 * config. canPlay and canPlayAd run checks in a fixed order and return an integer status, where 0
 * means allowed and the first failing check picks the code. Both can consult a policy merged from
 * the base policy, the user policy and an optional per-media callback policy. The other methods
 * turn player-config mode numbers into booleans, or into values with fallbacks. One instance is
 * created by a nested holder class the first time get() is called.
 */
package in.slike.player.v3core.configs;

import android.text.TextUtils;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.PolicyEnforceConfig;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.Arrays;

public final class ConfigResolver {
    private static ConfigResolver _instance = null;

    private ConfigResolver() {
    }

    public static ConfigResolver get() {
        return ConfigResolverInstanceHelper.getInstance();
    }

    private ConfigLoader getLoader() {
        return ConfigLoader.get();
    }

    /**
     * Returns 0 when playable; otherwise the code of the first failing check, in this order: 4
     * null config, 3 no stream, 8 no network, 5 media or video missing, 9 package blocking, 1 geo
     * rule, 2 blocked by the merged policy.
     */
    public int canPlay(MediaConfig config, boolean netPresent, IMediaStatus mediaStatus) {
        if (config == null) {
            return 4; //Media config is null
        }

        // getId derives a different ID for URL, third-party or TTS items, so those skip every
        // check below and return 0 at once; the comparison ignores case.
        if (!config.getId().equalsIgnoreCase(config.getSlikeID())) {
            return 0;
        }

        int value = 0;
        Stream stream = getLoader().getStream(config.getId());
        if (stream == null) {
            value = 3; //stream is null
        } else if (!netPresent) {
            value = 8; //Network unavailable
        } else if (!stream.isMediaExists() || stream.getVideo(config) == null) {
            value = 5; //Such media does'nt exists
        } else if (getLoader().getConfig().isPackageBlocking()) {
            value = 9; //Package is blocked
        } else if (!isGeoAllowed(stream.getGca(), stream.getGcb())) {
            value = 1; //Geo - blocked
        } else {
            // Reached only after all other checks pass, and only a blocked value of exactly 1
            // stops playback here.
            PolicyConfig pC = getMergedConfig(config, mediaStatus);
            if (pC.getBlocked() == 1) {
                value = 2; //calbacks blocked the media
            }
        }

        return value;
    }

    /**
     * Returns 0 when an ad may play at pos in zone; otherwise 7 when no ads are configured at all,
     * 6 when policy skips ads or the user is prime, 2 when the policy blocks, and 7 when the zone
     * has no ads. Unlike canPlay, any nonzero blocked value blocks ads.
     */
    public int canPlayAd(MediaConfig config, String zone, int pos, IMediaStatus mediaStatus) {
        // A null or empty zone falls back to the zone named "default".
        if (TextUtils.isEmpty(zone)) zone = "default";

        if (getLoader().getConfig().getAdsMap().isEmpty() && getLoader().getConfig().getExternalAdsMap().isEmpty()) {
            return 7; //No Ads map
        } else if (getLoader().getPolicyEnforceConfig().isSkipAd()) {
            return 6; //Ad is skipped by policy
        } else if (getLoader().getUserConfig().isPrime()) {
            return 6; //Ad is muted from prime
        } else {
            PolicyConfig pC = getMergedConfig(config, mediaStatus);
            if (pC.getBlocked() != 0) {
                return 2; //Ads Blocked
            } else if (getLoader().getConfig().getAds(pos, zone).isEmpty()) {
                return 7; //No Ads Available for Zone
            } else {
                return 0;
            }
        }
    }

    public boolean canSendData() {
        // With no loader or no policy-enforcement config, data sending is refused.
        if (getLoader() != null && getLoader().getPolicyEnforceConfig() != null) {
            return getLoader().getPolicyEnforceConfig().canSendData();
        } else
            return false;
    }

    /**
     * Modes 0, 2 and 3 disable seeking. Mode 3 also enables the wall cover, and mode 4 enables the
     * cover while keeping seek.
     */
    public boolean disableSessionSeek() {
        int mode = getPlayerConfig().getMediaSessionModes();
        return mode == 2 || mode == 3
                || mode == 0;
    }

    public boolean enableWallCover() {
        int mode = getPlayerConfig().getMediaSessionModes();
        return mode == 3 || mode == 4;
    }

    /**
     * Order of precedence: player min gap, then app adInterval, then 5000, where -1 means unset.
     * Example: min gap -1 and adInterval 3000 give 3000.
     */
    public int getAdGap() {
        return getPlayerConfig().getMinGapInAd() != -1 ? getPlayerConfig().getMinGapInAd() :
                getLoader().getConfig().adInterval != -1 ? getLoader().getConfig().adInterval : 5000;
    }

    public String getBitrateMode() {
        return getPlayerConfig().getBitrateModes();
    }

    /**
     * A description on the config wins; otherwise the stream's description is used, and an empty
     * string when the config or stream is absent. getMediaTitle follows the same order.
     */
    public String getMediaDesc(MediaConfig config) {
        if (config != null) {
            if (!TextUtils.isEmpty(config.getDesc())) return config.getDesc();
            else {
                Stream stream = getLoader().getStream(config.getId());
                if (stream != null) return stream.getDesc();
                else return "";
            }
        } else
            return "";
    }

    public String getMediaTitle(MediaConfig config) {
        if (config != null) {
            if (!TextUtils.isEmpty(config.getTitle())) return config.getTitle();
            else {
                Stream stream = getLoader().getStream(config.getId());
                if (stream != null) return stream.getName();
                else return "";
            }
        } else
            return "";
    }

    public int getVolume() {
        return getPlayerConfig().getPlayerVolume();
    }

    public boolean isLiveEvent() {
        return getPlayerConfig().getErrorHandlingModes() == 2;
    }

    public boolean lazyLoadMedia() {
        // Critical mode 1 means lazy load and 2 means seek to edge, so the two flags never both
        // hold.
        return getPlayerConfig().getCriticalMode() == 1;
    }

    public boolean seekToEdge() {
        return getPlayerConfig().getCriticalMode() == 2;
    }

    public boolean useMediaSession() {
        return getPlayerConfig().getMediaSessionModes() != 0;
    }

    public boolean autoPlayList(){
        // A playlist auto-plays only when single-item autoplay is also on.
        return autoPlay() && getPlayerConfig().autoPlayList;
    }

    public boolean autoPlay(){
        return getPlayerConfig().isAutoPlay();
    }

    /**
     * A non-null policy from the callback replaces the user policy. mergeConfig is then given the
     * base and user objects, and callers read blocked from that same user-side object, so the
     * result depends on how mergeConfig updates it.
     */
    private PolicyConfig getMergedConfig(MediaConfig config, IMediaStatus iProxy) {
        PolicyEnforceConfig pEC = getLoader().getPolicyEnforceConfig();
        PolicyConfig baseConfig = pEC.getPolicy();
        PolicyConfig userConfig = pEC.getUserPolicy();

        if (iProxy != null) {
            PolicyConfig timelineConfig = iProxy.onPolicyConfig(config);
            if (timelineConfig != null) userConfig = timelineConfig;
        }

        pEC.mergeConfig(baseConfig, userConfig);
        return userConfig;
    }

    private PlayerConfig getPlayerConfig() {
        return getLoader().getPlayerConfig();
    }

    /**
     * Allowed unless a country code is known and either an allow-list (gca) exists without it or a
     * block-list (gcb) contains it. Null or empty lists impose nothing, and an empty country code
     * allows everything. Example: gca "IN,US" with country "GB" gives false; empty gca with gcb
     * "GB" also gives false. Entries are split on commas and matched exactly, with no trimming and
     * case-sensitive matching.
     */
    private boolean isGeoAllowed(String gca, String gcb) {
        gca = gca == null ? "" : gca;
        gcb = gcb == null ? "" : gcb;

        String countryCode = CoreUtilsBase.getGeoCountry();
        if (countryCode.length() > 0) {
            String gcas[] = null;
            String gcbs[] = null;

            if (gca.length() > 0) gcas = gca.split(",");
            if (gcb.length() > 0) gcbs = gcb.split(",");

            if ((gcas != null && gcas.length > 0) && !Arrays.asList(gcas).contains(countryCode))
                return false;
            else if ((gcbs != null && gcbs.length > 0) && Arrays.asList(gcbs).contains(countryCode))
                return false;
        }
        return true;
    }

    /**
     * This holder class is initialized only when get() first touches it, and class initialization
     * runs once, so exactly one ConfigResolver is created.
     */
    private static class ConfigResolverInstanceHelper {

        private static final ConfigResolver _instance = new ConfigResolver();

        static ConfigResolver getInstance() {
            return _instance;
        }
    }
}
