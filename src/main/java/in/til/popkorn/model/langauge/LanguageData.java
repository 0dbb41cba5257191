package in.til.popkorn.model.langauge;

import java.util.ArrayList;

/**
 * The languages the user can pick from.
 */
public class LanguageData {

    private ArrayList<Language> data;

    public ArrayList<Language> getData() {
        return data;
    }

    public void setData(ArrayList<Language> data) {
        this.data = data;
    }

}
