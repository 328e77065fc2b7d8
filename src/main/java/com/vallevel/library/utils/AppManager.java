package com.vallevel.library.utils;

import android.app.Activity;

import java.util.Stack;

/** The activities that are open, in the order they were created. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Forgets the activity and finishes it unless it is already finishing. */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
