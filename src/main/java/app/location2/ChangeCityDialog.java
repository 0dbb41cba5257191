package app.location2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvevel.etimes.R;

/**
 * The hint shown under the location button of the home screen: it tells the user the city can be
 * changed there. A tap on it hands over to the listener; a tap outside closes it.
 */
public class ChangeCityDialog extends Dialog {

    private final CityChangeListener listener;

    public ChangeCityDialog(@NonNull Context context, CityChangeListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_city_hint);
        setCanceledOnTouchOutside(true);
        TextView hintView = findViewById(R.id.change_city_hint_text);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ChangeCityDialog.this.listener != null) {
                    ChangeCityDialog.this.listener.onChangeCity();
                }
            }
        });
    }

    /** Shows the hint just below the anchor's on-screen bounds. */
    public void showAt(Rect anchor) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = anchor.left;
            params.y = anchor.bottom;
            window.setAttributes(params);
        }
        show();
    }

    /** Told when the user taps the hint to change the city. */
    public interface CityChangeListener {
        void onChangeCity();
    }
}
