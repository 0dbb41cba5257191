/*
 * Maps each layout name used by the brief, notification and ad code to its R.layout id. Every
 * field copies the R.layout field it names, and the class holds no logic. Several layouts are
 * reached through more than one field, and some names differ from a neighbour only by a prefix or
 * suffix. Renaming or removing a layout therefore means finding every field that points at it. The
 * private constructor leaves the static fields as the only way to use the class.
 */
package resources;

import com.ixvevel.etimes.R;

/**
 * The layouts the brief, notification and ad views inflate, by the names their code gives them.
 * A camel-case name stands for the layout of the same words in snake case (textCard is
 * text_card), so both spellings lead to one layout.
 */
public final class LayoutIds {

    /**
     * STATE_VIEW is the only upper-case name here, yet it follows the same mapping and holds
     * state_view; no other field points at that layout.
     */
    public static final int STATE_VIEW = R.layout.state_view;
    /**
     * Each notification style (audio here, and image and video below) has four fields: the base
     * layout plus OneButton, TwoButtons and ThreeButtons forms. For example,
     * audioNotificationTwoButtons holds audio_notification_two_buttons.
     */
    public static final int audioNotification = R.layout.audio_notification;
    public static final int audioNotificationOneButton = R.layout.audio_notification_one_button;
    public static final int audioNotificationThreeButtons = R.layout.audio_notification_three_buttons;
    public static final int audioNotificationTwoButtons = R.layout.audio_notification_two_buttons;
    /**
     * auto_refresh_stories and etimes_auto_refresh_stories are two separate layouts. The same
     * holds for briefs_content_consumed and etimes_briefs_content_consumed, so the etimes_ prefix
     * selects a different resource.
     */
    public static final int auto_refresh_stories = R.layout.auto_refresh_stories;
    public static final int briefCard = R.layout.brief_card;
    public static final int briefItemLayout = R.layout.brief_item_layout;
    /**
     * This holds brief_text_description_content, not brief_text_description; the two names differ
     * only by the Content suffix, so taking the wrong field inflates a different layout.
     */
    public static final int briefTextDescriptionContent = R.layout.brief_text_description_content;
    public static final int brief_etimes_item = R.layout.brief_etimes_item;
    public static final int brief_image_item = R.layout.brief_image_item;
    public static final int brief_inline_video = R.layout.brief_inline_video;
    /**
     * brief_item and briefItemLayout are different layouts, since the second maps to
     * brief_item_layout.
     */
    public static final int brief_item = R.layout.brief_item;
    public static final int brief_segment = R.layout.brief_segment;
    public static final int brief_text_description = R.layout.brief_text_description;
    public static final int briefs_content_consumed = R.layout.briefs_content_consumed;
    public static final int briefs_error_view = R.layout.briefs_error_view;
    public static final int briefs_pager = R.layout.briefs_pager;
    /**
     * The carousel fields repeat the notification pattern twice, once for image and once for
     * non-image, each with a base layout and one, two and three button forms.
     */
    public static final int carouselImage = R.layout.carousel_image;
    public static final int carouselImageOneButton = R.layout.carousel_image_one_button;
    public static final int carouselImageThreeButtons = R.layout.carousel_image_three_buttons;
    public static final int carouselImageTwoButtons = R.layout.carousel_image_two_buttons;
    public static final int carouselNonImage = R.layout.carousel_non_image;
    public static final int carouselNonImageOneButton = R.layout.carousel_non_image_one_button;
    public static final int carouselNonImageThreeButtons = R.layout.carousel_non_image_three_buttons;
    public static final int carouselNonImageTwoButtons = R.layout.carousel_non_image_two_buttons;
    /**
     * The ctn fields are nine separate layouts: four footer, three mrec and two native. Each maps
     * to its snake-case name, so ctnMrecVideo holds ctn_mrec_video.
     */
    public static final int ctnFooterBanner = R.layout.ctn_footer_banner;
    public static final int ctnFooterContent = R.layout.ctn_footer_content;
    public static final int ctnFooterFacebook = R.layout.ctn_footer_facebook;
    public static final int ctnFooterGoogle = R.layout.ctn_footer_google;
    public static final int ctnMrecBanner = R.layout.ctn_mrec_banner;
    public static final int ctnMrecContent = R.layout.ctn_mrec_content;
    public static final int ctnMrecVideo = R.layout.ctn_mrec_video;
    public static final int ctnNativeBanner = R.layout.ctn_native_banner;
    public static final int ctnNativeContent = R.layout.ctn_native_content;
    public static final int dfpBanner = R.layout.dfp_banner;
    public static final int dropdown_dialog = R.layout.dropdown_dialog;
    public static final int etimes_auto_refresh_stories = R.layout.etimes_auto_refresh_stories;
    public static final int etimes_brief_screen_tabs = R.layout.etimes_brief_screen_tabs;
    public static final int etimes_brief_up_animation = R.layout.etimes_brief_up_animation;
    public static final int etimes_briefs_content_consumed = R.layout.etimes_briefs_content_consumed;
    public static final int etimes_refresh_btn = R.layout.etimes_refresh_btn;
    public static final int etimes_round_btn = R.layout.etimes_round_btn;
    /**
     * fanBanner, fanFooterNativeBanner and fanMrecNativeRect are separate from the ctn and dfp
     * fields, and none of them shares a layout with another field.
     */
    public static final int fanBanner = R.layout.fan_banner;
    public static final int fanFooterNativeBanner = R.layout.fan_footer_native_banner;
    public static final int fanMrecNativeRect = R.layout.fan_mrec_native_rect;
    public static final int headerList = R.layout.header_list;
    public static final int imageNotification = R.layout.image_notification;
    public static final int imageNotificationOneButton = R.layout.image_notification_one_button;
    public static final int imageNotificationThreeButtons = R.layout.image_notification_three_buttons;
    public static final int imageNotificationTwoButtons = R.layout.image_notification_two_buttons;
    /**
     * itemBriefTextDescriptionContent and item_brief_text_description_content hold the same id.
     * item_brief_etimes_text_description_content is a different layout.
     */
    public static final int itemBriefTextDescriptionContent = R.layout.item_brief_text_description_content;
    public static final int item_brief_article = R.layout.item_brief_article;
    public static final int item_brief_article_mrec = R.layout.item_brief_article_mrec;
    public static final int item_brief_double_article = R.layout.item_brief_double_article;
    public static final int item_brief_etimes_photo_gallery = R.layout.item_brief_etimes_photo_gallery;
    public static final int item_brief_etimes_photostory_title = R.layout.item_brief_etimes_photostory_title;
    public static final int item_brief_etimes_text_description_content = R.layout.item_brief_etimes_text_description_content;
    public static final int item_brief_native_ad = R.layout.item_brief_native_ad;
    public static final int item_brief_photo = R.layout.item_brief_photo;
    public static final int item_brief_prime_blocker = R.layout.item_brief_prime_blocker;
    public static final int item_brief_text_article = R.layout.item_brief_text_article;
    public static final int item_brief_text_description_content = R.layout.item_brief_text_description_content;
    public static final int item_brief_video = R.layout.item_brief_video;
    public static final int item_etimes_brief_article = R.layout.item_etimes_brief_article;
    public static final int item_etimes_brief_photo_story = R.layout.item_etimes_brief_photo_story;
    public static final int item_etimes_brief_video = R.layout.item_etimes_brief_video;
    public static final int item_tab_dropdown = R.layout.item_tab_dropdown;
    public static final int movie_review_top_view = R.layout.movie_review_top_view;
    public static final int movie_review_view = R.layout.movie_review_view;
    /**
     * pagedRecyclerView holds paged_recycler_view, and progressLayout holds progress_layout;
     * neither layout has a second field.
     */
    public static final int pagedRecyclerView = R.layout.paged_recycler_view;
    public static final int progressLayout = R.layout.progress_layout;
    public static final int refreshButton = R.layout.refresh_button;
    public static final int richNotification = R.layout.rich_notification;
    public static final int screen_brief_section = R.layout.screen_brief_section;
    public static final int screen_brief_section_etimes = R.layout.screen_brief_section_etimes;
    public static final int screen_brief_tabs = R.layout.screen_brief_tabs;
    /**
     * slideShowIcon and slide_show_icon hold the same id, so a change to one must keep the other
     * in step.
     */
    public static final int slideShowIcon = R.layout.slide_show_icon;
    public static final int slide_show_icon = R.layout.slide_show_icon;
    public static final int stories_pager = R.layout.stories_pager;
    /**
     * textCard and text_card hold the same id, like the slide show pair above.
     */
    public static final int textCard = R.layout.text_card;
    public static final int text_card = R.layout.text_card;
    public static final int twoColumnCard = R.layout.two_column_card;
    /**
     * The video notification fields complete the three styles: audio, image and video each have a
     * base layout and one, two and three button forms.
     */
    public static final int videoNotification = R.layout.video_notification;
    public static final int videoNotificationOneButton = R.layout.video_notification_one_button;
    public static final int videoNotificationThreeButtons = R.layout.video_notification_three_buttons;
    public static final int videoNotificationTwoButtons = R.layout.video_notification_two_buttons;

    /**
     * Private so that no other code can create an instance.
     */
    private LayoutIds() {
    }
}
