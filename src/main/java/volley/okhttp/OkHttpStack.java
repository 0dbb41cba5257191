/*
 * Inherits all of HurlStack's behaviour unchanged and adds no members.
 */
package volley.okhttp;

import com.android.volley.toolbox.HurlStack;

public class OkHttpStack extends HurlStack {
}
