/*
 * Fetches city data, maps it with Gson to the given class and announces it on the default
 * EventBus. When the result is a City list, parseNetworkResponse writes every city to the local
 * database in one transaction, sets a stored flag and saves the list's timestamp. It then posts an
 * empty CityDataEvent for every parsed response. deliverResponse turns a CityLatLng or CityData
 * result into city events, and deliverError posts empty versions of both events. Caching is off in
 * every constructor and can be turned on with setBeShouldCache.
 */
package volley.request;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.eventbus.CityDataEvent;
import in.til.popkorn.eventbus.CityDataLatLngEvent;
import in.til.popkorn.eventbus.Message;
import in.til.popkorn.model.city.City;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.model.city.CityLatLng;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.utils.RequestTag;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class LocationRequest<T> extends Request<T> {

    T t = null;
    /**
     * Records whether beginTransaction ran, so the finally block only ends a transaction that was
     * actually begun.
     */
    Boolean isBeginTransaction = false;
    private Class<T> clazz;
    private Type typeof;
    private Response.Listener<T> listener;
    private SSOManager.ClientType loginType;
    Map<String, String> params;

    /**
     * Leaves clazz unset, so parsing maps nothing and succeeds with a null result.
     */
    public LocationRequest(int method, final String url) {
        super(method, url, null);
        setShouldCache(Boolean.FALSE);

    }

    public LocationRequest(int method, final String url, Class<T> clazz) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(Boolean.FALSE);
    }

    public LocationRequest(int method, final String url, Class<T> clazz, Map<String, String> params) {
        super(method, url, null);
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(Boolean.FALSE);
        this.params = params;
    }

    /**
     * Lets callers turn caching back on, since every constructor switches it off.
     */
    public void setBeShouldCache(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        // Decoded with the platform default charset.
        String mString = new String(response.data);


        if (clazz != null)
            t = GsonUtil.mapFromJSON(mString, clazz);

        if (t != null && t instanceof City) {
            City mCityList = (City) t;
            try {

                // A null data list throws once it is iterated inside the try, and that becomes an
                // error response.
                List<CityData> mCityData = mCityList.getData();


                // All inserts share one transaction, so the city rows are written as a single
                // batch.
                BBApplication.getDB().beginTransaction();
                isBeginTransaction = true;


                Iterator<CityData> iterator = mCityData.iterator();
                while (iterator.hasNext()) {
                    CityData cd = iterator.next();
                    BBApplication.getDB().insertIntoCities(cd);
                }

                BBApplication.putBooleanValue("CITY_LIST_INSERTED", true);


                // Called only after every insert and the flag write have succeeded; an exception
                // skips it.
                BBApplication.getDB().setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
                return Response.error(new VolleyError(e));
            } finally {
                // The transaction is ended only if it was begun.
                if (isBeginTransaction) {
                    BBApplication.getDB().endTransaction();
                }
            }
            // The timestamp is written after the transaction ends, and only when the rows were committed.
            BBApplication.getDB().setTimestamp(RequestTag.CITIES, mCityList.getTimestamp());

        }
        // Posted from the thread running parseNetworkResponse, for every successfully parsed
        // response whatever its type, with no city attached.
        EventBus.getDefault().post(new CityDataEvent(new Message(), null));

        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        try {
            // Canceled requests deliver nothing, and exceptions while building events are printed
            // and swallowed.
            if (!isCanceled()) {
                if (response instanceof CityLatLng) {
                    CityLatLng cityLatLng = (CityLatLng) response;
                    CityData cityData = new CityData();
                    cityData.setCity_name(cityLatLng.getCity_name());
                    cityData.setCity_id(cityLatLng.getCity_id());
                    cityData.setLat(cityLatLng.getLat());
                    cityData.setLng(cityLatLng.getLng());

                    // matches("") is true only for an empty string: the current city is set only
                    // when none is stored yet and the response names one. Example: stored "" and
                    // response "X" sets X; stored "Y" keeps Y.
                    if (BBApplication.getCurrentCityName().matches("") && cityLatLng.getCity_name().matches("") == false)
                        BBApplication.setCurrentCity(cityLatLng.getCity_id(), cityLatLng.getCity_name(), cityData.getLat(), cityData.getLng());
                    EventBus.getDefault().post(new CityDataLatLngEvent(new Message(), (CityLatLng) response));
                    // Sticky, so screens that register later still receive the located city.
                    EventBus.getDefault().postSticky(new CityDataEvent(new Message(), cityData));
                }
                if (response instanceof CityData) {
                    EventBus.getDefault().postSticky(new CityDataEvent(new Message(), (CityData) response));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both city events are posted with null data, so subscribers to either one get an answer on
     * failure.
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        EventBus.getDefault().post(new CityDataEvent(new Message(), null));
        EventBus.getDefault().post(new CityDataLatLngEvent(new Message(), null));
    }

    /**
     * HIGH priority moves city lookups ahead of NORMAL requests in Volley's queue.
     */
    @Override
    public Priority getPriority() {

        return Priority.HIGH;
    }

}
