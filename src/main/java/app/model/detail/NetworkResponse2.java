package app.model.detail;

/**
 * Result of one network call: whether it succeeded, how many records it carried and the response
 * body (null when there is none). NetworkResponse is its value implementation.
 */
public abstract class NetworkResponse2 {
    public abstract boolean isSuccessful();

    public abstract int getProcessedEventCount();

    public abstract String getResponse();

    public static Builder builder() {
        return new NetworkResponse.Builder();
    }

    public static NetworkResponse2 createResponse(boolean success, String response, int count) {
        return builder().setSuccess(success).setResponse(response).setCount(count).build();
    }

    public static NetworkResponse2 createResponse(boolean success, int count) {
        return builder().setSuccess(success).setCount(count).build();
    }

    public abstract static class Builder {
        public abstract Builder setSuccess(boolean success);

        public abstract Builder setCount(int count);

        public abstract Builder setResponse(String response);

        public abstract NetworkResponse2 build();
    }
}
