/*
 * Draws a circular progress ring over a dark disc on top of the image view. init sets up three
 * paints with a stroke width scaled from dp. onDraw paints the background circle, then a faint
 * full ring, then a white arc from the top whose sweep in degrees is arcEndProportion. setProgress
 * maps a percentage to degrees. onEnd fills the ring and freezes it until onPlay resets the sweep
 * to zero.
 */
package in.slike.player.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class CircularSeekBar extends AppCompatImageView {
    private Paint mainPaint = new Paint();
    private Paint secondaryPaint = new Paint();
    private Paint backgroundPaint = new Paint();

    private float STROKE_WIDTH = 2f;
    private RectF rectangle = null;
    /**
     * Inset of the arc's bounds in pixels, 9 dp by default; setMargin stores its dp argument
     * converted the same way.
     */
    private Float margin = dpToPx(9);

    /**
     * Holds a sweep angle in degrees, despite the name.
     */
    private Float arcEndProportion = .5F;


    private boolean isVideoEnd = false;

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    private void init() {
        STROKE_WIDTH = dpToPx(2f);
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(STROKE_WIDTH);

        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_66ffffff));
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeWidth(STROKE_WIDTH);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_1a1a1a));
    }

    public Float getMargin() {
        return margin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are built once, on the first draw, so a later setMargin or size change does
        // not move the arc.
        if (rectangle == null) {
            rectangle = new RectF(getMargin() + 0, getMargin() + 0, getWidth() - getMargin(), getHeight() - getMargin());
        }

        // The radius is half the width, so the disc fills the view exactly only when it is square.
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, getWidth() / 2F, backgroundPaint);
        canvas.drawArc(rectangle, 0, 360, false, secondaryPaint);
        // In Android's canvas, 270 degrees points straight up and the sweep runs clockwise.
        canvas.drawArc(rectangle, 270, arcEndProportion, false, mainPaint);
    }

    public void onEnd() {
        isVideoEnd = true;
        arcEndProportion = 360F;
        invalidate();
    }

    public void onPlay() {
        isVideoEnd = false;
        arcEndProportion = 0F;
        invalidate();
    }

    public void setMargin(float startMargin) {
        this.margin = dpToPx(startMargin);
    }

    public void setProgress(int progress) {
        // After onEnd, progress updates are ignored until onPlay clears the flag.
        if (isVideoEnd) return;
        // For example, progress 25 gives 360 * 25 / 100 = 90 degrees, a quarter ring. Values are
        // not clamped, so anything above 100 sweeps past a full circle.
        arcEndProportion = (float) (360 * progress) / 100;
        invalidate();
    }
}
