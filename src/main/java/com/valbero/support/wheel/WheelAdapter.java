/*
 * RecyclerView adapter for a wheel list that owns a copy of the data and delegates item view
 * creation and binding to a WheelConvertListener.
 */
package com.valbero.support.wheel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class WheelAdapter<T> extends RecyclerView.Adapter<WheelHolder> {
    private WheelConvertListener<T> convertListener;

    private List<T> tList = new ArrayList<>();

    /**
     * Null becomes an empty list; items are copied into the adapter's own list and the whole view
     * is refreshed.
     */
    public WheelAdapter<T> resetDataList(List<T> newDataList) {
        if (newDataList == null) {
            newDataList = new ArrayList<>();
        }
        tList.clear();
        tList.addAll(newDataList);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Returns the adapter's live list, so direct edits need a notify call before they show.
     */
    public List<T> getDataList() {
        return tList;
    }

    public WheelAdapter<T> setItemConvertListener(WheelConvertListener<T> convertListener) {
        this.convertListener = convertListener;
        return this;
    }


    @NonNull
    @Override
    public WheelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The listener must be set before the RecyclerView asks for holders.
        return new WheelHolder(convertListener.onWheelItemCreate(viewGroup, i));
    }

    @Override
    public void onBindViewHolder(@NonNull WheelHolder wheelHolder, int position) {
        convertListener.onWheelBindViewHolder(this, wheelHolder, position);
    }

    @Override
    public int getItemCount() {
        return tList.size();
    }
}
