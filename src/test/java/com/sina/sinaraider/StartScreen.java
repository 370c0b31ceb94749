/*
 * Starts the local API server, builds and resumes MainActivity, then steps the main looper forward
 * in fixed time slices so delayed startup work runs. It then walks the window's view tree depth
 * first and prints the non-empty text of every visible text view. The server is stopped in a
 * finally block whether or not the activity starts.
 */
package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.ApiServer;

/**
 * The start command (see README): launches MainActivity under Robolectric with the stand-in API
 * server running, lets the splash pass and prints the texts of the visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.inFront(activity);
            // Ten rounds of 500 ms each move the looper's clock 5 s in total. The real 100 ms
            // sleep between rounds lets work on other threads, such as server replies, post back
            // before the next idle.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100);
            }
            StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + ":\n");
            print(activity.getWindow().getDecorView(), out);
            System.out.println(out);
        } finally {
            // Runs even when setup or printing throws, so the server's port is released for later
            // tests.
            server.stop();
        }
    }

    private static void print(View view, StringBuilder out) {
        // Both INVISIBLE and GONE end the walk here, so nothing under a hidden parent is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out. Buttons and edit texts are TextView subclasses
        // and are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
        }
    }
}
