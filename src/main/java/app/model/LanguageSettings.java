/*
 * Stores one chosen language and defines the Language enum, which pairs each language with a
 * numeric code and a string resource id; fromCode turns a stored code back into a constant.
 */
package app.model;

import app.R;

public class LanguageSettings {
    /**
     * Starts as LANGUAGE_EN, not LANGUAGE_UNKNOWN, until setLanguage replaces it.
     */
    private Language language = Language.LANGUAGE_EN;

    public void setLanguage(Language language) { this.language = language; }

    public enum Language {
        LANGUAGE_UNKNOWN(0, R.string.lang_unknown),
        LANGUAGE_EN(1, R.string.lang_en),
        LANGUAGE_BG(2, R.string.lang_bg),
        LANGUAGE_DE(3, R.string.lang_de),
        LANGUAGE_HU(4, R.string.lang_hu),
        LANGUAGE_SQ(5, R.string.lang_sq),
        LANGUAGE_MK(6, R.string.lang_mk),
        LANGUAGE_RO(7, R.string.lang_ro),
        LANGUAGE_IT(8, R.string.lang_it),
        LANGUAGE_FR(9, R.string.lang_fr),
        LANGUAGE_EL(10, R.string.lang_el),
        LANGUAGE_CS(11, R.string.lang_cs),
        LANGUAGE_PL(12, R.string.lang_pl),
        LANGUAGE_ES(13, R.string.lang_es),
        LANGUAGE_DA(14, R.string.lang_da),
        LANGUAGE_NL(15, R.string.lang_nl),
        LANGUAGE_SV(16, R.string.lang_sv);

        /**
         * Codes run from 0 to 16 in declaration order, so each constant's code equals its
         * ordinal(); resourceId keeps the R.string identifier the constant was declared with.
         */
        private int code;
        private int resourceId;

        Language(int code, int resourceId) {
            this.code = code;
            this.resourceId = resourceId;
        }

        /**
         * Maps codes 0 to 16 back to their constants, so fromCode(c.code) returns c for every
         * constant; any other value, such as -1 or 17, falls to LANGUAGE_UNKNOWN, the same result
         * as code 0.
         */
        public static Language fromCode(int code) {
            switch (code) {
                case 0:
                    return LANGUAGE_UNKNOWN;
                case 1:
                    return LANGUAGE_EN;
                case 2:
                    return LANGUAGE_BG;
                case 3:
                    return LANGUAGE_DE;
                case 4:
                    return LANGUAGE_HU;
                case 5:
                    return LANGUAGE_SQ;
                case 6:
                    return LANGUAGE_MK;
                case 7:
                    return LANGUAGE_RO;
                case 8:
                    return LANGUAGE_IT;
                case 9:
                    return LANGUAGE_FR;
                case 10:
                    return LANGUAGE_EL;
                case 11:
                    return LANGUAGE_CS;
                case 12:
                    return LANGUAGE_PL;
                case 13:
                    return LANGUAGE_ES;
                case 14:
                    return LANGUAGE_DA;
                case 15:
                    return LANGUAGE_NL;
                case 16:
                    return LANGUAGE_SV;
                default:
                    return LANGUAGE_UNKNOWN;
            }
        }
    }
}
