/*
 * Maps a response body with Gson, either to a Class or to a reflective Type depending on the
 * constructor used, and passes the result on. A result that is a ReviewResponse is also posted on
 * EventBus as a PostReviewEvent. Only the constructor that takes a Type also stores a listener and
 * an error listener. A parameter map given at construction becomes the request's form parameters.
 */
package volley.request;

import de.greenrobot.event.EventBus;

import in.til.popkorn.eventbus.Message;
import in.til.popkorn.eventbus.PostReviewEvent;
import in.til.popkorn.model.review.ReviewResponse;
import in.til.popkorn.util.gson.GsonUtil;

import java.lang.reflect.Type;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class ReviewRequest<T> extends Request<T> {


    /**
     * Holds the last parsed result on the instance.
     */
    T t=null;
    private Class<T> clazz;
    private Type typeof;

    private Response.Listener<T> listener;
    Map<String,String> params;

    public ReviewRequest(int method, String url) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        this.setShouldCache(true);

    }

    public ReviewRequest(int method, String url, Class<T> clazz) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        this.setShouldCache(true);

    }

    public ReviewRequest(int method, String url,Class<T> clazz ,Map<String,String> data) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(true);
        this.params=data;

    }

    /**
     * Lets callers turn off the caching that every constructor enables.
     */
    public void setBeShouldCache(boolean value){
        setShouldCache(value);
    }


    public ReviewRequest(int method, String url,
                         Type typeof,
                         Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.typeof = typeof;
        this.listener = listener;
        this.setShouldCache(true);

    }

    /**
     * Returns the map given at construction, or null. With null or an empty map, Volley sends no
     * form body.
     */
    @Override
    protected Map<String,String> getParams()
            throws AuthFailureError {
        return params;
    };

    /**
     * The body is decoded with the platform default charset, and Content-Type is ignored. If
     * neither clazz nor typeof is set, t keeps its previous value, which is null at first, and
     * that value is returned as a success.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        String mString = new String(response.data);
        if(clazz!= null){
            t = GsonUtil.mapFromJSON(mString, clazz);
        }

        if(typeof!= null){
            t = GsonUtil.mapFromJSON(mString, typeof);
        }

       return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {

        // Results of any type are also delivered to the listener, if one was supplied.
        if(response instanceof ReviewResponse){
                EventBus.getDefault().post(new PostReviewEvent(new Message(),(ReviewResponse)response));
        }
        if(listener != null){
            listener.onResponse(response);
        }


    }

    /**
     * Forwards only to Volley's error listener, which is null unless the Type constructor was
     * used.
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }
    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
