package app.homepage;

/**
 * Object should release resources.
 */

public interface Clearable {
    /**
     * release resources
     */
    void clear();
}
