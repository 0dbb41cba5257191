/*
 * Provides a static method whose body does nothing.
 */
package app.home.section;

public class NoOpUtils {

    public static void noOp() {
        // do nothing
    }
}
