/*
 * Static helpers that move locale lists between Configuration objects, AppLocale and the process
 * default. Each conversion passes through a language-tag string rather than sharing list objects.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleUtils {
   public static void updateLocales(Configuration current, Configuration updated, Configuration target) {
      // Copies both the locale list and the single locale field, and only when the two lists
      // differ. Otherwise target is left untouched.
      if (!current.getLocales().equals(updated.getLocales())) {
         target.setLocales(updated.getLocales());
         target.locale = updated.locale;
      }

   }

   public static AppLocale fromConfiguration(Configuration configuration) {
      return AppLocale.fromLanguageTags(configuration.getLocales().toLanguageTags());
   }

   public static void setDefault(AppLocale locale) {
      LocaleList.setDefault(LocaleList.forLanguageTags(locale.impl.localeList.toLanguageTags()));
   }

   public static void applyToConfiguration(Configuration configuration, AppLocale locale) {
      configuration.setLocales(LocaleList.forLanguageTags(locale.impl.localeList.toLanguageTags()));
   }
}
