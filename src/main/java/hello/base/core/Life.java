package hello.base.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import hello.base.architecture.Condition;

/**
 * 生命管理器
 */
public class Life {

    /**
     * 给生命提供者添加观察者
     * @param lifeProvider 生命提供者
     * @param lifeObserver 生命观察者
     */
    public static void add(Object lifeProvider, LifecycleObserver lifeObserver) {
        // Null or non-LifecycleOwner providers are ignored, so add and remove then do nothing.
        if (lifeProvider != null && lifeProvider instanceof LifecycleOwner) {
            ((LifecycleOwner) lifeProvider).getLifecycle().addObserver(lifeObserver);
        }
    }

    /**
     * 移除观察者
     * @param lifeProvider 生命提供者
     * @param lifeObserver 生命观察者
     */
    public static void remove(Object lifeProvider, LifecycleObserver lifeObserver) {
        if (lifeProvider != null && lifeProvider instanceof LifecycleOwner) {
            ((LifecycleOwner) lifeProvider).getLifecycle().removeObserver(lifeObserver);
        }
    }

    /**
     * 通过ViewModel获取状态
     * @param activity Activity上下文
     * @param condition 状态类型
     */
    public static <T extends Condition> T condition(FragmentActivity activity, Class<T> condition) {
        // Scoped to the activity: repeated calls with the same class return one shared instance,
        // kept across configuration changes.
        return ViewModelProviders.of(activity).get(condition);
    }

    /**
     * 通过ViewModel获取状态
     * @param fragment Fragment上下文
     * @param condition 状态类型
     */
    public static <T extends Condition> T condition(Fragment fragment, Class<T> condition) {
        // Scoped to the fragment, separate from any instance held by its activity.
        return ViewModelProviders.of(fragment).get(condition);
    }
}
