package app.model.detail;

/**
 * A value handed through an Observable with its outcome: on success value is set, on failure
 * exception says why.
 */
public final class ObservableResult<T> {
    private final boolean successful;
    private final T value;
    private final Exception exception;

    private ObservableResult(boolean successful, T value, Exception exception) {
        this.successful = successful;
        this.value = value;
        this.exception = exception;
    }

    public static <T> ObservableResult<T> createResponse(boolean successful, T value, Exception exception) {
        return new ObservableResult<>(successful, value, exception);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getValue() {
        return value;
    }

    public Exception getException() {
        return exception;
    }
}
