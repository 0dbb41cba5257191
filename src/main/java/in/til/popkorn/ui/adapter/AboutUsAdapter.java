/*
 * A fixed four-row list that reuses MoreOptionsAdapter's row layout and ViewHolder. Rows 0 to 2
 * open StaticActivity with a "name" extra of "about", "t&c" or "pp" to pick the page. Row 3 opens
 * the app's Play Store listing, built from the package name. The Context is cast to Activity
 * before every start call, so the adapter must be built with an Activity.
 */
package in.til.popkorn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.til.popkorn.R;
import in.til.popkorn.ui.activities.StaticActivity;

/**
 * Rows are typed as MoreOptionsAdapter.ViewHolder, so the ids in layout_item_more_options must
 * keep matching that holder's fields.
 */
public class AboutUsAdapter extends RecyclerView.Adapter<MoreOptionsAdapter.ViewHolder>{

    /**
     * Held for the whole adapter lifetime and cast to Activity on each click, so a non-Activity
     * Context fails with ClassCastException when a row is tapped.
     */
    private final Context mContext;

    public AboutUsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MoreOptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_more_options, parent, false);
        return new MoreOptionsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MoreOptionsAdapter.ViewHolder holder, int position) {
        // Each case resets visibility, text, icons and listener, because a recycled holder still
        // carries whatever the previous row set. Positions outside 0 to 3 match no case and are
        // left as they were.
        switch (position) {
            case 0: {
                // Shows the plain row variant and hides the registered-user section.
                holder.llNotRegistered.setVisibility(View.VISIBLE);
                holder.llRegistered.setVisibility(View.GONE);
                holder.tvHeader.setText("About Filmipop");
                holder.ivIcon.setBackgroundResource(R.drawable.about_filmipop);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);

                // The listener is replaced on every bind, so a recycled row never keeps another
                // row's action.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startScreen("about");
                    }
                });
            }
            break;
            case 1: {
                holder.llNotRegistered.setVisibility(View.VISIBLE);
                holder.llRegistered.setVisibility(View.GONE);
                holder.tvHeader.setText("Terms");
                holder.ivIcon.setBackgroundResource(R.drawable.about_terms);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startScreen("t&c");
                    }
                });
            }
            break;
            case 2: {
                holder.llNotRegistered.setVisibility(View.VISIBLE);
                holder.llRegistered.setVisibility(View.GONE);
                holder.tvHeader.setText("Privacy");
                holder.ivIcon.setBackgroundResource(R.drawable.about_privacy);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startScreen("pp");
                    }
                });

            }
            break;
            case 3: {
                holder.llNotRegistered.setVisibility(View.VISIBLE);
                holder.llRegistered.setVisibility(View.GONE);
                holder.tvHeader.setText("Rate Filmipop");
                holder.ivIcon.setBackgroundResource(R.drawable.about_rate);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);

                // Opens an ACTION_VIEW on the store URL with id set to this app's package name, so
                // whatever handles that URL shows the listing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((Activity)mContext).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ((Activity)mContext).getPackageName())));
                    }
                });
            }
            break;

        }
    }

    /**
     * Shared by rows 0 to 2. Only the "name" extra changes, so a new static page needs only a new
     * case that calls this with another key.
     */
    private void startScreen(String name){

        Intent intent = new Intent(mContext, StaticActivity.class);
        intent.putExtra("name", name);
        ((Activity) mContext).startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // Must equal the number of switch cases; a larger count would bind rows that no case sets
        // up.
        return 4;
    }
}
