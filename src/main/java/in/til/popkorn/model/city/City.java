package in.til.popkorn.model.city;

import java.util.ArrayList;

/**
 * The city list and the time it was last changed on the server.
 */
public class City {

    private String timestamp;
    private ArrayList<CityData> data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<CityData> getData() {
        return data;
    }

    public void setData(ArrayList<CityData> data) {
        this.data = data;
    }

}
