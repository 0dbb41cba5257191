package in.til.popkorn.ui.widget.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;

/**
 * ImageView that loads its picture from a URL through Glide. Pictures parsed out of story HTML
 * keep their URL here, and a video thumbnail keeps the YouTube or Kaltura id it opens.
 */
public class GlideImageView extends ImageView {

    private String url;
    private String youtubeId;
    private String kalturaId;

    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getKalturaId() {
        return kalturaId;
    }

    public void setKalturaId(String kalturaId) {
        this.kalturaId = kalturaId;
    }

    public boolean isVideo() {
        return youtubeId != null || kalturaId != null;
    }

    /** A list image: cropped to fill, with the list placeholder. */
    public void loadUrl(String url) {
        this.url = url;
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .placeholder(R.drawable.placeholdernew).error(R.drawable.placeholdernew).into(this);
    }

    /** A news list image: cropped to fill, with the video placeholder. */
    public void loadUrlNews(String url) {
        this.url = url;
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .placeholder(R.drawable.placeholder_video).error(R.drawable.placeholder_video).into(this);
    }

    /** A story image: shown whole, with the video placeholder. */
    public void loadDetailUrlNews(String url) {
        this.url = url;
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .placeholder(R.drawable.placeholder_video).error(R.drawable.placeholder_video).into(this);
    }
}
