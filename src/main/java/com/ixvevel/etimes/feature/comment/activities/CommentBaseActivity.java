/*
 * Base for comment screens. In onCreate it builds a view-presenter of type T through
 * createPresenter and installs it as the body view, then forwards activity results and back
 * presses to it. The presenter field is null until onCreate has run, so the forwarded callbacks
 * depend on it.
 */
package com.ixvevel.etimes.feature.comment.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.feature.comment.views.BaseCommentView;

public abstract class CommentBaseActivity<T extends BaseCommentView> extends ToolBarActivity {

    protected T presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass back handling, which may already have started finishing the
        // activity.
        presenter.handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        setBodyView(presenter);
    }

    protected abstract T createPresenter();

}
