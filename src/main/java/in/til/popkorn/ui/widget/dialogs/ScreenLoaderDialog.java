/*
 * Builds a title-less wait dialog in code: a centred spinner over one line of text. newInstance
 * puts the message in the arguments, where onCreateView reads it, so the message survives the
 * framework re-creating the fragment.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A full-screen wait: a spinner and the given message.
 */
public class ScreenLoaderDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * The framework re-creates fragments through this no-argument constructor; build them with
     * newInstance.
     */
    public ScreenLoaderDialog() {
        // Required empty public constructor
    }

    public static ScreenLoaderDialog newInstance(String message) {
        ScreenLoaderDialog fragment = new ScreenLoaderDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown embedded; the title feature must be
        // requested before any content is set.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels and truncated: density 1.5 gives 36.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(inflater.getContext()));
        TextView message = new TextView(inflater.getContext());
        // With no arguments the text is null, so only the spinner shows.
        message.setText(getArguments() == null ? null : getArguments().getString(ARG_MESSAGE));
        layout.addView(message);
        return layout;
    }
}
