/*
 * Holds the player's user-facing strings, read from the app's string resources when the object is
 * built, and lets callers replace them one by one. The constructor gets its Context from
 * CoreUtilsBase.getLastContextUsingReflection() and calls getString on it directly, so building an
 * instance needs that context to be available. Seven strings (the slikecast notice, starting-in,
 * next, video title, live, go-to-live and go-to-DVR) are also copied into the SlikeGlobalDataCache
 * singleton, both in the constructor and in their setters, so the cache follows any override. All
 * other strings live only in this object, and their setters change nothing else.
 */
package in.slike.player.slikeplayer.utils;

import android.content.Context;

import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.v3core.utils.CoreUtilsBase;

public class SlikeLanguageStrings {
    /**
     * Loaded from R.string.selection_default, not from a resource named "auto".
     */
    private String auto;
    private String default_none;
    private String protected_content_not_supp;
    private String this_device_does_not_supp;
    private String an_unknown_drm_error_occured;
    /**
     * Loaded from R.string.internet_is_not_available; the getter and setter keep this long name.
     */
    private String either_internet_is_unvailable_or_the_video_stream_is_broken;
    private String connected_to_slikecast;
    private String reload;
    private String select_quality;
    private String starting_in;
    private String next;
    private String video_title;
    private String live;
    /**
     * Loaded from R.string.vplayer_generic_error.
     */
    private String can_not_play_this_content;
    /**
     * Loaded from R.string.video_not_supported.
     */
    private String something_unexpected_happened;
    private String network_is_not_available;
    private String network_is_still_unavailable;
    /**
     * Loaded from R.string.controls_fullscreen_description.
     */
    private String fullscreen;
    private String invalid_api_key;
    /**
     * Loaded from R.string.geo_error.
     */
    private String this_content_is_not_available_is_your_country;
    private String unauthorized_access_content_disabled;
    private String none;
    private String img_gesture_control;
    private String auto_bitrate;
    private String low_bitrate;
    private String medium_bitrate;
    private String high_bitrate;
    private String the_event_will_start_in;
    private String the_event_will_resume_shortly;
    private String the_event_is_ended;
    private String live_event_not_started_yet;
    private String live_event_has_ended;
    private String the_event_is_paused;
    private String go_to_live;
    private String go_to_dvr;

    /**
     * Each field starts from a resource value and all fields are filled before the constructor
     * returns. A new instance also overwrites the seven cached values, so any cache overrides made
     * through an earlier instance's setters are replaced by resource values.
     */
    public SlikeLanguageStrings() {
        // No null check is made here; a null context fails on the first getString call.
        Context context = CoreUtilsBase.getLastContextUsingReflection();

        auto = context.getString(R.string.selection_default);
        default_none = context.getString(R.string.selection_default_none);

        protected_content_not_supp = context.getString(R.string.error_drm_not_supported);
        this_device_does_not_supp = context.getString(R.string.error_drm_unsupported_scheme);
        an_unknown_drm_error_occured = context.getString(R.string.error_drm_unknown);
        either_internet_is_unvailable_or_the_video_stream_is_broken = context.getString(R.string.internet_is_not_available);

        connected_to_slikecast = context.getString(R.string.connected_to_slikecast);
        // Reads the resource a second time instead of reusing the field; both hold the same text
        // at this point.
        SlikeGlobalDataCache.getInstance().setConnectToSlikeCast(context.getString(R.string.connected_to_slikecast));

        reload = context.getString(R.string.reload);
        select_quality = context.getString(R.string.select_quality);

        starting_in = context.getString(R.string.starting_in);
        SlikeGlobalDataCache.getInstance().setStartingIn(context.getString(R.string.starting_in));

        next = context.getString(R.string.next);
        SlikeGlobalDataCache.getInstance().setNext(context.getString(R.string.next));

        video_title = context.getString(R.string.video_title);
        SlikeGlobalDataCache.getInstance().setVideoTitle(context.getString(R.string.video_title));

        live = context.getString(R.string.live);
        SlikeGlobalDataCache.getInstance().setLive(context.getString(R.string.live));

        can_not_play_this_content = context.getString(R.string.vplayer_generic_error);
        something_unexpected_happened = context.getString(R.string.video_not_supported);
        network_is_not_available = context.getString(R.string.network_not_available);
        network_is_still_unavailable = context.getString(R.string.network_still_unavailable);
        fullscreen = context.getString(R.string.controls_fullscreen_description);
        invalid_api_key = context.getString(R.string.invalid_api);
        this_content_is_not_available_is_your_country = context.getString(R.string.geo_error);
        unauthorized_access_content_disabled = context.getString(R.string.unauthorized_access_content_disabled);
        none = context.getString(R.string.none);
        img_gesture_control = context.getString(R.string.imgGestureControl);
        auto_bitrate = context.getString(R.string.bitrate_auto);
        low_bitrate = context.getString(R.string.bitrate_low);
        medium_bitrate = context.getString(R.string.bitrate_medium);
        high_bitrate = context.getString(R.string.bitrate_high);
        the_event_will_start_in = context.getString(R.string.event_start_text);
        the_event_will_resume_shortly = context.getString(R.string.event_resume_text);
        the_event_is_ended = context.getString(R.string.event_end_text);
        live_event_not_started_yet = context.getString(R.string.live_event_not_started_yet);
        live_event_has_ended = context.getString(R.string.live_event_has_ended);
        the_event_is_paused = context.getString(R.string.the_event_is_paused);

        go_to_live = context.getString(R.string.gotolive);
        SlikeGlobalDataCache.getInstance().setGoToLive(context.getString(R.string.gotolive));

        go_to_dvr = context.getString(R.string.gotodvr);
        SlikeGlobalDataCache.getInstance().setGoToDvr(context.getString(R.string.gotodvr));
    }

    /**
     * Getters return the resource value set by the constructor unless a setter has replaced it;
     * none of them read from the global cache.
     */
    public String getAn_unknown_drm_error_occured() {
        return an_unknown_drm_error_occured;
    }

    /**
     * Returns the text loaded from R.string.selection_default unless it was replaced by setAuto.
     */
    public String getAuto() {
        return auto;
    }

    public String getAuto_bitrate() {
        return auto_bitrate;
    }

    /**
     * Returns the generic error text from R.string.vplayer_generic_error unless it was replaced.
     */
    public String getCan_not_play_this_content() {
        return can_not_play_this_content;
    }

    public String getConnected_to_slikecast() {
        return connected_to_slikecast;
    }

    public String getDefault_none() {
        return default_none;
    }

    public String getEither_internet_is_unvailable_or_the_video_stream_is_broken() {
        return either_internet_is_unvailable_or_the_video_stream_is_broken;
    }

    public String getFullscreen() {
        return fullscreen;
    }

    /**
     * Returns this object's copy; it equals the cached go-to-DVR value unless the cache was
     * changed elsewhere.
     */
    public String getGo_to_dvr() {
        return go_to_dvr;
    }

    public String getGo_to_live() {
        return go_to_live;
    }

    public String getHigh_bitrate() {
        return high_bitrate;
    }

    public String getImg_gesture_control() {
        return img_gesture_control;
    }

    public String getInvalid_api_key() {
        return invalid_api_key;
    }

    /**
     * Returns this object's copy of the live label; the cache holds the same text after
     * construction or setLive.
     */
    public String getLive() {
        return live;
    }

    public String getLive_event_has_ended() {
        return live_event_has_ended;
    }

    public String getLive_event_not_started_yet() {
        return live_event_not_started_yet;
    }

    public String getLow_bitrate() {
        return low_bitrate;
    }

    public String getMedium_bitrate() {
        return medium_bitrate;
    }

    public String getNetwork_is_not_available() {
        return network_is_not_available;
    }

    public String getNetwork_is_still_unavailable() {
        return network_is_still_unavailable;
    }

    /**
     * Returns this object's copy; it matches the cache's next label after construction or setNext.
     */
    public String getNext() {
        return next;
    }

    public String getNone() {
        return none;
    }

    public String getProtected_content_not_supp() {
        return protected_content_not_supp;
    }

    public String getReload() {
        return reload;
    }

    public String getSelect_quality() {
        return select_quality;
    }

    /**
     * Returns the text from R.string.video_not_supported unless it was replaced by its setter.
     */
    public String getSomething_unexpected_happened() {
        return something_unexpected_happened;
    }

    public String getStarting_in() {
        return starting_in;
    }

    public String getThe_event_is_ended() {
        return the_event_is_ended;
    }

    public String getThe_event_is_paused() {
        return the_event_is_paused;
    }

    public String getThe_event_will_resume_shortly() {
        return the_event_will_resume_shortly;
    }

    public String getThe_event_will_start_in() {
        return the_event_will_start_in;
    }

    /**
     * Returns the text from R.string.geo_error unless it was replaced by its setter.
     */
    public String getThis_content_is_not_available_is_your_country() {
        return this_content_is_not_available_is_your_country;
    }

    public String getThis_device_does_not_supp() {
        return this_device_does_not_supp;
    }

    public String getUnauthorized_access_content_disabled() {
        return unauthorized_access_content_disabled;
    }

    public String getVideo_title() {
        return video_title;
    }

    /**
     * Setters store the value as given, null included; this one updates only the field.
     */
    public void setAn_unknown_drm_error_occured(String an_unknown_drm_error_occured) {
        this.an_unknown_drm_error_occured = an_unknown_drm_error_occured;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public void setAuto_bitrate(String auto_bitrate) {
        this.auto_bitrate = auto_bitrate;
    }

    public void setCan_not_play_this_content(String can_not_play_this_content) {
        this.can_not_play_this_content = can_not_play_this_content;
    }

    /**
     * Mirrors the new text into the global cache so readers of the cache see the override.
     */
    public void setConnected_to_slikecast(String connected_to_slikecast) {
        this.connected_to_slikecast = connected_to_slikecast;
        SlikeGlobalDataCache.getInstance().setConnectToSlikeCast(connected_to_slikecast);
    }

    public void setDefault_none(String default_none) {
        this.default_none = default_none;
    }

    /**
     * Changes only this object; no cached copy of this message exists.
     */
    public void setEither_internet_is_unvailable_or_the_video_stream_is_broken(String either_internet_is_unvailable_or_the_video_stream_is_broken) {
        this.either_internet_is_unvailable_or_the_video_stream_is_broken = either_internet_is_unvailable_or_the_video_stream_is_broken;
    }

    public void setFullscreen(String fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Both the field and the cache's go-to-DVR text are updated; a null value is passed to the
     * cache as well.
     */
    public void setGo_to_dvr(String go_to_dvr) {
        this.go_to_dvr = go_to_dvr;
        SlikeGlobalDataCache.getInstance().setGoToDvr(go_to_dvr);
    }

    /**
     * Keeps the cache's go-to-live text equal to this field.
     */
    public void setGo_to_live(String go_to_live) {
        this.go_to_live = go_to_live;
        SlikeGlobalDataCache.getInstance().setGoToLive(go_to_live);
    }

    public void setHigh_bitrate(String high_bitrate) {
        this.high_bitrate = high_bitrate;
    }

    public void setImg_gesture_control(String img_gesture_control) {
        this.img_gesture_control = img_gesture_control;
    }

    public void setInvalid_api_key(String invalid_api_key) {
        this.invalid_api_key = invalid_api_key;
    }

    /**
     * Updates the live label here and in the global cache together.
     */
    public void setLive(String live) {
        this.live = live;
        SlikeGlobalDataCache.getInstance().setLive(live);
    }

    public void setLive_event_has_ended(String live_event_has_ended) {
        this.live_event_has_ended = live_event_has_ended;
    }

    public void setLive_event_not_started_yet(String live_event_not_started_yet) {
        this.live_event_not_started_yet = live_event_not_started_yet;
    }

    public void setLow_bitrate(String low_bitrate) {
        this.low_bitrate = low_bitrate;
    }

    public void setMedium_bitrate(String medium_bitrate) {
        this.medium_bitrate = medium_bitrate;
    }

    public void setNetwork_is_not_available(String network_is_not_available) {
        this.network_is_not_available = network_is_not_available;
    }

    public void setNetwork_is_still_unavailable(String network_is_still_unavailable) {
        this.network_is_still_unavailable = network_is_still_unavailable;
    }

    /**
     * Updates the next label here and in the global cache together.
     */
    public void setNext(String next) {
        this.next = next;
        SlikeGlobalDataCache.getInstance().setNext(next);
    }

    /**
     * Only the field changes; the separate default_none text from R.string.selection_default_none
     * is not affected.
     */
    public void setNone(String none) {
        this.none = none;
    }

    public void setProtected_content_not_supp(String protected_content_not_supp) {
        this.protected_content_not_supp = protected_content_not_supp;
    }

    public void setReload(String reload) {
        this.reload = reload;
    }

    public void setSelect_quality(String select_quality) {
        this.select_quality = select_quality;
    }

    public void setSomething_unexpected_happened(String something_unexpected_happened) {
        this.something_unexpected_happened = something_unexpected_happened;
    }

    /**
     * Updates the starting-in text here and in the global cache together.
     */
    public void setStarting_in(String starting_in) {
        this.starting_in = starting_in;
        SlikeGlobalDataCache.getInstance().setStartingIn(starting_in);
    }

    /**
     * Only the field changes; the live-event texts in live_event_has_ended and the_event_is_paused
     * are kept separately and are not touched.
     */
    public void setThe_event_is_ended(String the_event_is_ended) {
        this.the_event_is_ended = the_event_is_ended;
    }

    public void setThe_event_is_paused(String the_event_is_paused) {
        this.the_event_is_paused = the_event_is_paused;
    }

    public void setThe_event_will_resume_shortly(String the_event_will_resume_shortly) {
        this.the_event_will_resume_shortly = the_event_will_resume_shortly;
    }

    public void setThe_event_will_start_in(String the_event_will_start_in) {
        this.the_event_will_start_in = the_event_will_start_in;
    }

    /**
     * Only the field changes; nothing is mirrored to the cache.
     */
    public void setThis_content_is_not_available_is_your_country(String this_content_is_not_available_is_your_country) {
        this.this_content_is_not_available_is_your_country = this_content_is_not_available_is_your_country;
    }

    public void setThis_device_does_not_supp(String this_device_does_not_supp) {
        this.this_device_does_not_supp = this_device_does_not_supp;
    }

    public void setUnauthorized_access_content_disabled(String unauthorized_access_content_disabled) {
        this.unauthorized_access_content_disabled = unauthorized_access_content_disabled;
    }

    /**
     * Updates the video title here and in the global cache; it is the last of the seven setters
     * that write to the cache.
     */
    public void setVideo_title(String video_title) {
        this.video_title = video_title;
        SlikeGlobalDataCache.getInstance().setVideoTitle(video_title);
    }
}
