/*
 * Keeps a list of observer objects for each integer notification id. getInstance builds one shared
 * instance lazily, using double-checked locking on the volatile field so that concurrent first
 * calls still create only one. Adding the same observer twice under one id keeps a single entry.
 */
package chat;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 界面内的通知中心：按通知 id 登记观察者。聊天界面在 onCreate 登记、onDestroy 注销。
 */
public class NotificationCenter {

    private static volatile NotificationCenter Instance = null;

    private final SparseArray<ArrayList<Object>> observers = new SparseArray<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    public static NotificationCenter getInstance() {
        NotificationCenter localInstance = Instance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new NotificationCenter();
                }
            }
        }
        return localInstance;
    }

    public void addObserver(Object observer, int id) {
        ArrayList<Object> objects = observers.get(id);
        if (objects == null) {
            objects = new ArrayList<>();
            observers.put(id, objects);
        }
        // 同一个观察者只登记一次
        if (objects.contains(observer)) {
            return;
        }
        objects.add(observer);
    }

    public void removeObserver(Object observer, int id) {
        ArrayList<Object> objects = observers.get(id);
        if (objects != null) {
            objects.remove(observer);
            // When the last observer is removed, its list is dropped, so get(id) returns null
            // again and the next addObserver creates a new list.
            if (objects.size() == 0) {
                observers.remove(id);
            }
        }
    }
}
