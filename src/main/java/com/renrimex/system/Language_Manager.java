/*
 * Converts the app's integer language codes into Locales and uses them two ways: to read this
 * package's strings and string arrays in a chosen language, and to change the device-wide locale
 * by reflection on the activity manager. createLanguageLocale is the single mapping both paths
 * share. getSystemLanguage turns the first system locale back into a code. One lazily created
 * instance serves all callers.
 */
package com.renrimex.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.renrimex.IConstVariable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class Language_Manager {
    private static Language_Manager mInstance = null;

    private Language_Manager() {

    }

    /**
     * Returns the shared instance, creating it on the first call; the second null check inside the
     * lock stops two racing first callers from both constructing one.
     */
    static public Language_Manager getInstance() {
        if (mInstance == null) {
            synchronized (Language_Manager.class) {
                if (mInstance == null) {
                    mInstance = new Language_Manager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Gets a Resources for this app's own package from the PackageManager and rewrites its
     * configuration locale, so later lookups on it resolve against that language's resource
     * folders. Returns null if the package lookup fails, and the public getters pass that null on.
     */
    private Resources getResourceByLocale(Context context, int langugae) {
        Resources resources =  null;
        try {
            Context remote_context = context.getApplicationContext();
            PackageManager pkgManagr = remote_context.getPackageManager();
            resources = pkgManagr.getResourcesForApplication(context.getPackageName());

            Configuration configuration = resources.getConfiguration();

            configuration.setLocale(createLanguageLocale(langugae));
            resources.updateConfiguration(configuration, null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return resources;
    }

    /**
     * st_index is a string resource id; the text comes from the resources relocalised above, so it
     * can differ from what the caller's own Context would return.
     */
    public String getStringByLocale(Context context, int st_index, int language) {
        Resources resources =  getResourceByLocale(context, language);
        if (resources == null) {
            return null;
        } else {
            return resources.getString(st_index);
        }
    }

    public String[] getStringArrayByLocale(Context context, int array_index, int language) {
        Resources resources = getResourceByLocale(context, language);
        if (resources == null) {
            return null;
        } else {
            return resources.getStringArray(array_index);
        }
    }

    /**
     * Only the first locale in the system list counts. Matching is a substring test on
     * Locale.toString, so zh_CN_#Hans still maps to Chinese, while any locale outside the three
     * pairs, including plain en or en_GB, leaves -1.
     */
    public int getSystemLanguage(Context context) {
        int currentLanguage = -1;
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);

        if (locale.toString().contains("zh_CN")) {
            currentLanguage = IConstVariable.LANGUAGE_CHINESE;
        } else if (locale.toString().contains("zh_TW")) {
            currentLanguage = IConstVariable.LANGUAGE_TRADITIONAL;
        } else if (locale.toString().contains("en_US")) {
            currentLanguage = IConstVariable.LANGUAGE_ENGLISH;
        }

        return currentLanguage;
    }

    /**
     * Wraps the mapped Locale in a one-element list, so the device keeps just this language and
     * drops any other preferred locales.
     */
    public void setSystemLanguage(int language) {
        Locale locale = createLanguageLocale(language);
        LocaleList localeList = new LocaleList(locale);
        changeSystemLanguage(localeList);
    }

    // Persists the locale system-wide through hidden IActivityManager APIs
    private void changeSystemLanguage(LocaleList locale) {
        if (null != locale) {
            // Every failure, including exceptions thrown inside the invoked methods, which arrive
            // wrapped as InvocationTargetException, is only printed, so callers get no sign that
            // the language stayed the same.
            try {
                Class classActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
                Method getDefault = classActivityManagerNative.getDeclaredMethod("getDefault");
                // getDefault is static, so the object passed to invoke is ignored; the returned
                // proxy is used for both calls below.
                Object objIActivityManager = getDefault.invoke(classActivityManagerNative);

                Class classIActivityManager= Class.forName("android.app.IActivityManager");
                Method getConfiguration = classIActivityManager.getDeclaredMethod("getConfiguration");
                Configuration configuration = (Configuration) getConfiguration.invoke(objIActivityManager);
                Class[] Params = {Configuration.class};
                Method updateConfiguration = classIActivityManager.getDeclaredMethod("updatePersistentConfiguration", Params);

                // userSetLocale is a public field reached by reflection; it is set true to mark
                // the locale as user chosen before the persistent update is sent.
                Field userSetLocale = configuration.getClass().getField("userSetLocale");
                userSetLocale.setBoolean(configuration,true);
                configuration.setLocales(locale);
                updateConfiguration.invoke(objIActivityManager,configuration);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A code outside the three constants returns null.
     */
    private Locale createLanguageLocale(int language) {
        Locale locale = null;

        switch (language) {
            case IConstVariable.LANGUAGE_CHINESE:
                locale = new Locale("zh", "CN");
                break;
            case IConstVariable.LANGUAGE_TRADITIONAL:
                locale = new Locale("zh", "TW");
                break;
            case IConstVariable.LANGUAGE_ENGLISH:
                locale = new Locale("en", "US");
                break;
            default:
                break;
        }

        return locale;
    }
}
