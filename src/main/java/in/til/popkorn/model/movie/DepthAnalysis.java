/*
 * Holds a string-to-string map of analysis entries and parcels it as a single map. writeToParcel
 * hands the whole map to Parcel.writeMap, and the Parcel constructor rebuilds it with readHashMap.
 * MovieCriticReview nests this object inside its own parcel.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class DepthAnalysis implements Parcelable {

    private HashMap<String, String> mAnalysisMap;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // writeMap stores each key and value with a type tag, so string entries come back as
            // strings on read.
            dest.writeMap(mAnalysisMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DepthAnalysis> CREATOR = new Creator<DepthAnalysis>() {
        @Override
        public DepthAnalysis createFromParcel(Parcel in) {
            return new DepthAnalysis(in);
        }

        @Override
        public DepthAnalysis[] newArray(int size) {
            return new DepthAnalysis[size];
        }
    };

    protected DepthAnalysis(Parcel in) {
            // A null map written by writeMap comes back as null here, so getAnalysisMap can return
            // null after a round trip.
            mAnalysisMap = in.readHashMap(HashMap.class.getClassLoader());
    }

    public DepthAnalysis(){}

    public HashMap<String, String> getAnalysisMap() {
        return mAnalysisMap;
    }

    public void setAnalysisMap(HashMap<String, String> mAnalysisMap) {
        this.mAnalysisMap = mAnalysisMap;
    }

}
