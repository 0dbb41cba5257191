package app.embed;

import android.content.Context;

/**
 * An embedded Instagram post in an article.
 */
public class InstagramEmbedAdapter extends EmbedPostAdapter {

    public InstagramEmbedAdapter(Context context) {
        super(context);
    }
}
