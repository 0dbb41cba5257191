/*
 * Gson model pairing a content string with a value mapped from the JSON key "i".
 */
package in.til.popkorn.model.newdetail;

import com.google.gson.annotations.SerializedName;

public class NewsTitle {
    @SerializedName("content")
    String content;
    @SerializedName("i")
    String i;

    public String getContent() {
        return content;
    }

    public String getI() {
        return i;
    }
}
