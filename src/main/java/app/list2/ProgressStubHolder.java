/*
 * Loading view that inflates the progressStub ViewStub found in the container and shows any set
 * message in its msgText view. When the empty state is shown, it first sets the message to the
 * loading_msg string and then defers to the parent.
 */
package app.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvevel.etimes.R;

import app.ui.section.SectionLoadingView;

public class ProgressStubHolder extends SectionLoadingView {
    public ProgressStubHolder(Context context, ViewGroup rootView, ProgressBar progressProvider) {
        super(context, rootView, progressProvider);
    }

    @Override
    protected View inflateMessageView() {
        // Inflating removes the ViewStub from its parent, so a later lookup by this id in the same
        // container no longer finds the stub.
        View retView = ((ViewStub)container.findViewById(R.id.progressStub)).inflate();
        if (!TextUtils.isEmpty(message)){
            TextView textView = retView.findViewById(R.id.msgText);
            textView.setText(message);
        }
        return retView;
    }

    @Override
    protected void showEmptyMessage() {
        // The message is set before the super call so the parent's display uses the loading text.
        message = context.getResources().getString(R.string.loading_msg);
        super.showEmptyMessage();
    }
}
