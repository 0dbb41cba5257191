/*
 * Hosts an embedded browser page inside a layout with back, reload and forward buttons and a retry
 * container, and connects page scripts to the app's login state. reload passes the stored url to
 * setWebView. That method either shows a retry state when offline or configures the browser and
 * loads the url with an app marker parameter. Page scripts call JsBridge, and its answers are
 * posted to the UI thread. A success answer carries user JSON only when the current page's host
 * passes the whitelist. requestLogin opens the login screen and waits on the login status stream
 * through one shared subscription.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import observer.BaseObserver;

import app.feed.state.FeedActionListener;
import app.home.section.ListNavigator;
import app.auth.SSOFacade;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.LoginStatusBus;
import network.NetworkUtils;
import scheduler.SchedulerProvider;

import com.google.gson.Gson;
import com.melrodor.library.models.User;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Acts as its own retry listener and as the click handler for the three toolbar buttons and the
 * retry container.
 */
public class WebView extends RelativeLayout implements FeedActionListener , View.OnClickListener{

    private ImageView backButton, forwardButton,reloadButton;
    private ProgressBar progressBar;
    private static String LOG_TAG = "WebView";
    private static String JS_INTERFACE_NAME = "javascript_obj";
    private Context context;
    private String url;
    private ViewGroup container, toolbar;
    /**
     * webView is the inflated browser. loadedView is the view last reported by onPageFinished, and
     * the buttons prefer it once it is set.
     */
    private android.webkit.WebView webView, loadedView;
    private OnTitleChangedListener titleListener;
    /**
     * Current login-status subscription, replaced on each requestLogin so that only one wait is
     * active.
     */
    private Disposable loginDisposable;

    public WebView(Context context, String url, OnTitleChangedListener titleListener) {
        this(context, url);
        this.titleListener = titleListener;

    }

    public WebView(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        init();
    }

    private boolean isUnavailable() {
        return !NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(url);
    }

    private void init() {
        inflate(context, getLayoutId(), this);
        webView = findViewById(R.id.web_container);

        container = findViewById(R.id.feed_container_view);
        container.setOnClickListener(this);
        progressBar = findViewById(R.id.progressbar);
        toolbar = findViewById(R.id.toolbar_content);
        backButton = toolbar.findViewById(R.id.webview_back_btn);
        reloadButton = toolbar.findViewById(R.id.webview_reload_btn);
        forwardButton = toolbar.findViewById(R.id.webview_forward_btn);

        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        // No history exists yet, so back and forward start disabled at half opacity.
        // onPageFinished updates them after each load.
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
        backButton.setAlpha(0.5f);
        forwardButton.setAlpha(0.5f);

        // Starts loading during construction, so the two-argument constructor sets its title
        // listener only after this call. The callbacks check the listener for null.
        reload();
    }

    // A missing or empty whitelist allows every page.
    private boolean isWhitelistedUrl() {
        if(TaltaTecUrls.whitelistedUrls == null || TaltaTecUrls.whitelistedUrls.length == 0)
            return true;

        // Reads the page shown when the posted call runs, so the check applies to whichever page
        // is current at that moment.
        String loadedUrl = webView.getUrl();
        if(TextUtils.isEmpty(loadedUrl))
            return false;
        String loadedHost = Uri.parse(loadedUrl).getHost();
        if(TextUtils.isEmpty(loadedHost))
            return false;
        loadedHost = loadedHost.toLowerCase(Locale.ROOT);

        boolean isWhitelisted = false;
        for(String url : TaltaTecUrls.whitelistedUrls) {
            String host = getWhitelistHost(url);
            // Matches the host exactly or as a subdomain: the entry example.com accepts
            // news.example.com but not badexample.com, because the suffix must start with a dot.
            if(!TextUtils.isEmpty(host) && (loadedHost.equals(host) || loadedHost.endsWith("." + host))) {
                isWhitelisted = true;
                break;
            }
        }
        return isWhitelisted;
    }

    private static String getWhitelistHost(String entry) {
        if(TextUtils.isEmpty(entry))
            return null;
        String host = Uri.parse(entry.trim()).getHost();
        if(host == null) {
            host = entry.trim().split("[/:?#]", 2)[0];
        }
        while(host.startsWith(".")) {
            host = host.substring(1);
        }
        return host.toLowerCase(Locale.ROOT);
    }

    private void sendLoginSuccess(String callBackMethod, String redirectUrl) {

        // A failure goes through a second post to the UI thread, and no user data is sent to pages
        // outside the whitelist.
        if(!isWhitelistedUrl()) {
            notifyLoginFailed(callBackMethod, redirectUrl);
            return;
        }

        // The three values are placed between single quotes as the arguments of the page's
        // onLoginSuccess function.
        String javaScriptMethod = "javascript:onLoginSuccess('" + callBackMethod + "','" + getUserInfoJson() + "','" + redirectUrl+ "')";
        webView.loadUrl(javaScriptMethod);
    }

    private void sendLoginFailed(String callBackMethod, String redirectUrl) {
        String javaScriptMethod = "javascript:onLoginFailed('" + callBackMethod + "','Not LoggedIn','" + redirectUrl + "')";
        webView.loadUrl(javaScriptMethod);
    }

    /**
     * Gson leaves out null fields by default, so pc never appears, and the three user fields
     * appear only when a user is stored. appname and andver are fixed strings.
     */
    private String getUserInfoJson() {
        UserInfo userInfo = new UserInfo();
        userInfo.appname = "ETimes";
        userInfo.andver = String.valueOf(4100);

        User user = SSOFacade.getCurrentUserFromPref();
        if(user != null) {
            userInfo.ssec = user.getSsec();
            userInfo.ticketid = user.getTicketId();
            userInfo.ssoid = user.getSsoid();
        }

        return new Gson().toJson(userInfo);
    }

    private String appendAppParam(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&frmapp=yes";
            } else {
                url = url + "?frmapp=yes";
            }
        }
        return url;
    }

    private void setWebView(String param) {

        // The retry container is hidden on every attempt. In this class, only the unavailable
        // branch hands it to FeedLoaderUtil.
        container.setVisibility(GONE);

        if (isUnavailable()) {
            webView.setVisibility(View.GONE);
            // Passes this view as the action listener, so a retry reaches onStateAction and calls
            // reload again.
            FeedLoaderUtil.loadFeedWithProgress(context, null, container, progressBar, this, null);
            return;
        }

        webView.setVisibility(VISIBLE);
        // JavaScript must be enabled for both the page scripts and the javascript: callbacks built
        // by sendLoginSuccess and sendLoginFailed.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null)
                    titleListener.onTitleChanged(view.getTitle());
            }
        });

        webView.getSettings().setDomStorageEnabled(true);
        // Exposes JsBridge to page scripts under the name in JS_INTERFACE_NAME. Each setWebView
        // call sets both clients and this bridge again.
        webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(android.webkit.WebView view, final String url) {
                super.onPageFinished(view, url);
                // Remembers the view that finished loading, and onClick then uses it for
                // navigation.
                loadedView = view;
                if (titleListener != null) {
                    titleListener.onTitleChanged(view.getTitle());
                }
                if (null != progressBar)
                    progressBar.setVisibility(GONE);

                // Button state follows the browser history after each finished page.
                if (view.canGoBack()){
                    backButton.setEnabled(true);
                    backButton.setAlpha(1.0f);
                }else {
                    backButton.setEnabled(false);
                    backButton.setAlpha(0.5f);
                }

                if (view.canGoForward()) {
                    forwardButton.setEnabled(true);
                    forwardButton.setAlpha(1.0f);
                } else {
                    forwardButton.setEnabled(false);
                    forwardButton.setAlpha(0.5f);
                }

            }
        });

        webView.loadUrl(appendAppParam(param));

    }

    @Override
    public void onStateAction(int actionType) {
        reload();
    }

    public int getLayoutId() {
        return R.layout.simple_webview_layout;
    }

    /**
     * Both notify methods post to the browser's queue because JsBridge methods and stream
     * callbacks may run off the UI thread, and WebView calls need the UI thread.
     */
    public void notifyLoginSuccess(String callbackMethod, String redirectUrl){
        webView.post(() -> sendLoginSuccess(callbackMethod, redirectUrl));
    }

    public void notifyLoginFailed(String callbackMethod, String redirectUrl){
        webView.post(() -> sendLoginFailed(callbackMethod, redirectUrl));
    }

    /**
     * Methods marked JavascriptInterface can be called from page scripts, and Android runs them on
     * a background thread rather than the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void checkLoggedInUser(String callbackMethod, String redirectUrl) {

            Log.d(LOG_TAG, "Request 'checkLoggedInUser' from WebView to call native function");
            // The answer depends only on whether a user is stored. sendLoginSuccess still applies
            // the whitelist before sending data.
            User currentUser = SSOFacade.getCurrentUserFromPref();
            if(currentUser != null) {
                notifyLoginSuccess(callbackMethod, redirectUrl);
            } else {
                notifyLoginFailed(callbackMethod, redirectUrl);
            }
        }

        @JavascriptInterface
        public void requestLogin(String callbackMethod, String redirectUrl) {
            // Opens the login screen and starts waiting for its result right away.
            ListNavigator.openLogin(context);
            verifyLogin(callbackMethod, redirectUrl);
        }

        private void verifyLogin(String callbackMethod, String redirectUrl) {
            // Drops an earlier wait so that a repeated request does not leave two subscriptions
            // answering.
            if (loginDisposable != null) {
                loginDisposable.dispose();
            }
            LoginStatusBus.Companion.getLoginStatusStream().observeOn(SchedulerProvider.getScheduler())
                    .subscribe(new BaseObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // A false emission, or a true one without a stored user, is ignored
                            // and the wait continues. The first success notifies once and ends the
                            // subscription.
                            if(aBoolean && SSOFacade.getCurrentUserFromPref() != null) {
                                notifyLoginSuccess(callbackMethod, redirectUrl);
                                if (loginDisposable != null) {
                                    loginDisposable.dispose();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A stream error reports failure to the page with the same callback
                            // and redirect values.
                            notifyLoginFailed(callbackMethod, redirectUrl);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Storing the handle here lets both onNext and the next verifyLogin
                            // dispose of this subscription.
                            loginDisposable = d;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feed_container_view:
                reload();
                break;
            case R.id.webview_back_btn:
                // Navigation uses the last finished page's view when it is known, and otherwise
                // the inflated browser, which is the case before any page has finished.
                if (loadedView != null){
                    if (loadedView.canGoBack())
                        loadedView.goBack();
                }else {
                    if (webView.canGoBack())
                        webView.goBack();
                }
                break;
            case R.id.webview_reload_btn:
                if (loadedView != null){
                    loadedView.reload();
                }else {
                    webView.reload();
                }
                break;
            case R.id.webview_forward_btn:
                if (loadedView != null){
                    if (loadedView.canGoForward())
                        loadedView.goForward();
                }else {
                    if (webView.canGoForward())
                        webView.goForward();
                }
                break;
        }
    }

    /**
     * Always loads the stored url, so setUrl takes effect only at the next reload.
     */
    public void reload() {
        setWebView(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    /**
     * The field names become the JSON keys sent to the page.
     */
    private static class UserInfo implements Serializable {
        String pc;
        String ticketid;
        String ssec;
        String ssoid;
        String appname;
        String andver;

    }
}
