/*
 * Callback that receives a config parse outcome: success flag, config and error message.
 */
package in.slike.player.slikeplayer.parserlisteners;

import in.slike.player.core.playermdo.SlikeConfig;

public interface IApiConfigListener {
    void result(boolean isSuccess, SlikeConfig mSlikeConfig, String errorMsg);
}
