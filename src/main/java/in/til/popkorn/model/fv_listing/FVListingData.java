package in.til.popkorn.model.fv_listing;

import java.util.ArrayList;

/**
 * A page of the video listing; selectedType is the listing asked for.
 */
public class FVListingData {

    private String selectedType;
    private ArrayList<FVListingObj> data;

    public String getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public ArrayList<FVListingObj> getData() {
        return data;
    }

    public void setData(ArrayList<FVListingObj> data) {
        this.data = data;
    }

}
