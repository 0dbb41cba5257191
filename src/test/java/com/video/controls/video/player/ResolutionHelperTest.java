/*
 * Checks which stream ResolutionHelper.findSelectedIndex picks from a list of labelled options,
 * given the quality that saveResolution stored for the activity. With nothing saved the answer is
 * index 0. A saved label that is offered picks its own index. A saved label above every offer
 * picks the highest usable option below it.
 */
package com.video.controls.video.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResolutionHelperTest {

    /**
     * Anonymous StreamOption that carries only a label and an address.
     */
    private static MediaStreams.StreamOption option(String label, String url) {
        return new MediaStreams.StreamOption() {
            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    @Test
    public void picksTheHighestStreamNotAboveTheSavedResolution() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ArrayList<MediaStreams.StreamOption> streams = new ArrayList<>(Arrays.asList(
                option("Auto", "http://127.0.0.1/auto.m3u8"), option("360p", "http://127.0.0.1/360.mp4"),
                option("480p", "http://127.0.0.1/480.mp4"), option("720p", "http://127.0.0.1/720.mp4")));

        assertEquals(0, ResolutionHelper.findSelectedIndex(activity, streams));

        ResolutionHelper.saveResolution(activity, "480p");
        assertEquals(2, ResolutionHelper.findSelectedIndex(activity, streams));

        ResolutionHelper.saveResolution(activity, "1080p");
        // 1080p is not offered and 720p now has an empty address, so the answer drops to 480p at
        // index 2.
        streams.set(3, option("720p", ""));
        assertEquals(2, ResolutionHelper.findSelectedIndex(activity, streams));
    }
}
