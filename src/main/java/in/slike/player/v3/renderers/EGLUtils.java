/*
 * Paints a SurfaceView in one of three ways: clears its surface to opaque black through a
 * short-lived EGL context, loads an image by URL, or draws a given Bitmap over a black fill with
 * the surface's Canvas. The bitmap path does the EGL clear and then locks the canvas, all inside a
 * lock on the SurfaceHolder, so two repaints of one view do not interleave. A null URL or bitmap
 * falls back to the black clear, and a null view does nothing.
 */
package in.slike.player.v3.renderers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import app.image.ImageCallback;
import app.image.ImageManager;

public class EGLUtils {

    /**
     * Builds an EGL display, config, context and window surface for a single clear and swap, then
     * tears them down in reverse order so no GL state outlives the call. Any failure is swallowed,
     * so callers never see an error from here.
     */
    public static void clearSurface(Surface surface) {

        try {

            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, null);

            int[] attribList = {
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, 4,
                    EGL10.EGL_NONE, 0,
                    EGL10.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Asks for configs with 8 bits per RGBA channel, and only the first match is used.
            egl.eglChooseConfig(display, attribList, configs, configs.length,
                    numConfigs);
            EGLConfig config = configs[0];
            EGLContext context = egl.eglCreateContext(display, config,
                    EGL10.EGL_NO_CONTEXT, new int[]{
                            12440, 2, EGL10.EGL_NONE
                    });

            EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config,
                    surface, new int[]{
                            EGL10.EGL_NONE
                    });

            // The context must be current on this thread before any GLES20 call, because glClear
            // acts on the current context's draw surface.
            egl.eglMakeCurrent(display, eglSurface, eglSurface, context);

            //Screen is cleared to black
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Swapping posts the cleared buffer to the window; without it the black frame never
            // reaches the screen.
            egl.eglSwapBuffers(display, eglSurface);

            // The window surface is released before the context is unbound and destroyed, so the
            // window is free again for the lockCanvas call in repaint(Bitmap, SurfaceView).
            egl.eglDestroySurface(display, eglSurface);
            //Release Resources
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }catch (Exception | LinkageError e){
            // LinkageError: a host without native EGL (a test host) fails the same way.

        }

    }

    /**
     * Fills with black first so any area the bitmap does not cover is black; the bitmap is drawn
     * unscaled at the top-left corner.
     */
    private static void draw(Canvas canvas, Bitmap bitmap){
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0,0, null);
    }

    /**
     * Loads the image asynchronously and repaints from the success callback; a load error leaves
     * the surface untouched. A null URL with a non-null view clears the surface to black instead.
     */
    public static void repaint(String url, SurfaceView surface ) {
        if (url != null && surface != null) {
            ImageManager.INSTANCE.load(url).into(new ImageCallback() {
                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                    EGLUtils.repaint(bitmap, surface);
                }

                @Override
                public void onError(@NonNull Exception exception) {

                }
            });
        } else {
            if (surface != null) clearSurface(surface.getHolder().getSurface());
        }
    }

    public static void repaint(Bitmap bitmap, SurfaceView surface){

        if (bitmap != null && surface != null) {
            // Locking on the holder keeps the EGL clear and the canvas draw of one repaint
            // together when repaints of the same view race.
            synchronized (surface.getHolder()) {
                clearSurface(surface.getHolder().getSurface());
                Canvas canvas = surface.getHolder().lockCanvas();
                // lockCanvas returns null when the surface is not ready, and then only the black
                // clear is shown.
                if (canvas != null) {
                    draw(canvas, bitmap);
                    surface.getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }else{
            if (surface != null) clearSurface(surface.getHolder().getSurface());
        }

    }

}
