/*
 * A Volley request that parses the response body into T with GsonUtil, from either a Class or a
 * Type, and delivers the result through EventBus and an optional listener. It always runs at HIGH
 * priority, and a supplied map, when given, becomes the POST form fields. GenericRequest routes
 * errors through the simple name of clazz.
 */
package volley.request;

import android.util.Log;

import de.greenrobot.event.EventBus;

import in.til.popkorn.eventbus.FavouriteMovieEvent;
import in.til.popkorn.eventbus.FavouriteTheatreEvent;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.model.favourite.FavouriteMovie;
import in.til.popkorn.model.favourite.FavouriteTheatre;
import in.til.popkorn.util.gson.GsonUtil;

import java.lang.reflect.Type;
import java.util.Map;

import volley.extra.GenericRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Parses JSON with GsonUtil and reports results and errors as EventBus events; results also go
 * to the listener when one is given. Every constructor turns caching off.
 */
public class FavouriteRequest<T> extends GenericRequest<T> {

    /**
     * Holds the last parsed value; each response overwrites it.
     */
    T t = null;
    private Class<T> clazz;
    private Type typeof;
    private Response.Listener<T> listener;
    Map<String, String> params;

    public FavouriteRequest(int method, String url) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(false);
    }

    public FavouriteRequest(int method, String url, Class<T> clazz) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(false);
    }

    public FavouriteRequest(int method, String url, Class<T> clazz, Map<String, String> params) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(false);
        this.params = params;
    }


    public FavouriteRequest(int method, String url, Type typeof, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.typeof = typeof;
        this.listener = responseListener;
        setShouldCache(false);
    }

    /**
     * Lets a caller turn caching back on after the constructor has turned it off.
     */
    public void setBeShouldCache(boolean value) {
        setShouldCache(value);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Decodes the body with the platform default charset and ignores any charset in the
        // headers.
        String mString = new String(response.data);

        if (clazz != null) {
            t = GsonUtil.mapFromJSON(mString, clazz);
        }

        // When both clazz and typeof are set, the typeof result wins because it is parsed second.
        // When neither is set, t keeps its previous value, which is null on first use.
        if (typeof != null) {
            t = GsonUtil.mapFromJSON(mString, typeof);
        }

        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {

        // Only FavouriteMovie and FavouriteTheatre payloads produce an event. Any other type posts
        // nothing. Every result also goes to the listener, if one was supplied.
        if (response instanceof FavouriteMovie) {
            EventBus.getDefault().post(new FavouriteMovieEvent(new Message(), (FavouriteMovie) response));
        }

        if (response instanceof FavouriteTheatre) {
            EventBus.getDefault().post(new FavouriteTheatreEvent(new Message(), (FavouriteTheatre) response));
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverError(VolleyError error, String className) {
        // Keeps the part after the last dot, so a.b.FavouriteMovie gives FavouriteMovie. matches
        // with a plain-word pattern acts as an exact comparison, and other names post no event.
        String[] name = className.split("\\.");
        String n = name[name.length - 1];
        if (n.matches("FavouriteMovie")) {
            Log.i("delivererror", "Delivering favorite movie");
            // The null payload and the Message that holds the error text mark this event as a
            // failure, unlike the events that deliverResponse posts.
            EventBus.getDefault().post(new FavouriteMovieEvent(new Message(2, error.getMessage()), null));
        } else if (n.matches("FavouriteTheatre")) {
            Log.i("delivererror", "Delivering favorite theatre");
            EventBus.getDefault().post(new FavouriteTheatreEvent(new Message(2, error.getMessage()), null));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (params != null) {
            return params;
        }
        return super.getParams();
    }

    @Override
    protected Class<T> getTypeClass() {
        return this.clazz;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }
}
