/*
 * Callbacks the wheel adapter relies on: one builds an item view, the other fills a holder for a
 * position.
 */
package com.valbero.support.wheel;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * 数据绑定回调
 */
public interface WheelConvertListener<T> {
    @NonNull
    View onWheelItemCreate(@NonNull ViewGroup viewGroup, int i);

    void onWheelBindViewHolder(WheelAdapter<T> adapter, @NonNull WheelHolder wheelHolder, int position);
}
