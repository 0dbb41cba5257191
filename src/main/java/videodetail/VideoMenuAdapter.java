/*
 * Binds video detail entries into item_video_summary02 rows: an optional section label, a view
 * count with its icon, the headline, a formatted date and the story text. The story is shortened
 * with a read-more toggle at 200 characters. Rows are dimmed to 0.3 alpha unless the hosting
 * VideoDetailActivity reports that touch is enabled. The toggle label colour follows the current
 * theme.
 */
package videodetail;

import app.filterui.ReadMoreStyle;
import app.ui.section.ThemeHelper;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.DateUtil;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ReadMoreOption;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;
import com.ixvevel.etimes.feature.videoview.model.VideoMenuItems;

public class VideoMenuAdapter extends BaseItemAdapter<VideoMenuViewHolder, VideoMenuItems> {

    /**
     * The same label is shown on every row, and an empty label hides the label view.
     */
    String sectionLabel;
    private ReadMoreStyle readMoreStyle;

    public VideoMenuAdapter(Context context, String label, ReadMoreStyle _readMoreStyle) {
        super(context);
        this.sectionLabel = label;
        this.readMoreStyle = _readMoreStyle;
    }

    @Override
    public VideoMenuViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_video_summary02, parent, false);
        return new VideoMenuViewHolder(itemView, context);
    }

    /**
     * The leading B3 of the ARGB string is an alpha of 179/255, about 70%. It is white on the dark
     * theme and black otherwise, with #ababab kept when the theme lookup throws.
     */
    private String themeTextColor() {
        String color = "#ababab";
        try {
            if (ThemeHelper.currentTheme() == R.style.AppTheme_Dark) {
                color = "#B3ffffff";
            } else {
                color = "#B3000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Stories longer than 200 characters get Read more / Read less labels in the theme colour.
     * toString drops the spans, so the toggle works on the HTML-decoded plain text.
     */
    private void applyReadMore(TextView view, Spanned spanned) {
        new ReadMoreOption.Builder(context)
                .textLength(200)
                .readMoreStyle(readMoreStyle)
                .moreLabel("Read more")
                .lessLabel("Read less")
                .moreLabelColor(Color.parseColor(themeTextColor()))
                .lessLabelColor(Color.parseColor(themeTextColor()))
                .labelUnderline(false)
                .build().addReadMoreTo(view, spanned.toString());
    }

    @Override
    public void bindItem(VideoMenuViewHolder holder, VideoMenuItems item, boolean selected) {
        super.bindItem(holder, item, selected);
        // A null item keeps whatever the base class bound and changes no views.
        if (item == null) {
            return;
        }
        if (context != null && context instanceof VideoDetailActivity && ((VideoDetailActivity) context).isTouchEnabled()) {
            holder.container.setAlpha(1.0f);
        } else {
            holder.container.setAlpha(0.3f);
        }
        if (!TextUtils.isEmpty(sectionLabel)) {
            holder.labelText.setText(sectionLabel);
            holder.labelText.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setVisibility(View.GONE);
        }
        // views
        if (!TextUtils.isEmpty(item.getViews())) {
            holder.viewsText.setText(item.getViews());
            holder.viewsText.setVisibility(View.VISIBLE);
            holder.viewsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.viewsText.setVisibility(View.GONE);
            holder.viewsIcon.setVisibility(View.GONE);
        }
        // headline
        holder.headlineText.setText(item.getHeadline());
        //date
        String dateString = DateUtil.formatDate(item.getNewsdate(), DateUtil.TIMESTAMP_TYPE.LIST);
        // INVISIBLE keeps the date's space in the layout, unlike GONE used for the other fields.
        if (!TextUtils.isEmpty(dateString)) {
            holder.dateText.setText(dateString);
            holder.dateText.setVisibility(View.VISIBLE);
        } else {
            holder.dateText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(item.getVideostory())) {
            holder.storyText.setText(item.getVideostory());
            holder.storyText.setVisibility(View.VISIBLE);
        } else {
            holder.storyText.setVisibility(View.GONE);
        }
        // Runs for any non-null story and replaces the text set above. An empty story is hidden
        // above but still passes through here.
        if (item.getVideostory() != null) {
            applyReadMore(holder.storyText, CommonUtils.fromHtmlCompat(item.getVideostory()));
        }
    }

}
