/*
 * Launches the splash screen, advances the main looper past the splash delay, then follows
 * whichever activity the splash started and prints the text and hint of every TextView in that
 * screen's view tree. AppTestBase starts the local ticket service before the run and stops it
 * afterwards.
 */
package com.ry.ticketcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric (the README's start command): launches SplashAct through the
 * real MyApp, lets the 2 s splash pass, and prints which screen opened and its texts.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashAct splash = Robolectric.setupActivity(SplashAct.class);
        // Moves the main looper's clock forward two seconds so the splash's delayed work runs;
        // without it no next activity would ever be started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The start may land only after background work, so poll while idling the looper rather
        // than reading the started intent at once.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent's component name, so whichever screen the splash chose
        // gets built; asSubclass fails fast if it isn't an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the same intent hands the new screen any extras the splash attached.
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen opened: " + screen.getSimpleName());
        print(opened.getWindow().getDecorView());
    }

    /**
     * Depth-first walk. A TextView, including subclasses such as EditText or Button, prints its
     * text plus its hint when one is set. A group recurses into its children in order. Any other
     * view prints nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() == null ? "" : " (hint: " + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
