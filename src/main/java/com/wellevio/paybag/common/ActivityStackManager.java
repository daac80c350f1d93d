/*
 * Keeps one process-wide registry of open wallet activities so they can be finished one at a time
 * or all at once. The holder class creates the single instance on the first getAppManager call.
 * Every change to the stack happens under the instance's monitor.
 */
package com.wellevio.paybag.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 钱包页面栈：V40CheHang168Activity 在 onCreate 入栈、onDestroy 出栈，
 * 宿主退出登录时可一次关闭全部钱包页面。
 */
public class ActivityStackManager {

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStackManager() {
    }

    private static class LazyHolder {
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    public static ActivityStackManager getAppManager() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 添加Activity到栈
     */
    public synchronized void addActivity(Activity activity) {
        // Null and duplicates are ignored, so adding the same activity twice still needs only one
        // removal.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 移出并结束指定的Activity
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束栈中所有Activity
     */
    public void finishAllActivity() {
        List<Activity> activities;
        synchronized (this) {
            // The stack is copied and cleared while locked, and finish runs outside the lock on
            // the copy, so the loop is unaffected if addActivity or finishActivity change the
            // stack meanwhile.
            activities = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
