/*
 * Minimal pages written on the support library for ScreensTest. They are a page auto-created from
 * ICustom with a title, a variant that opts out, an annotated WithActivity page, a page that
 * installs a view-creation delegate and a plain activity. Each one records its callbacks in the
 * shared calls list so the tests can check their order and arguments.
 */
package com.valbero.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.ry.ticketcheck.R;
import com.valbero.support.base.activity.ContractActivity;
import com.valbero.support.custom.ICustom;
import com.valbero.support.manager.Factory2DelegateManager;
import com.valbero.support.widget.ATitleView;
import com.valbero.support.withinject.WithATitle;
import com.valbero.support.withinject.WithActivity;
import com.valbero.support.withinject.WithLayoutRes;

import java.util.ArrayList;
import java.util.List;

/** Pages an app would write on the support library, for the library's tests. */
final class TestPages {
    /**
     * Shared by all pages and all tests; ScreensTest clears it before each test.
     */
    static final List<String> calls = new ArrayList<>();

    public static class TitledPage extends ContractActivity implements ICustom.ICreatePageWithTitleView {
        @Override
        public int custom_SetLayoutRes(@Nullable Bundle savedInstanceState) {
            return R.layout.cell_record;
        }

        @Override
        public void custom_InitView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
            // Records the root's id so the test can check which root the page received.
            calls.add("initView " + rootView.getId());
        }

        @Override
        public void custom_OnTitleViewCreated(@NonNull ATitleView titleView, @Nullable Bundle savedInstanceState) {
            // Records whether the content can already be found through the activity at the moment
            // the title callback runs.
            calls.add("title " + (findViewById(R.id.tv_ticket_name) == null));
        }
    }

    /**
     * Inherits TitledPage's layout and callbacks. Returning false here turns auto-creation off, so
     * none of those callbacks should run.
     */
    public static class OptOutPage extends TitledPage implements ICustom {
        @Override
        public boolean custom_UseAutoCreate() {
            return false;
        }
    }

    @WithATitle(title = "标题", showRight = true, rightText = "更多")
    @WithLayoutRes(content = R.layout.cell_record)
    public static class WithPage extends WithActivity {
        @Override
        public void onTitleCreated(@NonNull ATitleView titleView) {
            // Records the right view's text, which comes from rightText in the annotation.
            calls.add("title " + titleView.getRightView().getText());
        }

        @Override
        protected void initView(@NonNull View withView, @Nullable Bundle savedInstanceState) {
            calls.add("initView");
        }
    }

    public static class FactoryPage extends AppCompatActivity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // Installed before super.onCreate, which is where AppCompat sets its own view factory;
            // an inflater accepts a factory only once.
            Factory2DelegateManager.create(this).addDelegate(new Factory2DelegateManager.IDelegate() {
                @Override
                public void beforeCreateView(@Nullable View parent, String name, Context context, AttributeSet attrs) {
                    calls.add("before " + name);
                }

                @Override
                public void afterCreateView(@NonNull View view, @Nullable View parent, String name, Context context, AttributeSet attrs) {
                    calls.add("after " + view.getClass().getSimpleName());
                }
            });
            super.onCreate(savedInstanceState);
            // Inflating after super.onCreate runs both hooks for each view, for example "before
            // TextView" followed by "after AppCompatTextView".
            setContentView(R.layout.cell_record);
        }
    }

    public static class Other extends Activity {
    }
}
