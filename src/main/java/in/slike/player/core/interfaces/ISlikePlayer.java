/*
 * Extends the base player contract with cast wiring and a replaceable ISlikePlayerControl.
 */
package in.slike.player.core.interfaces;

public interface ISlikePlayer extends ISlikePlayerBase {
    void setSlikeCastListener(ISlikeCast slikeCast, String castAppId);

    void setControl(ISlikePlayerControl slikePlayerControl);

    ISlikePlayerControl getControl();
}
