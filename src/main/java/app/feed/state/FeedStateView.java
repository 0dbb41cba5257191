/*
 * Shows one of five placeholder states inside a host container: retry, primary, loading, error or
 * empty. The constructor clears the container, inflates a layout of ViewStubs into it and finds an
 * overlay view on the container's parent. showState is the entry point: it hides everything, then
 * inflates the chosen state's stub on first use and makes it visible. Each inflated view is cached
 * in a field, so later calls only toggle visibility. Retry buttons show the overlay again and pass
 * STATE_SECONDARY to the listener, and the response supplies the error text and custom empty-state
 * content.
 */
package app.feed.state;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.network.feed.FeedResponse;
import com.library.network.feed.NoDataCustomised;
import com.ixvevel.etimes.R;
import com.sybezo.imageloader.ImageLoader;
import com.sybezo.imageloader.imageview.TOIImageView;
import network.NetworkUtils;

public class FeedStateView {
    /**
     * These values serve both as showState ids and as the action id given to the listener; every
     * button in this class reports STATE_SECONDARY.
     */
    public static final int STATE_SECONDARY = 1;
    public static final int STATE_PRIMARY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_EMPTY = 5;
    private View primaryView;
    private View secondaryView;
    private Context context;
    private FeedResponse response;
    private FeedActionListener listener;
    private View errorView;
    private View tertiaryView;
    /**
     * The three-argument constructor finds this on the container's parent; the five-argument one
     * replaces it with the given progress bar. hideAll hides it and every retry tap shows it
     * again. When it is null, both do nothing.
     */
    private View parentOverlay;
    /**
     * The empty-state view, which showNoDataView inflates from the empty stub.
     */
    private View fullScreenView;
    protected ViewGroup container;
    /**
     * Picks the primary and secondary layouts. A null style or "splash" (any case) picks the
     * splash variants, and "horizontalSlider" picks the slider variants. Any other value leaves
     * both without a view.
     */
    private String viewStyle;
    /**
     * When non-empty, this replaces the emptyMsg text in the primary views.
     */
    private String message;

    public FeedStateView(Context context, FeedResponse response, ViewGroup container, ProgressBar performanceView, String viewStyle) {
        this(context, response, container);
        // Overrides the overlay found by the delegated constructor, so showing and hiding toggle
        // this progress bar instead.
        this.parentOverlay = performanceView;
        this.viewStyle = viewStyle;
    }

    /**
     * The container's parent must be a View, because it is cast and searched for the overlay.
     * removeAllViews runs first so earlier content does not stay beside the newly inflated layout.
     */
    public FeedStateView(Context context, FeedResponse response, ViewGroup container) {
        this.container = container;
        container.removeAllViews();
        this.context = context;
        // The inflated layout must hold every ViewStub id that the inflate methods look up.
        // Subclasses can supply another layout through getLayoutId.
        LayoutInflater.from(context).inflate(getLayoutId(), container, true);
        this.parentOverlay = ((View) container.getParent()).findViewById(R.id.overlay);
        this.response = response;
    }

    /**
     * Fills the empty view from the response's custom content and changes only what is given. The
     * image loads only for a non-empty path, and the message replaces the layout text only when
     * non-empty. The button appears only when its flag is set and a listener is already present at
     * bind time.
     */
    private void bindNoData(View root, final NoDataCustomised noDataCustomised) {
        final TOIImageView imageView = (TOIImageView) root.findViewById(R.id.image);
        TextView textView = (TextView) root.findViewById(R.id.message);
        TextView nodataTextButton = (TextView) root.findViewById(R.id.tv_submit);

        if(!TextUtils.isEmpty(noDataCustomised.getImagePath())){
            imageView.loadUrlWithCallback(noDataCustomised.getImagePath(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                }

                // A failed load leaves the image view as it was.
                @Override
                public void onError() {

                }
            });
        }

        if(!TextUtils.isEmpty(noDataCustomised.getNoDataMessage())){
            textView.setText(noDataCustomised.getNoDataMessage());
        }

        if(noDataCustomised.isCTAEnabled() && listener!=null){
            nodataTextButton.setVisibility(View.VISIBLE);
            nodataTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContainer();
                    listener.onStateAction(STATE_SECONDARY);
                }
            });
        } else {
            // Clearing the handler as well as hiding the button means a view bound earlier with a
            // listener keeps no live button.
            nodataTextButton.setVisibility(View.GONE);
            nodataTextButton.setOnClickListener(null);
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the primary, secondary, loading and error views but not the empty view. Any state
     * shown afterwards hides the empty view through hideAllExcept.
     */
    private void hideMainViews() {
        hideView(primaryView);
        hideView(secondaryView);
        hideView(tertiaryView);
        hideView(errorView);
    }

    protected int getLayoutId() {
        return R.layout.feed_state_view;
    }

    /**
     * Also hides the overlay, which retry taps show again before they notify the listener.
     */
    public void hideAll() {
        hideContainer();
        hideMainViews();
    }

    /**
     * Passing null hides every inflated view in the list. errorView is not in the list, so
     * showState relies on hideAll having hidden it already.
     */
    protected void hideAllExcept(View view) {
        if (primaryView != null && primaryView != view) {
            primaryView.setVisibility(View.GONE);
        }

        if (secondaryView != null && secondaryView != view) {
            secondaryView.setVisibility(View.GONE);
        }

        if (tertiaryView != null && tertiaryView != view) {
            tertiaryView.setVisibility(View.GONE);
        }

        if (fullScreenView != null && fullScreenView != view) {
            fullScreenView.setVisibility(View.GONE);
        }
    }

    protected void hideContainer() {
        if (parentOverlay != null) {
            parentOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so a second call would find no stub.
     * Callers therefore cache the result in primaryView.
     */
    protected View inflateSplashView() {
        View inflatedView = ((ViewStub) container.findViewById(R.id.constraintPrimaryLayout)).inflate();
        TextView screenButton = (TextView) inflatedView.findViewById(R.id.tv_submit);
        if (!TextUtils.isEmpty(message)) {
            TextView field = (TextView) inflatedView.findViewById(R.id.emptyMsg);
            field.setText(message);
        }
        // Only the splash style restyles the button. A null style also reaches this method but
        // keeps the layout's own styling.
        if (viewStyle != null && viewStyle.equalsIgnoreCase("splash")) {
            screenButton.setTextColor(Color.WHITE);
            screenButton.setBackground(context.getResources().getDrawable(R.drawable.results_border));
        }
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing. Otherwise the primary view is hidden and
                // the overlay shown before the listener is told to retry.
                if (listener != null) {
                    hideView(primaryView);
                    showContainer();
                    listener.onStateAction(STATE_SECONDARY);
                }
            }
        });
        return inflatedView;
    }

    /**
     * Works like inflateSplashView but uses the message stub and never restyles the button.
     */
    protected View inflateMessageView() {
        View inflatedView = ((ViewStub) container.findViewById(R.id.constraintPrimaryMessageLayout)).inflate();
        TextView screenButton = (TextView) inflatedView.findViewById(R.id.tv_submit);

        if (!TextUtils.isEmpty(message)) {
            TextView field = (TextView) inflatedView.findViewById(R.id.emptyMsg);
            field.setText(message);
        }
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    hideView(primaryView);
                    showContainer();
                    listener.onStateAction(STATE_SECONDARY);
                }
            }
        });
        return inflatedView;
    }

    protected View inflateEmptyView() {
        return ((ViewStub) container.findViewById(R.id.emptyLayout)).inflate();
    }

    protected View inflateErrorView() {
        return ((ViewStub) container.findViewById(R.id.errorLayout)).inflate();
    }

    protected View inflateLoadingView() {
        return ((ViewStub) container.findViewById(R.id.loadingLayout)).inflate();
    }

    /**
     * Works like inflateSplashView for the retry layout, but a tap hides secondaryView instead.
     */
    protected View inflateSplashRetryView() {
        View inflatedView = ((ViewStub) container.findViewById(R.id.constraintSecondaryErrorLayout)).inflate();
        TextView screenButton = (TextView) inflatedView.findViewById(R.id.tv_submit);
        if (viewStyle != null && viewStyle.equalsIgnoreCase("splash")) {
            screenButton.setTextColor(Color.WHITE);
            screenButton.setBackground(context.getResources().getDrawable(R.drawable.results_border));
        }
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    hideView(secondaryView);
                    showContainer();
                    listener.onStateAction(STATE_SECONDARY);
                }
            }
        });
        return inflatedView;
    }

    /**
     * Slider variant of the retry view; it never restyles the button.
     */
    protected View inflateSliderRetryView() {
        View inflatedView = ((ViewStub) container.findViewById(R.id.constraintSecondaryErrorSliderLayout)).inflate();
        TextView screenButton = (TextView) inflatedView.findViewById(R.id.tv_submit);
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    hideView(secondaryView);
                    showContainer();
                    listener.onStateAction(STATE_SECONDARY);
                }
            }
        });
        return inflatedView;
    }

    /**
     * Returns this so the call can be chained after the constructor. The listener must be set
     * before an empty state is shown for its button to appear, while retry buttons read it only
     * when tapped.
     */
    public FeedStateView setListener(FeedActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Worked cases: a null style or "Splash" inflates the splash view, and "horizontalSlider"
     * inflates the message view. "grid" leaves primaryView null, so hideAllExcept(null) hides
     * every view and nothing becomes visible. A null view is retried on each call.
     */
    protected void showPrimaryView() {

        if (primaryView == null) {
            if (viewStyle != null && !viewStyle.equalsIgnoreCase("splash")) {
                if (viewStyle.equalsIgnoreCase("horizontalSlider")) {
                    this.primaryView = inflateMessageView();
                }
            } else {
                this.primaryView = inflateSplashView();
            }
        }
        hideAllExcept(primaryView);
        if (primaryView != null) primaryView.setVisibility(View.VISIBLE);
    }

    protected void showContainer() {
        if (parentOverlay != null) {
            parentOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The response must be non-null here. The custom content is rebound on every show, not only
     * when the view is first inflated.
     */
    protected void showNoDataView() {
        if (fullScreenView == null) {
            this.fullScreenView = inflateEmptyView();
        }

        hideAllExcept(fullScreenView);
        if (response.getNoDataCustomised() != null) {
            bindNoData(fullScreenView, response.getNoDataCustomised());
        }
        fullScreenView.setVisibility(View.VISIBLE);
    }

    protected void showErrorView() {
        if (errorView == null) {
            this.errorView = inflateErrorView();
        }
        // The message is refreshed from the response's status code every time the error state is
        // shown.
        TextView textView = (TextView) errorView.findViewById(R.id.tv_error_message);
        textView.setText(FeedErrors.getErrorMessage(response));
        hideAllExcept(errorView);
        errorView.setVisibility(View.VISIBLE);
    }

    protected void showLoadingView() {
        if (tertiaryView == null) {
            this.tertiaryView = inflateLoadingView();
        }
        hideAllExcept(tertiaryView);
        tertiaryView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same style choice as showPrimaryView, picking the splash or slider retry layout.
     */
    protected void showSecondaryView() {
        if (secondaryView == null) {
            if (viewStyle != null && !viewStyle.equalsIgnoreCase("splash")) {
                if (viewStyle.equalsIgnoreCase("horizontalSlider")) {
                    this.secondaryView = inflateSliderRetryView();
                }
            } else {
                this.secondaryView = inflateSplashRetryView();
            }
        }
        hideAllExcept(secondaryView);
        if (secondaryView != null) secondaryView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the container visible and hides every view and the overlay before showing the chosen
     * state. An id outside the five constants leaves only the empty container.
     */
    public void showState(int id) {
        container.setVisibility(View.VISIBLE);
        hideAll();
        switch (id) {
            case STATE_PRIMARY:
                // A request for the primary state while offline becomes the secondary state.
                // showState(2) with no network calls showState(1), which shows the retry view and
                // recurses no further.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    showState(STATE_SECONDARY);
                    return;
                } else {
                    showPrimaryView();
                }
                break;
            case STATE_SECONDARY:
                showSecondaryView();
                break;
            case STATE_ERROR:
                showErrorView();
                break;
            case STATE_EMPTY:
                showNoDataView();
                break;
            case STATE_LOADING:
                showLoadingView();
                break;
        }
    }
}
