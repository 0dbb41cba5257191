package in.til.popkorn.util.ui;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class LollipopStyler {

    /** Colours the status bar from Lollipop on; earlier versions keep theirs. */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
