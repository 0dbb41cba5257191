/*
 * Models a response nested three levels deep: a timestamp plus, under "data", a BBResponseData
 * whose "BB" key holds a BBMasterObj, which carries a title and, under its own "data" key, the
 * list of BBObj entries. Gson's SerializedName annotations bind these JSON keys to the differently
 * named fields.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BBResponse {

    private String timestamp;
    @SerializedName("data")
    private BBResponseData bbResponseData;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public BBResponseData getBbResponseData() {
        return bbResponseData;
    }

    public void setBbResponseData(BBResponseData bbResponseData) {
        this.bbResponseData = bbResponseData;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing BBResponse
     * instance.
     */
    public class BBResponseData {
        @SerializedName("BB")
        private BBMasterObj bbMasterObj;

        public BBMasterObj getBbMasterObj() {
            return bbMasterObj;
        }

        public void setBbMasterObj(BBMasterObj bbMasterObj) {
            this.bbMasterObj = bbMasterObj;
        }
    }

    public class BBMasterObj {

        private String title;
        @SerializedName("data")
        ArrayList<BBObj> bbObjArrayList = new ArrayList<BBObj>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<BBObj> getBbObjArrayList() {
            return bbObjArrayList;
        }

        public void setBbObjArrayList(ArrayList<BBObj> bbObjArrayList) {
            this.bbObjArrayList = bbObjArrayList;
        }
    }
}
