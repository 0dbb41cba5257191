/*
 * Shows a thumbnail preview above a seek bar while the user scrubs, cutting each thumbnail from
 * sprite-sheet page images downloaded over the network. init reads the player config, the network
 * type and the stream's preview timings to decide whether preview is enabled and how many pages
 * exist, and initUI supplies the views. getImage starts downloading page 0 once playback passes
 * 10000 ms, and each successful download requests the next page until totalImgPages are stored in
 * bitmapsList. updatePreview moves the preview layout under the thumb, finds the nearest timing,
 * crops that cell from its page and shows the time text. resetPreviewParams clears this shared
 * state between streams.
 */
package in.slike.player.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.configs.PlayerConfig;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.image.ImageCallback;
import app.image.ImageManager;

class ThumbnailView {
    /**
     * Filled with the preview base URL, two two-character slices of the lowercased media id, the
     * full id, and the page index.
     */
    private static String PREVIEW_URL_FORMAT = "%s/%s/%s/%s/sprite/imagestile-%d.jpg";
    private String slikeMediaID;
    /**
     * 0 disables preview in init; 1 enables it on any network that init does not reject.
     */
    private int previewMode = 2;
    private ImageView imgSeekPreview;
    /**
     * Number of pages stored so far, which is also the index of the next page to request.
     */
    private int currentTiledIndex = 0;
    private boolean previewEnabled = false;
    private int totalImgPages = 1;
    private TextView tvPreviewTime;
    private int xPos = -1;
    private SeekBar seekBar;
    private RelativeLayout layoutPreview;
    private Stream currStream;
    private boolean isTileFetched = false;
    private Context context;
    private ArrayList<Bitmap> bitmapsList = new ArrayList<>();
    private boolean isTileImageDownloaded = false;
    /**
     * Preview timings in seconds; a timing's position in this array is its cell index across all
     * pages, so position 70 with 64 cells per page is cell 6 of page 1.
     */
    private int[] arr;

    /* Set while the first tile is being fetched so that it is requested only once */
    private AtomicBoolean lock = new AtomicBoolean();

    public ThumbnailView(Context context) {
        this.context = context;
    }

    /**
     * Copies the boxed list into a primitive array; a null element would throw from intValue.
     */
    private int[] convertIntegers(List<Integer> integers)
    {
        int[] ret = new int[integers.size()];
        for (int i=0; i < ret.length; i++)
        {
            ret[i] = integers.get(i).intValue();
        }
        return ret;
    }

    /**
     * Each success appends the page, advances currentTiledIndex and requests the next page, so
     * pages are stored in index order and the chain stops when getImagesByIndex finds every page
     * present. A failure on a later page ends the chain.
     */
    private void fetchTileImage(String url, final int index) {
            if (bitmapsList == null) bitmapsList = new ArrayList<>();
            try {
                ImageManager.INSTANCE.with(context).load(url).scaleType(ImageView.ScaleType.CENTER_CROP).fetch(new ImageCallback() {
                    @Override
                    public void onError(@NonNull Exception exception) {
                        if (ConfigLoader.showLogs) exception.printStackTrace();
                        // Releasing the lock after a failed first page lets a later getImage call
                        // retry.
                        if (index == 0) lock.set(false);
                    }

                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        if (bitmap != null) {
                            if (index == 0) {
                                isTileFetched = true;
                                lock.set(false);
                            }

                            isTileImageDownloaded = true;
                            bitmapsList.add(bitmap);
                            currentTiledIndex++;

                            getImagesByIndex(currentTiledIndex);
                        }
                    }
                });
            } catch (Exception ignored) {
            }
    }

    /**
     * Does nothing once page 0 has arrived, or while it is still being requested, so frequent
     * position updates start at most one download chain.
     */
    void getImage(long position) {
        if (!isTileFetched) {
            if (position > 10000) {
                try {
                    if (lock.get())
                        return;
                    lock.set(true);
                    getImagesByIndex(0);
                } catch (Exception ex) {
                    if (ConfigLoader.showLogs) {
                        ex.printStackTrace();
                    }
                    previewEnabled = false;
                }
            }
        }


    }

    /**
     * The media id must have at least six characters, because characters 2–3 and 4–5 become URL
     * path parts; an empty id turns preview off instead.
     */
    void getImagesByIndex(int index) {
        if (TextUtils.isEmpty(slikeMediaID)) {
            previewEnabled = false;
            return;
        }
        String key = slikeMediaID.toLowerCase(Locale.getDefault());

        String part1 = key.substring(2, 4);
        String part2 = key.substring(4, 6);
        String finalUrl = String.format(PREVIEW_URL_FORMAT, ConfigLoader.get().getConfig().getThumbPreviewUrl(), part1, part2, key, index);

        // Ends the download chain once all pages are stored.
        if (currentTiledIndex < totalImgPages) {
            fetchTileImage(finalUrl, index);
        }
    }

    /**
     * Linear search that returns the first position holding t, or -1 when t is absent.
     */
    private int findIndex(int arr[], int t) {
        for (int i = 0; i < arr.length; i++)
            if (arr[i] == t)
                return i;
        return -1;
    }

    private Bitmap getBitmapFromList(int index) {
        try {
            Bitmap bitmap = null;
            if (bitmapsList != null && bitmapsList.size() > 0) {
                // Each page covers rows × columns thumbnail indices: with 64 cells, 0–63 use page 0,
                // 64–127 page 1, 128–191 page 2, and so on for every page. A page that has not
                // arrived gives null.
                int cells = currStream.getSlikeMediaPreview().getRows() * currStream.getSlikeMediaPreview().getColumns();
                if (index < cells) {
                    bitmap = bitmapsList.get(0);
                } else if (index < 2 * cells && bitmapsList.size() > 1) {
                    bitmap = bitmapsList.get(1);
                } else if (index < 3 * cells && bitmapsList.size() > 2) {
                    bitmap = bitmapsList.get(2);
                } else if (index / cells < bitmapsList.size()) {
                    bitmap = bitmapsList.get(index / cells);
                }
                return bitmap;
            } else {
                return null;
            }

        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();

            }
            return null;
        }

    }

    /**
     * Cells are laid out row by row. With 8 columns, 8 rows and index 75, the page-local cell is
     * 75 % 64 = 11, giving row 11 / 8 = 1 and column 11 % 8 = 3, so the crop starts at (3 ×
     * thumbWidth, 1 × thumbHeight). The integer division already truncates, so Math.ceil leaves
     * the row unchanged.
     */
    private void getThumbnailFromTiledImage(Bitmap tiledImage, int currentIndex) {
        currentIndex = currentIndex % (currStream.getSlikeMediaPreview().getRows() * currStream.getSlikeMediaPreview().getColumns());
        double yy = Math.ceil(currentIndex / currStream.getSlikeMediaPreview().getColumns());
        double xx = (currentIndex % currStream.getSlikeMediaPreview().getColumns());
        Bitmap bitmap = Bitmap.createBitmap(tiledImage, (int) (xx * currStream.getSlikeMediaPreview().getThumbWidth()), (int) (yy * currStream.getSlikeMediaPreview().getThumbHight()), currStream.getSlikeMediaPreview().getThumbWidth(), currStream.getSlikeMediaPreview().getThumbHight());
        imgSeekPreview.setImageBitmap(bitmap);
    }

    /**
     * The result is then used as a time value and looked up in arr by processTileBitmap.
     */
    private int nearestImageIndex(int secs, int[] arr) {
        return CoreUtilsBase.findClosest(arr, secs);
    }


    /**
     * Network types 2 and 3 turn preview off, as does mode 0. Otherwise preview is turned on for
     * network type 4, Wi-Fi or mode 1, and it is turned off again when the stream has no preview
     * timings.
     */
    void init(Stream stream, String slikeMediaID) {
        this.currStream = stream;
        this.slikeMediaID = slikeMediaID;
        PlayerConfig config = ConfigLoader.get().getPlayerConfig();
        if (config != null) {
            previewMode = config.getPreviewMode();

            int networkType = CoreUtilsBase.getNetworkType(context);
            if (previewMode == 0 || networkType == 2 || networkType == 3) {
                previewEnabled = false;
            } else {
                if (networkType == 4 || CoreUtilsBase.isOnWifi(context) || previewMode == 0 || previewMode == 1) {
                    previewEnabled = true;
                }
                if (stream != null && stream.getSlikeMediaPreview() != null && stream.getSlikeMediaPreview().getTimeCounts() != null) {
                    List<Integer>  timingList = stream.getSlikeMediaPreview().getTimeCounts();
                    if (timingList != null && timingList.size() > 0) {
                        // For example, 150 timings on an 8 × 8 sheet give ceil(150 / 64) = 3
                        // pages.
                        totalImgPages = (int) Math.ceil((double) timingList.size() / (stream.getSlikeMediaPreview().getRows() * stream.getSlikeMediaPreview().getColumns()));
                        int[] time = convertIntegers(timingList);
                        arr = time;
                    }
                } else {
                    previewEnabled = false;
                }
            }
        } else {
            previewEnabled = false;
        }
    }

    /**
     * Because slikeMediaID becomes empty, any page request still chained after a reset turns
     * preview off and stops instead of building a URL.
     */
    void resetPreviewParams() {
        currentTiledIndex = 0;
        isTileFetched = false;
        if (bitmapsList != null) bitmapsList.clear();
        arr = null;
        previewEnabled = false;
        isTileImageDownloaded = false;
        xPos = -1;
        currStream = null;
        slikeMediaID = "";
    }

    /**
     * Maps a time to its cell index, then to the page holding that cell, then crops the cell into
     * the preview image.
     */
    private void processTileBitmap(int seconds, int[] arr) {
        int index = findIndex(arr, seconds);
        Bitmap bitmap = getBitmapFromList(index);
        getThumbnailFromTiledImage(bitmap, index);
    }

    public void initUI(TextView tvPreviewTime, ImageView imgSeekPreview, SeekBar seekbar, RelativeLayout layoutPreview) {
        this.tvPreviewTime = tvPreviewTime;
        this.imgSeekPreview = imgSeekPreview;
        this.layoutPreview = layoutPreview;
        this.seekBar = seekbar;
    }

    /**
     * Show/hide tile preview
     *
     * @param visibility
     */
    void showHidePreview(int visibility) {
        // The layout is shown only after at least one page has been downloaded, so it never
        // appears empty.
        if (!previewEnabled) return;

        if (!isTileImageDownloaded) return;

        if (layoutPreview != null && layoutPreview.getVisibility() != visibility) {
            layoutPreview.setVisibility(visibility);
        }

    }

    /**
     * initUI must be called first, because tvPreviewTime is used without a null check.
     */
    void updatePreview(int progress) {
        if (previewEnabled) {
            updateSeekBarPreview(progress);
            tvPreviewTime.setText(stringForTime(progress));
        }
    }

    /**
     * Update seekbar preview UI
     * @param progress
     */
    void updateSeekBarPreview(int progress) {
        try {
            int secs = progress / 1000;
            // The layout is centred 10 px to the right of the thumb centre and clamped to [0,
            // deviceWidth − layoutWidth]. With the thumb centre at 40 and a 200 px layout, 50 −
            // 100 = −50 is clamped to 0.
            xPos = seekBar.getThumb().getBounds().centerX() + 10;
            int posToSet = xPos - (layoutPreview.getWidth() / 2);
            if (posToSet < 0) {
                posToSet = 0;
            } else {
                if (posToSet >= (CoreUtilsBase.getDeviceWidth() - layoutPreview.getWidth())) {
                    posToSet = (CoreUtilsBase.getDeviceWidth() - layoutPreview.getWidth());

                }
            }
            layoutPreview.setX(posToSet);
            if (bitmapsList == null) return;
            else if (bitmapsList.size() > 0) {
                // Thumbnails are looked up only once a page exists, and bitmapsList holds no pages
                // until the first download succeeds.
                int nearestIndex = nearestImageIndex(secs, arr);
                processTileBitmap(nearestIndex, arr);
            }
        } catch (Exception ex) {
            if (ConfigLoader.showLogs) ex.printStackTrace();
        }

    }

    /**
     * Rounds to the nearest second and adds the hour field only when needed: 3,725,400 ms gives
     * 3725 s, shown as 1:02:05, and 65,400 ms gives 65 s, shown as 01:05. Negative times are shown
     * as 00:00.
     */
    private String stringForTime(long timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (timeMs < 0) timeMs = 0;

        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
