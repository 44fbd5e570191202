/*
 * One shared lifecycle callback that records each activity when it is created and drops it when it
 * is destroyed. This lets finishAllExcept reach every live activity; App registers it at start-up.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的 Activity
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** 关闭除指定类型之外的所有 Activity */
    public void finishAllExcept(Class<? extends Activity> keep) {
        // The loop runs over a copy so that removals from onActivityDestroyed cannot change the
        // list mid-loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // isInstance also keeps subclasses of keep. finish only requests closing, so the
            // entries leave the list later, in onActivityDestroyed.
            if (!keep.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
