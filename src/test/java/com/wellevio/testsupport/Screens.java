/*
 * Gives tests a text view of what screens show, plus the waiting that Robolectric needs for
 * asynchronous work. waitFor idles the main looper and polls a condition, and settle builds on it
 * with a look at other threads' stacks. closeAll uses settle, destroys every tracked activity,
 * then waits for app threads to stop. describe walks the visible view tree into indented lines and
 * appends a showing dialog; texts returns the same text, and next opens a started activity.
 */
package com.wellevio.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import static android.os.Looper.getMainLooper;

/** What a person sees on a screen, and the waiting that asynchronous work needs under Robolectric. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (background calls to the stub server post their results there). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The condition is tried after each idle, so it runs at least once even when millis is 0.
        // The deadline is checked only when the condition fails, and an interrupt ends the wait as
        // false.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Shadows.shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // A 20 ms pause between tries gives other threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Runs the main looper until the app's background work has ended: no other thread runs a call, a decode or a
     * search, and nothing is due on the main looper.
     */
    public static boolean settle(long millis) {
        // twice in a row: a task just handed to a worker thread may not run yet at the first look
        int[] quiet = {0};
        // The counter rises only when no app thread is busy and the looper has nothing due, and it
        // resets to 0 otherwise. For example, quiet then quiet gives 1, 2 and returns true, while
        // quiet, busy, quiet gives 1, 0, 1 and keeps waiting.
        return waitFor(() -> (quiet[0] = !busy() && Shadows.shadowOf(getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 2, millis);
    }

    /** Frames of the JVM and the test tools; any other frame is the app's or a library's code. */
    private static final java.util.regex.Pattern PLATFORM =
            java.util.regex.Pattern.compile("(java|javax|jdk|sun|com\\.sun|org\\.apache\\.maven|org\\.junit|org\\.robolectric)\\..*");

    /** Whether a thread other than this one is running code of the app or its libraries (not waiting for work). */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            // Threads that are waiting or sleeping are skipped, so idle pool workers don't count.
            // A RUNNABLE or BLOCKED thread counts as busy if any single frame of its stack falls
            // outside PLATFORM.
            if (thread.getKey() == Thread.currentThread() || state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (!PLATFORM.matcher(frame.getClassName()).matches()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ends what a test leaves running, as the end of the app's process would, so that none of it reaches the next
     * test: lets the calls and loads still on their way come back, then destroys every screen still open (which
     * stops its map, its timers and its window), and waits for what that ends.
     */
    public static void closeAll() {
        // Settling first lets calls already on their way reach live screens before those screens
        // are destroyed.
        settle(10000);
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        // Stages are walked from RESUMED down to CREATED. Each list is copied before the loop
        // because destroying an activity changes the monitor's lists.
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity activity : new java.util.ArrayList<>(monitor.getActivitiesInStage(stage))) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
                // A decor view that is still attached after destroy is removed from the window
                // manager, so its window does not outlive the test.
                View decor = activity.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) {
                    activity.getWindowManager().removeViewImmediate(decor);
                }
            }
        }
        // Waits up to 10 seconds, in 5 ms steps, for threads ended by the destroys to leave app
        // code. At the deadline it returns without error.
        for (long end = System.currentTimeMillis() + 10000; busy() && System.currentTimeMillis() < end; ) {
            java.util.concurrent.locks.LockSupport.parkNanos(5_000_000L);
        }
    }

    /** Lets delayed main-looper work (splash timers and the like) run. */
    public static void idleFor(long millis) {
        // Advances the looper's clock, so delayed messages due within millis run without real
        // waiting.
        Shadows.shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Texts and controls shown by the activity, one per line, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        // The activity's class name heads the output, then its decor view at depth 1. The latest
        // dialog is added at depth 2 only while it is showing.
        describe(activity.getWindow().getDecorView(), out, 1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append(" dialog:\n");
            describe(dialog.getWindow().getDecorView(), out, 2);
        }
        return out.toString();
    }

    /** All texts shown on the activity, joined by new lines. */
    public static String texts(Activity activity) {
        // Returns the same output as describe, class name and kind labels included, so contains
        // checks match any shown text.
        return describe(activity);
    }

    private static void describe(View view, StringBuilder out, int depth) {
        // The return comes before the children, so an invisible or gone view hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Kinds are tested in order: an EditText is "input" even though it is a TextView, a
            // CompoundButton is "check", a Button or any text with a click listener is "button",
            // and anything else is "text".
            String kind = view instanceof EditText ? "input" : view instanceof CompoundButton ? "check"
                    : view instanceof Button || view.hasOnClickListeners() ? "button" : "text";
            CharSequence text = tv.getText();
            // An empty view shows its hint in parentheses. A plain text that is still empty is
            // left out, but empty inputs, checks and buttons are still listed.
            if (text.length() == 0 && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (text.length() > 0 || !"text".equals(kind)) {
                indent(out, depth).append(kind).append(": ").append(text).append('\n');
            }
        } else if (view.hasOnClickListeners() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            indent(out, depth).append("control: ").append(name(view)).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, depth + 1);
            }
        }
    }

    private static StringBuilder indent(StringBuilder out, int depth) {
        // Indentation stops growing at 12 spaces.
        for (int i = 0; i < Math.min(depth, 12); i++) {
            out.append(' ');
        }
        return out;
    }

    private static String name(View view) {
        try {
            // A view whose id has no resource entry falls back to its class's simple name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        // Reads one started intent from Robolectric's record. If there is none, or the intent has
        // no component, no activity is built and null is returned.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The new activity receives the started intent and is taken through setup.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
