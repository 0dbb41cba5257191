/*
 * Shows trivia and goofs as one numbered list, with the trivia first. A position below the trivia
 * count maps to a trivia item, and any later position maps to a goof offset by that count.
 * Numbering continues across both lists, and a null list counts as empty.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.til.popkorn.R;

import java.util.ArrayList;

public class TriviaGoofsAdapter extends RecyclerView.Adapter<TriviaGoofsAdapter.TriviaGoofsHolder> {

    Context mContext;
    ArrayList<String> mTriviaList;
    ArrayList<String> mGoofsList;

    public TriviaGoofsAdapter(Context context, ArrayList<String> triviaList, ArrayList<String> goofsList) {
        mContext = context;
        this.mTriviaList = triviaList;
        this.mGoofsList = goofsList;
    }

    @Override
    public TriviaGoofsAdapter.TriviaGoofsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trivia_goofs, parent, false);
        return new TriviaGoofsHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero, so two null lists give an empty view.
        int triviaSize = mTriviaList == null ? 0 : mTriviaList.size();
        int goofsSize = mGoofsList == null ? 0 : mGoofsList.size();
        return triviaSize + goofsSize;
    }

    @Override
    public void onBindViewHolder(TriviaGoofsAdapter.TriviaGoofsHolder holder, int position) {
        int triviaSize = mTriviaList == null ? 0 : mTriviaList.size();
        if (mTriviaList != null && position < mTriviaList.size()) {
            holder.getSerialNoTextView().setText((position + 1) + ".");
            holder.getContentTextView().setText(mTriviaList.get(position));
        }else if(mGoofsList != null && mGoofsList.size() > 0 && position >= triviaSize){
            int pos = position - triviaSize;
            holder.getSerialNoTextView().setText((position+1) + ".");
            holder.getContentTextView().setText(mGoofsList.get(pos));
        }
    }

    public void setTriviaGoofsList(ArrayList<String> triviaList, ArrayList<String> goofsList) {
        this.mTriviaList = triviaList;
        this.mGoofsList = goofsList;
        // Both lists are replaced together and every row is rebound, because the goof positions
        // depend on the trivia count.
        notifyDataSetChanged();
    }

    class TriviaGoofsHolder extends RecyclerView.ViewHolder {
        TextView mSerialNoTextView;
        TextView mContentTextView;
        View mDividerView;

        public TextView getSerialNoTextView() {
            return mSerialNoTextView;
        }

        public TextView getContentTextView() {
            return mContentTextView;
        }

        public TriviaGoofsHolder(View itemView) {
            super(itemView);
            mSerialNoTextView = (TextView) itemView.findViewById(R.id.tv_serial_no);
            mContentTextView = (TextView) itemView.findViewById(R.id.tv_content_trivia_goofs);
        }
    }
}
