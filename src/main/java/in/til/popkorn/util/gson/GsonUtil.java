package in.til.popkorn.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** Maps JSON text to the class; text that is not JSON of that shape gives null. */
    public static <T> T mapFromJSON(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
