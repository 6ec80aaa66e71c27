/*
 * View holder that only wraps the item view created by the wheel's convert listener.
 */
package com.valbero.support.wheel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WheelHolder extends RecyclerView.ViewHolder {
    public WheelHolder(@NonNull View itemView) {
        super(itemView);
    }
}
