/*
 * Shows a stream by loading a web player page in a WebView added to a caller-supplied FrameLayout.
 * playVideo first releases any previous WebView, then creates a new one in the layout and applies
 * the shared client and settings. It then loads the page URL built from the configured API key and
 * the stream id. releaseVideo detaches the client, stops loading, removes and destroys the view
 * and clears the references, so playVideo can be called again for the next stream.
 */
package in.slike.player.v3.player;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.Stream;

/**
 * Plays a stream through an embedded web player.
 */
public final class WebViewCorePlayer {

  private static final String TAG = "WebViewCorePlayer";
  private WebView  webView = null;

  /**
   * Format template: the first placeholder takes the API key, the second the stream id.
   */
  private static final String WEBURL = "https://player.example/sdk/v3/embed.html?apiKey=%s&videoid=%s&skipad=true&skipAnalytics=true&playlist=false";
  private Stream stream = null;
  private FrameLayout layout = null;

  /**
   * Each override defers to WebViewClient's default handling.
   */
  private WebViewClient webViewClient =
          new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
              return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
              super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);

            }

          };
  public WebViewCorePlayer() {
  }


  private void enableHTML5AppCache(Context context) {

      if (webView == null)
        return;

      webView.getSettings().setDomStorageEnabled(true);
      webView.getSettings().setAllowFileAccess(true);

      this.webView.setWebViewClient(webViewClient);

      webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

      webView.setWebChromeClient(new WebChromeClient());

      webView.getSettings().setJavaScriptEnabled(true);
      // Cached resources are used when present, even if stale, before going to the network.
      webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      webView.setLongClickable(false);
      WebView.setWebContentsDebuggingEnabled(false);

  }

  private void loadWebURL(String url) {
    if (webView != null) {
      // The load is posted to the view's message queue, and any exception thrown by loadUrl is
      // swallowed.
      webView.post(() -> {
        try {
          webView.loadUrl(url);  }
        catch (Exception ignored) {
        }
      });
    }

  }


  public void playVideo(@NonNull FrameLayout layout, @NonNull Stream stream) {
    releaseVideo();

    this.layout = layout;
    this.webView = new WebView(layout.getContext());

    layout.addView(this.webView);

    this.stream = stream;

    this.webView.setWebViewClient(this.webViewClient);
    // Settings are applied before the URL load is queued, so the first request uses them.
    this.enableHTML5AppCache(this.webView.getContext());

    loadWebURL(String.format(WEBURL, ConfigLoader.get().getConfig().getApikey(), stream.getId()));
  }

  public void releaseVideo() {
    // Teardown runs only when both references are set; the fields are cleared either way.
    if (layout != null && webView != null) {
      this.webView.setWebViewClient(null);
      this.webView.stopLoading();
      layout.removeView(this.webView);
      this.webView.destroy();
    }

    this.webView = null;
    layout = null;
  }


}
