/*
 * An abstract View that captures the waveform of an audio session and redraws each time a new
 * capture arrives. Each constructor creates paint and then calls the subclass's init(). Subclasses
 * read the newest samples from bytes, which stays null until the first capture. Call setPlayer
 * with a session id to start capture, and release to stop it.
 */
package in.slike.player.ui.visualiser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseVisualizer extends View {
    protected byte[] bytes;
    protected Paint paint;
    protected int color = Color.BLUE;
    protected Visualizer visualizer;

    public BaseVisualizer(Context context) {
        super(context);
        // init(attrs) runs first so that paint is already non-null when a subclass init() uses it;
        // attrs are not read.
        init(null);
        init();
    }

    public BaseVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        init();
    }

    public BaseVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        init();
    }

    private void init(AttributeSet attrs) {
        paint = new Paint();
    }

    protected abstract void init();

    public Visualizer getVisualizer() {
        return visualizer;
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = null;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setPlayer(int audioSessionId) {
        visualizer  = new Visualizer(audioSessionId);
        // Index 1 of getCaptureSizeRange is the largest capture size the platform allows.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                      int samplingRate) {

                        BaseVisualizer.this.bytes = bytes;
                        invalidate();
                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                 int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }
}
