/*
 * Tests CLWorker.applySettingConfig, which parses a config JSON string and reports either a Config
 * or an SAException through a callback. The cases cover package blocking, reading settings and the
 * media map, a malformed document, and an ads section. Each callback has run by the time the call
 * returns, since the lists are asserted right after.
 */
package in.slike.player.v3core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.util.ArrayList;
import java.util.List;

import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.SAException;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class CLWorkerTest {

    @Test
    public void blocksPlaybackForAConfigOfAnotherApp() {
        List<Boolean> blocked = new ArrayList<>();
        CLWorker worker = new CLWorker();
        // The running app's own package name, used to build a config that should not block.
        String app = RuntimeEnvironment.getApplication().getPackageName();

        // A foreign packageName should give blocking true and the app's own should give false. The
        // list checks both values and their order.
        CLWorker.applySettingConfig(worker, "{\"settings\":{\"packageName\":\"com.other.app\"}}",
                RuntimeEnvironment.getApplication(), (config, error) -> blocked.add(config.isPackageBlocking()));
        CLWorker.applySettingConfig(worker, "{\"settings\":{\"packageName\":\"" + app + "\"}}",
                RuntimeEnvironment.getApplication(), (config, error) -> blocked.add(config.isPackageBlocking()));

        assertEquals(List.of(true, false), blocked);
    }

    @Test
    public void readsSettingsAndMediaMapFromTheConfigFeed() {
        List<Config> configs = new ArrayList<>();
        List<SAException> errors = new ArrayList<>();
        CLWorker worker = new CLWorker();

        // apibase and the media URL are protocol-relative, starting with "//", while analyticsUrl
        // already carries "http:".
        CLWorker.applySettingConfig(worker, "{\"settings\":{\"apibase\":\"//127.0.0.1:9/api/\","
                        + "\"analyticsUrl\":\"http://127.0.0.1:9/sa/\",\"retry\":5000,\"channel\":\"news\",\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\"},"
                        + "\"media\":{\"clip1\":{\"url\":\"//127.0.0.1:9/m/clip1.json\"}}}",
                RuntimeEnvironment.getApplication(), (config, error) -> {
                    configs.add(config);
                    errors.add(error);
                });

        assertNull(errors.get(0));
        assertEquals(5000, configs.get(0).retry);
        assertEquals("news", configs.get(0).channel);
        // Protocol-relative URLs come back with "https:" in front, for both the media map entry
        // and the API base. The analytics URL keeps its "http:" as given.
        assertEquals("https://127.0.0.1:9/m/clip1.json", configs.get(0).mediaMap.get("clip1"));
        // The base URLs are read from static CoreUtilsBase getters, so applying a config changes
        // state that other code in the process sees.
        assertEquals("https://127.0.0.1:9/api/", CoreUtilsBase.getAppBaseURL());
        assertEquals("http://127.0.0.1:9/sa/", CoreUtilsBase.getAnalyticsBaseURL());
        assertEquals(false, configs.get(0).isPackageBlocking());

        // Malformed JSON must still fire the callback, with a null config and an error with code
        // 208.
        CLWorker.applySettingConfig(worker, "{not json", RuntimeEnvironment.getApplication(), (config, error) -> {
            configs.add(config);
            errors.add(error);
        });
        assertNull(configs.get(1));
        assertEquals(208, errors.get(1).getCode());
    }

    @Test
    public void readsTheAdsOfASectionWithASettingBeforeItsAdKeys() {
        List<Config> configs = new ArrayList<>();
        List<SAException> errors = new ArrayList<>();
        CLWorker worker = new CLWorker();

        // In the "v" section, the deferredTimeMS setting comes before the "pre" ad key in the JSON
        // text.
        CLWorker.applySettingConfig(worker, "{\"settings\":{\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName() + "\"},"
                        + "\"ads\":{\"v\":{\"deferredTimeMS\":5000,\"pre\":[]}}}",
                RuntimeEnvironment.getApplication(), (config, error) -> {
                    configs.add(config);
                    errors.add(error);
                });

        // The callback must fire exactly once even with an ads section present.
        assertEquals(1, configs.size());
        assertNull(errors.get(0));
        assertTrue(configs.get(0).adsMap.containsKey("v"));
    }
}
