/*
 * Shows a section as a web page: onCreateView takes the section from the "sectionData" argument
 * and returns a WebView for its default URL. setupToolbar is overridden to do nothing.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.views.WebView;

public class WebSectionFragment extends SectionFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.sectionItem = (ListSectionItem) getArguments().getParcelable("sectionData");
		return new WebView(getContext(), this.sectionItem.getDefaultUrl());
	}

	@Override
	protected void setupToolbar() {

	}
}
