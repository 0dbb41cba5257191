/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** An item of the ad unit, position and section it was asked for; it comes without an image. */
public class NativeItem implements Item {
    private final ColombiaAdManager.ITEM_TYPE itemType;
    private final long adUnitId;
    private final int position;
    private final String sectionId;
    private final String redirectionUrl;
    private Bitmap image;
    private Drawable imageDrawable;

    public NativeItem(ColombiaAdManager.ITEM_TYPE itemType, long adUnitId, int position, String sectionId,
                      String redirectionUrl) {
        this.itemType = itemType;
        this.adUnitId = adUnitId;
        this.position = position;
        this.sectionId = sectionId;
        this.redirectionUrl = redirectionUrl;
    }

    public long getAdUnitId() { return adUnitId; }

    public int getPosition() { return position; }

    public String getSectionId() { return sectionId; }

    @Override
    public ColombiaAdManager.AD_NTWK getAdNetwork() { return ColombiaAdManager.AD_NTWK.COLOMBIA; }

    @Override
    public ColombiaAdManager.ITEM_TYPE getItemType() { return itemType; }

    @Override
    public String getRedirectionUrl() { return redirectionUrl; }

    public int getAdImgHeight() { return 0; }

    public int getAdWidth() { return 0; }

    public Drawable getImageDrawable() { return imageDrawable; }

    public Bitmap getImage() { return image; }

    public void setImage(Bitmap image) { this.image = image; }

    /** Lets go of the item's image. */
    public void clear() { imageDrawable = null; }

    public String getScript() { return ""; }
}
