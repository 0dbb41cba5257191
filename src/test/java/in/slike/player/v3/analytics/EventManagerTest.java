package in.slike.player.v3.analytics;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.PlaybackException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.SAException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventManagerTest {

    @Test
    public void reportsPlayerErrorsToTheHostWithTheSdkCodes() {
        List<Integer> codes = new ArrayList<>();
        List<Integer> states = new ArrayList<>();
        EventManager eventManager = new EventManager(null);
        eventManager.addListener(new IMediaStatus() {
            @Override
            public void onError(SAException exception) {
                codes.add(exception.getCode());
            }

            @Override
            public void onStatus(int statusCode, Status status) {
                states.add(statusCode);
            }
        });
        MediaConfig media = new MediaConfig("1xabcd9q0z");
        int[] exoCodes = {PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED, PlaybackException.ERROR_CODE_DECODING_FAILED};

        for (int exoCode : exoCodes) {
            eventManager.sendNonHandledError(media, new PlaybackException("failed", null, exoCode), "http://127.0.0.1:9/v/1.ts");
        }

        assertEquals(List.of(409, 404, 405, 500), codes);
        assertEquals(List.of(PlayerConstants.MEDIA_ERROR, PlayerConstants.MEDIA_ERROR, PlayerConstants.MEDIA_ERROR, PlayerConstants.MEDIA_ERROR), states);
        assertEquals(PlayerConstants.MEDIA_ERROR, eventManager.getLastStatus().currentState);
    }
}
