/*
 * Callback for an API call that receives either the raw response string or the error text.
 */
package in.slike.player.slikeplayer.parserlisteners;

public interface IApiResultListener {
    void onResponse(String response);

    void onErrorResponse(String error);
}
