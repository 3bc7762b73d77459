/*
 * Picks the app's UI language at startup. When no language is stored, it saves "ar" or "en" based
 * on the device language. Otherwise it applies the stored code to the default Locale and to the
 * app's resource configuration, including layout direction.
 */
package com.quameza.amanati;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.quameza.amanati.utils.Preferences;

import java.util.Locale;

public class Amanati extends Application {
    Preferences pref;
    @Override
    public void onCreate() {
        super.onCreate();
        pref = new Preferences(this);
        // On a first run only the preference is written and the current configuration is left as
        // is, so the saved language takes effect on a later launch.
        if(pref.getLanguage().equals("")){
            // getDisplayLanguage() names the language in the default locale's own language, so
            // both the English spelling and the name written in Arabic are checked.
            if(Resources.getSystem().getConfiguration().locale.getDisplayLanguage().equals("Arabic") || Resources.getSystem().getConfiguration().locale.getDisplayLanguage().equals("العربية")){
                pref.setLanguage("ar");
            }else {
                pref.setLanguage("en");
            }
        }else {
            Locale myLocale = new Locale(pref.getLanguage());
            Locale.setDefault(myLocale);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            conf.setLayoutDirection(myLocale);
            res.updateConfiguration(conf, dm);
        }
    }
}
