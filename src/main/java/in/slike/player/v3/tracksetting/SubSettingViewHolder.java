package in.slike.player.v3.tracksetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.slike.player.v3.R;

/**
 * A row of a settings list (item_sub_setting): the option's text and the check mark of the
 * selected one.
 */
public class SubSettingViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final ImageView checkView;

    public SubSettingViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_text);
        checkView = itemView.findViewById(R.id.iv_check);
    }
}
