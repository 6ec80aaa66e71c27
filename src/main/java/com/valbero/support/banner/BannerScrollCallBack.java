/*
 * A listener that gets the snapped adapter position on each scroll-state change and every scroll
 * delta.
 */
package com.valbero.support.banner;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public interface BannerScrollCallBack {
    void onBannerScrollChanged(int position);
    void onBannerScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);
}
