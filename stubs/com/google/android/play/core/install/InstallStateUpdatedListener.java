package com.google.android.play.core.install;

/** Stand-in for Play Core's install listener (not served). */
public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
