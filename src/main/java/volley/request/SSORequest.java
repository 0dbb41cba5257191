/*
 * Maps a response body with Gson to a Class or a Type and routes the result onto EventBus by its
 * type and by loginType. An SSOResponse becomes a Facebook, Google, forgot-password or sign-up
 * event. Any other result is posted as a UserInfoEvent. Caching is off unless re-enabled, a body
 * that fails to map becomes a ParseError, and every error also posts a NoInternetEvent carrying
 * the error message.
 */
package volley.request;

import android.util.Log;

import de.greenrobot.event.EventBus;

import in.til.popkorn.eventbus.FacebookSignupEvent;
import in.til.popkorn.eventbus.ForgotPasswordEvent;
import in.til.popkorn.eventbus.GoogleSignupEvent;
import in.til.popkorn.eventbus.NoInternetEvent;
import in.til.popkorn.eventbus.SignupEvent;
import in.til.popkorn.eventbus.UserInfoEvent;
import in.til.popkorn.model.sso.SSOResponse;
import in.til.popkorn.model.sso.SSOResponseUserData;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.util.gson.GsonUtil;

import java.lang.reflect.Type;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class SSORequest<T> extends Request<T> {


    /**
     * Holds the last parsed result. Parsing checks it for null, so a body that cannot be mapped
     * fails instead of succeeding with null.
     */
    T t=null;
    private Class<T> clazz;
    private Type typeof;
    /**
     * Chooses which event an SSOResponse is posted as. Constructors without this argument leave it
     * null, which leads to a SignupEvent.
     */
    private SSOManager.ClientType loginType;

    /**
     * Set only by the constructor that takes a Type and listeners.
     */
    private Response.Listener<T> listener;
    Map<String,String> params;

    public SSORequest(int method, String url) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        this.setShouldCache(false);

    }

    public SSORequest(int method, String url, Class<T> clazz,SSOManager.ClientType loginType) {
        super(method, url, null);
        this.clazz = clazz;
        this.loginType=loginType;
        this.listener = listener;
        this.setShouldCache(false);

    }

    public SSORequest(int method, String url, Class<T> clazz) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        this.setShouldCache(false);

    }

    public SSORequest(int method, String url,Class<T> clazz ,Map<String,String> data) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(false);
        this.params=data;

    }

    public SSORequest(int method, String url,Class<T> clazz ,Map<String,String> data,SSOManager.ClientType loginType) {
        super(method, url, null);
        this.clazz = clazz;
        this.loginType=loginType;
        this.listener = listener;
        setShouldCache(false);
        this.params=data;

    }

    /**
     * Caching is off in every constructor, and this method turns it back on for one request.
     */
    public void setBeShouldCache(boolean value){
        setShouldCache(value);
    }


    public SSORequest(int method, String url,
                         Type typeof,
                         Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.typeof = typeof;
        this.listener = listener;
        this.setShouldCache(false);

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
     * The body is decoded with the platform default charset, whatever the Content-Type header
     * says.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        // Parse failures are reported as a ParseError through the error path.
        String mString = new String(response.data);
        try {
            if(clazz!= null){
                t = GsonUtil.mapFromJSON(mString, clazz);
            }

            if(typeof!= null){
                t = GsonUtil.mapFromJSON(mString, typeof);
            }
        }catch (Exception je){
            je.printStackTrace();
            return Response.error(new ParseError(je));
        }
        // GsonUtil answers a body it cannot map with null instead of throwing.
        if(t == null){
            return Response.error(new ParseError());
        }

        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * The event is posted before the optional listener runs.
     */
    @Override
    protected void deliverResponse(T response) {

        if(response instanceof SSOResponse){
            // FB, GOOGLE_PLUS and FORGOT_PASSWORD each get their own event. Any other loginType,
            // null included, falls through to SignupEvent.
            if(loginType==SSOManager.ClientType.FB)
                EventBus.getDefault().post(new FacebookSignupEvent((SSOResponse)response));
            else if(loginType==SSOManager.ClientType.GOOGLE_PLUS)
                EventBus.getDefault().post(new GoogleSignupEvent((SSOResponse)response));
            else if(loginType==SSOManager.ClientType.FORGOT_PASSWORD) {
                EventBus.getDefault().post(new ForgotPasswordEvent((SSOResponse) response));
            }
            else
                EventBus.getDefault().post(new SignupEvent((SSOResponse)response));
        }
        else {
            // Every non-SSOResponse result goes here. Any other type throws
            // ClassCastException.
            EventBus.getDefault().post(new UserInfoEvent((SSOResponseUserData) response));
        }
        if(listener != null){
            listener.onResponse(response);
        }


    }

    /**
     * The base listener runs first, and then every failure, including a ParseError or an error
     * status, is posted as a NoInternetEvent. That event carries only the message, so subscribers
     * cannot tell the cause from its type.
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        Log.v("appdebug","Deliver error");
        EventBus.getDefault().post(new NoInternetEvent(error.getMessage()));
    }
    /**
     * Volley takes HIGH requests ahead of waiting NORMAL and LOW ones in the same queue.
     */
    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
