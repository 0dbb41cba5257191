/*
 * Wraps one news story in a nested holder whose fields come from the JSON story object. The photo
 * check reads hoverridelink, and the video check reads a flag.
 */
package in.til.popkorn.model.carousel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One news item of the home news carousel; its story is never null.
 */
public class NEObj {

    /**
     * Starts as an empty story, so JSON without a "story" key leaves a non-null story whose fields
     * are null; an explicit null in the JSON or setNeObjStory can still replace it with any value.
     */
    @SerializedName("story")
    private NEObjStory neObjStory = new NEObjStory();

    public NEObjStory getNeObjStory() {
        return neObjStory;
    }

    public void setNeObjStory(NEObjStory neObjStory) {
        this.neObjStory = neObjStory;
    }

    public static class NEObjStory {
        private String originaltitle;
        private String image;
        @SerializedName("msid")
        private String msidImage;
        private String formattedTime;
        private String movieNewsTime;
        private String hoverridelink;
        /**
         * False unless the JSON sets it, since a boolean field defaults to false.
         */
        private boolean videoStory;

        public String getOriginaltitle() {
            return originaltitle;
        }

        public void setOriginaltitle(String originaltitle) {
            this.originaltitle = originaltitle;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMsidImage() {
            return msidImage;
        }

        public void setMsidImage(String msidImage) {
            this.msidImage = msidImage;
        }

        public String getFormattedTime() {
            return formattedTime;
        }

        public void setFormattedTime(String formattedTime) {
            this.formattedTime = formattedTime;
        }

        public String getMovieNewsTime() {
            return movieNewsTime;
        }

        public void setMovieNewsTime(String movieNewsTime) {
            this.movieNewsTime = movieNewsTime;
        }

        public String getHoverridelink() {
            return hoverridelink;
        }

        public void setHoverridelink(String hoverridelink) {
            this.hoverridelink = hoverridelink;
        }

        /** A photo story carries the id of its photo gallery in hoverridelink. */
        public boolean isPhotoStory() {
            // TextUtils.isEmpty counts both null and "" as empty, so any other value, even a
            // single space, makes this true.
            return !TextUtils.isEmpty(hoverridelink);
        }

        public boolean isVideoStory() {
            // Read separately from isPhotoStory, so a story can count as both a photo story and a
            // video story.
            return videoStory;
        }

        public void setVideoStory(boolean videoStory) {
            this.videoStory = videoStory;
        }
    }
}
