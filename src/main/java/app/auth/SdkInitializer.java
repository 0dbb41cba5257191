/*
 * Configures and starts the SDK core on a background job, with both integrations and the two
 * modules enabled, and then opens the SSOFacade gate. The initialized flag stops repeat calls, but
 * it is set only at the end of the job.
 */
package app.auth;

import android.util.Log;

import com.library.asynctask.TaskManager;
import com.ixvevel.etimes.common.application.ETimesApplication;

import in.til.core.integrations.TILSDKExceptionDto;
import in.til.sdk.android.identity.sso.SSOIntegration;

import java.util.HashMap;

import identity.IdentityModule;
import sdk.SdkCore;

public class SdkInitializer {
    private static boolean initialized;

    public static void initSdk() {
        // A call made while the first job is still running passes this check and queues another
        // job.
        if (initialized) {
            return;
        }

        TaskManager.getInstanse().queueJob(new TaskManager.TaskListner() {
            @Override
            public Object doBackGroundTask() {
                Log.d("TAG_INIT_SDK", "init TILSDK start");
                // Each module is switched on by a map that holds "enabled" set to the string
                // "true", stored under the module's name.
                HashMap<String, HashMap<String, String>> modulesEnabler = new HashMap<>();

                HashMap<String, String> newSso = new HashMap<>();
                newSso.put("enabled", "true");
                modulesEnabler.put("nsso", newSso);

                HashMap<String, String> tiLdMp = new HashMap<>();
                tiLdMp.put("enabled", "true");
                modulesEnabler.put("tildmp", tiLdMp);

                SdkCore.configure(new SdkCore.SdkConfigBuilder(ETimesApplication.getAppContext())
                        .addIntegration(SSOIntegration.FACTORY)
                        .addIntegration(IdentityModule.FACTORY)
                        .setModules(modulesEnabler));
                SdkCore.getInstance().initialize(ETimesApplication.getAppContext(), SdkInitializer::onSdkError);

                // Runs only after SdkCore.initialize has returned on this background thread.
                SSOFacade.init();
                Log.d("TAG_INIT_SDK", "init TILSDK end");
                setInitialized(true);
                Log.d("TAG_INIT_SDK", "init TilSdk");
                return null;
            }

            @Override
            public void onBackGroundTaskCompleted(Object response) {

            }
        });
    }

    // initialization errors are ignored
    private static void onSdkError(TILSDKExceptionDto error) {
    }

    /**
     * Package-private, so other classes in app.auth can set or clear the flag.
     */
    static void setInitialized(boolean initialized) {
        SdkInitializer.initialized = initialized;
    }
}
