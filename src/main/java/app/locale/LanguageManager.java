/*
 * Serves a fixed table of sixteen languages, each known by an index from 1 to 16 and a short code,
 * and switches the app between them. The current choice is kept only in AppSettings as the short
 * code. getLanguageIndex, getLanguageName and setLanguage translate between that code, the index
 * and the entries built by getLanguages. setLanguage stores the new code, passes a Locale to
 * MyApplication.localeState and then calls applyLocale, which pushes the locale into the default
 * Locale and both resource configurations. getDialogStrings uses the same index, so all three
 * tables must keep the same index-to-language pairing.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;

import com.jalnevel.app.MyApplication;
import com.jalnevel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LanguageManager {
    /**
     * Created on the first getInstance call and reused after that; the chosen language is read
     * from and written to AppSettings rather than kept here.
     */
    private static LanguageManager instance;
    private ArrayList languages;

    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    /**
     * Returns a new map with the keys title, message, yes and cancel, resolved through the given
     * context, for the language whose index is stored in params under "index". The value is
     * unboxed as an Integer, so a missing key or null value throws NullPointerException and a
     * non-Integer value throws ClassCastException.
     */
    public HashMap getDialogStrings(Context context, HashMap params) {
        HashMap item = new HashMap();
        switch ( (Integer)params.get("index") ) {
            // Any index without its own case, such as 0 or 17, falls to default and gets the
            // English strings, the same as index 1.
            case 1: default:
                item.put("title", context.getString(R.string.language_english_name_dialog_title));
                item.put("message", context.getString(R.string.language_english_name_dialog_message));
                item.put("yes", context.getString(R.string.language_english_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_english_name_dialog_cancel));
                break;
            // Each case number must equal the index that getLanguages gives the same language,
            // here 2 for Bulgarian.
            case 2:
                item.put("title", context.getString(R.string.language_bulgarian_name_dialog_title));
                item.put("message", context.getString(R.string.language_bulgarian_name_dialog_message));
                item.put("yes", context.getString(R.string.language_bulgarian_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_bulgarian_name_dialog_cancel));
                break;
            case 3:
                item.put("title", context.getString(R.string.language_german_name_dialog_title));
                item.put("message", context.getString(R.string.language_german_name_dialog_message));
                item.put("yes", context.getString(R.string.language_german_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_german_name_dialog_cancel));
                break;
            case 4:
                item.put("title", context.getString(R.string.language_hungarian_name_dialog_title));
                item.put("message", context.getString(R.string.language_hungarian_name_dialog_message));
                item.put("yes", context.getString(R.string.language_hungarian_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_hungarian_name_dialog_cancel));
                break;
            case 5:
                item.put("title", context.getString(R.string.language_albanian_name_dialog_title));
                item.put("message", context.getString(R.string.language_albanian_name_dialog_message));
                item.put("yes", context.getString(R.string.language_albanian_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_albanian_name_dialog_cancel));
                break;
            case 6:
                item.put("title", context.getString(R.string.language_macedonian_name_dialog_title));
                item.put("message", context.getString(R.string.language_macedonian_name_dialog_message));
                item.put("yes", context.getString(R.string.language_macedonian_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_macedonian_name_dialog_cancel));
                break;
            case 7:
                item.put("title", context.getString(R.string.language_romanian_name_dialog_title));
                item.put("message", context.getString(R.string.language_romanian_name_dialog_message));
                item.put("yes", context.getString(R.string.language_romanian_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_romanian_name_dialog_cancel));
                break;
            case 8:
                item.put("title", context.getString(R.string.language_italian_name_dialog_title));
                item.put("message", context.getString(R.string.language_italian_name_dialog_message));
                item.put("yes", context.getString(R.string.language_italian_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_italian_name_dialog_cancel));
                break;
            case 9:
                item.put("title", context.getString(R.string.language_french_name_dialog_title));
                item.put("message", context.getString(R.string.language_french_name_dialog_message));
                item.put("yes", context.getString(R.string.language_french_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_french_name_dialog_cancel));
                break;
            case 10:
                item.put("title", context.getString(R.string.language_greek_name_dialog_title));
                item.put("message", context.getString(R.string.language_greek_name_dialog_message));
                item.put("yes", context.getString(R.string.language_greek_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_greek_name_dialog_cancel));
                break;
            case 11:
                item.put("title", context.getString(R.string.language_czech_name_dialog_title));
                item.put("message", context.getString(R.string.language_czech_name_dialog_message));
                item.put("yes", context.getString(R.string.language_czech_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_czech_name_dialog_cancel));
                break;
            case 12:
                item.put("title", context.getString(R.string.language_polish_name_dialog_title));
                item.put("message", context.getString(R.string.language_polish_name_dialog_message));
                item.put("yes", context.getString(R.string.language_polish_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_polish_name_dialog_cancel));
                break;
            case 13:
                item.put("title", context.getString(R.string.language_spanish_name_dialog_title));
                item.put("message", context.getString(R.string.language_spanish_name_dialog_message));
                item.put("yes", context.getString(R.string.language_spanish_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_spanish_name_dialog_cancel));
                break;
            case 14:
                item.put("title", context.getString(R.string.language_danish_name_dialog_title));
                item.put("message", context.getString(R.string.language_danish_name_dialog_message));
                item.put("yes", context.getString(R.string.language_danish_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_danish_name_dialog_cancel));
                break;
            case 15:
                item.put("title", context.getString(R.string.language_dutch_name_dialog_title));
                item.put("message", context.getString(R.string.language_dutch_name_dialog_message));
                item.put("yes", context.getString(R.string.language_dutch_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_dutch_name_dialog_cancel));
                break;
            case 16:
                item.put("title", context.getString(R.string.language_swedish_name_dialog_title));
                item.put("message", context.getString(R.string.language_swedish_name_dialog_message));
                item.put("yes", context.getString(R.string.language_swedish_name_dialog_yes));
                item.put("cancel", context.getString(R.string.language_swedish_name_dialog_cancel));
                break;
        }
        // Every path, default included, fills all four keys, so callers can read them without null
        // checks.
        return item;
    }

    /**
     * Returns the stored code as it is, without the fallback to English that getLanguageIndex
     * applies.
     */
    public String getLanguageCode() {
        return AppSettings.getInstance().getLanguage();
    }

    /**
     * Maps the stored short code to its index by testing each known code in turn, reading the
     * setting again for every comparison; for example "de" returns 3. A code not in the list,
     * including an empty one, returns 1, the English index, which matches the default of
     * getDialogStrings. The setting must be non-null, because equals is called on it.
     */
    public int getLanguageIndex() {
        if (AppSettings.getInstance().getLanguage().equals("en")) {
            return 1;
        } else if (AppSettings.getInstance().getLanguage().equals("bg")) {
            return 2;
        } else if (AppSettings.getInstance().getLanguage().equals("de")) {
            return 3;
        } else if (AppSettings.getInstance().getLanguage().equals("hu")) {
            return 4;
        } else if (AppSettings.getInstance().getLanguage().equals("sq")) {
            return 5;
        } else if (AppSettings.getInstance().getLanguage().equals("mk")) {
            return 6;
        } else if (AppSettings.getInstance().getLanguage().equals("ro")) {
            return 7;
        } else if (AppSettings.getInstance().getLanguage().equals("it")) {
            return 8;
        } else if (AppSettings.getInstance().getLanguage().equals("fr")) {
            return 9;
        } else if (AppSettings.getInstance().getLanguage().equals("el")) {
            return 10;
        } else if (AppSettings.getInstance().getLanguage().equals("cs")) {
            return 11;
        } else if (AppSettings.getInstance().getLanguage().equals("pl")) {
            return 12;
        } else if (AppSettings.getInstance().getLanguage().equals("es")) {
            return 13;
        } else if (AppSettings.getInstance().getLanguage().equals("da")) {
            return 14;
        } else if (AppSettings.getInstance().getLanguage().equals("nl")) {
            return 15;
        } else if (AppSettings.getInstance().getLanguage().equals("sv")) {
            return 16;
        } else {
            return 1;
        }
    }

    /**
     * Finds the display name of the current language by rebuilding the full list and comparing the
     * stored code with each entry's nameShort. The name comes from the context's resources, so it
     * is in whatever locale those resources use at that moment. Returns an empty string when no
     * entry matches.
     */
    public String getLanguageName(Context context) {
        ArrayList languages = getLanguages(context);
        for (int i = 0; i < languages.size(); i++) {
            HashMap language = (HashMap) languages.get(i);
            if (getLanguageCode().equals(language.get("nameShort"))) {
                return (String) language.get("name");
            }
        }
        return "";
    }

    /**
     * Builds a fresh list on every call, so a caller may change the result without affecting later
     * calls, and names follow the context's current locale. Each entry is a HashMap with name
     * (localized display name), index (Integer 1 to 16), nameShort (the code stored in
     * AppSettings) and countryFlag (a drawable resource id written as a decimal string, which must
     * be parsed back to an int before use as a resource id).
     */
    public ArrayList getLanguages(Context context) {
        ArrayList items = new ArrayList();

        HashMap item1 = new HashMap();
        item1.put("name", context.getResources().getString(R.string.language_name_english));
        // This index must match the case numbers in getDialogStrings and the return values in
        // getLanguageIndex, because setLanguage and getDialogStrings select a language by it;
        // adding a language means changing all three places.
        item1.put("index", 1);
        item1.put("nameShort", "en");
        item1.put("countryFlag", Integer.toString(R.drawable.flag_en));

        HashMap item2 = new HashMap();
        item2.put("name", context.getResources().getString(R.string.language_name_bulgarian));
        item2.put("index", 2);
        item2.put("nameShort", "bg");
        item2.put("countryFlag", Integer.toString(R.drawable.flag_bg));

        HashMap item3 = new HashMap();
        item3.put("name", context.getResources().getString(R.string.language_name_german));
        item3.put("index", 3);
        item3.put("nameShort", "de");
        item3.put("countryFlag", Integer.toString(R.drawable.flag_de));

        HashMap item4 = new HashMap();
        item4.put("name", context.getResources().getString(R.string.language_name_hungarian));
        item4.put("index", 4);
        item4.put("nameShort", "hu");
        item4.put("countryFlag", Integer.toString(R.drawable.flag_hu));

        HashMap item5 = new HashMap();
        item5.put("name", context.getResources().getString(R.string.language_name_albanian));
        item5.put("index", 5);
        item5.put("nameShort", "sq");
        item5.put("countryFlag", Integer.toString(R.drawable.flag_sq));

        HashMap item6 = new HashMap();
        item6.put("name", context.getResources().getString(R.string.language_name_macedonian));
        item6.put("index", 6);
        item6.put("nameShort", "mk");
        item6.put("countryFlag", Integer.toString(R.drawable.flag_mk));

        HashMap item7 = new HashMap();
        item7.put("name", context.getResources().getString(R.string.language_name_romanian));
        item7.put("index", 7);
        item7.put("nameShort", "ro");
        item7.put("countryFlag", Integer.toString(R.drawable.flag_ro));

        HashMap item8 = new HashMap();
        item8.put("name", context.getResources().getString(R.string.language_name_italian));
        item8.put("index", 8);
        item8.put("nameShort", "it");
        item8.put("countryFlag", Integer.toString(R.drawable.flag_it));

        HashMap item9 = new HashMap();
        item9.put("name", context.getResources().getString(R.string.language_name_french));
        item9.put("index", 9);
        item9.put("nameShort", "fr");
        item9.put("countryFlag", Integer.toString(R.drawable.flag_fr));

        HashMap item10 = new HashMap();
        item10.put("name", context.getResources().getString(R.string.language_name_greek));
        item10.put("index", 10);
        item10.put("nameShort", "el");
        item10.put("countryFlag", Integer.toString(R.drawable.flag_el));

        HashMap item11 = new HashMap();
        item11.put("name", context.getResources().getString(R.string.language_name_czech));
        item11.put("index", 11);
        item11.put("nameShort", "cs");
        item11.put("countryFlag", Integer.toString(R.drawable.flag_cs));

        HashMap item12 = new HashMap();
        item12.put("name", context.getResources().getString(R.string.language_name_polish));
        item12.put("index", 12);
        item12.put("nameShort", "pl");
        item12.put("countryFlag", Integer.toString(R.drawable.flag_pl));

        HashMap item13 = new HashMap();
        item13.put("name", context.getResources().getString(R.string.language_name_spanish));
        item13.put("index", 13);
        item13.put("nameShort", "es");
        item13.put("countryFlag", Integer.toString(R.drawable.flag_es));

        HashMap item14 = new HashMap();
        item14.put("name", context.getResources().getString(R.string.language_name_danish));
        item14.put("index", 14);
        item14.put("nameShort", "da");
        item14.put("countryFlag", Integer.toString(R.drawable.flag_da));

        HashMap item15 = new HashMap();
        item15.put("name", context.getResources().getString(R.string.language_name_dutch));
        item15.put("index", 15);
        item15.put("nameShort", "nl");
        item15.put("countryFlag", Integer.toString(R.drawable.flag_nl));

        HashMap item16 = new HashMap();
        item16.put("name", context.getResources().getString(R.string.language_name_swedish));
        item16.put("index", 16);
        item16.put("nameShort", "sv");
        item16.put("countryFlag", Integer.toString(R.drawable.flag_sv));

        // Entries are added in index order, so list position i holds the entry with index i + 1;
        // for example position 2 is German with index 3.
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        items.add(item7);
        items.add(item8);
        items.add(item9);
        items.add(item10);
        items.add(item11);
        items.add(item12);
        items.add(item13);
        items.add(item14);
        items.add(item15);
        items.add(item16);

        return items;
    }

    /**
     * Switches the app to the language with the given index. It finds the matching entry, saves
     * its short code, passes a Locale for that code to MyApplication.localeState and then updates
     * resources through applyLocale. An index with no entry, such as 0 or 17, changes nothing,
     * unlike getDialogStrings, which falls back to English.
     */
    public void setLanguage(Context context, int index) {
        ArrayList languages = getLanguages(context);
        for (int i = 0; i < languages.size(); i++) {
            HashMap language = (HashMap) languages.get(i);
            // The stored Integer is unboxed for the comparison; break stops at the single matching
            // entry, so the locale is applied once.
            if (index == (Integer)language.get("index")) {
                // The code must be saved before the next two steps, because both read the language
                // back from AppSettings instead of using the entry's code directly.
                AppSettings.getInstance().setLanguage((String) language.get("nameShort"));
                // Update application language
                MyApplication.localeState.setLocale(new Locale(AppSettings.getInstance().getLanguage()));
                applyLocale(context);
                break;
            }
        }
    }

    /**
     * Makes the stored code the active locale for this process: the JVM default Locale, the given
     * context's resources and the application context's resources. setLanguage calls it after
     * saving a choice, and because it is public it can also be called alone to reapply the saved
     * language.
     */
    public void applyLocale(Context context) {
        String lang = AppSettings.getInstance().getLanguage();
        if (lang.isEmpty()) {
            AppSettings.getInstance().setLanguage("en");
        }

        Locale locale = new Locale(lang);
        // Changing the default affects everything that calls Locale.getDefault, such as number and
        // date formatting, not only resource lookups.
        Locale.setDefault(locale);

        // The new Configuration carries only the locale. Both the given context's Resources and
        // the application context's Resources are updated, so string lookups through either one
        // use the new locale. The display metrics are passed through unchanged from the given
        // context.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        context.getApplicationContext().getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public void setLanguages(ArrayList languages) {
        this.languages = languages;
    }

}
