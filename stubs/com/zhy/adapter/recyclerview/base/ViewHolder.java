package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the base-rvadapter row holder, which no registry here serves.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, String text) {
        // Looks the view up on every call; the library's holder keeps found views in a per-id
        // cache.
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }
}
