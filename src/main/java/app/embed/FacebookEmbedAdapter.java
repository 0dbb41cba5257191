package app.embed;

import android.content.Context;

/**
 * An embedded Facebook post in an article.
 */
public class FacebookEmbedAdapter extends EmbedPostAdapter {

    public FacebookEmbedAdapter(Context context) {
        super(context);
    }
}
