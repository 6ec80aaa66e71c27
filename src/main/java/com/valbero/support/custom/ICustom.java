/*
 * Deprecated opt-in contract for AutoCreateManager: the flag decides whether an activity is built.
 * The page interfaces supply the layout and the view setup.
 */
package com.valbero.support.custom;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valbero.support.base.contract.IContract;
import com.valbero.support.widget.ATitleView;

/**
 * @deprecated 该功能已过期
 */
@Deprecated
public interface ICustom {

    /**
     * False makes AutoCreateManager skip building this activity; it is still locked to portrait.
     */
    boolean custom_UseAutoCreate();

    /**
     * Called by AutoCreateManager: layout id first, then setup with the inflated root.
     */
    interface ICreatePage extends IContract {

        @LayoutRes
        int custom_SetLayoutRes(@Nullable Bundle savedInstanceState);

        void custom_InitView(@NonNull View rootView, @Nullable Bundle savedInstanceState);

    }

    interface ICreatePageWithTitleView extends ICreatePage {

        /**
         * Called after the title view is placed in the content and before the page layout is
         * inflated.
         */
        void custom_OnTitleViewCreated(@NonNull ATitleView titleView, @Nullable Bundle savedInstanceState);
    }

}
