/*
 * Stores and reads values in Android SharedPreferences, either in a fixed default file or in a
 * named one. Objects go through Java serialization and are kept as Base64 strings. String,
 * Integer, Boolean, Float and Long values use the matching typed setter and getter, chosen from
 * the runtime type. Every write ends in EditorApplier, which calls the editor's apply() found once
 * by reflection and falls back to commit() when that is not possible.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpUtils {

    /**
     * 保存一个对象值
     *
     * @param context
     * @param key
     * @param obj     这个对象必须是可实现序列化的
     */
    public static void putSerializable(Context context, String key, Object obj) {
        // Delegates to the named-file overload with the default file, the same file that the other
        // single-file methods and removeValue use.
        putSerializable(context, "bingcheng_master", key, obj);
    }

    public static void putSerializable(Context context, String fileName, String key,
                                       Object obj) {
        // A non-Serializable object is rejected with IllegalArgumentException before any
        // preference is touched; an IOException while writing is printed and nothing is stored.
        if (obj instanceof Serializable) {
            try {
                // 创建字节输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 创建对象输出流，并封装字节流
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                // 将对象写入字节流
                oos.writeObject(obj);
                // 将字节流编码成base64的字符串
                String finalOut = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor edit = context.getSharedPreferences(fileName,
                        Context.MODE_PRIVATE).edit();
                // The Base64 text replaces any earlier value under this key, whatever type that
                // value had.
                edit.putString(key, finalOut);
                EditorApplier.apply(edit);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    /**
     * 取出一个对象值
     *
     * @param context
     * @param key
     * @return
     */
    public static Object getSerializable(Context context, String key) {
        return getSerializable(context, "bingcheng_master", key);
    }

    public static Object getSerializable(Context context, String fileName, String key) {
        Object obj = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            // An absent key reads as the empty string, so a missing key and a stored empty string
            // both make this method return null.
            String encoded = sharedPreferences.getString(key, "");
            // 读取字节
            if (!encoded.equals("")) {
                byte[] bytes = Base64.decode(encoded.getBytes(), Base64.NO_PADDING);
                // 封装到字节流
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

                // 再次封装
                ObjectInputStream ois = new ObjectInputStream(bais);

                // Any failure on this path, such as bad Base64, broken stream data or a class that
                // cannot be loaded, is caught below and also yields null.
                obj = ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 保存一个基本值
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putValue(Context context, String key, Object value) {
        putValue(context, "bingcheng_master", key, value);
    }

    public static void putValue(Context context, String fileName, String key,
                                Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE).edit();
        // The runtime type of value picks the setter, so reading it back with getValue needs a
        // default of the same boxed type; for example, a Long must be read with a Long default,
        // not an Integer one.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString() text and must be read back with a String
            // default; a null value reaches this branch and throws NullPointerException.
            editor.putString(key, value.toString());
        }
        EditorApplier.apply(editor);
    }

    /**
     * 取出一个基本值
     *
     * @param context
     * @param key
     * @param defaultObj
     * @return
     */
    public static Object getValue(Context context, String key, Object defaultObj) {
        return getValue(context, "bingcheng_master", key, defaultObj);
    }

    public static Object getValue(Context context, String fileName, String key,
                                  Object defaultObj) {
        SharedPreferences sp = context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        // The default's runtime type picks the getter, and SharedPreferences throws
        // ClassCastException if the key holds another type; a null or unlisted default type
        // returns null without reading.
        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        } else {
            return null;
        }
    }

    /**
     * 移除一个
     *
     * @param context
     * @param key
     */
    public static void removeValue(Context context, String key) {
        // Only the default file is handled here, so keys in named files cannot be removed through
        // this class.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "bingcheng_master", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorApplier.apply(editor);
    }

    /**
     * 新旧版本提交editor.apply()兼容
     */
    private static class EditorApplier {

        /**
         * 缓存apply()方法
         */
        private static final Method applyMethod;

        /**
         * 静态代码块初始化获取apply()方法
         */
        static {
            // The lookup runs once, when the class is first used, and the result is cached for
            // every later write.
            applyMethod = findApplyMethod();
        }

        /**
         * 查找apply()方法
         *
         * @return
         */
        private static Method findApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return method;
        }

        /**
         * 兼容版本的提交方法
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                // A successful reflective apply() returns here; a null method or any invocation
                // error falls through to commit(), which writes synchronously.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
