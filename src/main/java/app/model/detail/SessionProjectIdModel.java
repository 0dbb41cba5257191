/*
 * Immutable pair of a project id and a session id, created through the nested Builder because the
 * constructor is private.
 */
package app.model.detail;

/**
 * A session id together with the project it belongs to, as emitted when a session starts.
 */
public final class SessionProjectIdModel {
    private final String projectId;
    private final String sessionId;

    private SessionProjectIdModel(String projectId, String sessionId) {
        this.projectId = projectId;
        this.sessionId = sessionId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The setters are named after the fields without a set prefix and return the builder for
     * chaining.
     */
    public static final class Builder {
        private String projectId;
        private String sessionId;

        public Builder projectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * No check is made, so an id that was never set reaches the model as null.
         */
        public SessionProjectIdModel build() {
            return new SessionProjectIdModel(projectId, sessionId);
        }
    }
}
