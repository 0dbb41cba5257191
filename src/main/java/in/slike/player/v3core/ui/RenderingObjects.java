/*
 * Carries the views and handles a player needs in order to render, handed over as one object. Each
 * constructor fills one combination and leaves the other fields at 0 or null. One group is a
 * container id with a fragment manager and/or a frame layout, optionally with a parent view or a
 * cast player. The other is a surface object with an ad container and optionally an aspect-ratio
 * layout. All fields are public and mutable, so callers can set any of them after construction.
 */
package in.slike.player.v3core.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class RenderingObjects {
    public int containerID = 0;
    public FragmentManager fragmentManager = null;
    /**
     * Typed as Object, so any surface representation can be passed. It is set only by the two
     * constructors that take obj.
     */
    public Object surfaceObject;
    public FrameLayout container;
    public FrameLayout adContainer;
    public AspectRatioFrameLayout aspectRatioFrameLayout;
    public ViewGroup parent;
    public Object castPlayer;

    public RenderingObjects(int containerID, FragmentManager fragmentManager) {
        this.containerID = containerID;
        this.fragmentManager = fragmentManager;
    }

    public RenderingObjects(int containerID, FrameLayout container) {
        this.containerID = containerID;
        this.container = container;
    }

    public RenderingObjects(int containerID, FragmentManager fragmentManager, FrameLayout container) {
        this.containerID = containerID;
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    public RenderingObjects(ViewGroup parent, int containerID, FragmentManager fragmentManager, FrameLayout container) {
        this.parent = parent;
        this.containerID = containerID;
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    public RenderingObjects(int containerID, FragmentManager fragmentManager, FrameLayout container, Object castPlayer) {
        this.containerID = containerID;
        this.fragmentManager = fragmentManager;
        this.container = container;
        this.castPlayer = castPlayer;
    }

    public RenderingObjects(int containerID, FrameLayout container,  Object castPlayer) {
        this.containerID = containerID;
        this.container = container;
        this.castPlayer = castPlayer;
    }

    /**
     * The surface-based constructors leave containerID at 0 and fragmentManager and container at
     * null.
     */
    public RenderingObjects(Object obj, FrameLayout adContainer) {
        this.surfaceObject = obj;
        this.adContainer = adContainer;
    }

    public RenderingObjects(Object obj, FrameLayout adContainer, AspectRatioFrameLayout aspectRatioFrameLayout) {
        this.surfaceObject = obj;
        this.adContainer = adContainer;
        this.aspectRatioFrameLayout = aspectRatioFrameLayout;
    }
}
