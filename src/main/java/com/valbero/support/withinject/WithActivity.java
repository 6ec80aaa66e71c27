/*
 * Base activity that forces landscape and builds its content from the annotations on its runtime
 * class, including inherited ones, through WithCreator, then passes the built view to initView.
 * onTitleCreated is an empty hook that subclasses may override to adjust the title after it is
 * configured.
 */
package com.valbero.support.withinject;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.valbero.support.base.activity.ContractActivity;
import com.valbero.support.widget.ATitleView;

public abstract class WithActivity extends ContractActivity implements WithTitleListener {

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WithCreator creator = new WithCreator(getClass());
        View withView = creator.inject(LayoutInflater.from(this), null, this);
        // When neither annotation yields a view, or the layout id is negative, inject returns
        // null, so no content view is set and initView is never called.
        if (withView != null) {
            setContentView(withView);
            initView(withView, savedInstanceState);
        }
    }

    @Override
    public void onTitleCreated(@NonNull ATitleView titleView) {

    }

    protected abstract void initView(@NonNull View withView, @Nullable Bundle savedInstanceState);
}
