/*
 * Robolectric tests of the banner carousel. A BannerConvertListener supplies TextView pages and
 * records each bind, and a VariableSpeedLinearLayoutManager subclass records smooth-scroll targets
 * and speeds instead of scrolling. The tests check four things: the adapter repeats its data over
 * Integer.MAX_VALUE positions, auto-scroll fires once and then stops, a manager with no set speed
 * still reaches the next page, and zero or one item turns looping off. The targets and speeds
 * fields are filled only by the first test's overridden startSmoothScroll.
 */
package com.valbero.support.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Target positions passed to startSmoothScroll, in call order. JUnit makes a new instance for
     * each test, so each test starts with an empty list.
     */
    private final List<Integer> targets = new ArrayList<>();
    /**
     * Speed per pixel that each recorded scroller reports for a 100 dpi display.
     */
    private final List<Float> speeds = new ArrayList<>();

    /**
     * Installs a converter on the view and returns the adapter that setBannerConvertListener gives
     * back. Every bind appends the bound position followed by its data to bound, so "1b" means
     * data position 1 holding "b".
     */
    private BannerAdapter<String> banner(BannerView view, List<String> bound) {
        return view.setBannerConvertListener(new BannerConvertListener<String>() {
            @Override
            public View createItemView(LayoutInflater inflater, ViewGroup parent) {
                TextView page = new TextView(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void onBannerItemViewConvert(BannerAdapter<String> adapter, RecyclerView.ViewHolder holder, String data, int position) {
                bound.add(position + data);
            }
        });
    }

    @Test
    public void bannerLoopsOverItsDataAndAutoScrollsToTheNextPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BannerView view = new BannerView(activity).setAutoScroll(true).setTimeInterval(1).setTimeInterval(0);
        // The override records instead of calling super, so the list never moves and every entry
        // comes from the auto-scroll timer.
        view.getRecyclerView().setLayoutManager(new VariableSpeedLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
            @Override
            public void startSmoothScroll(RecyclerView.SmoothScroller scroller) {
                targets.add(scroller.getTargetPosition());
                // The expected 0.5 is the set speed over the density: 50 / 100.
                speeds.add(((LinearSmoothController) scroller).calculateSpeedPerPixel(new DisplayMetrics() {{
                    densityDpi = 100;
                }}));
            }
        }.setSpeed(50));
        List<String> bound = new ArrayList<>();
        BannerAdapter<String> adapter = banner(view, bound);
        adapter.resetDataList(Arrays.asList("a", "b", "c"));
        // With three items the count is Integer.MAX_VALUE, so the list can be paged forward for a
        // very long time before reaching its end.
        assertEquals(Integer.MAX_VALUE, adapter.getItemCount());
        // 30001 = 3 × 10000 + 1, so adapter position 30001 maps to data position 1, "b". The
        // listener gets the data position, not 30001.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(view.getRecyclerView(), 0), 30001);
        assertEquals(Arrays.asList("1b"), bound);

        activity.setContentView(view);
        // Attaching the view starts auto-scroll, and one second of looper time must yield exactly
        // one scroll, targeted at 30001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(30001), targets);
        assertEquals(Arrays.asList(0.5f), speeds);
        view.stopAutoScroll();
        // After stopAutoScroll, three more seconds of looper time must add no further scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, targets.size());
    }

    @Test
    public void variableSpeedManagerSmoothScrollsWithoutSetSpeed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BannerView view = new BannerView(activity);
        // No setSpeed call, so this checks that the manager's default path still smooth-scrolls.
        view.getRecyclerView().setLayoutManager(new VariableSpeedLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        banner(view, new ArrayList<>()).resetDataList(Arrays.asList("a", "b", "c"));
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        VariableSpeedLinearLayoutManager manager = (VariableSpeedLinearLayoutManager) view.getRecyclerView().getLayoutManager();
        // The page after whatever the first layout shows; within 2 s of looper time the smooth
        // scroll must make it the first visible item.
        int next = manager.findFirstVisibleItemPosition() + 1;
        view.getRecyclerView().smoothScrollToPosition(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(next, manager.findFirstVisibleItemPosition());
    }

    @Test
    public void bannerWithOneOrNoItemDoesNotLoop() {
        BannerView view = new BannerView(Robolectric.setupActivity(Activity.class));
        List<String> bound = new ArrayList<>();
        BannerAdapter<String> adapter = banner(view, bound);
        // With no data, getDataPosition answers -1, and binding position 0 must not reach the
        // listener.
        assertEquals(-1, adapter.getDataPosition(5));
        adapter.onBindViewHolder(adapter.onCreateViewHolder(view.getRecyclerView(), 0), 0);
        assertEquals(Collections.emptyList(), bound);
        adapter.resetDataList(Collections.singletonList("only"));
        // One item gives a count of 1 instead of Integer.MAX_VALUE, and any position, even 10000,
        // maps to data position 0.
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, adapter.getDataPosition(10000));
    }
}
