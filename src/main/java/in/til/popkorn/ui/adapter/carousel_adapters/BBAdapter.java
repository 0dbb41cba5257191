/*
 * Shows BBObj entries as RecyclerView cards, each with a movie name, an amount and a suffix, on a
 * background tinted with a color given at construction. Every row uses the single item type, and
 * the count is trimmed to an even number, so 5 entries show as 4. A tap goes from ItemViewHolder
 * to the adapter's onClick(int), which passes the tapped entry to HomePageActivity.
 */
package in.til.popkorn.ui.adapter.carousel_adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.carousel.BBObj;
import in.til.popkorn.ui.activities.HomePageActivity;

import java.util.ArrayList;

public class BBAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private final int backgroundColor;
    private ArrayList<BBObj> mBbObjArrayList = new ArrayList<>();

    public BBAdapter(Context context, ArrayList<BBObj> bbObjArrayList, int backgroundColor) {
        this.mContext = context;
        this.mBbObjArrayList = bbObjArrayList;
        this.backgroundColor = backgroundColor;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bb, parent, false);
        ((GradientDrawable) v.getBackground()).setColor(this.backgroundColor);
        return new ItemViewHolder(v, this);
    }

    public int getItemViewType(int position) {
        return 1;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BBObj bbObj = this.mBbObjArrayList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.tvMovieName.setText(bbObj.getMovieName());
        // A trailing space separates the amount from the suffix view.
        itemViewHolder.tvAmount.setText(bbObj.getBoAmount() + " ");
        String boSuffix = bbObj.getBoSuffix();
        if (boSuffix != null && boSuffix.length() > 0) {
            // Capitalises the first letter of the suffix and lowercases the rest, so "CRORE" shows
            // as "Crore". A null or empty suffix clears the text so that a recycled row does not
            // keep an old value.
            itemViewHolder.tvSuffix.setText(boSuffix.substring(0, 1).toUpperCase() + boSuffix.substring(1).toLowerCase());
        } else {
            itemViewHolder.tvSuffix.setText("");
        }
    }

    public long getItemId(int position) {
        return this.mBbObjArrayList.get(position).hashCode();
    }

    public int getItemCount() {
        // items are shown in pairs, so an odd trailing item is dropped
        int size = this.mBbObjArrayList.size();
        if (size % 2 == 1) {
            size--;
        }
        return size;
    }

    /**
     * Requires the adapter's Context to be a HomePageActivity. The position is used directly as
     * the list index because there is no header row.
     */
    public void onClick(int position) {
        ((HomePageActivity) this.mContext).sendMovieDetailIntent(this.mBbObjArrayList.get(position));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout bbLayout;
        private OnClickListener onClickListener;
        TextView tvAmount;
        TextView tvMovieName;
        TextView tvPrefix;
        TextView tvSuffix;

        public ItemViewHolder(View itemView, BBAdapter bbAdapter) {
            super(itemView);
            this.bbLayout = (LinearLayout) itemView.findViewById(R.id.ll_bb_layout);
            this.tvMovieName = (TextView) itemView.findViewById(R.id.tv_movie_name);
            this.tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            this.tvSuffix = (TextView) itemView.findViewById(R.id.tv_suffix);
            this.tvPrefix = (TextView) itemView.findViewById(R.id.tv_prefix);
            this.onClickListener = bbAdapter;
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            // Forwards this holder's position to the adapter, which was stored as the click target
            // in the constructor.
            this.onClickListener.onClick(getPosition());
        }
    }
}
