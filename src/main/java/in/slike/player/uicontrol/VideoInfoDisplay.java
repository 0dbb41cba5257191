/*
 * Shows an up-next panel with the next video's thumbnail, title and a countdown bar. The
 * constructor inflates the layout and posts loadUI to the main thread, and onAttachedToWindow
 * posts it again to find the child views. Each setData overload retries every 200 ms until those
 * views exist, then fills the image and title and sets shouldHide when no next config is given.
 * The player then calls startVideoIn with the milliseconds left, which shows the panel and moves
 * the bar only inside the countdown window. MAX is static, so every instance shares one countdown
 * length.
 */
package in.slike.player.uicontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.Volley;

import java.io.UnsupportedEncodingException;

public final class VideoInfoDisplay extends RelativeLayout {

    /**
     * Countdown length in whole seconds, shared by all instances. The one- and three-argument
     * setData overloads overwrite it from nextCounter milliseconds, so 8000 becomes 8.
     */
    private static int MAX = 6;

    private Handler mainHandler;
    private View viewNext = null, viewProgressInfo = null;
    private NetworkImageView imgNext = null;
    private TextView txtNext = null, txtNextStatic = null, txtStart = null;
    private ProgressBar slikeProgress = null;

    /**
     * Set by every setData overload to whether the next config is null; while true, startVideoIn
     * returns false at once.
     */
    private boolean shouldHide = true;

    public VideoInfoDisplay(Context context) {
        this(context, null);
    }

    public VideoInfoDisplay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoInfoDisplay(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainHandler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(context).inflate(R.layout.slike_video_display_view, this);

        // Deferred until after construction. It runs again on attach, so the view fields and
        // fixed labels are refreshed each time; the title is only filled on the first run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUI(context);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUI(getContext());
            }
        });
    }

    /**
     * Also true before loadUI has run, because viewNext is still null then.
     */
    public boolean checkShouldHide() {
        return shouldHide || viewNext == null;
    }


    private void loadUI(Context context) {
        viewNext = findViewById(R.id.next_video_display);
        viewProgressInfo = findViewById(R.id.progress_info_parent);
        imgNext = findViewById(R.id.img_next_video);
        // txtNext is null only on the first run, so the cached title is applied once and later
        // runs keep whatever title setData wrote.
        boolean firstLoad = txtNext == null;
        txtNext = findViewById(R.id.txt_next_video_title);
        if (firstLoad) txtNext.setText(SlikeGlobalDataCache.getInstance().getVideoTitle());
        txtStart = findViewById(R.id.progress_text_info);
        txtStart.setText(SlikeGlobalDataCache.getInstance().getStartingIn());
        txtNextStatic = findViewById(R.id.txt_next_video);
        txtNextStatic.setText(SlikeGlobalDataCache.getInstance().getNext());

        slikeProgress = findViewById(R.id.progress_info_);

    }

    /**
     * Uses strThumb_160 when it is non-empty, otherwise strImageURL. With no config or no
     * streamingInfo, or a null fallback URL, the image is cleared instead.
     */
    private void loadImage(final NetworkImageView networkImageView, SlikeConfig next) {
        String url = null;
        if (next != null && next.streamingInfo != null) {
            if (!TextUtils.isEmpty(next.streamingInfo.strThumb_160)) {
                url = next.streamingInfo.strThumb_160;
            } else {
                url = next.streamingInfo.strImageURL;
            }
        }
        if (url == null) networkImageView.setImageBitmap(null);
        else {
            setArtwork(url, networkImageView);
        }
    }

    /**
     * A null or empty URL clears the image instead of loading it.
     */
    private void loadImage(final NetworkImageView networkImageView, String url) {
        if (TextUtils.isEmpty(url)) networkImageView.setImageBitmap(null);
        else {
            setArtwork(url, networkImageView);
        }
    }

    /**
     * The left config is only passed along on retry. This overload takes the title from
     * config.title and leaves MAX unchanged.
     */
    public void setData(final SlikeConfig slikeConfigLeft, final SlikeConfig slikeConfigRight) {

        // Views are not loaded yet; retry shortly.
        if (viewNext == null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData(slikeConfigLeft, slikeConfigRight);
                }
            }, 200);
            return;
        }

        shouldHide = (slikeConfigRight == null);
        // Hidden on every new data set; only startVideoIn shows it again.
        updateVisibility(viewNext, false);
        loadImage(imgNext, slikeConfigRight);
        if (slikeConfigRight != null) {
            try {
                if (slikeConfigRight.streamingInfo != null) {
                    // The title bytes in the platform charset are decoded as UTF-8, then
                    // Html.fromHtml renders any markup or entities.
                    String nxtTitle = new String(slikeConfigRight.title.getBytes(), "UTF-8");
                    if (slikeConfigRight != null)
                        txtNext.setText(Html.fromHtml(nxtTitle));
                }
            } catch (UnsupportedEncodingException e) {
                if (ConfigLoader.showLogs)
                    e.printStackTrace();
            }
        }
    }

    /**
     * Reads the title from streamingInfo.strTitle, and any exception while setting it is only
     * logged when showLogs is on.
     */
    public void setData(final SlikeConfig slikeConfigRight) {

        if (viewNext == null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData(slikeConfigRight);
                }
            }, 200);
            return;
        }

        // Integer division truncates, so 5500 ms gives 5. A null config keeps the previous MAX.
        if (slikeConfigRight != null)
            MAX = slikeConfigRight.nextCounter / 1000;
        if (slikeProgress != null) {
            slikeProgress.setMax(MAX);
        }

        shouldHide = (slikeConfigRight == null);
        updateVisibility(viewNext, false);
        loadImage(imgNext, slikeConfigRight);
        if (ConfigLoader.showLogs && slikeConfigRight != null)
            Log.d("slike-player", "slikeConfigRight.title " + slikeConfigRight.title);
        try {
            if (slikeConfigRight != null && slikeConfigRight.streamingInfo != null) {
                String nxtTitle = new String(slikeConfigRight.streamingInfo.strTitle.getBytes(), "UTF-8");
                if (slikeConfigRight != null)
                    txtNext.setText(Html.fromHtml(nxtTitle));
            }
        } catch (UnsupportedEncodingException e) {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
        }catch (Exception e) {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
        }
    }

    /**
     * A non-empty thumb or title passed in replaces the one from the config, and empty ones fall
     * back to it. An explicit title is applied only when the config is non-null.
     */
    public void setData(final SlikeConfig slikeConfigRight, final String nextVTitle, final String nextVThumb) {

        if (viewNext == null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData(slikeConfigRight, nextVTitle, nextVThumb);
                }
            }, 200);
            return;
        }

        if (slikeConfigRight != null)
            MAX = slikeConfigRight.nextCounter / 1000;
        if (slikeProgress != null) {
            slikeProgress.setMax(MAX);
        }

        shouldHide = (slikeConfigRight == null);

        updateVisibility(viewNext, false);

        if (TextUtils.isEmpty(nextVThumb)) loadImage(imgNext, slikeConfigRight);
        else loadImage(imgNext, nextVThumb);

        if (TextUtils.isEmpty(nextVTitle)) {
            try {
                if (slikeConfigRight != null && slikeConfigRight.streamingInfo != null) {
                    String nxtTitle = new String(slikeConfigRight.streamingInfo.strTitle.getBytes(), "UTF-8");
                    if (slikeConfigRight != null)
                        txtNext.setText(Html.fromHtml(nxtTitle));
                }
            } catch (UnsupportedEncodingException e) {
                if (ConfigLoader.showLogs)
                    e.printStackTrace();
            } catch (Exception e) {
                if (ConfigLoader.showLogs)
                    e.printStackTrace();
            }
        } else {
            if (slikeConfigRight != null) txtNext.setText(Html.fromHtml(nextVTitle));
        }
    }

    /**
     * timeLeft is in milliseconds; returns true only when the panel is shown for this tick.
     */
    public boolean startVideoIn(final int timeLeft) {
        if (shouldHide || viewNext == null) {
            return false;
        }

        // Outside the window the panel is hidden. With MAX 6, 6000 is shown and 6001 is not, and
        // 100 or less always hides it.
        if (timeLeft <= 100 || timeLeft > MAX * 1000) {
            updateVisibility(viewNext, false);
            return false;
        }

        // Truncates, so 4700 ms gives 4 and the bar is set to 6 - 4 = 2 with MAX 6. The bar
        // therefore fills as time runs out.
        final int secs = timeLeft / 1000;

        updateVisibility(viewNext, true);
        slikeProgress.setProgress(MAX - secs);
        return true;
    }

    /**
     * Switches only between VISIBLE and GONE and leaves an INVISIBLE view alone.
     */
    private void updateVisibility(final View view, boolean isVisible) {
        if (isVisible) {
            if (view.getVisibility() == GONE) {
                view.setVisibility(VISIBLE);
            }
        } else {
            if (view.getVisibility() == VISIBLE) {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Does nothing for a null view. Otherwise it asks Volley's shared ImageLoader for the URL and
     * shows the bitmap, or the default drawable when the bitmap is null or the request fails.
     * setImageUrl then binds the same URL and loader to the view.
     */
    private void setArtwork(final String artwork, final NetworkImageView networkImageView) {
        if (networkImageView != null) {
            ImageLoader imageLoader = Volley.get(networkImageView.getContext()).getImageLoader();
            imageLoader.get(artwork, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        networkImageView.setImageBitmap(response.getBitmap());
                    } else {
                        int defaultArtwork = R.drawable.bg_image_default;
                        if (defaultArtwork != 0) networkImageView.setImageResource(defaultArtwork);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    int defaultArtwork = R.drawable.bg_image_default;
                    if (defaultArtwork != 0) {
                        networkImageView.setImageResource(defaultArtwork);
                    }
                }
            });
            networkImageView.setImageUrl(artwork, imageLoader);
        }
    }
}
