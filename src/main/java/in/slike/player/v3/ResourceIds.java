/*
 * Holds the integer ids of this library's colors, dimensions, drawables, view ids, layouts,
 * launcher mipmap, raw file and strings, with one nested holder class per resource kind. Callers
 * pass a constant such as ResourceIds.layout.slk_error_layout to the usual Android resource APIs,
 * which resolve it against the packaged resource table. No value is computed at runtime and
 * nothing here holds state. The only requirement is that each value equals the id the build gave
 * that resource; a value that drifts from the packaged table makes a lookup return another
 * resource or fail.
 */
package in.slike.player.v3;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

/**
 * The class is final with a private constructor, so it is only a namespace. Every member is a
 * static final int set to a literal, which makes it a compile-time constant that javac copies into
 * calling classes. A changed value reaches a caller only after that caller is recompiled.
 */
public final class ResourceIds {
  private ResourceIds() { }

  public static final class color {
    /**
     * The six color ids are consecutive, 2131099731 through 2131099736, in the same order as they
     * are declared.
     */
    public static final @ColorRes int c_scrollbar_setting = 2131099731;

    public static final @ColorRes int c_setting_background = 2131099732;

    public static final @ColorRes int c_setting_devider = 2131099733;

    public static final @ColorRes int c_setting_main_text = 2131099734;

    public static final @ColorRes int c_setting_sub_text = 2131099735;

    public static final @ColorRes int c_stroke_setting = 2131099736;

    private color() { }
  }

  public static final class dimen {
    /**
     * This id, 2131165312, is apart from the other dimensions, which form two runs: 2131166376 to
     * 2131166379 and 2131166395 to 2131166397. No dimension id can be worked out from another by
     * adding an offset.
     */
    public static final @DimenRes int d_settings_sub_text_size = 2131165312;

    public static final @DimenRes int setting_min_height = 2131166376;

    public static final @DimenRes int setting_min_width = 2131166377;

    public static final @DimenRes int settings_icon_size = 2131166378;

    public static final @DimenRes int settings_main_text_size = 2131166379;

    /**
     * Each sub_ dimension has its own value, separate from its counterpart above. For example,
     * sub_setting_min_height is 2131166395 while setting_min_height is 2131166376, so the two
     * resolve to separate resources.
     */
    public static final @DimenRes int sub_setting_min_height = 2131166395;

    public static final @DimenRes int sub_setting_min_width = 2131166396;

    public static final @DimenRes int sub_settings_icon_size = 2131166397;

    private dimen() { }
  }

  public static final class drawable {
    public static final @DrawableRes int arrow_left_24 = 2131230848;

    public static final @DrawableRes int circle_bg = 2131230882;

    public static final @DrawableRes int exo_controls_fullscreen_enter = 2131230936;

    /**
     * This value is one above exo_controls_fullscreen_enter (2131230937 against 2131230936). Code
     * that switches between the two states has to name both constants.
     */
    public static final @DrawableRes int exo_controls_fullscreen_exit = 2131230937;

    /**
     * The three repeat drawables are consecutive, 2131230942 to 2131230944. exo_controls_shuffle
     * at 2131230946 skips 2131230945, so stepping through ids by offset would land on a resource
     * not listed here.
     */
    public static final @DrawableRes int exo_controls_repeat_all = 2131230942;

    public static final @DrawableRes int exo_controls_repeat_off = 2131230943;

    public static final @DrawableRes int exo_controls_repeat_one = 2131230944;

    public static final @DrawableRes int exo_controls_shuffle = 2131230946;

    public static final @DrawableRes int exo_icon_fastforward = 2131230969;

    public static final @DrawableRes int exo_icon_next = 2131230972;

    /**
     * The pause and play icons each have a _small variant one id higher: 2131230973 and
     * 2131230974, then 2131230975 and 2131230976.
     */
    public static final @DrawableRes int exo_icon_pause = 2131230973;

    public static final @DrawableRes int exo_icon_pause_small = 2131230974;

    public static final @DrawableRes int exo_icon_play = 2131230975;

    public static final @DrawableRes int exo_icon_play_small = 2131230976;

    public static final @DrawableRes int exo_icon_previous = 2131230977;

    public static final @DrawableRes int exo_icon_rewind = 2131230981;

    public static final @DrawableRes int exo_icon_stop = 2131230984;

    public static final @DrawableRes int gesture_button_rounded = 2131231032;

    public static final @DrawableRes int gesture_seek_progress = 2131231033;

    /**
     * The volume off and volume up drawables are adjacent, 2131231066 and 2131231067, while
     * ic_gesture_volume_mute is a separate id at 2131231122.
     */
    public static final @DrawableRes int ic_baseline_volume_off_24 = 2131231066;

    public static final @DrawableRes int ic_baseline_volume_up_24 = 2131231067;

    public static final @DrawableRes int ic_check_setting = 2131231085;

    public static final @DrawableRes int ic_close_black_24dp = 2131231089;

    public static final @DrawableRes int ic_gesture_brightness = 2131231120;

    public static final @DrawableRes int ic_gesture_volume = 2131231121;

    public static final @DrawableRes int ic_gesture_volume_mute = 2131231122;

    public static final @DrawableRes int ic_gif_icon = 2131231123;

    public static final @DrawableRes int ic_play_init = 2131231171;

    public static final @DrawableRes int ic_round_close_24 = 2131231195;

    public static final @DrawableRes int icons8_share_60 = 2131231259;

    public static final @DrawableRes int reload_btn_background = 2131231450;

    public static final @DrawableRes int sh_setting_background = 2131231489;

    public static final @DrawableRes int slk_ic_info = 2131231508;

    private drawable() { }
  }

  public static final class id {
    /**
     * adUiContainer, ad_container and adcontainer are three separate ids (2131427413, 2131427415
     * and 2131427422). Looking up the wrong one gives a different view or null.
     */
    public static final @IdRes int adUiContainer = 2131427413;

    public static final @IdRes int ad_container = 2131427415;

    public static final @IdRes int adcontainer = 2131427422;

    public static final @IdRes int baseLayout = 2131427466;

    public static final @IdRes int button_stop = 2131427536;

    public static final @IdRes int close = 2131427596;

    public static final @IdRes int companionAdSlot = 2131427611;

    public static final @IdRes int container = 2131427616;

    public static final @IdRes int containerPlayBtnInitial = 2131427617;

    public static final @IdRes int dm_container = 2131427737;

    public static final @IdRes int dm_player_web_view = 2131427738;

    public static final @IdRes int fb_player_web_view = 2131427852;

    public static final @IdRes int gif_button = 2131427909;

    public static final @IdRes int imageview = 2131428004;

    public static final @IdRes int imgGestureControl = 2131428006;

    public static final @IdRes int imgPlayBtnInitial = 2131428007;

    public static final @IdRes int imgerror = 2131428013;

    public static final @IdRes int iv_ad_mute = 2131428055;

    public static final @IdRes int iv_check = 2131428057;

    public static final @IdRes int iv_left_arrow = 2131428070;

    public static final @IdRes int iv_left_icon = 2131428071;

    public static final @IdRes int iv_right_arrow = 2131428086;

    public static final @IdRes int iv_tts = 2131428097;

    public static final @IdRes int ll_player = 2131428205;

    public static final @IdRes int outer_view = 2131428412;

    public static final @IdRes int play_btn = 2131428464;

    public static final @IdRes int play_layout = 2131428466;

    public static final @IdRes int poster_yt = 2131428489;

    public static final @IdRes int reload = 2131428540;

    public static final @IdRes int rl_item_setting = 2131428560;

    public static final @IdRes int rl_player_root = 2131428561;

    public static final @IdRes int rl_tts_remote_view = 2131428564;

    public static final @IdRes int rv_setting = 2131428584;

    public static final @IdRes int seekBarGesture = 2131428625;

    public static final @IdRes int slWebPlayer = 2131428657;

    /**
     * surfaceView and textureView are separate ids, 2131428703 and 2131428753. A lookup finds only
     * the view declared with the matching id.
     */
    public static final @IdRes int surfaceView = 2131428703;

    public static final @IdRes int sv_subtitle = 2131428705;

    public static final @IdRes int textureView = 2131428753;

    public static final @IdRes int tv_heading_sub_setting = 2131428876;

    public static final @IdRes int tv_main_text = 2131428893;

    public static final @IdRes int tv_sub_text = 2131428957;

    public static final @IdRes int tv_text = 2131428965;

    public static final @IdRes int tv_tts_news = 2131428974;

    public static final @IdRes int txterror = 2131428997;

    public static final @IdRes int vid_container = 2131429012;

    public static final @IdRes int videoPlayer = 2131429013;

    public static final @IdRes int videoPlayerWithAdPlayback = 2131429014;

    public static final @IdRes int view_devider = 2131429026;

    public static final @IdRes int ytmessgae = 2131429077;

    public static final @IdRes int ytview = 2131429078;

    private id() { }
  }

  public static final class layout {
    public static final @LayoutRes int item_settings = 2131624145;

    public static final @LayoutRes int item_sub_setting = 2131624146;

    public static final @LayoutRes int layout_ima_ad_view = 2131624160;

    public static final @LayoutRes int layout_settings = 2131624186;

    public static final @LayoutRes int slike_dm_view = 2131624406;

    public static final @LayoutRes int slike_gesture_view = 2131624407;

    public static final @LayoutRes int slike_web_view = 2131624408;

    public static final @LayoutRes int slk_ad_fragment = 2131624409;

    public static final @LayoutRes int slk_banner_fragment = 2131624410;

    public static final @LayoutRes int slk_dm_fragment = 2131624413;

    public static final @LayoutRes int slk_error_layout = 2131624414;

    public static final @LayoutRes int slk_exo_fragment = 2131624415;

    public static final @LayoutRes int slk_fb_fragment = 2131624416;

    public static final @LayoutRes int slk_gif_fragment = 2131624417;

    public static final @LayoutRes int slk_ima_fragment = 2131624418;

    public static final @LayoutRes int slk_meme_fragment = 2131624419;

    public static final @LayoutRes int slk_tts_remote_view = 2131624420;

    public static final @LayoutRes int slk_tts_remote_view_small = 2131624421;

    public static final @LayoutRes int slk_yt_fragment = 2131624422;

    /**
     * This name differs from slk_yt_fragment only by the trailing x, and its value is one higher
     * (2131624423 against 2131624422). The two inflate separate layouts.
     */
    public static final @LayoutRes int slk_yt_fragmentx = 2131624423;

    private layout() { }
  }

  /**
   * This is the only holder whose field carries no resource annotation, so lint cannot check where
   * ic_launcher is passed.
   */
  public static final class mipmap {
    public static final int ic_launcher = 2131820544;

    private mipmap() { }
  }

  public static final class raw {
    public static final @RawRes int players = 2131951626;

    private raw() { }
  }

  public static final class string {
    public static final @StringRes int ad_unit_id = 2132017198;

    public static final @StringRes int authorization_issue = 2132017208;

    public static final @StringRes int auto_bitrate = 2132017209;

    public static final @StringRes int error_button = 2132017309;

    public static final @StringRes int error_text_invalid_progressive_playback = 2132017313;

    public static final @StringRes int error_text_unknown = 2132017314;

    public static final @StringRes int exo_controls_fastforward_description = 2132017318;

    public static final @StringRes int exo_controls_fullscreen_description = 2132017319;

    public static final @StringRes int exo_controls_next_description = 2132017323;

    public static final @StringRes int exo_controls_pause_description = 2132017326;

    public static final @StringRes int exo_controls_play_description = 2132017327;

    public static final @StringRes int exo_controls_previous_description = 2132017329;

    public static final @StringRes int exo_controls_repeat_all_description = 2132017330;

    public static final @StringRes int exo_controls_repeat_off_description = 2132017331;

    public static final @StringRes int exo_controls_repeat_one_description = 2132017332;

    public static final @StringRes int exo_controls_rewind_description = 2132017333;

    public static final @StringRes int exo_controls_shuffle_description = 2132017337;

    public static final @StringRes int exo_controls_stop_description = 2132017340;

    public static final @StringRes int exo_controls_vr_description = 2132017342;

    public static final @StringRes int exo_download_completed = 2132017343;

    public static final @StringRes int exo_download_description = 2132017344;

    public static final @StringRes int exo_download_downloading = 2132017345;

    public static final @StringRes int exo_download_failed = 2132017346;

    public static final @StringRes int exo_download_notification_channel_name = 2132017347;

    public static final @StringRes int exo_download_removing = 2132017351;

    public static final @StringRes int exo_remote_error = 2132017356;

    public static final @StringRes int exo_renderer_error = 2132017357;

    public static final @StringRes int exo_src_error = 2132017358;

    public static final @StringRes int exo_track_bitrate = 2132017359;

    public static final @StringRes int exo_track_mono = 2132017360;

    public static final @StringRes int exo_track_resolution = 2132017361;

    public static final @StringRes int exo_track_role_alternate = 2132017362;

    public static final @StringRes int exo_track_role_closed_captions = 2132017363;

    public static final @StringRes int exo_track_role_commentary = 2132017364;

    public static final @StringRes int exo_track_role_supplementary = 2132017365;

    public static final @StringRes int exo_track_selection_auto = 2132017366;

    public static final @StringRes int exo_track_selection_none = 2132017367;

    public static final @StringRes int exo_track_selection_title_audio = 2132017368;

    public static final @StringRes int exo_track_selection_title_text = 2132017369;

    public static final @StringRes int exo_track_selection_title_video = 2132017370;

    public static final @StringRes int exo_track_stereo = 2132017371;

    public static final @StringRes int exo_track_surround = 2132017372;

    public static final @StringRes int exo_track_surround_5_point_1 = 2132017373;

    public static final @StringRes int exo_track_surround_7_point_1 = 2132017374;

    public static final @StringRes int exo_track_unknown = 2132017375;

    public static final @StringRes int exo_unknown_error = 2132017376;

    public static final @StringRes int generic_unknown_error = 2132017398;

    public static final @StringRes int high_bitrate = 2132017411;

    /**
     * This is a string id with the same name as id.imgGestureControl: 2132017422 here against
     * 2131428006 there.
     */
    public static final @StringRes int imgGestureControl = 2132017422;

    public static final @StringRes int item_list = 2132017426;

    public static final @StringRes int low_bitrate = 2132017490;

    public static final @StringRes int medium_bitrate = 2132017529;

    public static final @StringRes int playback_channel_name = 2132017644;

    public static final @StringRes int slk_network_error = 2132017736;

    public static final @StringRes int slk_no_ad = 2132017738;

    public static final @StringRes int slk_no_backtoback_ad = 2132017739;

    public static final @StringRes int slk_no_container = 2132017740;

    public static final @StringRes int slk_no_internet = 2132017742;

    public static final @StringRes int slk_no_rendering = 2132017744;

    public static final @StringRes int slk_something_went_wrong = 2132017751;

    /**
     * The declarations are not in numeric order. slike_version is 2132017703, yet it comes after
     * slk_something_went_wrong at 2132017751, so the order in the listing says nothing about the
     * order of the ids.
     */
    public static final @StringRes int slike_version = 2132017703;

    public static final @StringRes int slk_ad_discarded_for_replay_case = 2132017704;

    public static final @StringRes int slk_ad_inprogress = 2132017705;

    public static final @StringRes int slk_add_to_queue = 2132017706;

    public static final @StringRes int slk_added_to_queue = 2132017707;

    public static final @StringRes int slk_cancel_download = 2132017709;

    public static final @StringRes int slk_check_your_internet = 2132017710;

    public static final @StringRes int slk_clear_all = 2132017711;

    public static final @StringRes int slk_clear_all_items_conf = 2132017712;

    public static final @StringRes int slk_confirmation = 2132017713;

    public static final @StringRes int slk_delete_all_items_conf = 2132017714;

    public static final @StringRes int slk_download_all = 2132017715;

    public static final @StringRes int slk_download_all_items_conf = 2132017716;

    public static final @StringRes int slk_download_cancelled = 2132017717;

    public static final @StringRes int slk_download_error = 2132017718;

    public static final @StringRes int slk_download_invalid_from_app = 2132017719;

    public static final @StringRes int slk_download_invalid_from_slike = 2132017720;

    public static final @StringRes int slk_download_invalid_memory_issue = 2132017721;

    public static final @StringRes int slk_download_limit_reached = 2132017722;

    public static final @StringRes int slk_download_mdo_missing = 2132017723;

    public static final @StringRes int slk_download_running = 2132017724;

    public static final @StringRes int slk_download_started = 2132017725;

    public static final @StringRes int slk_download_url_missing = 2132017726;

    public static final @StringRes int slk_downloaded = 2132017727;

    public static final @StringRes int slk_downloader_unavailable = 2132017728;

    public static final @StringRes int slk_no_downloads = 2132017741;

    public static final @StringRes int slk_no_item_in_queue = 2132017743;

    public static final @StringRes int slk_player_queue = 2132017745;

    public static final @StringRes int slk_player_queue_empty = 2132017746;

    public static final @StringRes int slk_queue_cleared = 2132017747;

    public static final @StringRes int slk_remove_from_device = 2132017748;

    public static final @StringRes int slk_remove_from_queue = 2132017749;

    public static final @StringRes int slk_share = 2132017750;

    public static final @StringRes int slk_str_already_downloaded = 2132017752;

    public static final @StringRes int slk_successfully_deleted = 2132017754;

    public static final @StringRes int slk_track_removed = 2132017755;

    public static final @StringRes int title_activity_fullscreen_player = 2132017795;

    /**
     * txt_auto and txt_none are consecutive, 2132017797 and 2132017798. They are separate from
     * exo_track_selection_auto and exo_track_selection_none at 2132017366 and 2132017367.
     */
    public static final @StringRes int txt_auto = 2132017797;

    public static final @StringRes int txt_none = 2132017798;

    /**
     * This constructor is private like those of every other holder, so neither ResourceIds nor any
     * holder can be instantiated.
     */
    private string() { }
  }
}
