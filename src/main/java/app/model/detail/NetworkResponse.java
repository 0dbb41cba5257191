/*
 * Immutable result of a network call, implementing NetworkResponse2: a success flag, a count of
 * processed events and an optional response body. Its Builder keeps success and count in boxed
 * form, so build can detect which were never set and fail with their names. The response may stay
 * null.
 */
package app.model.detail;

final class NetworkResponse extends NetworkResponse2 {
    private final boolean success;
    private final int count;
    private final String response;

    @Override
    public boolean isSuccessful() {
        return success;
    }

    @Override
    public int getProcessedEventCount() {
        return count;
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NetworkResponse2)) {
            return false;
        }
        NetworkResponse2 that = (NetworkResponse2) o;
        // Matches any NetworkResponse2 by its getters; only the response string may be null on
        // either side.
        return (this.success == that.isSuccessful())
                && (this.count == that.getProcessedEventCount())
                && (this.response == null ? that.getResponse() == null : this.response.equals(that.getResponse()));
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h$ ^= this.success ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= this.count;
        h$ *= 1000003;
        h$ ^= (response == null) ? 0 : this.response.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "NetworkResponse{"
                + "success=" + success
                + ", count=" + count
                + ", response=" + response
                + "}";
    }

    private NetworkResponse(boolean success, int count, String response) {
        this.success = success;
        this.count = count;
        this.response = response;
    }

    static final class Builder extends NetworkResponse2.Builder {
        /**
         * Boxed, unlike the setter parameters, so null means "not set" rather than false or 0.
         */
        private Boolean success;
        private Integer count;
        private String response;

        @Override
        public NetworkResponse2.Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        @Override
        public NetworkResponse2.Builder setCount(int count) {
            this.count = count;
            return this;
        }

        @Override
        public NetworkResponse2.Builder setResponse(String response) {
            this.response = response;
            return this;
        }

        @Override
        public NetworkResponse2 build() {
            // Example: calling setSuccess(true) alone gives "Missing required properties: count".
            // setCount(0) counts as set, since only null is treated as missing.
            String missing = "";
            if (this.success == null) {
                missing += " success";
            }
            if (this.count == null) {
                missing += " count";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // success and count are unboxed here; the checks above ensure neither is null.
            return new NetworkResponse(this.success, this.count, this.response);
        }
    }
}
