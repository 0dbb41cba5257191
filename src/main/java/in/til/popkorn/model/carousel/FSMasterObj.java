/*
 * Holds a section title and its list of featured items with plain accessors.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * The featured ("FS") section of the home carousels.
 */
public class FSMasterObj {

    private String title;
    /**
     * Gson fills this list from the JSON key "data"; when that key is absent the list stays null.
     */
    @SerializedName("data")
    private ArrayList<FSObj> fsObjArrayList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<FSObj> getFsObjArrayList() {
        return fsObjArrayList;
    }

    public void setFsObjArrayList(ArrayList<FSObj> fsObjArrayList) {
        this.fsObjArrayList = fsObjArrayList;
    }

}
