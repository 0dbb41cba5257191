// Stand-in for Firebase Performance Monitoring's HttpMetric (firebase-perf is not served).
// Records the values set on it; reports nothing.
package com.google.firebase.perf.metrics;

public class HttpMetric {

    private final String url;
    private final String httpMethod;
    private long startMillis;
    private long durationMillis = -1;
    private long responsePayloadSize;
    private int httpResponseCode;

    public HttpMetric(String url, String httpMethod) {
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public void start() {
        startMillis = System.currentTimeMillis();
    }

    public void stop() {
        durationMillis = System.currentTimeMillis() - startMillis;
    }

    public void setResponsePayloadSize(long bytes) {
        responsePayloadSize = bytes;
    }

    public void setHttpResponseCode(int responseCode) {
        httpResponseCode = responseCode;
    }
}
