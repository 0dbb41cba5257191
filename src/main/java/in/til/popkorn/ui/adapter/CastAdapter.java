/*
 * Binds a list of Cast entries into cards: a trimmed name, a "Director" label shown only when the
 * cast type is exactly "Director", and a background image loaded with Glide from the first media
 * URL. Tapping any card shows one shared "coming soon" toast, and any toast still showing is
 * cancelled first so repeated taps don't queue. The list passed to the constructor is kept by
 * reference, not copied.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Cast;

import java.util.ArrayList;

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.ViewHolder>{

    private final Context mContext;
    private ArrayList<Cast> mCastArrayList = new ArrayList<>();
    /**
     * Last toast shown, kept so displayToast can cancel it before showing a new one.
     */
    Toast mToast;

    public CastAdapter(Context context, ArrayList<Cast> castArrayList) {
        this.mContext = context;
        this.mCastArrayList = castArrayList;
    }

    @Override
    public CastAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cast, parent, false);
        return new CastAdapter.ViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(CastAdapter.ViewHolder holder, int position) {

        final Cast cast = mCastArrayList.get(position);

        // A null name leaves tvCastTitle untouched, so a recycled card keeps the previous cast's
        // name.
        if (cast.getCastName() != null){
            holder.tvCastTitle.setText(cast.getCastName().trim());
        }

        if (cast.getCastType() != null && cast.getCastType().equals("Director")){
            holder.tvCastType.setVisibility(View.VISIBLE);
            holder.tvCastType.setText("Director");
            // getLineCount is only meaningful after layout, so it is read in a posted Runnable,
            // and setLines then fixes the title height to its wrapped line count.
            holder.tvCastTitle.post(new Runnable() {
                public void run() {
                    int lines = holder.tvCastTitle.getLineCount();
                    holder.tvCastTitle.setLines(lines);
                }
            });
        }else{
            // INVISIBLE, unlike GONE, keeps the label's space, so non-director cards stay the same
            // height with the title held at 2 lines.
            holder.tvCastType.setVisibility(View.INVISIBLE);
            holder.tvCastTitle.setLines(2);
        }

        // Only the first media URL is used. A null or empty media list clears ivCastBg.
        if (cast.getCastMediaArrayList()!=null && cast.getCastMediaArrayList().size()>0 && cast.getCastMediaArrayList().get(0).getUrl()!=null) {
            // Any exception while starting the Glide load is swallowed, and the image view is left
            // as it was.
            try {

                Glide.with(mContext).load(cast.getCastMediaArrayList().get(0).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop() // scale to fill the ImageView and crop any extra
                        .into(holder.ivCastBg);

            } catch (Exception e) {
            }
        } else {
            // Clearing cancels any pending request for this recycled view, so an earlier cast's
            // image can't arrive late, and the drawable is then emptied.
            Glide.with(mContext).clear(holder.ivCastBg);
            holder.ivCastBg.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayToast();
            }
        });
    }

    private void displayToast() {
        if (mToast != null)
            mToast.cancel();
        mToast = Toast.makeText(mContext, "Celebs section is coming soon", Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public long getItemId(int position) {
        // The id is the Cast's int hashCode widened to long.
        return mCastArrayList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mCastArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCastTitle, tvCastType;
        ImageView ivCastBg;

        public ViewHolder(View itemView, final CastAdapter adapter) {
            super(itemView);

            tvCastTitle  = (TextView) itemView.findViewById(R.id.tv_cast_title);
            tvCastType = (TextView) itemView.findViewById(R.id.tv_cast_type);
            ivCastBg = (ImageView) itemView.findViewById(R.id.iv_cast_bg);
        }
    }
}
