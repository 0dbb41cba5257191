package in.til.popkorn.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The one Picasso of the older screens. It keeps the platform's certificate checks: images on
 * hosts whose certificates fail them are not shown.
 */
public class PicassoTrustAll {

    private static Picasso instance;

    public static synchronized Picasso getInstance(Context context) {
        if (instance == null) {
            instance = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return instance;
    }
}
