package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a list: each item gets the padding set with {@link #setPadding} (or its
 * other name {@link #setMargins}) on its four sides, and every item after the first is further
 * kept apart from the one before by the spacing given to the constructor. All values are in dp.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final int spacing;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public SpacingDecoration(Context context) {
        this(context, 0);
    }

    public SpacingDecoration(Context context, int spacingDp) {
        density = context.getResources().getDisplayMetrics().density;
        spacing = toPx(spacingDp);
    }

    public void setPadding(int leftDp, int topDp, int rightDp, int bottomDp) {
        left = toPx(leftDp);
        top = toPx(topDp);
        right = toPx(rightDp);
        bottom = toPx(bottomDp);
    }

    public void setMargins(int leftDp, int topDp, int rightDp, int bottomDp) {
        setPadding(leftDp, topDp, rightDp, bottomDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top += spacing;
        }
    }

    private int toPx(int dp) {
        return Math.round(dp * density);
    }
}
