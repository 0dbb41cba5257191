/*
 * Wraps an animated drawable as a Glide resource that reports the drawable's own size, stops and
 * then recycles the drawable in a(), and names AnimatedDrawable as its class in b().
 */
package app.bitmap;

import androidx.annotation.NonNull;

import app.drawable.BaseDrawableResource;

import com.bumptech.glide.load.engine.Initializable;

public class DrawableResource extends BaseDrawableResource<AnimatedDrawable> implements Initializable {
    public DrawableResource(AnimatedDrawable animatedDrawable) {
        super(animatedDrawable);
    }

    @Override
    public void a() {
        this.drawable.stop();
        this.drawable.recycle();
    }

    @Override
    @NonNull
    public Class<AnimatedDrawable> b() {
        return AnimatedDrawable.class;
    }

    @Override
    public int getSize() {
        return this.drawable.getSize();
    }

    @Override
    public void initialize() {
        // Initialization only readies the first frame for drawing; later frames are left to the
        // animation itself.
        this.drawable.getFirstFrame().prepareToDraw();
    }
}
