/*
 * Keeps two kinds of data-sharing policy: per-chapter PolicyConfig entries, which are folded into
 * one merged policy, and a separate user policy. Each addPolicy call either stores a chapter's
 * config or merges it into the existing one, and then rebuilds the merged policy. The
 * canSendAdData, canSendMediaData and canSendOtherData methods read the merged policy, while
 * canSendData and isSkipAd read only the user policy. GDPR flags and the current chapter id are
 * plain state held alongside.
 */
package in.slike.player.v3core;

import android.text.TextUtils;

import in.slike.player.v3core.configs.PolicyConfig;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

public final class PolicyEnforceConfig implements Serializable {
    private static final long serialVersionUID = -200482035708790427L;
    private PolicyConfig policyConfig;
    private PolicyConfig userPolicy = new PolicyConfig(0, -10, 1, 1, 1);
    /**
     * "-1" means no chapter is selected; resetChapterId restores it.
     */
    public String chapterId = "-1";
    private boolean isGdprEnabled = false;
    private boolean isGdprConsentEnabled = false;
    /**
     * Keys are lower-cased chapter names, and insertion order is kept, so updatePolicy merges
     * chapters in the order they were first added.
     */
    private LinkedHashMap<String, PolicyConfig> map = new LinkedHashMap<>();

    /**
     * Starts from a fresh PolicyConfig and copies each chapter's set values onto it in map order,
     * so a later chapter overrides an earlier one field by field. A field left at -10 in every
     * chapter keeps the default of a new PolicyConfig.
     */
    private void updatePolicy() {
        this.policyConfig = new PolicyConfig();
        for (Map.Entry<String, PolicyConfig> entry : this.map.entrySet()) {
            PolicyConfig value = entry.getValue();
            PolicyConfig policyConfig = this.policyConfig;
            mergeConfig(value, policyConfig);
        }
    }

    /**
     * A null config is ignored, and a null chapter throws on toLowerCase. A new chapter stores the
     * caller's own object. A repeat chapter, such as "Home" after "home", merges the new set
     * values into the stored config. Either way the merged policy is rebuilt.
     */
    void addPolicy(String chapter, PolicyConfig policyConfig) {
        if (policyConfig == null) {
            return;
        }
        String lowerCase = chapter.toLowerCase();
        PolicyConfig existingConfig = this.map.get(lowerCase);
        if (existingConfig == null) {
            this.map.put(lowerCase, policyConfig);
        } else {
            mergeConfig(policyConfig, existingConfig);
        }
        updatePolicy();
    }

    public int canSendAdData() {
        return getPolicy().getAdRules();
    }

    /**
     * True when the user policy has any one of its ad, media or other rules equal to 1; the merged
     * chapter policy is not consulted.
     */
    public boolean canSendData() {
        return getUserPolicy().getAdRules() == 1 || getUserPolicy().getMediaRules() == 1 || getUserPolicy().getOtherRules() == 1;
    }

    public int canSendMediaData() {
        return getPolicy().getMediaRules();
    }

    public int canSendOtherData() {
        return getPolicy().getOtherRules();
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public boolean getGDPREnabled() {
        return this.isGdprEnabled;
    }

    /**
     * A null or empty chapter returns the merged policy. An unknown chapter is registered with an
     * empty config first. The returned object is the map's own entry, so editing it changes that
     * chapter, but the merged policy is not rebuilt until the next addPolicy.
     */
    public PolicyConfig getPolicy(String chapter) {
        if (TextUtils.isEmpty(chapter)) {
            return getPolicy();
        }
        String lowerCase = chapter.toLowerCase();
        if (!this.map.containsKey(lowerCase)) {
            addPolicy(lowerCase, new PolicyConfig());
        }
        return this.map.get(lowerCase);
    }

    public PolicyConfig getUserPolicy() {
        return this.userPolicy;
    }

    public boolean isGdprConsentEnabled() {
        return this.isGdprConsentEnabled;
    }

    public boolean isSkipAd() {
        return getUserPolicy().getBlocked() != 0;
    }

    // Copies every value of the source that is set (not -10) onto the target.
    public void mergeConfig(PolicyConfig policyConfig, PolicyConfig targetConfig) {
        // A null source leaves the target unchanged. For example, a source with only adRules = 0
        // set changes just the target's ad rules.
        if (policyConfig == null) {
            return;
        }
        if (policyConfig.getRawBlocked() != -10) {
            targetConfig.setBlocked(policyConfig.getRawBlocked());
        }
        if (policyConfig.getAdProvider() != -10) {
            targetConfig.setAdProvider(policyConfig.getAdProvider());
        }
        if (policyConfig.getRawMediaRules() != -10) {
            targetConfig.setMediaRules(policyConfig.getRawMediaRules());
        }
        if (policyConfig.getRawAdRules() != -10) {
            targetConfig.setAdRules(policyConfig.getRawAdRules());
        }
        if (policyConfig.getRawOtherRules() != -10) {
            targetConfig.setOtherRules(policyConfig.getRawOtherRules());
        }
    }

    public void resetChapterId() {
        this.chapterId = "-1";
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setGDPREnabled(boolean isGdprEnabled) {
        this.isGdprEnabled = isGdprEnabled;
    }

    public void setGdprConsentEnabled(boolean isGdprConsentEnabled) {
        this.isGdprConsentEnabled = isGdprConsentEnabled;
    }

    public void setUserPolicy(PolicyConfig policyConfig) {
        // A null argument is replaced by a fresh PolicyConfig, so getUserPolicy never returns null
        // after this call.
        this.userPolicy = policyConfig == null ? new PolicyConfig() : policyConfig;
    }

    public void skipAds(boolean skip) {
        PolicyConfig userPolicy = getUserPolicy();
        // Skipping stores 2, and not skipping stores 0; isSkipAd treats any nonzero value as skip.
        userPolicy.setBlocked(skip ? 2 : 0);
    }

    public PolicyConfig getPolicy() {
        // Created lazily, so the rule getters work before any chapter has been added.
        if (this.policyConfig == null) {
            this.policyConfig = new PolicyConfig();
        }
        return this.policyConfig;
    }

    void addPolicy(String chapter, String[] rules) {
        PolicyConfig policyConfig = new PolicyConfig();
        // parseRules fills the new config from the rule strings, and the result then goes through
        // the normal store-or-merge path.
        policyConfig.parseRules(rules);
        addPolicy(chapter, policyConfig);
    }

    void addPolicy(String chapter, JSONArray rulesArray) {
        // A null or empty array adds nothing. Entries without a value become empty strings before
        // parsing.
        if (rulesArray == null) {
            return;
        }
        int length = rulesArray.length();
        if (length == 0) {
            return;
        }
        String[] rules = new String[length];
        for (int i = 0; i < length; i++) {
            rules[i] = rulesArray.optString(i, "");
        }
        addPolicy(chapter, rules);
    }
}
