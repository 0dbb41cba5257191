/*
 * Read-only bundle of what a cast session needs to start a video: the SlikeConfig, a start
 * position and several string session values. Callers create a SlikeCastVideoParamsBuilder, which
 * requires only the SlikeConfig, chain its setters and then call build. build copies the builder's
 * fields into a new instance. Strings that are never set stay null, and a position that is never
 * set stays 0.
 */
package in.slike.player.core.interfaces;

import in.slike.player.core.playermdo.SlikeConfig;

public class SlikeCastVideoParams {
    private SlikeConfig slikeConfig;
    private int position;
    private String ss;
    private String ts;
    private String sessionId;
    private String adUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public int getPosition() {
        return position;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SlikeConfig getSlikeConfig() {
        return slikeConfig;
    }

    public String getSs() {
        return ss;
    }

    public String getTs() {
        return ts;
    }

    @Override
    public String toString() {
        return "SlikeCastVideoParams{" +
                "slikeConfig=" + slikeConfig +
                ", position=" + position +
                ", ss='" + ss + '\'' +
                ", ts='" + ts + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", adUrl='" + adUrl + '\'' +
                '}';
    }

    /**
     * Private, so build is the only way to create an instance. Each builder field is copied once,
     * so later setter calls on the builder do not change an object that is already built.
     */
    private SlikeCastVideoParams(SlikeCastVideoParamsBuilder builder) {
        slikeConfig = builder.slikeConfig;
        position    = builder.position;
        ss          = builder.ss;
        ts          = builder.ts;
        sessionId   = builder.sessionId;
        adUrl       = builder.adUrl;
    }

    /**
     * Builder fields are package-private, so code in this package can read them directly. The same
     * builder can call build again, and each call yields a separate object holding the builder's
     * current values.
     */
    public static class SlikeCastVideoParamsBuilder {
        SlikeConfig slikeConfig;
        String adUrl, sessionId, ss, ts;
        int position;

        /**
         * slikeConfig is the only value required up front, and it is stored without a null check.
         */
        public SlikeCastVideoParamsBuilder(SlikeConfig slikeConfig) {
            this.slikeConfig = slikeConfig;
        }

        public SlikeCastVideoParams build(){
            return new SlikeCastVideoParams(this);
        }

        /**
         * Each setter returns this so that calls can be chained before build.
         */
        public SlikeCastVideoParamsBuilder setAdUrl(String adUrl) {
            this.adUrl = adUrl;
            return this;
        }
        public SlikeCastVideoParamsBuilder setPosition(int position) {
            this.position = position;
            return this;
        }
        public SlikeCastVideoParamsBuilder setSessionId(String sessionId){
            this.sessionId = sessionId;
            return this;
        }
        public SlikeCastVideoParamsBuilder setSs(String ss){
            this.ss = ss;
            return this;
        }
        public SlikeCastVideoParamsBuilder setTs(String ts) {
            this.ts = ts;
            return this;
        }
    }
}
