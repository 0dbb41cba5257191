/*
 * Static helpers that load theme resources by id: colour state lists go through ContextCompat,
 * while drawables are fetched through W_2.h().j with the same context and id.
 */
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.W_2;
import androidx.core.content.ContextCompat;

public final class ThemeResources {
    public static ColorStateList getColorStateList(@NonNull Context context, int i) {
        return ContextCompat.getColorStateList(context, i);
    }

    public static Drawable getDrawable(@NonNull Context context, int i) {
        return W_2.h().j(context, i);
    }
}
