/*
 * Builds a full-screen WebView with a black background and JavaScript turned on, then loads the
 * URL given in the "target_url" argument.
 */
package in.til.popkorn.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A movie's contest page: the contest's web page (target_url) over the movie screen.
 */
public class ContestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setBackgroundColor(0xFF000000);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getArguments() == null ? null : getArguments().getString("target_url");
        // With no arguments or no URL, the fragment shows an empty black view.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
