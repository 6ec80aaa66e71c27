/*
 * Robolectric tests for the support library's screen framework. They cover the activity stack kept
 * by ActivityManager, pages built automatically from ICustom interfaces or from With annotations,
 * result delivery on contract activities and fragments, and view-creation delegates. The pages
 * come from TestPages, whose shared calls list records callbacks in order, so that list is cleared
 * before each test.
 */
package com.valbero.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ry.ticketcheck.MyApp;
import com.ry.ticketcheck.R;
import com.valbero.support.base.contract.DefaultResultListener;
import com.valbero.support.base.fragment.ContractFragment;
import com.valbero.support.custom.AutoCreateManager;
import com.valbero.support.lifecycle.ActivityManager;
import com.valbero.support.widget.ATitleView;
import com.valbero.support.withinject.WithATitle;
import com.valbero.support.withinject.WithCreator;
import com.valbero.support.withinject.WithLayoutRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void clearCalls() {
        // calls is static and shared by every page. Without clearing it, entries left by earlier
        // tests would break the ordered list checks.
        TestPages.calls.clear();
    }

    /**
     * Returns the first child of the window's content frame, which is the root the page set as its
     * content, or null when the page set nothing.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void activityManagerTracksActivitiesAndFinishesAllAndStarts() {
        Activity first = Robolectric.setupActivity(TestPages.Other.class);
        Activity last = Robolectric.setupActivity(TestPages.Other.class);
        // The most recently created activity counts as the current one.
        assertSame(last, ActivityManager.getCurrentActiveActivity());
        // Finishes every tracked activity and starts the given class from the last one, exactly
        // once: a second read of started activities comes back null.
        ActivityManager.finishAllAndStart(new Intent(), TestPages.WithPage.class);
        assertTrue(first.isFinishing() && last.isFinishing());
        assertEquals(TestPages.WithPage.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void activityManagerFinishesOthersAndByClassNameAndForgetsDestroyed() {
        Activity a = Robolectric.setupActivity(TestPages.Other.class);
        Activity b = Robolectric.setupActivity(TestPages.Other.class);
        Activity c = Robolectric.setupActivity(TestPages.FactoryPage.class);
        // finishOther keeps only the activity passed in, whatever its class.
        ActivityManager.finishOther(b);
        assertTrue(a.isFinishing() && c.isFinishing());
        assertFalse(b.isFinishing());

        Activity e = Robolectric.setupActivity(TestPages.FactoryPage.class);
        // An activity that is created and then destroyed is dropped from the stack, so e is still
        // current.
        Robolectric.buildActivity(TestPages.Other.class).setup().destroy();
        assertSame(e, ActivityManager.getCurrentActiveActivity());
        // Finishes every activity whose class differs from Other. That finishes e, while b, an
        // Other instance, stays.
        ActivityManager.finishOtherWithoutThis(TestPages.Other.class);
        assertTrue(e.isFinishing());
        assertFalse(b.isFinishing());
        ActivityManager.finishAll();
        assertTrue(b.isFinishing());
    }

    @Test
    public void aprilSupportInitsTheManagersAndAutoCreateBuildsPagesFromTheInterfaces() {
        // Both managers are registered on the application before the page exists.
        // AutoCreateManager then places a title view and the layout from custom_SetLayoutRes in a
        // LinearLayout.
        AprilSupport.initAutoCreateManager(MyApp.getInstance());
        AprilSupport.initActivityManager(MyApp.getInstance());
        TestPages.TitledPage page = Robolectric.setupActivity(TestPages.TitledPage.class);
        assertSame(page, ActivityManager.getCurrentActiveActivity());
        LinearLayout root = (LinearLayout) content(page);
        assertTrue(root.getChildAt(0) instanceof ATitleView);
        assertTrue(root.getChildAt(1).findViewById(R.id.tv_ticket_name) != null);
        // "title true" shows that the title callback runs before the content can be found through
        // the activity. initView then receives a root that has no id.
        assertEquals(Arrays.asList("title true", "initView " + View.NO_ID), TestPages.calls);
        // Auto-created pages are locked to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        ((ATitleView) root.getChildAt(0)).getLeftView().performClick();
        assertTrue(page.isFinishing());
        AutoCreateManager.release();
    }

    @Test
    public void autoCreateOptOutBuildsNothingButStillLocksPortrait() {
        AprilSupport.initAutoCreateManager(MyApp.getInstance());
        TestPages.OptOutPage page = Robolectric.setupActivity(TestPages.OptOutPage.class);
        // Because custom_UseAutoCreate returns false, there is no content and there are no
        // callbacks, yet portrait is still requested.
        assertNull(content(page));
        assertTrue(TestPages.calls.isEmpty());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        AutoCreateManager.release();
    }

    @Test
    public void withActivityBuildsTitleAndContentFromItsAnnotations() {
        // WithActivity builds the title from WithATitle, with its right option visible and showing
        // the given text, followed by the WithLayoutRes content. Unlike auto-created pages, it
        // ends up in landscape.
        TestPages.WithPage page = Robolectric.setupActivity(TestPages.WithPage.class);
        LinearLayout root = (LinearLayout) content(page);
        ATitleView title = (ATitleView) root.getChildAt(0);
        assertEquals(View.VISIBLE, title.getRightView().getVisibility());
        assertTrue(root.getChildAt(1).findViewById(R.id.tv_ticket_code) != null);
        assertEquals(Arrays.asList("title 更多", "initView"), TestPages.calls);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @WithATitle(title = "x")
    @WithLayoutRes(content = -1)
    static class NegativeLayout {
    }

    @WithATitle(title = "only")
    static class TitleOnly {
    }

    @Test
    public void withCreatorDropsTheTitleForANegativeLayoutAndReturnsATitleOnlyPage() {
        LayoutInflater inflater = LayoutInflater.from(MyApp.getInstance());
        List<ATitleView> titles = new ArrayList<>();
        // A negative layout makes inject return null, but the title is still created and passed to
        // the callback first. That is why the title-only page's title sits at index 1.
        assertNull(new WithCreator(NegativeLayout.class).inject(inflater, null, titles::add));
        View titleOnly = new WithCreator(TitleOnly.class).inject(inflater, null, titles::add);
        // With only a title, inject returns a group whose first child is that title. Without
        // showRight the right view is INVISIBLE, so it keeps its space.
        assertSame(titles.get(1), ((ViewGroup) titleOnly).getChildAt(0));
        assertEquals(View.INVISIBLE, titles.get(1).getRightView().getVisibility());
        // A class with neither annotation, or a creator that has been destroyed, gives null.
        assertNull(new WithCreator(Object.class).inject(inflater, null, titles::add));
        WithCreator destroyed = new WithCreator(TitleOnly.class);
        destroyed.destroy();
        assertNull(destroyed.inject(inflater, null, titles::add));
    }

    @Test
    public void contractActivityDeliversResultsByRequestCodeAndGuardsRepeatedJumps() {
        TestPages.WithPage page = Robolectric.setupActivity(TestPages.WithPage.class);
        List<Integer> results = new ArrayList<>();
        Intent intent = new Intent(page, TestPages.Other.class);
        // The listener carries request code 7 and fires when the result for that request comes
        // back.
        page.startIntentWithResult(intent, new DefaultResultListener(7) {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(resultCode);
            }
        });
        Intent started = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(Activity.RESULT_OK), results);

        // A second start within 500 ms of the previous one is swallowed. After the clock moves
        // forward 501 ms, the same call goes through.
        page.startActivityForResult(intent, 8);
        assertNull(shadowOf(page).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofMillis(501));
        page.startActivityForResult(intent, 8);
        // This request has no listener, so its cancelled result never reaches the earlier listener
        // and results stays at one entry.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, results.size());
        // An implicit intent with another request code starts at once, even though no time has
        // passed since the last jump.
        page.startActivityForResult(new Intent("some.ACTION"), 9);
        assertEquals("some.ACTION", shadowOf(page).getNextStartedActivity().getAction());

        page.onShowToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void factory2DelegateManagerRunsDelegatesAroundAppCompatViewCreation() {
        // Delegates added before super.onCreate see the layout's tag name before creation and the
        // class AppCompat substituted after it.
        Robolectric.setupActivity(TestPages.FactoryPage.class);
        assertTrue(TestPages.calls.contains("before TextView"));
        assertTrue(TestPages.calls.contains("after AppCompatTextView"));
        assertTrue(TestPages.calls.indexOf("before TextView") < TestPages.calls.indexOf("after AppCompatTextView"));
    }

    public static class ResultFragment extends ContractFragment {
    }

    @Test
    public void contractFragmentDeliversOnlyItsRequestCodesResult() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment synchronously, so its contract context is the host
        // straight away.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertSame(host, fragment.getContractContext());
        List<Integer> codes = new ArrayList<>();
        fragment.startIntentWithResult(new Intent(host, TestPages.Other.class), new DefaultResultListener(5) {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                codes.add(requestCode);
            }
        });
        // The result routed through the host reaches the fragment's listener with code 5. A direct
        // call with code 6 matches no listener and is ignored.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
        fragment.onActivityResult(6, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(5), codes);
        fragment.onShowToast("from fragment");
        assertEquals("from fragment", ShadowToast.getTextOfLatestToast());
    }
}
