package cn.seldenor.ezcx.thirdlibrary.router;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面路由：Application 中以 "activity://app.Xxx"、"service://app.Xxx" 形式的键登记组件类，
 * 其他模块按键取得指向该组件的 Intent，不必直接引用 app 模块的类。
 */
public class Router {

    private static final Map<String, Class<?>> routes = new HashMap<>();

    /**
     * 登记路由
     *
     * @param key   路由键
     * @param clazz 对应的 Activity 或 Service
     */
    public static synchronized void register(String key, Class<?> clazz) {
        routes.put(key, clazz);
    }

    /**
     * 按路由键生成 Intent；键未登记时返回 null
     *
     * @param context 上下文
     * @param key     路由键
     * @return Intent
     */
    public static synchronized Object route(Context context, String key) {
        Class<?> clazz = routes.get(key);
        if (clazz == null) {
            return null;
        }
        return new Intent(context, clazz);
    }
}
