/*
 * Models a timestamp plus, under "data", an FVResponseData whose "FV" key holds an FVMasterObj.
 * That object carries a title and, under its own "data" key, the list of FVObj entries. Gson's
 * SerializedName annotations bind these JSON keys to the differently named fields.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FVResponse {

    private String timestamp;
    @SerializedName("data")
    private FVResponseData fvResponseData;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public FVResponseData getFvResponseData() {
        return fvResponseData;
    }

    public void setFvResponseData(FVResponseData fvResponseData) {
        this.fvResponseData = fvResponseData;
    }

    /**
     * This is a non-static inner class, so constructing one with new requires an enclosing
     * FVResponse instance.
     */
    public class FVResponseData {
        @SerializedName("FV")
        private FVMasterObj fvMasterObj;

        public FVMasterObj getFvMasterObj() {
            return fvMasterObj;
        }

        public void setFvMasterObj(FVMasterObj fvMasterObj) {
            this.fvMasterObj = fvMasterObj;
        }
    }

    public class FVMasterObj {

        private String title;
        @SerializedName("data")
        ArrayList<FVObj> fvObjArrayList = new ArrayList<FVObj>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<FVObj> getFvObjArrayList() {
            return fvObjArrayList;
        }

        public void setFvObjArrayList(ArrayList<FVObj> fvObjArrayList) {
            this.fvObjArrayList = fvObjArrayList;
        }
    }
}
