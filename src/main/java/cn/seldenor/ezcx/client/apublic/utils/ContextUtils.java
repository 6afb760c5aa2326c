/*
 * Stores an in-app language and country in private SharedPreferences and applies them to
 * Resources. getSavedLocale reads the stored pair, and activityCallbacks, wrap and setLocale write
 * it into a Configuration through setConfigurationLocale, which uses a LocaleList on Android 7.0
 * and later and the single locale field before that. With nothing stored, the callbacks and wrap
 * leave the system language alone. setLocale with an empty language clears the store and reapplies
 * the first system locale.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 应用内语言：保存所选语言，并把它套用到 Application 与各 Activity 的 Context 上。
 * 未选择语言时跟随系统。
 */
public class ContextUtils {

    private static final String PREFS_NAME = "app_locale";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    /**
     * 每个 Activity 创建时套用所选语言
     */
    public static final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Locale locale = getSavedLocale(activity);
            if (locale != null) {
                // Updates the activity's Resources in place when a language is stored; with none,
                // the current configuration is left as it is.
                applyLocale(activity.getResources(), locale);
            }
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

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * 返回套用了所选语言的 Context；未选择时原样返回
     */
    public static Context wrap(Context context) {
        Locale locale = getSavedLocale(context);
        if (locale == null) {
            return context;
        }
        // Copies the configuration so the context's own Resources stay unchanged on the path that
        // builds a new context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        setConfigurationLocale(configuration, locale);
        // Android 4.2 and later return a new Context built from the copy; older versions fall back
        // to updating the existing Resources in place and returning the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.createConfigurationContext(configuration);
        }
        applyLocale(context.getResources(), locale);
        return context;
    }

    /**
     * 系统语言列表（不受应用内语言影响）
     */
    public static List<Locale> getLocales() {
        List<Locale> locales = new ArrayList<>();
        // Reads the system Resources, so a language applied to app Resources by setLocale does not
        // show up here.
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = configuration.getLocales();
            for (int i = 0; i < list.size(); i++) {
                locales.add(list.get(i));
            }
        } else {
            locales.add(configuration.locale);
        }
        // Guards against an empty LocaleList so get(0) in setLocale always finds an element.
        if (locales.isEmpty()) {
            locales.add(Locale.getDefault());
        }
        return locales;
    }

    /**
     * 保存并立即套用语言；language 为空时清除所选语言，恢复跟随系统
     */
    public static void setLocale(Context context, String language, String country) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        Locale locale;
        if (TextUtils.isEmpty(language)) {
            // Clearing both keys makes getSavedLocale return null again, and the top system locale
            // is applied right away.
            editor.remove(KEY_LANGUAGE).remove(KEY_COUNTRY);
            locale = getLocales().get(0);
        } else {
            // A null country is stored and used as "", so setLocale(ctx, "en", null) saves en with
            // an empty country and applies a language-only locale.
            editor.putString(KEY_LANGUAGE, language).putString(KEY_COUNTRY, country == null ? "" : country);
            locale = new Locale(language, country == null ? "" : country);
        }
        // commit writes synchronously, so a getSavedLocale right after this call, for example in a
        // recreated activity, already sees the change.
        editor.commit();
        applyLocale(context.getResources(), locale);
        // When the given context is not the application itself, such as an activity, the
        // application's Resources are updated too so both show the new language.
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            applyLocale(context.getApplicationContext().getResources(), locale);
        }
    }

    private static Locale getSavedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String language = prefs.getString(KEY_LANGUAGE, null);
        // An empty stored language counts as none, which means following the system.
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    private static void applyLocale(Resources resources, Locale locale) {
        // Edits the live Configuration object of these Resources, then pushes it back with
        // updateConfiguration.
        Configuration configuration = resources.getConfiguration();
        setConfigurationLocale(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static void setConfigurationLocale(Configuration configuration, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
        }
    }
}
