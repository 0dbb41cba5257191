/*
 * Shows a RecyclerView list of section entries, each row holding a name and an optional image.
 * `onBindViewHolder` stores the row's ListSectionItem as the content layout's tag. The view
 * holder's click handler reads that tag back, sends an analytics click event, and then either
 * opens the item's default URL in a browser tab or hands the item to SectionNavigator.
 * `setSections` swaps the backing list but does not notify the adapter, so the caller must trigger
 * a refresh itself.
 */
package app.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.login.binding.ImageTextBinding;

import viewholder.BaseViewHolder;

import analytics2.AnalyticsManager;

import app.ui.section.SectionNavigator;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

import java.util.ArrayList;

public class ListSectionAdapter extends RecyclerView.Adapter<ListSectionAdapter.ListSectionViewHolder> {

    private ArrayList<ListSectionItem> sections;
    private Context context;

    public ListSectionAdapter(ArrayList<ListSectionItem> sectionItems, Context context) {
        this.sections = sectionItems;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ListSectionViewHolder holder, int position) {

        // Only the entry whose uid equals "Briefs-01" (case-insensitive) shows the image. Every
        // other row sets it to GONE explicitly, because a recycled holder may still show it from
        // an earlier bind.
        if("Briefs-01".equalsIgnoreCase(sections.get(position).getUid())){
            holder.binding.imageView.setVisibility(View.VISIBLE);
        }else {
            holder.binding.imageView.setVisibility(View.GONE);
        }

        // The tag is the only link from a clicked view back to its data; onClick casts it to
        // ListSectionItem.
        holder.binding.contentLayout.setTag(sections.get(position));
        holder.binding.textView.setText(sections.get(position).getName());

    }

    @Override
    public ListSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageTextBinding imageTextBinding = ImageTextBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), parent, false);
        return new ListSectionViewHolder(imageTextBinding);
    }

    public void setSections(ArrayList<ListSectionItem> sections) {
        this.sections = sections;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the adapter's own hash code, which is the same for every position, so all rows
        // share one view type and one holder pool.
        return hashCode();
    }

    class ListSectionViewHolder extends BaseViewHolder {

        ImageTextBinding binding;

        public ListSectionViewHolder(ImageTextBinding binding) {
            super(binding.getRootView());
            this.binding = binding;
            // The click listener sits on the binding's root view, and onClick acts only when that
            // view's id is content_layout.
            binding.getRootView().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            int id = view.getId();

            if(id == R.id.content_layout) {
                ListSectionItem item = (ListSectionItem)view.getTag();
                AnalyticsManager.sendEvent(AnalyticsManager.buildPath(item), "click", "");

                // Templates "chrometabview" and "htmlview" (case-insensitive) open the default URL
                // with the item title; anything else, including a null item, goes to
                // SectionNavigator.
                if(item!=null && ("chrometabview".equalsIgnoreCase(item.getTemplateName()) || "htmlview".equalsIgnoreCase(item.getTemplateName()))){
                    CommonUtils.openUrlInBrowser(context, item.getDefaultUrl(), item.getTitle());
                }else {
                    SectionNavigator.openSection(context, item);
                }
            }

        }
    }
}
