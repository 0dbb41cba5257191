/*
 * Binds a list item's section entries into a horizontal RecyclerView held through a generated
 * RecyclerViewBinding. The first bind on a holder creates a ListSectionAdapter; later binds of the
 * recycled holder reuse it, swapping in the new sections and refreshing it.
 */
package com.ixvevel.etimes.common.views;

import app.login.binding.RecyclerViewBinding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sections.ListSectionAdapter;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;

import viewholder.BaseViewHolder;

public class SectionListWidgetView extends BaseItemAdapter<SectionListWidgetView.SectionViewHolder,Object> {
    public SectionListWidgetView(Context context) {
        super(context);
    }

    @Override
    public void bindItem(SectionViewHolder holder, Object data, boolean selected) {
        super.bindItem(holder, data, selected);
        // A new horizontal layout manager is set on every bind, replacing any earlier one on the
        // same recycled holder.
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.binding.recyclerView.setLayoutManager(manager);
        ArrayList<ListSectionItem> items = ((ListItem)data).getArrListSectionItems();
        // Whether an adapter is already present tells whether this holder was bound before; the
        // cast below assumes any existing adapter is a ListSectionAdapter.
        RecyclerView.Adapter adapter = holder.binding.recyclerView.getAdapter();
        if(adapter == null) {
            ListSectionAdapter sectionAdapter = new ListSectionAdapter(items, context);
            holder.binding.recyclerView.setAdapter(sectionAdapter);
        } else {
            ListSectionAdapter sectionAdapter = (ListSectionAdapter) adapter;
            // The full refresh after setSections makes the list redraw with the new sections.
            sectionAdapter.setSections(items);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public SectionViewHolder createViewHolder(ViewGroup parent, int itemType) {
        RecyclerViewBinding binding = RecyclerViewBinding.inflate(inflater, parent, false);
        return new SectionViewHolder(binding);
    }

    class SectionViewHolder extends BaseViewHolder {
        RecyclerViewBinding binding;

        SectionViewHolder(RecyclerViewBinding mBinding) {
            super(mBinding.getRootView());
            binding = mBinding;
        }
    }
}
