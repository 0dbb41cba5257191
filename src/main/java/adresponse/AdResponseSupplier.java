package adresponse;

/**
 * Makes a response only when it is needed, e.g. the failure sent when a request times out.
 */
public interface AdResponseSupplier<T> {

    T get();
}
