/*
 * Draws a one-pixel line in the divider colour just below each attached child except the last,
 * inside the list's left and right padding.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.til.popkorn.R;

/**
 * A one-pixel line in the list divider colour under each item but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.list_divider_color));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The last attached child is skipped; that is the last visible row, not necessarily the
        // adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // getBottom gives the child's laid-out position, so the line does not follow
            // translation animations. Because this draws over the children, the line stays visible
            // on top of the next row.
            float bottom = child.getBottom();
            canvas.drawRect(left, bottom, right, bottom + 1, paint);
        }
    }
}
