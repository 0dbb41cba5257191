/*
 * Lets an object be switched on or off and report that setting.
 */
package com.list.controls.data.interfaces;

public interface EnableState {

    public void setState(boolean enabel);

    public boolean isEnable();
}
