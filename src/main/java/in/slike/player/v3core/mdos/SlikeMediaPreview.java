/*
 * Stores the layout of a stream's preview sprite sheets as the feed gives it: the grid size, one
 * thumb's size, the slice and sheet counts, the sheet URL and the list of times. Nothing ties
 * these numbers together; for example, 5 rows and 5 columns mean 25 thumbs per sheet, but
 * totalSlices is not checked against that.
 */
package in.slike.player.v3core.mdos;

/**
 * The seek preview of a stream: tiled images of rows x columns thumbs, and the times they show.
 */
public class SlikeMediaPreview {
    private int columns;
    private int rows;
    private int thumbHight;
    private int thumbWidth;
    private int totalSlices;
    private String tileImageUrl;
    private int totalTiledImages;
    private java.util.ArrayList<Integer> timeCounts;

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getThumbHight() {
        return thumbHight;
    }

    public void setThumbHight(int thumbHight) {
        this.thumbHight = thumbHight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public int getTotalSlices() {
        return totalSlices;
    }

    public void setTotalSlices(int totalSlices) {
        this.totalSlices = totalSlices;
    }

    public String getTileImageUrl() {
        return tileImageUrl;
    }

    public void setTileImageUrl(String tileImageUrl) {
        this.tileImageUrl = tileImageUrl;
    }

    public int getTotalTiledImages() {
        return totalTiledImages;
    }

    public void setTotalTiledImages(int totalTiledImages) {
        this.totalTiledImages = totalTiledImages;
    }

    /**
     * Returns the stored list itself, not a copy, and null until one is set, so edits made through
     * it change this object.
     */
    public java.util.ArrayList<Integer> getTimeCounts() {
        return timeCounts;
    }

    public void setTimeCounts(java.util.ArrayList<Integer> timeCounts) {
        this.timeCounts = timeCounts;
    }


}
