/*
 * Drives a Segment through its lifecycle while a SegmentViewLayout shows it, and checks both parts
 * the Segment ties together. The controller double logs every callback it gets, and the factory
 * lambda builds and collects view holders that log their ready and destroyed hooks. The holder's
 * Lifecycle state is read between steps. Order matters here: bind and onCreate come before
 * setSegment, and setSegment is what makes the factory build exactly one holder, whose view
 * becomes the layout's first child.
 */
package com.sybezo.segment.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import org.robolectric.RuntimeEnvironment;

import app.segment.controllerstate.ListItem2;
import com.sybezo.segment.controller.SegmentInfo;
import com.sybezo.segment.controller.Storable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import segment.ViewHolderFactory;

/** A segment shown in a SegmentViewLayout: its controller and view holder follow the host's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SegmentTest {

    /**
     * Returns 1 for both id and type; each callback appends one word to calls, so the list shows
     * which callbacks ran and in what order.
     */
    static final class RecordingController implements ListItem2 {
        final List<String> calls = new ArrayList<>();
        @Override public long getId() { return 1; }
        @Override public int getType() { return 1; }
        @Override public void restoreState(Storable state) { calls.add("restore"); }
        @Override public void onCreate() { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    /**
     * Its createView returns an empty FrameLayout; only the two hooks are logged.
     */
    static final class RecordingHolder extends SegmentViewHolder {
        final List<String> calls = new ArrayList<>();
        RecordingHolder(Context context, ViewGroup parent) {
            super(context, LayoutInflater.from(context), parent);
        }
        @Override protected View createView(LayoutInflater inflater, ViewGroup parentView) {
            return new FrameLayout(inflater.getContext());
        }
        @Override protected void onControllerReady() { calls.add("ready"); }
        @Override protected void onDestroyed() { calls.add("destroyed"); }
    }

    @Test
    public void segmentBringsControllerAndViewHolderThroughTheHostLifecycle() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingController controller = new RecordingController();
        List<RecordingHolder> holders = new ArrayList<>();
        // Keeping every holder lets the test prove that only one was built.
        ViewHolderFactory factory = (parent, viewType) -> {
            RecordingHolder holder = new RecordingHolder(context, parent);
            holders.add(holder);
            return holder;
        };
        Segment segment = new Segment(controller, factory);
        segment.bind(new SegmentInfo(1, null));
        segment.onCreate();
        SegmentViewLayout layout = new SegmentViewLayout(context);
        layout.setSegment(segment);

        assertEquals(1, holders.size());
        RecordingHolder holder = holders.get(0);
        assertSame(holder.getView(), layout.getChildAt(0));
        // After onCreate alone the holder is only CREATED.
        assertEquals(Lifecycle.State.CREATED, holder.getLifecycle().getCurrentState());

        segment.onResume();
        assertEquals(Lifecycle.State.RESUMED, holder.getLifecycle().getCurrentState());
        segment.onDestroy();

        assertEquals(Lifecycle.State.DESTROYED, holder.getLifecycle().getCurrentState());
        assertEquals(List.of("ready", "destroyed"), holder.calls);
        // start, pause and stop appear in the controller's log although the test only calls
        // onResume and onDestroy, so the Segment supplies those steps itself; restore comes first,
        // before create, since bind is the only call that precedes onCreate.
        assertEquals(List.of("restore", "create", "start", "resume", "pause", "stop", "destroy"), controller.calls);
    }
}
