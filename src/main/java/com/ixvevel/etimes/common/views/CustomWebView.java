/*
 * A WebView that makes itself focusable and asks for focus as soon as it is created, so it can
 * take key input.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private boolean isInitialized = false;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {

        setFocusable(true);
        requestFocus(View.FOCUS_DOWN);
    }
}
