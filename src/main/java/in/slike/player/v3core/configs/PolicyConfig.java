/*
 * Serializable holder of five integer policy codes. The no-argument constructor starts every code
 * at -10, and parseRules overwrites the codes position by position from an array of at least five
 * strings. Each "Raw" getter returns the same field as its plain counterpart, so both forms always
 * agree.
 */
package in.slike.player.v3core.configs;

import java.io.Serializable;

public final class PolicyConfig implements Serializable {
    private static final long serialVersionUID = -200082035708790424L;

    private int blocked;
    private int adProvider;
    private int mediaRules;
    private int adRules;
    private int otherRules;

    /**
     * Every field starts at -10 when built without arguments.
     */
    public PolicyConfig() {
        blocked = -10;
        adProvider = -10;
        mediaRules = -10;
        adRules = -10;
        otherRules = -10;
    }

    public PolicyConfig(int blocked, int adProvider, int mediaRules, int adRules, int otherRules) {
        this.blocked = blocked;
        this.adProvider = adProvider;
        this.mediaRules = mediaRules;
        this.adRules = adRules;
        this.otherRules = otherRules;
    }

    public int getAdProvider() {
        return adProvider;
    }

    public int getBlocked() {
        return blocked;
    }

    /**
     * Returns exactly what getBlocked returns; no transformation is applied.
     */
    public int getRawBlocked() {
        return blocked;
    }

    public int getRawMediaRules() {
        return mediaRules;
    }

    public int getMediaRules() {
        return mediaRules;
    }

    public int getRawAdRules() {
        return adRules;
    }

    public int getAdRules() {
        return adRules;
    }

    public int getRawOtherRules() {
        return otherRules;
    }

    public int getOtherRules() {
        return otherRules;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public void setAdProvider(int adProvider) {
        this.adProvider = adProvider;
    }

    public void setMediaRules(int mediaRules) {
        this.mediaRules = mediaRules;
    }

    public void setAdRules(int adRules) {
        this.adRules = adRules;
    }

    public void setOtherRules(int otherRules) {
        this.otherRules = otherRules;
    }

    /**
     * A null array or one with fewer than five entries leaves all fields unchanged, and entries
     * past index 4 are ignored. Each entry is handled independently, and a null or non-numeric
     * entry keeps that field's previous value. Example: {"1","ima","x","4","5"} sets blocked 1,
     * adProvider 1 and adRules 4, sets otherRules 5, and keeps mediaRules.
     */
    public void parseRules(String[] rulesStr) {
        if(rulesStr == null)    return;
        if(rulesStr.length < 5) return;

        try {
            blocked = Integer.parseInt(rulesStr[0]);
        } catch (Exception e) {
        }
        if(rulesStr[1] != null)
        {
            // Matching ignores case: "ima" maps to 1, "columbia" or "colambia" to 2, and "fan" to
            // 3; any other text leaves adProvider unchanged.
            if(rulesStr[1].equalsIgnoreCase("ima")) adProvider = 1;
            else
            if(rulesStr[1].equalsIgnoreCase("fan")) adProvider = 3;
            else
            if(rulesStr[1].equalsIgnoreCase("columbia") ||  rulesStr[1].equalsIgnoreCase("colambia")) adProvider = 2;
        }
        try {
            mediaRules = Integer.parseInt(rulesStr[2]);
        } catch (Exception e) {
        }

        try {
            adRules = Integer.parseInt(rulesStr[3]);
        } catch (Exception e) {
        }

        try {
            otherRules = Integer.parseInt(rulesStr[4]);
        } catch (Exception e) {
        }
    }
}
