/*
 * Config listener that is also told when a zero override status is cached.
 */
package app.homepage;

import app.config.ConfigListener;

public interface HomePageListener extends ConfigListener {

    void onOverrideStatusChanged(int overrideStatus);

}
