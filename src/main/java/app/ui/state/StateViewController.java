/*
 * Switches a container between content, progress, retry, message and action views from an integer
 * state. The constructor inflates the state layout into the container and finds the progress view.
 * The retry, message and action views come from ViewStubs inflated the first time each is shown
 * and reused afterwards. setContentView must be called before setState or hideAll, because both
 * change contentView's visibility. Clicks on the retry or action view report action 1 to the
 * StateListener.
 */
package app.ui.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import network.NetworkUtils;
import resources.LayoutIds;
import resources.ViewIds;

public class StateViewController {

    /**
     * Shown in state 1. Null until setContentView, and hideAll throws a NullPointerException
     * without it.
     */
    protected View contentView;

    private StateListener listener;
    private boolean enabled=true;
    private View progressView;
    private View retryView;
    private View messageView;
    private View actionView;
    protected View container;
    /**
     * Read only when the message view is first inflated; later changes do not update an existing
     * view.
     */
    protected String message;
    protected Context context;

    public StateViewController(Context context, ViewGroup container) {
        this.container = container;
        this.context = context;
        // getLayoutId is called from the constructor, so a subclass override runs before that
        // subclass's own fields are initialized.
        LayoutInflater.from(context).inflate(getLayoutId(), container, true);
        this.progressView = container.findViewById(ViewIds.PROGRESS);
    }

    private void hideContent(){
        contentView.setVisibility(View.GONE);
    }

    private void showContent(){
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Secondary views stay null until their stub is first inflated, so they may not exist yet.
     */
    private void hideIfPresent(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void hideSecondaryViews(){
        hideIfPresent(retryView);
        hideIfPresent(messageView);
        hideIfPresent(actionView);
    }

    protected int getLayoutId(){
        return LayoutIds.STATE_VIEW;
    }


    /**
     * setState starts here, so after it only the requested group is visible.
     */
    public void hideAll() {
        hideSecondaryViews();
        hideContent();
        hideProgress();
    }

    protected void hideProgress(){
        progressView.setVisibility(View.GONE);
    }

    protected View inflateRetryView(){
        // A ViewStub can be inflated only once; showRetry caches the result so it calls this only
        // while retryView is null.
        View view = ((ViewStub)container.findViewById(ViewIds.RETRY)).inflate();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(1);
                }
            }
        });
        return view;
    }

    protected View inflateMessageView(){
        View view = ((ViewStub)container.findViewById(ViewIds.MESSAGE)).inflate();
        // With null or empty text, the layout's default text is kept.
        if(!TextUtils.isEmpty(message))
                ((TextView)view.findViewById(ViewIds.MESSAGE_TEXT)).setText(message);
        return view;
    }

    protected View inflateActionView(){
        View view = ((ViewStub)container.findViewById(ViewIds.ACTION)).inflate();
        TextView actionTv = (TextView)view.findViewById(ViewIds.ACTION_BUTTON);
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(1);
                }
            }
        });
        return view;
    }

    public StateViewController setContentView(View contentView){
        this.contentView = contentView;
        return this;
    }

    public StateViewController setListener(StateListener listener) {
        this.listener = listener;
        return this;
    }

    protected void showRetry(){
        if(retryView==null)
            retryView = inflateRetryView();
        retryView.setVisibility(View.VISIBLE);
    }

    protected void showProgress(){
        progressView.setVisibility(View.VISIBLE);
    }

    protected void showMessage(){
        if(messageView==null) {
            messageView = inflateMessageView();
        }
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the message before showing. On the first inflation, this leaves the layout's default
     * text. An already inflated view keeps its old text.
     */
    protected void showEmptyMessage(){
        message = "";
        showMessage();
    }

    protected void showAction() {
        if (actionView == null) {
            actionView = inflateActionView();
        }
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * 1 shows content, 2 progress, 3 retry, 4 action, 5 and 6 the message, and 7 the empty
     * message. Any other value leaves everything hidden.
     */
    public void setState(int state) {
        hideAll();
        switch (state) {
            case 1:
                showContent();
                break;

            case 4:
                showAction();
                break;

            case 5:
                showMessage();
                break;

            case 7:
                showEmptyMessage();
                break;

            case 2:
                showProgress();
                break;

            case 3:
                // Without a connection the action view is shown instead of retry
                if(!NetworkUtils.isConnected(context)){
                    // The recursive call runs hideAll again and shows the action view; the return
                    // skips showRetry.
                    setState(4);
                    return;
                }
                showRetry();
                break;

            case 6:
                showMessage();
                break;

        }
    }
}
