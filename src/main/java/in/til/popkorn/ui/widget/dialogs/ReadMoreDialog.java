/*
 * Shows HTML-formatted text from the "text" argument in a title-less dialog whose window
 * background draws nothing. newInstance sets no arguments, so the caller must attach a Bundle with
 * a "text" entry before the dialog is shown, because onCreateView reads it directly.
 */
package in.til.popkorn.ui.widget.dialogs;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.eventbus.CityDataEvent;

public class ReadMoreDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private CityDataEvent cDE;
    private Button enableLocation;
    private TextView txtYes, txtNo;

    public static ReadMoreDialog newInstance() {
        ReadMoreDialog fragment = new ReadMoreDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable();
        // With the CLEAR mode the background drawable paints nothing, so only the inflated layout
        // is visible.
        d.setColorFilter(0, PorterDuff.Mode.CLEAR);
        getDialog().getWindow().setBackgroundDrawable(d);
        Bundle bundle = getArguments();

        View view = inflater.inflate(R.layout.fragment_read_more_dialog, container);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        // Html.fromHtml turns markup in the argument into styled text spans for the TextView.
        txt.setText(Html.fromHtml(bundle.getString("text")));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }
}
