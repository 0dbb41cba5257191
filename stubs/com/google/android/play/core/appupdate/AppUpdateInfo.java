/*
 * A plain value whose isUpdateTypeAllowed here always gives false, whatever type is asked.
 */
package com.google.android.play.core.appupdate;

/** Stand-in for Play Core's update info (not served). */
public class AppUpdateInfo {

    private final String packageName;
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(String packageName, int updateAvailability, int installStatus) {
        this.packageName = packageName;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public String packageName() {
        return packageName;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
