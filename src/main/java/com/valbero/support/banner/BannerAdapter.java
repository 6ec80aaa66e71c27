/*
 * Feeds a BannerView's RecyclerView from a list of items and reports an almost endless item count
 * so the banner can loop. Each adapter position maps back onto the list by modulo. The
 * BannerConvertListener builds and fills every item view. Replacing the list moves the banner to a
 * starting position deep inside the virtual range, so it can also scroll backwards.
 */
package com.valbero.support.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BannerView bannerView;
    private List<T> dataList;
    private LayoutInflater inflater;
    @NonNull
    private BannerConvertListener<T> convertListener;

    BannerAdapter(Context context, BannerView bannerView, @NonNull BannerConvertListener<T> convertListener) {
        this.context = context;
        // The adapter attaches itself to the banner's RecyclerView here, so constructing it is
        // enough to connect it.
        bannerView.getRecyclerView().setAdapter(this);
        this.bannerView = bannerView;
        dataList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.convertListener = convertListener;
    }

    public Context getContext() {
        return context;
    }

    public BannerView getBannerView() {
        return bannerView;
    }

    public T getData(int position) {
        return dataList.get(position);
    }

    public int getDataPosition(int position) {
        // Maps a virtual position onto the list by modulo: with 3 items, position 30001 gives
        // 30001 % 3 = 2. An empty list gives -1.
        return dataList.size() < 1 ? -1 : position % dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void resetDataList(@NonNull List<T> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
        // Starts at size × 10000 so there is room to scroll back. For example, 3 items start at
        // 30000, which maps to item 0.
        bannerView.setDefaultPosition(dataList.size() * 10000);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecyclerView.ViewHolder(convertListener.createItemView(inflater, viewGroup)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int dataPosition = getDataPosition(i);
        // With an empty list the single placeholder row is left as created and is not bound.
        if (dataPosition != -1) {
            convertListener.onBannerItemViewConvert(this, viewHolder, getData(dataPosition), dataPosition);
        }
    }

    @Override
    public int getItemCount() {
        // Fewer than two items give one row. Otherwise Integer.MAX_VALUE virtual rows let the
        // banner loop.
        return dataList.size() < 2 ? 1 : Integer.MAX_VALUE;
    }

}
