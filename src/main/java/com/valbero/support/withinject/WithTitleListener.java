/*
 * Callback given the configured title view once WithCreator has built it.
 */
package com.valbero.support.withinject;

import android.support.annotation.NonNull;

import com.valbero.support.widget.ATitleView;

public interface WithTitleListener {

    void onTitleCreated(@NonNull ATitleView titleView);
}
