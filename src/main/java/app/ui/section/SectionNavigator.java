/*
 * Opens the screen that fits a section item, choosing by template name first, then by the item
 * name matching the favourite theatres label, then by uid, with the listing screen as the
 * fallback. Every started activity gets the item as a Parcelable extra.
 */
package app.ui.section;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import app.config.AppConfig;

import com.ixvevel.etimes.common.activities.BriefActivity;
import com.ixvevel.etimes.common.activities.FavouriteActivity;
import com.ixvevel.etimes.common.activities.ListingActivity;
import com.ixvevel.etimes.common.activities.WebViewActivity;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

public class SectionNavigator {
    public static void openSection(Context context, ListSectionItem item) {
        // An empty source makes briefs fall back to "Home/Brief".
        openSectionWithSource(context, item, "");
    }

    public static void openSectionWithSource(Context context, ListSectionItem item, String source) {
        // A null item does nothing, so callers need not check it.
        if(item == null){
            return;
        }
        Intent intent;
        // Template is tested first, so an item with template "html" and uid "Briefs-01" opens the
        // web view, not briefs.
        if("html".equalsIgnoreCase(item.getTemplateName()) || "htmlview".equalsIgnoreCase(item.getTemplateName())){
            if("htmlview".equalsIgnoreCase(item.getTemplateName())){
                // "htmlview" leaves the app for the browser and returns early, so no intent or
                // extra is sent.
                CommonUtils.openUrlInBrowser(context,item.getSeeAllUrl(),item.getName());
                return;
            }
            intent = new Intent(context, WebViewActivity.class);
        }else if(AppConfig.favouriteTheatresLabel.equalsIgnoreCase(item.getName())){
            intent = new Intent(context, FavouriteActivity.class);
        } else if("Briefs-01".equalsIgnoreCase(item.getUid())){
            intent = new Intent(context, BriefActivity.class);
            // isEmpty covers both null and "", and either gives the default source.
            if(TextUtils.isEmpty(source)) {
                intent.putExtra("KEY_SOURCE", "Home/Brief");
            }
            else{
                intent.putExtra("KEY_SOURCE", source);
            }
        } else {
            intent = new Intent(context, ListingActivity.class);
        }
        // The cast needs ListSectionItem to implement Parcelable; otherwise it throws
        // ClassCastException at runtime.
        intent.putExtra("sectionData", (Parcelable) item);
        context.startActivity(intent);
    }
}
