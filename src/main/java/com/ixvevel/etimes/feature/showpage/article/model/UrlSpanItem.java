/*
 * Immutable pair of a URLSpan and its display text, set once in the constructor.
 */
package com.ixvevel.etimes.feature.showpage.article.model;

import android.text.style.URLSpan;

public class UrlSpanItem {

	private String text;
	private URLSpan urlSpan;

	public UrlSpanItem(URLSpan urlSpan, String text) {
		this.text = text;
		this.urlSpan = urlSpan;
	}

	public URLSpan getUrlSpan() {
		return urlSpan;
	}

	public String getText() {
		return text;
	}
}
