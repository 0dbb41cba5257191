/*
 * Gives each view id that the brief bindings, notification layouts and ad views look up a static
 * field with exactly the name of its R.id resource. Every field names a different resource, so no
 * two fields share an id. Names that look alike, such as progressBar and progress_bar, are
 * distinct ids, and a view declared with one is not found by a lookup of the other. The class
 * holds only constants and cannot be instantiated.
 */
package resources;

import com.ixvevel.etimes.R;

/**
 * The view ids that the brief bindings, notification layouts and ad views look up.
 */
public final class ViewIds {

    /**
     * ACTION and ACTION_BUTTON are two ids, as are MESSAGE and MESSAGE_TEXT. PROGRESS and RETRY
     * stand alone.
     */
    public static final int ACTION = R.id.ACTION;
    public static final int ACTION_BUTTON = R.id.ACTION_BUTTON;
    public static final int MESSAGE = R.id.MESSAGE;
    public static final int MESSAGE_TEXT = R.id.MESSAGE_TEXT;
    public static final int PROGRESS = R.id.PROGRESS;
    public static final int RETRY = R.id.RETRY;
    /**
     * Buttons have several id sets: actionButton1 to 3, actionButtonOne to Three, buttonOne to
     * Three, and firstButton to thirdButton. These are all separate ids, so a layout's button must
     * carry the exact id that its lookup uses.
     */
    public static final int actionButton1 = R.id.actionButton1;
    public static final int actionButton2 = R.id.actionButton2;
    public static final int actionButton3 = R.id.actionButton3;
    public static final int actionButtonOne = R.id.actionButtonOne;
    public static final int actionButtonThree = R.id.actionButtonThree;
    public static final int actionButtonTwo = R.id.actionButtonTwo;
    /**
     * appName and appNameView are different ids, as are smallIcon and smallIconView.
     */
    public static final int appName = R.id.appName;
    public static final int appNameView = R.id.appNameView;
    public static final int backgroundView = R.id.backgroundView;
    public static final int bigPictureView = R.id.bigPictureView;
    public static final int body = R.id.body;
    public static final int bodyText = R.id.bodyText;
    public static final int briefImage = R.id.briefImage;
    public static final int buttonOne = R.id.buttonOne;
    public static final int buttonThree = R.id.buttonThree;
    public static final int buttonTwo = R.id.buttonTwo;
    public static final int card_container = R.id.card_container;
    public static final int card_icon = R.id.card_icon;
    public static final int closeButton = R.id.closeButton;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int contentGroup = R.id.contentGroup;
    public static final int contentRoot = R.id.contentRoot;
    public static final int contentTitleView = R.id.contentTitleView;
    public static final int content_layout = R.id.content_layout;
    public static final int countText = R.id.countText;
    public static final int count_icon = R.id.count_icon;
    public static final int description_icon = R.id.description_icon;
    /**
     * divider and dividerView are two ids; tab_divider is a third.
     */
    public static final int divider = R.id.divider;
    public static final int dividerView = R.id.dividerView;
    public static final int dropdown_recyclerview = R.id.dropdown_recyclerview;
    public static final int empty_stub = R.id.empty_stub;
    /**
     * errorStub and error_stub are distinct ids, and the stub a layout declares decides which
     * field finds it.
     */
    public static final int errorStub = R.id.errorStub;
    public static final int error_stub = R.id.error_stub;
    public static final int firstButton = R.id.firstButton;
    public static final int firstImage = R.id.firstImage;
    public static final int footer = R.id.footer;
    public static final int headerIcon = R.id.headerIcon;
    public static final int headerView = R.id.headerView;
    public static final int icon = R.id.icon;
    public static final int iconView = R.id.iconView;
    public static final int image = R.id.image;
    public static final int imageContainer = R.id.imageContainer;
    public static final int imageLoadingView = R.id.imageLoadingView;
    public static final int item_title = R.id.item_title;
    public static final int iv_selected = R.id.iv_selected;
    public static final int leftArrow = R.id.leftArrow;
    public static final int loaderIcon = R.id.loaderIcon;
    public static final int loaderText = R.id.loaderText;
    public static final int loadingStub = R.id.loadingStub;
    public static final int networkImage = R.id.networkImage;
    public static final int notificationImage = R.id.notificationImage;
    public static final int pager = R.id.pager;
    public static final int parent_dropdown = R.id.parent_dropdown;
    public static final int playButton = R.id.playButton;
    public static final int playPauseButton = R.id.playPauseButton;
    /**
     * progressBar and progress_bar are different ids; a lookup by one returns nothing for a view
     * declared with the other.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int progress_bar = R.id.progress_bar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshIcon = R.id.refreshIcon;
    public static final int refreshText = R.id.refreshText;
    public static final int rightArrow = R.id.rightArrow;
    public static final int rootLayout = R.id.rootLayout;
    public static final int secondButton = R.id.secondButton;
    public static final int secondImage = R.id.secondImage;
    public static final int segmentLayout = R.id.segmentLayout;
    public static final int smallIcon = R.id.smallIcon;
    public static final int smallIconView = R.id.smallIconView;
    public static final int subtitle = R.id.subtitle;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int tab_divider = R.id.tab_divider;
    public static final int tab_layout = R.id.tab_layout;
    public static final int text = R.id.text;
    public static final int thirdButton = R.id.thirdButton;
    /**
     * title, titleText, titleView, contentTitleView and item_title are five separate ids.
     */
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
    public static final int titleView = R.id.titleView;
    public static final int title_icon = R.id.title_icon;
    public static final int videoLoadingView = R.id.videoLoadingView;
    public static final int video_container = R.id.video_container;
    public static final int video_view = R.id.video_view;

    /**
     * Private so that no other code can create an instance.
     */
    private ViewIds() {
    }
}
