/*
 * Shows a list of ChildInfoEntity that it keeps without copying, so changes to that list need a
 * notify call to appear. Checking is left to the listener, which gets the tapped row and decides
 * what becomes checked.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.entity.ChildInfoEntity;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.List;

/**
 * The child dropdown: a row a child with its name and a check mark on the checked one; a tap
 * reports the row's position.
 */
public class ChildSelectorAdapter extends RecyclerView.Adapter<ChildSelectorAdapter.ViewHolder> {

    private List<ChildInfoEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public ChildSelectorAdapter(List<ChildInfoEntity> datas, OnItemClickListener listener) {
        this.mDatas = datas;
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_selector, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ChildInfoEntity entity = mDatas.get(position);
        holder.tv_name.setText(entity.real_name);
        // INVISIBLE keeps the mark's space, so names line up whether a row is checked or not.
        holder.tv_checked.setVisibility(entity.isChecked ? View.VISIBLE : View.INVISIBLE);
        // Set on every bind because the holder is reused for other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from this bind, so it stays
                // current after moves; it can be NO_POSITION while the list is changing.
                mOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_checked;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_checked = view.findViewById(R.id.tv_checked);
        }
    }
}
