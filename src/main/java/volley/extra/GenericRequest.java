/*
 * Adds a typed error path to a Volley request. The framework's deliverError is sealed here, and it
 * forwards each error with the fully qualified name of the subclass's response class.
 */
package volley.extra;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class GenericRequest<T> extends Request<T> {
    public GenericRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    abstract protected Class<T> getTypeClass();

    abstract protected void deliverError(VolleyError error, String className);

    @Override
    final public void deliverError(VolleyError error){
        deliverError(error, getTypeClass().getName());
    }
}
