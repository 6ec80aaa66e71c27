/*
 * Robolectric tests for the support library's widgets: the title bar and its global Config, a
 * bottom sheet dialog fragment, a popup window, a list with swipe refresh and paging, and the
 * wheel adapter. Private RecyclerView and BottomSheetBehavior members are reached by reflection to
 * drive scroll and drag callbacks directly, without touch input or layout.
 */
package com.valbero.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ry.ticketcheck.MyApp;
import com.ry.ticketcheck.R;
import com.valbero.support.base.dialog.AbsBottomSheetDialogFragment;
import com.valbero.support.popup.AbsPopupWindow;
import com.valbero.support.wheel.WheelAdapter;
import com.valbero.support.wheel.WheelConvertListener;
import com.valbero.support.wheel.WheelHolder;
import com.valbero.support.widget.ATitleView;
import com.valbero.support.widget.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void titleViewTakesTheConfigAndHidesOptionsKeepingTheirSpace() {
        // Config is static and applies to titles created afterwards, so it is set before
        // construction and reset in finally.
        new ATitleView.Config().setOptionTextSize(12).setLeftIcon(R.drawable.ic_close).setBottomElevation(2);
        try {
            ATitleView title = new ATitleView(MyApp.getInstance());
            float sp = MyApp.getInstance().getResources().getDisplayMetrics().scaledDensity;
            // The option text size is given in sp, so the expected size in pixels is 12 times
            // scaledDensity.
            assertEquals(12 * sp, title.getRightView().getTextSize(), 0.01);
            assertNotNull(title.getLeftView().getCompoundDrawables()[0]);
            // Only a left icon was configured, so the right option has no end drawable.
            assertNull(title.getRightView().getCompoundDrawables()[2]);
            assertEquals(ATitleView.dp2px(MyApp.getInstance(), 2), title.getElevation(), 0.01);

            // setTitleText does not create a center view, so it changes nothing here.
            // showLeftOption(false) makes the left view INVISIBLE, so it keeps its space.
            title.setTitleText("ignored").showLeftOption(false);
            assertNull(title.getCenterView());
            assertEquals(View.INVISIBLE, title.getLeftView().getVisibility());
            // createDefaultTitleView adds the center TextView that setTitleText then fills.
            title.createDefaultTitleView().setTitleText("标题");
            assertEquals("标题", ((TextView) title.getCenterView()).getText().toString());
            title.setDivider(new View(MyApp.getInstance()), 3);
            // A divider given 3 sets the left view's bottom margin to 3.
            assertEquals(3, ((FrameLayout.LayoutParams) title.getLeftView().getLayoutParams()).bottomMargin);
            int top = title.fitSystemStatusHeight().getPaddingTop();
            // Calling it a second time must not add the status bar height again.
            assertEquals(top, title.fitSystemStatusHeight().getPaddingTop());
        } finally {
            new ATitleView.Config().setOptionTextSize(-1).setLeftIcon(-1).setBottomElevation(0);
        }
    }

    public static class Sheet extends AbsBottomSheetDialogFragment {
        /**
         * Holds the dialog passed to initView so the test can inspect it.
         */
        BottomSheetDialog created;

        @Override
        protected int setLayout() {
            return R.layout.cell_record;
        }

        @Override
        protected void initView(BottomSheetDialog dialog) {
            created = dialog;
        }
    }

    @Test
    public void bottomSheetIsNotCancelableTransparentAndSnapsBackFromADrag() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        Sheet sheet = new Sheet();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        // Runs the show transaction now, so the dialog exists and initView has already run.
        activity.getSupportFragmentManager().executePendingTransactions();
        BottomSheetDialog dialog = sheet.created;
        // The sheet cannot be cancelled by back or by an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
        View container = dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
        // The container's background is a transparent ColorDrawable, colour 0.
        assertEquals(0, ((ColorDrawable) container.getBackground()).getColor());
        assertNotNull(dialog.findViewById(R.id.tv_ticket_time));

        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(container);
        // The behavior's callback is private, so it is fetched by reflection and called with
        // STATE_DRAGGING as if the user had dragged.
        Field callback = BottomSheetBehavior.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        ((BottomSheetBehavior.BottomSheetCallback) callback.get(behavior)).onStateChanged(container, BottomSheetBehavior.STATE_DRAGGING);
        // The callback pushes the state back to expanded, so a drag never moves the sheet down.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }

    @Test
    public void popupWindowInflatesItsLayoutAndLetsInitViewHaveTheLastWord() {
        List<View> inits = new ArrayList<>();
        // The constructor inflates setLayoutRes and calls initView, so the popup is fully set up
        // when it returns.
        AbsPopupWindow popup = new AbsPopupWindow(MyApp.getInstance()) {
            @Override
            protected int setLayoutRes() {
                return R.layout.cell_record;
            }

            @Override
            protected void initView(View contentView) {
                inits.add(contentView);
                // This width survives, which shows the defaults are applied before initView runs.
                // The height stays WRAP_CONTENT.
                setWidth(200);
            }
        };
        assertEquals(Arrays.asList(popup.getContentView()), inits);
        assertNotNull(popup.getContentView().findViewById(R.id.tv_ticket_code));
        assertEquals(200, popup.getWidth());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, popup.getHeight());
        assertTrue(popup.isOutsideTouchable() && popup.isTouchable());
    }

    /**
     * Simulates a scroll of 10 px followed by the list settling to idle, by calling RecyclerView's
     * private dispatch methods so that scroll listeners run.
     */
    private static void dragToEnd(RecyclerView list) throws Exception {
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        Method state = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        scrolled.setAccessible(true);
        state.setAccessible(true);
        scrolled.invoke(list, 0, 10);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void swipeRecyclerViewAllowsMoreOnlyAfterAFullPage() throws Exception {
        SwipeRecyclerView swipe = new SwipeRecyclerView(MyApp.getInstance());
        assertTrue(swipe.isEnabled());
        List<String> calls = new ArrayList<>();
        // Page size 20: a load returning 20 items means more may follow, and fewer means the end
        // has been reached.
        swipe.setSinglePageSize(20).setSwipeOrLoadMoreListener(new SwipeRecyclerView.OnSwipeOrLoadMoreListener() {
            @Override
            public void onSwipeRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onSwipeLoadMore(boolean canLoadMore) {
                calls.add("more " + canLoadMore);
            }
        });
        // Trace. Refresh, then complete with 20, a full page, so the drag gives "more true".
        // Complete with 20 and drag again for another "more true". Complete with 12, a short page,
        // so the drag gives "more false" and leaves no load-more state. A refresh that also
        // returns 12 ends paging too, so the last drag gives "more false" again.
        swipe.onRefresh();
        assertTrue(swipe.isRefresh());
        swipe.onSwipeOrLoadActionComplete(20);
        // Completing clears both the refresh flag and the spinner.
        assertFalse(swipe.isRefresh() || swipe.isRefreshing());
        dragToEnd(swipe.getRecyclerView());
        assertTrue(swipe.isLoadMore());
        swipe.onSwipeOrLoadActionComplete(20);
        dragToEnd(swipe.getRecyclerView());
        swipe.onSwipeOrLoadActionComplete(12);
        dragToEnd(swipe.getRecyclerView());
        assertFalse(swipe.isLoadMore());
        swipe.onRefresh();
        swipe.onSwipeOrLoadActionComplete(12);
        dragToEnd(swipe.getRecyclerView());
        assertEquals(Arrays.asList("refresh", "more true", "more true", "more false", "refresh", "more false"), calls);

        swipe.setSwipeOrLoadMoreListener(null);
        // The widget starts enabled, and clearing the listener disables it.
        assertFalse(swipe.isEnabled());
    }

    @Test
    public void wheelAdapterCopiesItsDataAndBindsThroughTheListener() {
        List<String> bound = new ArrayList<>();
        WheelAdapter<String> adapter = new WheelAdapter<String>().setItemConvertListener(new WheelConvertListener<String>() {
            @Override
            public View onWheelItemCreate(ViewGroup viewGroup, int i) {
                return new TextView(viewGroup.getContext());
            }

            @Override
            public void onWheelBindViewHolder(WheelAdapter<String> a, WheelHolder holder, int position) {
                ((TextView) holder.itemView).setText(a.getDataList().get(position));
                bound.add(a.getDataList().get(position));
            }
        });
        List<String> data = new ArrayList<>(Arrays.asList("a", "b"));
        // resetDataList keeps its own copy: adding c to the caller's list afterwards leaves the
        // count at 2.
        adapter.resetDataList(data);
        data.add("c");
        assertEquals(2, adapter.getItemCount());
        RecyclerView parent = new RecyclerView(MyApp.getInstance());
        // Creation goes through onWheelItemCreate, and binding goes through onWheelBindViewHolder
        // with the adapter and the position.
        WheelHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("b", ((TextView) holder.itemView).getText().toString());
        assertEquals(Arrays.asList("b"), bound);
        // A null list empties the adapter instead of failing.
        adapter.resetDataList(null);
        assertEquals(0, adapter.getItemCount());

        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView wheel = new RecyclerView(activity);
        wheel.setLayoutManager(new LinearLayoutManager(activity));
        wheel.setAdapter(adapter);
        activity.setContentView(wheel);
        // Once the adapter is attached to a live list, each reset updates the RecyclerView. After
        // idling, the child count follows the data: 5, then 2 with the new texts, then 0.
        adapter.resetDataList(Arrays.asList("1", "2", "3", "4", "5"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, wheel.getChildCount());
        adapter.resetDataList(Arrays.asList("x", "y"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, wheel.getChildCount());
        assertEquals("y", ((TextView) wheel.getChildAt(1)).getText().toString());
        adapter.resetDataList(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, wheel.getChildCount());
    }
}
