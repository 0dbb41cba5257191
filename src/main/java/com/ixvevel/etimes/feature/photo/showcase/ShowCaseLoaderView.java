/*
 * A linear layout that inflates listitem_ottmovies into itself when constructed; of its
 * constructor arguments, it passes only the context on to the superclass.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.content.Context;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.views.VisibilityAwareLinearLayout;

import java.util.ArrayList;

public class ShowCaseLoaderView extends VisibilityAwareLinearLayout {

    public ShowCaseLoaderView(Context context, int adapterPosition,
                              ArrayList<Integer> positionList, ListItem item) {
        super(context);
        inflater.inflate(R.layout.listitem_ottmovies, this, true);
    }
}
