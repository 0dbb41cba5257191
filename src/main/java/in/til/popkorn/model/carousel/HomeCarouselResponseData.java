/*
 * Gathers the carousel sections keyed FV, FS, NE, BB and MO in one object, reusing the master
 * types from the single-section responses. MO stays an untyped Object, and only the FS section has
 * accessors here.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;

public class HomeCarouselResponseData {
        @SerializedName("FV")
        private FVResponse.FVMasterObj fvMasterObj;
        @SerializedName("FS")
        private FSMasterObj fsMasterObj;
        @SerializedName("NE")
        private NEResponse.NEMasterObj neMasterObj;
        @SerializedName("BB")
        private BBResponse.BBMasterObj bbMasterObj;
        @SerializedName("MO")
        private Object mvMasterObj;

        public FSMasterObj getFsMasterObj() {
                return fsMasterObj;
        }

        public void setFsMasterObj(FSMasterObj fsMasterObj) {
                this.fsMasterObj = fsMasterObj;
        }
}
