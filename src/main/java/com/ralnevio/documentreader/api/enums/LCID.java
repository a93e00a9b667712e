/*
 * Holds integer identifiers for languages, regional variants and a few recognition groups such as
 * bank card fields and character detection modes, and turns any of them into a display string. The
 * identifiers are plain static final ints, so they can serve as case labels and be passed straight
 * to getTranslation. getTranslation first rejects a null context, then reads the localization
 * callbacks from the DocumentReader singleton through a reference, and finally picks one R.string
 * resource by switching on the identifier. The chosen resource id goes to getRegString on the
 * singleton, together with the context and the callbacks. The class keeps no state between calls;
 * its only fields are the constants.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.Reference;

/**
 * Class for storing supported LCID languages. <br />
 * LCID - identifier of the language. LCID allows to pick-up concrete symbol in alphabet in Romanic, Cyrillic and Arabic languages.
 */
public class LCID {

    /**
     * This annotation declares no members and uses SOURCE retention, so the compiler discards it
     * and it does not list the allowed values. By itself it restricts nothing: any int can be
     * passed where it is used, as with lcid in getTranslation. A value outside the constants below
     * still reaches the switch there and ends at the empty-string return.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LCID_List {
    }

    /**
     * Latin syrillics
     */
    public static final int LATIN = 0x0000;

    /**
     * Arabic (Saudi Arabia)
     */
    public static final int ARABIC_SAUDI_ARABIA = 0x0401;

    /**
     * Arabic (Iraq)
     */
    public static final int ARABIC_IRAQ = 0x0801;

    /**
     * Arabic (Egypt)
     */
    public static final int ARABIC_EGYPT = 0x0c01;

    /**
     * Arabic (Libya)
     */
    public static final int ARABIC_LIBYA = 0x1001;

    /**
     * Arabic (Algeria)
     */
    public static final int ARABIC_ALGERIA = 0x1401;

    /**
     * Arabic (Morocco)
     */
    public static final int ARABIC_MOROCCO = 0x1801;

    /**
     * Arabic (Tunisia)
     */
    public static final int ARABIC_TUNISIA = 0x1c01;

    /**
     * Arabic (Oman)
     */
    public static final int ARABIC_OMAN = 0x2001;

    /**
     * Arabic (Yemen)
     */
    public static final int ARABIC_YEMEN = 0x2401;

    /**
     * Arabic (Syria)
     */
    public static final int ARABIC_SYRIA = 0x2801;

    /**
     * Arabic (Jordan)
     */
    public static final int ARABIC_JORDAN = 0x2c01;

    /**
     * Arabic (Lebanon)
     */
    public static final int ARABIC_LEBANON = 0x3001;

    /**
     * Arabic (Kuwait)
     */
    public static final int ARABIC_KUWAIT = 0x3401;

    /**
     * Arabic (U.A.E)
     */
    public static final int ARABIC_UAE = 0x3801;

    /**
     * Arabic (world)
     */
    public static final int ARABIC_WORLD = 0x1000;

    /**
     * Arabic (Bahrain)
     */
    public static final int ARABIC_BAHRAIN = 0x3c01;

    /**
     * Arabic (Qatar)
     */
    public static final int ARABIC_QATAR = 0x4001;

    /**
     * Bulgarian
     */
    public static final int BULGARIAN = 0x0402;

    /**
     * PC Catalan
     */
    public static final int CATALAN = 0x0403;

    /**
     * Chinese (Taiwan)
     */
    public static final int CHINESE_TAIWAN = 0x0404;

    /**
     * Chinese (f/s) (non-MS page 950)
     */
    public static final int CHINESE = 0x0804;

    /**
     * Chinese (Singapore)
     */
    public static final int CHINESE_SINGAPORE = 0x1004;

    /**
     * Chinese (Macau SAR)
     */
    public static final int CHINESE_MACAO_SAR = 0x1404;

    /**
     * Chinese (Hong Kong SAR, PRC)
     */
    public static final int CHINESE_HONGKONG_SAR = 0x0c04;

    /**
     * Arabic (Armenian)
     */
    public static final int ARABIC_ARMENIAN = 0x042b;

    /**
     * Czech (Czech Republic)
     */
    public static final int CZECH = 0x0405;

    /**
     * Danish
     */
    public static final int DANISH = 0x0406;

    /**
     * German (Germany)
     */
    public static final int GERMAN_GERMANY = 0x0407;

    /**
     * German (Switzerland)
     */
    public static final int GERMAN_SWITZERLAND = 0x0807;

    /**
     * German (Austria)
     */
    public static final int GERMAN_AUSTRIA = 0x0c07;

    /**
     * German (Luxembourg)
     */
    public static final int GERMAN_LUXEMBOURG = 0x1007;

    /**
     * German (Liechtenstein)
     */
    public static final int GERMAN_LIECHTENSTEIN = 0x1407;

    /**
     * Greek
     */
    public static final int GREEK = 0x0408;

    /**
     * English (United States)
     */
    public static final int ENGLISH_US = 0x0409;

    /**
     * English (United Kingdom)
     */
    public static final int ENGLISH_UK = 0x0809;

    /**
     * English (Australian)
     */
    public static final int ENGLISH_AUSTRALIA = 0x0c09;

    /**
     * English (Canadian)
     */
    public static final int ENGLISH_CANADA = 0x1009;

    /**
     * English (New Zealand)
     */
    public static final int ENGLISH_NEW_ZEALAND = 0x1409;

    /**
     * English (Ireland)
     */
    public static final int ENGLISH_IRELAND = 0x1809;

    /**
     * English (South Africa)
     */
    public static final int ENGLISH_SOUTH_AFRICA = 0x1c09;

    /**
     * English (Jamaica)
     */
    public static final int ENGLISH_JAMAICA = 0x2009;

    /**
     * English (Caribbean)
     */
    public static final int ENGLISH_CARRIBEAN = 0x2409;

    /**
     * English (Belize)
     */
    public static final int ENGLISH_BELIZE = 0x2809;

    /**
     * English (Trinidad)
     */
    public static final int ENGLISH_TRINIDAD = 0x2C09;

    /**
     * English (Zimbabwe)
     */
    public static final int ENGLISH_ZIMBABWE = 0x3009;

    /**
     * English (Philippines)
     */
    public static final int ENGLISH_PHILIPPINES = 0x3409;

    /**
     * Spanish (Traditional Sort)
     */
    public static final int SPANISH_TRADITIONAL_SORT = 0x040a;

    /**
     * Spanish (Mexico)
     */
    public static final int SPANISH_MEXICO = 0x080a;

    /**
     * Spanish (International Sort)
     */
    public static final int SPANISH_INTERNATIONAL_SORT = 0x0c0a;

    /**
     * Spanish (Guatemala)
     */
    public static final int SPANISH_GUATEMALA = 0x100a;

    /**
     * Spanish (Costa Rica)
     */
    public static final int SPANISH_COSTA_RICA = 0x140a;

    /**
     * Spanish (Panama)
     */
    public static final int SPANISH_PANAMA = 0x180a;

    /**
     * Spanish (Dominican Republic)
     */
    public static final int SPANISH_DOMINICAN_REPUBLIC = 0x1c0a;

    /**
     * Spanish (Venezuela)
     */
    public static final int SPANISH_VENEZUELA = 0x200a;

    /**
     * Spanish (Colombia)
     */
    public static final int SPANICH_COLOMBIA = 0x240a;

    /**
     * Spanish (Peru)
     */
    public static final int SPANISH_PERU = 0x280a;

    /**
     * Spanish (Argentina)
     */
    public static final int SPANISH_ARGENTINA = 0x2c0a;

    /**
     * Spanish (Ecuador)
     */
    public static final int SPANISH_ECUADOR = 0x300a;

    /**
     * Spanish (Chile)
     */
    public static final int SPANISH_CHILE = 0x340a;

    /**
     * Spanish (Uruguay)
     */
    public static final int SPANISH_URUGUAY = 0x380a;

    /**
     * Spanish (Paraguay)
     */
    public static final int SPANISH_PARAGUAY = 0x3c0a;

    /**
     * Spanish (Bolivia)
     */
    public static final int SPANISH_BOLIVIA = 0x400a;

    /**
     * Spanish (El Salvador)
     */
    public static final int SPANISH_EL_SALVADOR = 0x440a;

    /**
     * Spanish (Honduras)
     */
    public static final int SPANISH_HONDURAS = 0x480a;

    /**
     * Spanish (Nicaragua)
     */
    public static final int SPANISH_NICARAGUA = 0x4c0a;

    /**
     * Spanish (Puerto Rico)
     */
    public static final int SPANISH_PUERTO_RICO = 0x500a;

    /**
     * Finnish
     */
    public static final int FINNISH = 0x040b;

    /**
     * French (France)
     */
    public static final int FRENCH_FRANCE = 0x040C;

    /**
     * French (Belgium)
     */
    public static final int FRENCH_BELGIUM = 0x080C;

    /**
     * French (Canadian)
     */
    public static final int FRENCH_CANADA = 0x0c0C;

    /**
     * French (Switzerland)
     */
    public static final int FRENCH_SWITZERLAND = 0x100C;

    /**
     * French (Luxembourg)
     */
    public static final int FRENCH_LUXEMBOURG = 0x140C;

    /**
     * French (Monaco)
     */
    public static final int FRENCH_MONACO = 0x180C;

    /**
     * Hebrew
     */
    public static final int HEBREW = 0x040D;

    /**
     * Hungarian
     */
    public static final int HUNGARIAN = 0x040E;

    /**
     * Icelandic
     */
    public static final int ICELANDIC = 0x040F;

    /**
     * Italian (Italy)
     */
    public static final int ITALIAN_ITALY = 0x0410;

    /**
     * Italian (Switzerland)
     */
    public static final int ITALIAN_SWITZERLAND = 0x0810;

    /**
     * Japanese
     */
    public static final int JAPANESE = 0x0411;

    /**
     * Korean
     */
    public static final int KOREAN = 0x0412;

    /**
     * Dutch (Netherlands, Standard)
     */
    public static final int DUTCH_NETHERLANDS = 0x0413;

    /**
     * Dutch (Belgium)
     */
    public static final int DUTCH_BELGIUM = 0x0813;

    /**
     * Norwegian (Bokmal)
     */
    public static final int NORWEGIAN_BOKMAL = 0x0414;

    /**
     * Norwegian (Nynorsk)
     */
    public static final int NORWEGIAN_NYORSK = 0x0814;

    /**
     * Polish
     */
    public static final int POLISH = 0x0415;

    /**
     * Portuguese (Brazil)
     */
    public static final int PORTUGUESE_BRAZIL = 0x0416;

    /**
     * Portuguese (Portugal)
     */
    public static final int PORTUGUESE_PORTUGAL = 0x0816;

    /**
     * Rhaeto-Romanic
     */
    public static final int RHAETO_ROMANIC = 0x0417;

    /**
     * Romanian
     */
    public static final int ROMANIAN = 0x0418;

    /**
     * Russian
     */
    public static final int RUSSIAN = 0x0419;

    /**
     * Croatian
     */
    public static final int CROATIAN = 0x041a;

    /**
     * Serbian (Latin)
     */
    public static final int SERBIAN_LATIN = 0x081a;

    /**
     * Serbian (Cyrillic)
     */
    public static final int SERBIAN_CYRILIC = 0x0c1a;

    /**
     * Slovak
     */
    public static final int SLOVAK = 0x041b;

    /**
     * Albanian
     */
    public static final int ALBANIAN = 0x041c;

    /**
     * Swedish
     */
    public static final int SWEDISH = 0x041D;

    /**
     * Swedish (Finland)
     */
    public static final int SWEDISH_FINLAND = 0x081D;

    /**
     * Thai (Thailand)
     */
    public static final int THAI_THAILAND = 0x041E;

    /**
     * Turkish
     */
    public static final int TURKISH = 0x041F;

    /**
     * Urdu (Urdu)
     */
    public static final int URDU = 0x0420;

    /**
     * Indonesian
     */
    public static final int INDONESIAN = 0x0421;

    /**
     * Ukrainian
     */
    public static final int UKRAINIAN = 0x0422;

    /**
     * Belarusian
     */
    public static final int BELARUSIAN = 0x0423;

    /**
     * Slovenian
     */
    public static final int SLOVENIAN = 0x0424;

    /**
     * Estonian
     */
    public static final int ESTONIAN = 0x0425;

    /**
     * Latvian
     */
    public static final int LATVIAN = 0x0426;

    /**
     * Lithuanian
     */
    public static final int LITHUANIAN = 0x0427;

    /**
     * Tajik (Cyrillic)
     */
    public static final int TAJIK_CYRILLIC = 0x0428;

    /**
     * Farsi
     */
    public static final int FARSI = 0x0429;

    /**
     * Vietnamese
     */
    public static final int VIETNAMESE = 0x042a;

    /**
     * Azeri (Latin)
     */
    public static final int AZERI_LATIN = 0x042c;

    /**
     * Azeri (Cyrillic)
     */
    public static final int AZERI_CYRILIC = 0x082c;

    /**
     * Basque
     */
    public static final int BASQUE = 0x042D;

    /**
     * Turkmen
     */
    public static final int TURKMEN = 0x0442;

    /**
     * F.Y.R.O. Macedonian
     */
    public static final int FYRO_MACEDONIAN = 0x042f;

    /**
     * Afrikaans
     */
    public static final int AFRIKAANS = 0x0436;

    /**
     * Georgian
     */
    public static final int GEORGIAN = 0x0437;

    /**
     * Faeroese
     */
    public static final int FAEROESE = 0x0438;

    /**
     * Hindi: Devanagari
     */
    public static final int HINDI_INDIA = 0x0439;

    /**
     * Maltese
     */
    public static final int MALTESE = 0x043a;

    /**
     * MALAY_MALAYSIA
     */
    public static final int MALAY_MALAYSIA = 0x043e;

    /**
     * MALAY_BRUNEI_DARUSSALAM
     */
    public static final int MALAY_BRUNEI_DARUSSALAM = 0x083e;

    /**
     * Kazakh
     */
    public static final int KAZAKH = 0x043f;

    /**
     * Kyrgyz (Cyrillic)
     */
    public static final int KYRGYZ_CYRILICK = 0x0440;

    /**
     * SWAHILI
     */
    public static final int SWAHILI = 0x0441;

    /**
     * UZBEK_LATIN
     */
    public static final int UZBEK_LATIN = 0x0443;

    /**
     * UZBEK_CYRILIC
     */
    public static final int UZBEK_CYRILIC = 0x0843;

    /**
     * TATAR (CIS)
     */
    public static final int TATAR = 0x0444;

    /**
     * Bengali (India)
     */
    public static final int BENGALI_INDIA = 0x0445;

    /**
     * Bengali (Bangladesh)
     */
    public static final int BENGALI_BANGLADESH = 0x0845;

    /**
     * Punjabi
     */
    public static final int PUNJABI = 0x0446;

    /**
     * Gujarati
     */
    public static final int GUJARATI = 0x0447;

    /**
     * Oriya
     */
    public static final int ORIYA = 0x0448;

    /**
     * Tamil
     */
    public static final int TAMIL = 0x0449;

    /**
     * Telugu
     */
    public static final int TELUGU = 0x044a;

    /**
     * Kannada
     */
    public static final int KANNADA = 0x044b;

    /**
     * Malayalam
     */
    public static final int MALAYALAM = 0x044c;

    /**
     * Assamese
     */
    public static final int ASSAMESE = 0x044d;

    /**
     * Marathi
     */
    public static final int MARATHI = 0x044e;

    /**
     * SANSKRIT
     */
    public static final int SANSKRIT = 0x044f;

    /**
     * Mongolian (Cyrillic)
     */
    public static final int MONGOLIAN_CYRILIC = 0x0450;

    /**
     * Kashmiri
     */
    public static final int KASHMIRI = 0x0460;

    /**
     * Nepali
     */
    public static final int NEPALI = 0x0461;

    /**
     * Divehi
     */
    public static final int DIVEHI = 0x0465;

    /**
     * Pashto
     */
    public static final int PASHTO = 0x0463;

    /**
     * Khmer
     */
    public static final int KHMER = 0x0453;

    /**
     * Lao
     */
    public static final int LAO = 0x0454;

    /**
     * Myanmar
     */
    public static final int BURMESE = 0x0455;

    /**
     * Sindhi
     */
    public static final int SINDHI = 0x0859;

    /**
     * Sindhi (India)
     */
    public static final int SINDHI_INDIA = 0x0459;

    /**
     * Sinhala
     */
    public static final int SINHALA = 0x045B;

    /**
     * Syriac
     */
    public static final int SYRIAC = 0x045A;

    /**
     * Amharic
     */
    public static final int AMHARIC = 0x045E;

    /**
     * Konkani
     */
    public static final int KONKANI = 0x0457;

    /**
     * Galician
     */
    public static final int GALICIAN = 0x0456;

    /**
     * LCID for generic searching of bank card fields
     */
    public static final int BANK_CARD = 0x2713;

    /**
     * LCID for searching in bank card number data
     */
    public static final int BANK_CARD_NUMBER = 0x2710;

    /**
     * LCID for searching in bank card valid thru data
     */
    public static final int BANK_CARD_VALID_THRU = 0x2711;

    /**
     * LCID for searching in bank card name data
     */
    public static final int BANK_CARD_NAME = 0x2712;

    /**
     * LCID for searching in bank card CVV2 data
     */
    public static final int BANK_CARD_CVV2 = 0x2714;

    /**
     * Urdu with Hindi and Punjabi languages for detection
     */
    public static final int URDU_DETECTION = 0x2940;

    /**
     * Chinese characters detection (Simplified)
     */
    public final static int CTC_SIMPLIFIED = 0xc351;

    /**
     * Chinese characters detection (Traditional)
     */
    public final static int CTC_TRADITIONAL = 0xc352;

    /**
     * Abkhazian (Cyrillic)
     */
    public final static int ABKHAZIAN_CYRILLIC = 0x271B;

    /**
     * Karakalpak (Latin)
     */
    public final static int KARAKALPAK_LATIN = 0x271C;

    /**
     * Maps one identifier from this class to a display string. The string comes from
     * DocumentReader.Instance().getRegString with the matching R.string entry and the
     * current localization callback. Returns the empty string for a null context and for any value
     * that has no case below. The result is never null as far as this method's own returns go.
     */
    @NonNull
    public static String getTranslation(@NonNull Context context, @LCID_List int lcid) {
        // The @NonNull on context is only an annotation and is not checked when the method runs,
        // so a null context can still arrive. This test returns the empty string before the
        // singleton is asked for anything, so getRegString is never handed a null context from
        // this method.
        if (context == null)
            return "";
        // The callbacks are held behind a java.lang.ref.Reference rather than directly.
        // getLocalizationCallback may return no reference at all. A Reference whose target has
        // been cleared returns null from get(). The next line folds both of these cases into a
        // single null value.
        Reference<LocalizationCallbacks> localizationCallbacksReference = DocumentReader.Instance().getLocalizationCallback();
        // callbacks is null either when no reference was set or when its target is gone. That null
        // is passed unchanged to every getRegString call in the switch, so what happens without
        // callbacks is decided inside getRegString, not here. Reading the value once before the
        // switch means whichever branch runs uses this one value.
        LocalizationCallbacks callbacks = localizationCallbacksReference != null ? localizationCallbacksReference.get() : null;
        // Each case returns at once, so no branch falls through into the next one, and there is no
        // default label. A value that matches no case leaves the switch and reaches the final
        // return. Java requires case labels to be distinct compile-time constants, so two
        // identifiers sharing a value could not both appear here; such a clash stops the build
        // instead of silently picking one. Cases match by value alone, so their order here need
        // not follow the order in which the constants are declared.
        switch (lcid) {
            // LATIN is 0, which is also the default value of any int field. An lcid that was never
            // set therefore lands here and returns the Latin string, not the empty fallback.
            case LATIN:
                // Each branch calls DocumentReader.Instance() again and passes it the context, the
                // callbacks prepared before the switch and one resource id. The string it returns
                // is handed back unchanged. Resource ids come from the generated R class, so a
                // case that names a resource missing from the build fails to compile rather than
                // failing at run time.
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLatin);
            // Worked example: lcid 0x0401 equals ARABIC_SAUDI_ARABIA and matches here. The method
            // then returns whatever getRegString yields for R.string.strArabic_saudi_arabia with
            // the current context and callbacks.
            case ARABIC_SAUDI_ARABIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_saudi_arabia);
            // ARABIC_IRAQ is 0x0801, which is 2049 in decimal. An int that arrives as 2049 from
            // any source matches this case just the same, because the switch compares plain int
            // values.
            case ARABIC_IRAQ:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_iraq);
            case ARABIC_EGYPT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_egypt);
            case ARABIC_LIBYA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_libya);
            case ARABIC_ALGERIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_algeria);
            case ARABIC_MOROCCO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_morocco);
            case ARABIC_TUNISIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_tunisia);
            case ARABIC_OMAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_oman);
            case ARABIC_YEMEN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_yemen);
            case ARABIC_SYRIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_syria);
            case ARABIC_JORDAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_jordan);
            case ARABIC_LEBANON:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabicLebanon);
            case ARABIC_KUWAIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_Kuwait);
            case ARABIC_UAE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_u_a_e);
            // ARABIC_WORLD is 0x1000 and ARABIC_LIBYA is 0x1001, so the two differ by one. Passing
            // 0x1000 lands here and returns the world string, not the Libya string matched earlier
            // in the switch.
            case ARABIC_WORLD:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_world);
            case ARABIC_BAHRAIN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_bahrain);
            // ARABIC_ARMENIAN (0x042b) is declared among the Chinese constants, and its case sits
            // between Bahrain and Qatar. Neither position has any effect, because the switch
            // matches by value alone.
            case ARABIC_ARMENIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArmenian);
            case ARABIC_QATAR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArabic_qatar);
            case BULGARIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBulgarian);
            case CATALAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCatalan);
            case CHINESE_TAIWAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strChinese_taiwan);
            // CHINESE (0x0804) and CHINESE_TAIWAN (0x0404) are distinct values, so each reaches
            // its own resource. A caller that passes one cannot get the other's string.
            case CHINESE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strChinese);
            case CHINESE_SINGAPORE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strChinese_singapore);
            case CHINESE_MACAO_SAR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strChinese_macao_s_a_r);
            // CHINESE_HONGKONG_SAR is 0x0c04, which is smaller than CHINESE_SINGAPORE (0x1004) and
            // CHINESE_MACAO_SAR (0x1404), yet its case comes after theirs. The result does not
            // depend on that order.
            case CHINESE_HONGKONG_SAR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strChinese_hongkong_s_a_r);
            case CZECH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCzech);
            case DANISH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDanish);
            // The five German identifiers, 0x0407, 0x0807, 0x0c07, 0x1007 and 0x1407, each return
            // their own resource. None of them falls back to a shared German entry.
            case GERMAN_GERMANY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGerman_germany);
            case GERMAN_SWITZERLAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGerman_switzerland);
            case GERMAN_AUSTRIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGerman_austria);
            case GERMAN_LUXEMBOURG:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGerman_luxembourg);
            case GERMAN_LIECHTENSTEIN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGerman_liechtenstein);
            case GREEK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGreek);
            // Worked example: lcid 0x0409 equals ENGLISH_US, matches here, and returns the string
            // for R.string.strEnglish_united_states. ENGLISH_UK, 0x0809, goes to the next case and
            // a different resource.
            case ENGLISH_US:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_united_states);
            case ENGLISH_UK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_united_kingdom);
            case ENGLISH_AUSTRALIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_australia);
            case ENGLISH_CANADA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_canada);
            case ENGLISH_NEW_ZEALAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_new_zealand);
            case ENGLISH_IRELAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_ireland);
            case ENGLISH_SOUTH_AFRICA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_south_africa);
            case ENGLISH_JAMAICA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_jamaica);
            case ENGLISH_CARRIBEAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_caribbean);
            case ENGLISH_BELIZE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_belize);
            // ENGLISH_TRINIDAD is declared as 0x2C09 with an upper-case hex digit. Java hex
            // literals ignore the case of their letters, so the value equals 0x2c09 and matches
            // here whichever way a caller writes it.
            case ENGLISH_TRINIDAD:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_trinidad);
            case ENGLISH_ZIMBABWE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_zimbabwe);
            case ENGLISH_PHILIPPINES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnglish_philippines);
            // SPANISH_TRADITIONAL_SORT (0x040a) and SPANISH_INTERNATIONAL_SORT (0x0c0a) are
            // separate values with separate resources. Choosing one never returns the other's
            // string.
            case SPANISH_TRADITIONAL_SORT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_traditional_sort);
            case SPANISH_MEXICO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_mexico);
            case SPANISH_INTERNATIONAL_SORT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_international_sort);
            case SPANISH_GUATEMALA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_guatemala);
            case SPANISH_COSTA_RICA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_costa_rica);
            case SPANISH_PANAMA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_panama);
            case SPANISH_DOMINICAN_REPUBLIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_dominican_republic);
            case SPANISH_VENEZUELA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_venezuela);
            case SPANICH_COLOMBIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_colombia);
            case SPANISH_PERU:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_peru);
            case SPANISH_ARGENTINA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_argentina);
            case SPANISH_ECUADOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_ecuador);
            case SPANISH_CHILE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_chile);
            case SPANISH_URUGUAY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_uruguay);
            case SPANISH_PARAGUAY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_paraguay);
            case SPANISH_BOLIVIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_bolivia);
            case SPANISH_EL_SALVADOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_el_salvador);
            case SPANISH_HONDURAS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_honduras);
            case SPANISH_NICARAGUA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_nicaragua);
            // SPANISH_PUERTO_RICO is 0x500a, or 20490 in decimal, the largest of the Spanish
            // identifiers. It still matches only its own case and resource.
            case SPANISH_PUERTO_RICO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpanish_puerto_rico);
            case FINNISH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFinnish);
            case FRENCH_FRANCE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrench_france);
            case FRENCH_BELGIUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrench_belgium);
            // The French constants mix letter cases in their literals, as FRENCH_CANADA is written
            // 0x0c0C. The compiler reads them as ordinary int values, so no case depends on how a
            // literal was written.
            case FRENCH_CANADA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrench_canada);
            case FRENCH_SWITZERLAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrench_switzerland);
            case FRENCH_LUXEMBOURG:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrench_luxembourg);
            case FRENCH_MONACO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrench_monaco);
            case HEBREW:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strHebrew);
            case HUNGARIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strHungarian);
            case ICELANDIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIcelandic);
            // ITALIAN_ITALY (0x0410) and ITALIAN_SWITZERLAND (0x0810) each have their own case.
            // Passing one of them never yields the other's string.
            case ITALIAN_ITALY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strItalian_italy);
            case ITALIAN_SWITZERLAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strItalian_switzerland);
            case JAPANESE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strJapanese);
            case KOREAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKorean);
            case DUTCH_NETHERLANDS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDutch_netherlands);
            case DUTCH_BELGIUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDutch_belgium);
            case NORWEGIAN_BOKMAL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNorwegian_bokmal);
            case NORWEGIAN_NYORSK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.Norwegian_nynorsk);
            case POLISH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPolish);
            // PORTUGUESE_BRAZIL is 0x0416 and PORTUGUESE_PORTUGAL is 0x0816. Each resolves to its
            // own resource through its own case.
            case PORTUGUESE_BRAZIL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPortuguese_brazil);
            case PORTUGUESE_PORTUGAL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPortuguese_portugal);
            case RHAETO_ROMANIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRhaeto_romanic);
            case ROMANIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRomanian);
            // Worked example: lcid 0x0419 equals RUSSIAN and returns the string for
            // R.string.strRussian. The nearby value 0x041a is CROATIAN and goes to a different
            // case.
            case RUSSIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRussian);
            case CROATIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCroatian);
            // SERBIAN_LATIN (0x081a) and SERBIAN_CYRILIC (0x0c1a) are separate identifiers. Each
            // returns its own resource, so the script variant chosen by the caller is kept in the
            // returned name.
            case SERBIAN_LATIN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSerbian_latin);
            case SERBIAN_CYRILIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSerbian_cyrillic);
            case SLOVAK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSlovak);
            case ALBANIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAlbanian);
            case SWEDISH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSwedish);
            case SWEDISH_FINLAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSwedish_finland);
            case THAI_THAILAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strThai_thailand);
            case TURKISH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTurkish);
            case URDU:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUrdu);
            case INDONESIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIndonesian);
            case UKRAINIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUkrainian);
            case BELARUSIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBelarusian);
            case SLOVENIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSlovenian);
            case ESTONIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEstonian);
            case LATVIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLatvian);
            case LITHUANIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLithuanian);
            case TAJIK_CYRILLIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTajik_cyrillic);
            case FARSI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFarsi);
            case VIETNAMESE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVietnamese);
            // AZERI_LATIN (0x042c) and AZERI_CYRILIC (0x082c) likewise map to separate resources.
            // The script variant is therefore kept in the returned name.
            case AZERI_LATIN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAzeri_latin);
            case AZERI_CYRILIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAzeri_cyrillic);
            case BASQUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBasque);
            case TURKMEN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTurkmen);
            case FYRO_MACEDONIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFyro_macedonian);
            case AFRIKAANS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAfrikaans);
            case GEORGIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGeorgian);
            case FAEROESE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFaeroese);
            case HINDI_INDIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strHindi_india);
            case MALTESE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMaltese);
            // MALAY_MALAYSIA (0x043e) and MALAY_BRUNEI_DARUSSALAM (0x083e) each have their own
            // case and resource.
            case MALAY_MALAYSIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMalay_malaysia);
            case MALAY_BRUNEI_DARUSSALAM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMalay_brunei_darussalam);
            case KAZAKH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKazakh);
            case KYRGYZ_CYRILICK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKyrgyz_cyrillic);
            case SWAHILI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSwahili);
            // UZBEK_LATIN (0x0443) and UZBEK_CYRILIC (0x0843) follow the same pattern of one case
            // and one resource per script variant.
            case UZBEK_LATIN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUzbek_latin);
            case UZBEK_CYRILIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUzbek_cyrillic);
            case TATAR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTatar);
            // BENGALI_INDIA (0x0445) and BENGALI_BANGLADESH (0x0845) are different values. They go
            // to different resources, R.string.strBengaliIndia here and R.string.strBengali in the
            // next case.
            case BENGALI_INDIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBengaliIndia);
            case BENGALI_BANGLADESH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBengali);
            case PUNJABI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPunjabi);
            case GUJARATI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGujarati);
            case ORIYA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOriya);
            case TAMIL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTamil);
            case TELUGU:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTelugu);
            case KANNADA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKannada);
            case MALAYALAM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMalayalam);
            case ASSAMESE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAssamese);
            case MARATHI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMarathi);
            case SANSKRIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSanskrit);
            case MONGOLIAN_CYRILIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMongolian_cyrillic);
            case KASHMIRI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKashmiri);
            case NEPALI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNepali);
            case DIVEHI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDivehi);
            case PASHTO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPashto);
            case KHMER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKhmer);
            case LAO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLao);
            case BURMESE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBurmese);
            // SINDHI is 0x0859 and SINDHI_INDIA is 0x0459. Each is matched by its own case, so the
            // two never share a string.
            case SINDHI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSindhi);
            case SINDHI_INDIA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSindhi_india);
            case SINHALA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSinhala);
            case SYRIAC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSyriac);
            case AMHARIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAmharic);
            case KONKANI:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKonkani);
            // This is the last case for a single language. The cases after it handle identifiers
            // that, by their declarations, name bank card fields, a detection group and character
            // detection modes, and they go through the same getRegString path.
            case GALICIAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFalician);
            // The bank card identifiers run from 0x2710 to 0x2714. BANK_CARD_NUMBER is the lowest
            // of them, and each one in the run has its own case and resource.
            case BANK_CARD_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBank_card_number);
            case BANK_CARD_VALID_THRU:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBank_card_valid_thru);
            case BANK_CARD_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBank_card_name);
            // BANK_CARD is 0x2713, inside the bank card run. Its case comes after BANK_CARD_NAME
            // (0x2712), but matching is by value, so it still reaches only R.string.strBankCard.
            case BANK_CARD:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBankCard);
            case BANK_CARD_CVV2:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBankCardCvv2);
            // URDU_DETECTION is 0x2940 while URDU is 0x0420. The two identifiers return different
            // strings even though both concern Urdu.
            case URDU_DETECTION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUrduDetection);
            // 0xc351 is 50001 in decimal and still a positive int, so it is a valid case label
            // like the smaller values. CTC_TRADITIONAL is the next value, 0xc352, and has its own
            // case.
            case CTC_SIMPLIFIED:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCtc_simplified);
            case CTC_TRADITIONAL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCtc_traditional);
            // ABKHAZIAN_CYRILLIC is 0x271B and KARAKALPAK_LATIN is 0x271C, close to the bank card
            // run from 0x2710 to 0x2714. Any new identifier in this area needs an unused value,
            // because a repeated value makes two case labels equal and the class would not
            // compile.
            case ABKHAZIAN_CYRILLIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAbkhazian_cyrillic);
            // This is the final case. A constant declared in the class but given no case would
            // skip past it to the empty-string return.
            case KARAKALPAK_LATIN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strKarakalpakLatin);
        }
        // Reached for any lcid that no case matches, such as -1 or 0x7fff, and returns the same
        // empty string as a null context does. A new constant added without a matching case would
        // also end here.
        return "";
    }
}
