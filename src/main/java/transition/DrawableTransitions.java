package transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * The transition the image loader gives its drawable loads: a cross-fade.
 */
public final class DrawableTransitions {

    private DrawableTransitions() {
    }

    public static DrawableTransitionOptions create() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
