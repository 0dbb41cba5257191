/*
 * Models a timestamp plus, under "data", an NEResponseData whose "NE" key holds an NEMasterObj.
 * That object carries a title and, under its own "data" key, the list of NEObj entries. Gson's
 * SerializedName annotations bind these JSON keys to the differently named fields.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NEResponse {

    private String timestamp;
    @SerializedName("data")
    private NEResponseData neResponseData;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public NEResponseData getNeResponseData() {
        return neResponseData;
    }

    public void setNeResponseData(NEResponseData neResponseData) {
        this.neResponseData = neResponseData;
    }

    /**
     * This is a non-static inner class, so constructing one with new requires an enclosing
     * NEResponse instance.
     */
    public class NEResponseData {

        @SerializedName("NE")
        private NEMasterObj neMasterObj;

        public NEMasterObj getNeMasterObj() {
            return neMasterObj;
        }

        public void setNeMasterObj(NEMasterObj neMasterObj) {
            this.neMasterObj = neMasterObj;
        }
    }

    public class NEMasterObj {

        private String title;
        @SerializedName("data")
        ArrayList<NEObj> neObjArrayList = new ArrayList<NEObj>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<NEObj> getNeObjArrayList() {
            return neObjArrayList;
        }

        public void setNeObjArrayList(ArrayList<NEObj> neObjArrayList) {
            this.neObjArrayList = neObjArrayList;
        }
    }
}
