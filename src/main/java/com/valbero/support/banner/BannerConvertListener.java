/*
 * Two callbacks that a BannerAdapter uses: one inflates an item view into the parent, and the
 * other fills a holder with the item at its list position.
 */
package com.valbero.support.banner;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface BannerConvertListener<T> {

    View createItemView(LayoutInflater inflater,@NonNull ViewGroup parent);

    void onBannerItemViewConvert(BannerAdapter<T> adapter, RecyclerView.ViewHolder holder, T data, int position);
}
