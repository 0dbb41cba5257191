/*
 * Gson model whose "data" array becomes a list of BoItem entries, each holding "Collection" and
 * "Day" strings. The list is exposed through the getArrlistItem override and stays null when
 * "data" is absent.
 */
package com.ixvevel.etimes.feature.showpage.article.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class BoItems extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private ArrayList<BoItem> arrListItem;

    @Override
    public ArrayList<BoItem> getArrlistItem() {
        return arrListItem;
    }


    public class BoItem extends BusinessObject {

        private static final long serialVersionUID = 1L;

        @SerializedName("Collection")
        private String Collection;

        @SerializedName("Day")
        private String Day;

        public String getCollection() {
            return Collection;
        }

        public String getDay() {
            return Day;
        }

    }

}
