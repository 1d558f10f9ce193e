/*
 * A lazily created singleton keeping a list of activities that callers add and remove.
 */
package com.galraro.xinke.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are created and not yet destroyed.
 */
public class ActivityManagerUtil {

    private static ActivityManagerUtil instance;

    /**
     * Pushes and pops must be paired: pushing the same activity twice adds a duplicate, and each
     * pop removes only one entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * synchronized so two threads cannot create two instances.
     */
    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    public void popOneActivity(Activity activity) {
        activities.remove(activity);
    }
}
