package in.slike.player.v3core;

import in.slike.player.v3core.utils.SAException;

/**
 * Told when the SDK's config has loaded (config set) or failed (error set).
 */
public interface IConfigListener {
    void onConfigLoaded(Config config, SAException error);
}
