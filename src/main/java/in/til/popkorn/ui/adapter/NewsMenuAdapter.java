/*
 * Binds one menu strip of news choices to a RecyclerView in one of two modes fixed at
 * construction: a main menu of categories, or a sub menu of the languages under the selected
 * category. The selected index, mCategoryPosition in the main menu and mLanguagePosition in the
 * sub menu, is drawn in white and the others in a dimmer color. The main menu also swaps between a
 * selected and a default background and may widen its rows with a padding shared across instances.
 * Taps report the tapped layout position to the category or language listener according to the
 * mode, and the setters only store a new index.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.ui.enuminterface.OnCategoryClickListener;
import in.til.popkorn.ui.enuminterface.OnLanguageClickListener;

import java.util.ArrayList;

public class NewsMenuAdapter extends RecyclerView.Adapter<NewsMenuAdapter.NewsMenuHolder> {

    private OnCategoryClickListener mCategoryClickListener;
    private OnLanguageClickListener mLanguageClickListener;
    /**
     * Static, so the padding chosen once is shared by every instance for as long as the class
     * stays loaded; -1 means not yet chosen.
     */
    private static int paddingLeftRight = -1;

    private boolean mIsSubMenu = false;
    private int mLanguagePosition = 0;

    private ArrayList<String> mNewsCategoryList = new ArrayList<>();
    /**
     * One inner list of language names per category, picked by mCategoryPosition.
     */
    private ArrayList<ArrayList<String>> mNewsLanguageList = new ArrayList<>();
    private Context mContext;
    private ArrayList<View> mCategoryViews = new ArrayList<>();
    private ArrayList<View> mLanguageViews = new ArrayList<>();

    public NewsMenuAdapter(Context context, ArrayList<String> categoryList, ArrayList<ArrayList<String>> languageList, boolean isSubMenu, int mainMenuPosition) {
        mContext = context;
        mNewsCategoryList = categoryList;
        mNewsLanguageList = languageList;
        mIsSubMenu = isSubMenu;
        mCategoryPosition = mainMenuPosition;
    }

    public void setCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        mCategoryClickListener = categoryClickListener;
    }

    public void setLanguageClickListener(OnLanguageClickListener languageClickListener) {
        mLanguageClickListener = languageClickListener;
    }

    /**
     * Field initializers run before the constructor body, so this 0 does not overwrite the
     * mainMenuPosition set in the constructor.
     */
    private int mCategoryPosition = 0;

    public void setCategoryPosition(int position) {
        mCategoryPosition = position;
    }

    /**
     * Only stores the index; rows show the new highlight when they are next bound.
     */
    public void setLanguagePosition(int position) {
        mLanguagePosition = position;
    }

    @Override
    public NewsMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (mIsSubMenu) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_menu_sublist_item, parent, false);
            mLanguageViews.add(v);

        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_menu_list_item, parent, false);
            mCategoryViews.add(v);
        }
        return new NewsMenuHolder(v);
    }


    @Override
    public void onBindViewHolder(NewsMenuHolder holder, int position) {
        TextView newsMenuTextView = holder.tv_news_menu;
        if (mIsSubMenu) {
            if (mNewsLanguageList != null && mNewsLanguageList.size() > 0) {
                String text = mNewsLanguageList.get(mCategoryPosition).get(position);
                // Capitalizes just the first character, so "hindi" becomes "Hindi".
                text = text.substring(0, 1).toUpperCase() + text.substring(1);
                newsMenuTextView.setText(text);
            }
            if (position == mLanguagePosition) {
                newsMenuTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
            } else {
                newsMenuTextView.setTextColor(mContext.getResources().getColor(R.color.text_white_2));
            }
        } else {
            if (mNewsCategoryList != null && mNewsCategoryList.size() > 0) {
                newsMenuTextView.setText(mNewsCategoryList.get(position).toUpperCase());
            }
            int leftPadding = holder.itemView.getPaddingLeft();
            int topPadding = holder.itemView.getPaddingTop();
            if (position == mCategoryPosition) {
                holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.button_strip_selected_layer));
                newsMenuTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));
            } else {
                holder.itemView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.button_strip_default_layer));
                newsMenuTextView.setTextColor(mContext.getResources().getColor(R.color.text_white_2));
            }
            // Widen items once when they don't fill the screen width
            if (holder.itemView.getMeasuredWidth() < BBApplication.displayMetrics.widthPixels / getItemCount() && paddingLeftRight == -1) {
                // With a 1080 px screen and 6 items the threshold is 180 px; a row measured at 150
                // px with 20 px left padding sets 30 px, used for every later bind.
                paddingLeftRight = leftPadding * 3 / 2;
            }
            // Once chosen, the shared padding goes on every main-menu row, with top and bottom
            // both set from the row's top padding.
            if (paddingLeftRight != -1) {
                holder.itemView.setPadding(paddingLeftRight, topPadding, paddingLeftRight, topPadding);
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (mIsSubMenu) {
            if (mNewsLanguageList != null) {
                // In the sub menu the count is the size of the selected category's language list.
                itemCount = mNewsLanguageList.get(mCategoryPosition).size();
            }
        } else {
            if (mNewsCategoryList != null) {
                itemCount = mNewsCategoryList.size();
            }
        }
        return itemCount;
    }

    public class NewsMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_news_menu;

        public NewsMenuHolder(View itemView) {
            super(itemView);
            tv_news_menu = (TextView) itemView.findViewById(R.id.tv_news_menu);
            itemView.setOnClickListener(this);
            // Both the row and its text listen, so a tap on either reports the same position.
            tv_news_menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener for the current mode must be set before any tap, since it is called
            // without a null check.
            if (!mIsSubMenu) {
                mCategoryClickListener.onCategoryClick(getLayoutPosition(), false, "");
            } else {
                mLanguageClickListener.onLanguageClick(getLayoutPosition());
            }
        }

    }
}
