/*
 * Singleton list of open activities. BaseActivity adds itself on create and removes itself on
 * destroy. finishAllActivityAndExit finishes every listed activity and empties the list.
 */
package cn.norvevio.shequbao.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面, 退出时全部关闭
 */
public class ActivityUiManager {

    private static ActivityUiManager mInstance;
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static synchronized ActivityUiManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityUiManager();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivityAndExit() {
        // Loops over a copy, so removeActivity calls made during the loop cannot change the list
        // being walked.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        // Cleared at once, because the finished activities remove themselves only later, from
        // onDestroy.
        mActivities.clear();
    }
}
