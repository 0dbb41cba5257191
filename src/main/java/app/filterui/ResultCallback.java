/*
 * Single-method callback that delivers an untyped result object.
 */
package app.filterui;

public interface ResultCallback {

    void onResult(Object result);
}
