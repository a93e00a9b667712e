/*
 * Maps integer visual field type codes to display labels. The public int constants name each code,
 * and getTranslation selects the matching R.string entry with a switch. It then hands the context,
 * an optional LocalizationCallbacks object and that entry to
 * DocumentReader.Instance().getRegString, and returns whatever that call gives back. A null
 * context short-circuits to an empty string, and a code with no case comes back as its own decimal
 * text. Nothing is stored between calls: every call reads the callback reference again from the
 * DocumentReader singleton.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.Reference;

/**
 * The codes are plain ints rather than an enum, so any int can reach getTranslation, and the
 * switch there is the only place in this class that ties a number to a label. All members are
 * static, and the class declares no constructor, so Java supplies a public no-argument one. The
 * numbering is not continuous: it runs 0 to 200, then 220 and 221, then 251 to 694. Java copies
 * static final int values into the code that uses them, so renumbering a constant needs every user
 * to be rebuilt before the new value takes effect.
 */
public class eVisualFieldType {

    /**
     * The annotation has SOURCE retention and no members, so the compiler discards it and marking
     * a parameter with it checks nothing at runtime. An unlisted int such as 201 still reaches
     * getTranslation and comes back through the default branch as the text "201".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VisualFieldTypes { }

    /**
     * Zero is a real code here, not a "no field" marker. getTranslation maps it to
     * strDocumentClassCode like any other value, so callers cannot pass 0 to mean an absent field
     * type and get an empty or fallback label back.
     */
    public static final int FT_DOCUMENT_CLASS_CODE = 0;
    /**
     * FT_ISSUING_STATE_CODE at 1 has a numeric sibling, FT_ISSUING_STATE_CODE_NUMERIC at 134, and
     * a name sibling, FT_ISSUING_STATE_NAME at 38. Each has its own case, so the three never share
     * a label.
     */
    public static final int FT_ISSUING_STATE_CODE = 1;
    /**
     * FT_DOCUMENT_NUMBER at 2 has companions FT_DOCUMENT_NUMBER_CHECKSUM at 40 and
     * FT_DOCUMENT_NUMBER_CHECK_DIGIT at 80. All three are separate cases in getTranslation, and
     * nothing in this class derives one value from another.
     */
    public static final int FT_DOCUMENT_NUMBER = 2;
    /**
     * FT_DATE_OF_EXPIRY at 3 follows the same layout as the document number: its checksum sits at
     * 42 and its check digit at 82. FT_PERMIT_DATE_OF_EXPIRY (91), FT_STATUS_DATE_OF_EXPIRY (251),
     * FT_DTC_DATE_OF_EXPIRY (339) and FT_ALT_DATE_OF_EXPIRY (637) are further independent codes
     * with labels of their own.
     */
    public static final int FT_DATE_OF_EXPIRY = 3;
    /**
     * FT_DATE_OF_ISSUE at 4 does not follow the 40/80 layout used for expiry and birth. Its
     * checksum is 54 and its check digit 55, side by side, so a maintainer must not add 40 to
     * reach its companions.
     */
    public static final int FT_DATE_OF_ISSUE = 4;
    /**
     * FT_DATE_OF_BIRTH at 5 pairs with checksum 41 and check digit 81. FT_AKA_DATE_OF_BIRTH (110),
     * FT_CENTURY_DATE_OF_BIRTH (468) and FT_YEAR_OF_BIRTH (667) are separate codes, each with its
     * own case.
     */
    public static final int FT_DATE_OF_BIRTH = 5;
    /**
     * FT_PLACE_OF_BIRTH at 6 has several siblings with separate labels: FT_PLACE_OF_BIRTH_AREA
     * (74), FT_PLACE_OF_BIRTH_STATE_CODE (75), FT_PLACE_OF_BIRTH_RUS (132), the
     * FT_E_ID_PLACE_OF_BIRTH_* run from 260 to 264, and FT_PLACE_OF_BIRTH_CITY (666).
     */
    public static final int FT_PLACE_OF_BIRTH = 6;
    /**
     * FT_PERSONAL_NUMBER at 7 pairs with checksum 43 and check digit 83. The parent-specific
     * personal numbers at 505 and 506 are unrelated codes with their own labels.
     */
    public static final int FT_PERSONAL_NUMBER = 7;
    /**
     * The surname (8) and given names (9) are separate codes. The combined
     * FT_SURNAME_AND_GIVEN_NAMES is 25, with its checksum at 48 and check digit at 88, so asking
     * for 8 never returns the label of the combined field.
     */
    public static final int FT_SURNAME = 8;
    public static final int FT_GIVEN_NAMES = 9;
    /**
     * FT_MOTHERS_NAME at 10 is distinct from FT_MOTHER_SURNAME (499) and FT_MOTHER_GIVENNAME
     * (500). getTranslation resolves each through a different R.string entry.
     */
    public static final int FT_MOTHERS_NAME = 10;
    /**
     * FT_NATIONALITY at 11, FT_NATIONALITY_CODE at 26 and FT_NATIONALITY_CODE_NUMERIC at 135 are
     * three separate codes. None falls back to another's label.
     */
    public static final int FT_NATIONALITY = 11;
    public static final int FT_SEX = 12;
    public static final int FT_HEIGHT = 13;
    /**
     * FT_WEIGHT at 14 and FT_WEIGHT_POUNDS at 267 are distinct. The latter resolves to an entry
     * spelled strWeightPound, singular, which matters when searching the string resources.
     */
    public static final int FT_WEIGHT = 14;
    public static final int FT_EYES_COLOR = 15;
    public static final int FT_HAIR_COLOR = 16;
    /**
     * FT_ADDRESS at 17 is the whole-address code. Its parts are spread over several ranges: 64 to
     * 68, 76 to 79, 188 and 189, 256 and 257, and 672 to 680. The mailing variants sit at 116 to
     * 119.
     */
    public static final int FT_ADDRESS = 17;
    public static final int FT_DONOR = 18;
    /**
     * FT_SOCIAL_SECURITY_NUMBER at 19 has an alias code FT_AKA_SOCIAL_SECURITY_NUMBER at 111 and a
     * sponsor code FT_SPONSOR_SSN at 347, each with its own label.
     */
    public static final int FT_SOCIAL_SECURITY_NUMBER = 19;
    /**
     * FT_DL_CLASS at 20 is separate from FT_PERMIT_DL_CLASS (90) and FT_CDL_CLASS (265). It is
     * also separate from the per-class From/To/Notes codes that start at 378.
     */
    public static final int FT_DL_CLASS = 20;
    public static final int FT_DL_ENDORSED = 21;
    public static final int FT_DL_RESTRICTION_CODE = 22;
    /**
     * The DL age-threshold dates are not ordered by age: under 21 is 23, under 18 is 174 and under
     * 19 is 266. Comparing these values tells nothing about the age they carry.
     */
    public static final int FT_DL_UNDER_21_DATE = 23;
    /**
     * FT_AUTHORITY at 24 has companions FT_AUTHORITY_CODE (73) and FT_AUTHORITY_RUS (133).
     * getTranslation keeps all three apart.
     */
    public static final int FT_AUTHORITY = 24;
    public static final int FT_SURNAME_AND_GIVEN_NAMES = 25;
    public static final int FT_NATIONALITY_CODE = 26;
    /**
     * FT_PASSPORT_NUMBER at 27 pairs with checksum 45 and check digit 85, again exactly 40 apart.
     */
    public static final int FT_PASSPORT_NUMBER = 27;
    /**
     * FT_INVITATION_NUMBER at 28 pairs with checksum 46 and check digit 86. FT_INVITED_BY at 451
     * is an unrelated code.
     */
    public static final int FT_INVITATION_NUMBER = 28;
    /**
     * FT_VISA_ID at 29 pairs with checksum 47 and check digit 87. FT_VISA_ID_RUS is 128, and
     * FT_VISA_NUMBER at 196 has its own checksum 197 and check digit 198, so visa ID and visa
     * number codes never share values.
     */
    public static final int FT_VISA_ID = 29;
    public static final int FT_VISA_CLASS = 30;
    public static final int FT_VISA_SUB_CLASS = 31;
    public static final int FT_MRZ_STRING_1 = 32;
    public static final int FT_MRZ_STRING_2 = 33;
    public static final int FT_MRZ_STRING_3 = 34;
    /**
     * FT_MRZ_TYPE at 35 sits between the numbered MRZ strings and FT_OPTIONAL_DATA. FT_MRZ_STRINGS
     * (51), FT_MRZ_STRINGS_WITH_CORRECT_CHECK_SUMS (172) and FT_MRZ_STRINGS_ICAO_RFID (464) are
     * further codes, each with its own case.
     */
    public static final int FT_MRZ_TYPE = 35;
    /**
     * FT_OPTIONAL_DATA at 36 pairs with checksum 194 and check digit 195, adjacent and in that
     * order. The per-line optional data codes are 291 to 293.
     */
    public static final int FT_OPTIONAL_DATA = 36;
    /**
     * FT_DOCUMENT_CLASS_NAME at 37 and FT_ISSUING_STATE_NAME at 38 are the name counterparts of
     * codes 0 and 1, but they are not offset from them by any fixed step.
     */
    public static final int FT_DOCUMENT_CLASS_NAME = 37;
    public static final int FT_ISSUING_STATE_NAME = 38;
    public static final int FT_PLACE_OF_ISSUE = 39;
    /**
     * Values 40 through 49 are checksums whose check-digit counterparts are exactly 40 higher, 80
     * through 89. For example, FT_FINAL_CHECKSUM 44 pairs with FT_FINAL_CHECK_DIGIT 84. This holds
     * only inside this block: adding 40 to the issue-date checksum 54 gives 94, which is
     * FT_PERMIT_RESTRICTION_CODE.
     */
    public static final int FT_DOCUMENT_NUMBER_CHECKSUM = 40;
    public static final int FT_DATE_OF_BIRTH_CHECKSUM = 41;
    public static final int FT_DATE_OF_EXPIRY_CHECKSUM = 42;
    public static final int FT_PERSONAL_NUMBER_CHECKSUM = 43;
    /**
     * FT_FINAL_CHECKSUM at 44 and its check digit at 84 have no base field code of their own,
     * unlike the other pairs in these two blocks.
     */
    public static final int FT_FINAL_CHECKSUM = 44;
    public static final int FT_PASSPORT_NUMBER_CHECKSUM = 45;
    public static final int FT_INVITATION_NUMBER_CHECKSUM = 46;
    public static final int FT_VISA_ID_CHECKSUM = 47;
    /**
     * FT_SURNAME_AND_GIVEN_NAMES_CHECKSUM at 48 belongs to code 25. Its check digit is 88, and the
     * alias combined-name code FT_AKA_SURNAME_AND_GIVEN_NAMES at 170 has no checksum code.
     */
    public static final int FT_SURNAME_AND_GIVEN_NAMES_CHECKSUM = 48;
    /**
     * FT_VISA_VALID_UNTIL_CHECKSUM at 49 closes the 40-to-49 block. Its base code
     * FT_VISA_VALID_UNTIL is 102 and its check digit is 89.
     */
    public static final int FT_VISA_VALID_UNTIL_CHECKSUM = 49;
    /**
     * FT_OTHER at 50 is a real code mapped to strOther. An int that has no case does not land
     * here: it gets its decimal text from the default branch, so 201 yields "201", not the
     * strOther label.
     */
    public static final int FT_OTHER = 50;
    /**
     * FT_MRZ_STRINGS at 51 is a single code, separate from the per-line codes 32 to 34.
     */
    public static final int FT_MRZ_STRINGS = 51;
    /**
     * FT_NAME_SUFFIX (52) and FT_NAME_PREFIX (53) have alias counterparts at 114 and 115, in the
     * same suffix-then-prefix order.
     */
    public static final int FT_NAME_SUFFIX = 52;
    public static final int FT_NAME_PREFIX = 53;
    /**
     * The issue-date checksum 54 and check digit 55 are adjacent, checksum first. The same
     * checksum-then-digit order is used for 194/195, 197/198, 360/361, 375/376 and 466/467.
     */
    public static final int FT_DATE_OF_ISSUE_CHECKSUM = 54;
    public static final int FT_DATE_OF_ISSUE_CHECK_DIGIT = 55;
    /**
     * FT_DOCUMENT_SERIES at 56 stands alone: it has no checksum or check digit code in this class.
     */
    public static final int FT_DOCUMENT_SERIES = 56;
    /**
     * FT_REG_CERT_REG_NUMBER at 57 has its check digit at 156 and its checksum at 157, digit
     * first. That is the opposite of the issue-date order, so a maintainer cannot infer which of a
     * pair comes first.
     */
    public static final int FT_REG_CERT_REG_NUMBER = 57;
    /**
     * The FT_REG_CERT_* codes run 57 to 63 here and continue at 147 to 149, 156 to 158, 182 and
     * 183. getTranslation maps each to its own strRegCert entry.
     */
    public static final int FT_REG_CERT_CAR_MODEL = 58;
    public static final int FT_REG_CERT_CAR_COLOR = 59;
    public static final int FT_REG_CERT_BODY_NUMBER = 60;
    public static final int FT_REG_CERT_CAR_TYPE = 61;
    public static final int FT_REG_CERT_MAX_WEIGHT = 62;
    public static final int FT_REG_CERT_WEIGHT = 63;
    /**
     * FT_ADDRESS_AREA through FT_ADDRESS_FLAT occupy 64 to 68. FT_ADDRESS_BUILDING (66) is
     * distinct from FT_ADDRESS_BUILDING_TYPE (680) and FT_ADDRESS_BLOCK_NUMBER (674).
     */
    public static final int FT_ADDRESS_AREA = 64;
    public static final int FT_ADDRESS_STATE = 65;
    public static final int FT_ADDRESS_BUILDING = 66;
    public static final int FT_ADDRESS_HOUSE = 67;
    public static final int FT_ADDRESS_FLAT = 68;
    /**
     * Codes 69 to 72 cover registration place and date and the resident-from/until pair.
     * FT_RESIDENT_FROM (71) and FT_RESIDENT_UNTIL (72) are adjacent in from-then-until order.
     */
    public static final int FT_PLACE_OF_REGISTRATION = 69;
    public static final int FT_DATE_OF_REGISTRATION = 70;
    public static final int FT_RESIDENT_FROM = 71;
    public static final int FT_RESIDENT_UNTIL = 72;
    /**
     * FT_AUTHORITY_CODE at 73 is a separate code from FT_AUTHORITY at 24, not an index or offset
     * of it.
     */
    public static final int FT_AUTHORITY_CODE = 73;
    public static final int FT_PLACE_OF_BIRTH_AREA = 74;
    public static final int FT_PLACE_OF_BIRTH_STATE_CODE = 75;
    /**
     * Street, city, jurisdiction code and postal code occupy 76 to 79. Their mailing-address
     * counterparts at 116 to 119 are exactly 40 higher and in the same order: street 76 pairs with
     * 116, and postal code 79 with 119.
     */
    public static final int FT_ADDRESS_STREET = 76;
    public static final int FT_ADDRESS_CITY = 77;
    public static final int FT_ADDRESS_JURISDICTION_CODE = 78;
    public static final int FT_ADDRESS_POSTAL_CODE = 79;
    /**
     * Check digits 80 to 89 mirror checksums 40 to 49 one for one. The document number check digit
     * 80 pairs with checksum 40, and the visa-valid-until check digit 89 pairs with checksum 49.
     */
    public static final int FT_DOCUMENT_NUMBER_CHECK_DIGIT = 80;
    public static final int FT_DATE_OF_BIRTH_CHECK_DIGIT = 81;
    public static final int FT_DATE_OF_EXPIRY_CHECK_DIGIT = 82;
    public static final int FT_PERSONAL_NUMBER_CHECK_DIGIT = 83;
    public static final int FT_FINAL_CHECK_DIGIT = 84;
    public static final int FT_PASSPORT_NUMBER_CHECK_DIGIT = 85;
    public static final int FT_INVITATION_NUMBER_CHECK_DIGIT = 86;
    public static final int FT_VISA_ID_CHECK_DIGIT = 87;
    public static final int FT_SURNAME_AND_GIVEN_NAMES_CHECK_DIGIT = 88;
    public static final int FT_VISA_VALID_UNTIL_CHECK_DIGIT = 89;
    /**
     * The permit codes 90 to 95 echo the DL codes without a fixed offset. The permit DL class 90
     * goes with the DL class 20, the permit restriction code 94 with 22, and the permit
     * endorsement 95 with 21.
     */
    public static final int FT_PERMIT_DL_CLASS = 90;
    public static final int FT_PERMIT_DATE_OF_EXPIRY = 91;
    public static final int FT_PERMIT_IDENTIFIER = 92;
    public static final int FT_PERMIT_DATE_OF_ISSUE = 93;
    public static final int FT_PERMIT_RESTRICTION_CODE = 94;
    public static final int FT_PERMIT_ENDORSED = 95;
    /**
     * FT_ISSUE_TIMESTAMP at 96 is distinct from FT_DATE_OF_ISSUE at 4. Each resolves to its own
     * R.string entry.
     */
    public static final int FT_ISSUE_TIMESTAMP = 96;
    public static final int FT_NUMBER_OF_DUPLICATES = 97;
    public static final int FT_MEDICAL_INDICATOR_CODES = 98;
    public static final int FT_NON_RESIDENT_INDICATOR = 99;
    /**
     * The visa validity codes form a from/until pair at 101 and 102. The until code's checksum and
     * check digit live back at 49 and 89, not next to it.
     */
    public static final int FT_VISA_TYPE = 100;
    public static final int FT_VISA_VALID_FROM = 101;
    public static final int FT_VISA_VALID_UNTIL = 102;
    public static final int FT_DURATION_OF_STAY = 103;
    public static final int FT_NUMBER_OF_ENTRIES = 104;
    /**
     * FT_DAY, FT_MONTH and FT_YEAR are 105 to 107. The birth- and expiry-specific parts are
     * elsewhere: FT_YEAR_OF_BIRTH 667, FT_YEAR_OF_EXPIRY 668 and FT_MONTH_OF_BIRTH 671.
     */
    public static final int FT_DAY = 105;
    public static final int FT_MONTH = 106;
    public static final int FT_YEAR = 107;
    public static final int FT_UNIQUE_CUSTOMER_IDENTIFIER = 108;
    public static final int FT_COMMERCIAL_VEHICLE_CODES = 109;
    /**
     * The alias codes 110 to 115 mirror date of birth 5, social security number 19, surname 8,
     * given names 9, suffix 52 and prefix 53. The alias combined name is 170, so none of them is a
     * fixed offset of its base code.
     */
    public static final int FT_AKA_DATE_OF_BIRTH = 110;
    public static final int FT_AKA_SOCIAL_SECURITY_NUMBER = 111;
    public static final int FT_AKA_SURNAME = 112;
    public static final int FT_AKA_GIVEN_NAMES = 113;
    public static final int FT_AKA_NAME_SUFFIX = 114;
    public static final int FT_AKA_NAME_PREFIX = 115;
    /**
     * The mailing-address codes 116 to 119 are the +40 counterparts of 76 to 79. Mailing address
     * has no area, state or flat code, so a general address code beyond 79 has no mailing twin.
     */
    public static final int FT_MAILING_ADDRESS_STREET = 116;
    public static final int FT_MAILING_ADDRESS_CITY = 117;
    public static final int FT_MAILING_ADDRESS_JURISDICTION_CODE = 118;
    public static final int FT_MAILING_ADDRESS_POSTAL_CODE = 119;
    public static final int FT_AUDIT_INFORMATION = 120;
    public static final int FT_INVENTORY_NUMBER = 121;
    public static final int FT_RACE_ETHNICITY = 122;
    /**
     * The jurisdiction vehicle class, endorsement and restriction codes 123 to 125 follow the same
     * class, endorsement, restriction order as the DL codes 20 to 22.
     */
    public static final int FT_JURISDICTION_VEHICLE_CLASS = 123;
    public static final int FT_JURISDICTION_ENDORSEMENT_CODE = 124;
    public static final int FT_JURISDICTION_RESTRICTION_CODE = 125;
    /**
     * FT_FAMILY_NAME at 126 is distinct from FT_SURNAME at 8, from FT_FIRST_SURNAME at 670 and
     * from FT_LAST_NAME at 650. getTranslation gives each its own label.
     */
    public static final int FT_FAMILY_NAME = 126;
    /**
     * The _RUS codes 127 to 133 have base counterparts at given names 9, visa ID 29, fathers name
     * 129, combined name 25, place of birth 6 and authority 24. FT_FATHERS_NAME at 129 sits inside
     * this run and is itself a base code, not a _RUS one.
     */
    public static final int FT_GIVEN_NAMES_RUS = 127;
    public static final int FT_VISA_ID_RUS = 128;
    public static final int FT_FATHERS_NAME = 129;
    public static final int FT_FATHERS_NAME_RUS = 130;
    public static final int FT_SURNAME_AND_GIVEN_NAMES_RUS = 131;
    public static final int FT_PLACE_OF_BIRTH_RUS = 132;
    public static final int FT_AUTHORITY_RUS = 133;
    /**
     * The numeric forms of issuing state code 1 and nationality code 26 are 134 and 135. They sit
     * next to each other even though their bases do not.
     */
    public static final int FT_ISSUING_STATE_CODE_NUMERIC = 134;
    public static final int FT_NATIONALITY_CODE_NUMERIC = 135;
    /**
     * The engine and vehicle codes 136 to 141 are a contiguous run. FT_CHASSIS_NUMBER (138) is
     * separate from FT_REG_CERT_BODY_NUMBER (60) and FT_REG_CERT_VIN (147).
     */
    public static final int FT_ENGINE_POWER = 136;
    public static final int FT_ENGINE_VOLUME = 137;
    public static final int FT_CHASSIS_NUMBER = 138;
    public static final int FT_ENGINE_NUMBER = 139;
    public static final int FT_ENGINE_MODEL = 140;
    public static final int FT_VEHICLE_CATEGORY = 141;
    /**
     * FT_IDENTITY_CARD_NUMBER at 142 pairs with checksum 375 and check digit 376, far from the
     * base value.
     */
    public static final int FT_IDENTITY_CARD_NUMBER = 142;
    public static final int FT_CONTROL_NO = 143;
    /**
     * FT_PARRENTS_GIVEN_NAMES at 144 resolves to strParrentsGivenNames, spelled the same way, so a
     * search for the resource must use that spelling.
     */
    public static final int FT_PARRENTS_GIVEN_NAMES = 144;
    public static final int FT_SECOND_SURNAME = 145;
    public static final int FT_MIDDLE_NAME = 146;
    /**
     * FT_REG_CERT_VIN at 147 has its check digit at 148 and its checksum at 149, digit first, like
     * the registration number pair 156/157.
     */
    public static final int FT_REG_CERT_VIN = 147;
    public static final int FT_REG_CERT_VIN_CHECK_DIGIT = 148;
    public static final int FT_REG_CERT_VIN_CHECKSUM = 149;
    public static final int FT_LINE_1_CHECK_DIGIT = 150;
    public static final int FT_LINE_2_CHECK_DIGIT = 151;
    public static final int FT_LINE_3_CHECK_DIGIT = 152;
    public static final int FT_LINE_1_CHECKSUM = 153;
    public static final int FT_LINE_2_CHECKSUM = 154;
    public static final int FT_LINE_3_CHECKSUM = 155;
    /**
     * The registration number check digit 156 and checksum 157 belong to FT_REG_CERT_REG_NUMBER at
     * 57. FT_REG_CERT_VEHICLE_ITS_CODE at 158 follows them.
     */
    public static final int FT_REG_CERT_REG_NUMBER_CHECK_DIGIT = 156;
    public static final int FT_REG_CERT_REG_NUMBER_CHECKSUM = 157;
    public static final int FT_REG_CERT_VEHICLE_ITS_CODE = 158;
    public static final int FT_CARD_ACCESS_NUMBER = 159;
    public static final int FT_MARITAL_STATUS = 160;
    public static final int FT_COMPANY_NAME = 161;
    public static final int FT_SPECIAL_NOTES = 162;
    /**
     * FT_SURNAME_OF_SPOSE at 163 maps to strSurnameofSpose, spelled as shown. The spouse surnames
     * after registration are separate codes, 589 and 590.
     */
    public static final int FT_SURNAME_OF_SPOSE = 163;
    public static final int FT_TRACKING_NUMBER = 164;
    public static final int FT_BOOKLET_NUMBER = 165;
    public static final int FT_CHILDREN = 166;
    public static final int FT_COPY = 167;
    public static final int FT_SERIAL_NUMBER = 168;
    public static final int FT_DOSSIER_NUMBER = 169;
    /**
     * FT_AKA_SURNAME_AND_GIVEN_NAMES at 170 is the alias form of code 25 and sits apart from the
     * alias run 110 to 115.
     */
    public static final int FT_AKA_SURNAME_AND_GIVEN_NAMES = 170;
    public static final int FT_TERRITORIAL_VALIDITY = 171;
    /**
     * FT_MRZ_STRINGS_WITH_CORRECT_CHECK_SUMS at 172 has its own label, distinct from
     * FT_MRZ_STRINGS at 51 and FT_MRZ_STRINGS_ICAO_RFID at 464.
     */
    public static final int FT_MRZ_STRINGS_WITH_CORRECT_CHECK_SUMS = 172;
    /**
     * The DL codes 173 to 177 are record-level codes: CDL restriction, under-18 date, record
     * created, duplicate date and issue type. They are separate from the per-class From/To/Notes
     * codes.
     */
    public static final int FT_DL_CDL_RESTRICTION_CODE = 173;
    public static final int FT_DL_UNDER_18_DATE = 174;
    public static final int FT_DL_RECORD_CREATED = 175;
    public static final int FT_DL_DUPLICATE_DATE = 176;
    public static final int FT_DL_ISS_TYPE = 177;
    public static final int FT_MILITARY_BOOK_NUMBER = 178;
    public static final int FT_DESTINATION = 179;
    public static final int FT_BLOOD_GROUP = 180;
    public static final int FT_SEQUENCE_NUMBER = 181;
    public static final int FT_REG_CERT_BODY_TYPE = 182;
    public static final int FT_REG_CERT_CAR_MARK = 183;
    public static final int FT_TRANSACTION_NUMBER = 184;
    public static final int FT_AGE = 185;
    public static final int FT_FOLIO_NUMBER = 186;
    public static final int FT_VOTER_KEY = 187;
    public static final int FT_ADDRESS_MUNICIPALITY = 188;
    public static final int FT_ADDRESS_LOCATION = 189;
    public static final int FT_SECTION = 190;
    public static final int FT_OCR_NUMBER = 191;
    public static final int FT_FEDERAL_ELECTIONS = 192;
    public static final int FT_REFERENCE_NUMBER = 193;
    /**
     * The optional-data checksum 194 and check digit 195 belong to FT_OPTIONAL_DATA at 36, which
     * lies far below them.
     */
    public static final int FT_OPTIONAL_DATA_CHECKSUM = 194;
    public static final int FT_OPTIONAL_DATA_CHECK_DIGIT = 195;
    /**
     * FT_VISA_NUMBER at 196 is followed directly by its checksum 197 and check digit 198. This is
     * the only base code in this class whose two check codes sit immediately after it.
     */
    public static final int FT_VISA_NUMBER = 196;
    public static final int FT_VISA_NUMBER_CHECKSUM = 197;
    public static final int FT_VISA_NUMBER_CHECK_DIGIT = 198;
    public static final int FT_VOTER = 199;
    /**
     * FT_PREVIOUS_TYPE at 200 ends the gapless run from 0. No constant uses 201 to 219, so
     * getTranslation(context, 210) falls to the default branch and returns "210".
     */
    public static final int FT_PREVIOUS_TYPE = 200;
    /**
     * Only 220 and 221 are used between the gaps. Values 222 to 250 have no constant, so passing
     * 250 yields the text "250".
     */
    public static final int FT_FIELD_FROM_MRZ = 220;
    public static final int FT_CURRENT_DATE = 221;
    /**
     * Numbering resumes at 251 and from here runs without gaps up to 694. Any value above 694, or
     * any negative value, reaches the default branch; -1 comes back as "-1".
     */
    public static final int FT_STATUS_DATE_OF_EXPIRY = 251;
    public static final int FT_BANKNOTE_NUMBER = 252;
    /**
     * FT_CSC_CODE at 253 resolves to strCSCCode. Like every code here it has one case, and it has
     * no checksum or check digit code.
     */
    public static final int FT_CSC_CODE = 253;
    public static final int FT_ARTISTIC_NAME = 254;
    public static final int FT_ACADEMIC_TITLE = 255;
    /**
     * FT_ADDRESS_COUNTRY at 256 resolves to strAdressCountry, spelled that way, while the
     * neighbouring FT_ADDRESS_ZIPCODE uses strAddressZipcode. A search for the country label must
     * use the single-d spelling.
     */
    public static final int FT_ADDRESS_COUNTRY = 256;
    public static final int FT_ADDRESS_ZIPCODE = 257;
    /**
     * The FT_E_ID_* codes 258 to 264 resolve to entries with the prefix streID, a lowercase e
     * right after str, unlike the strAddress and strPlace entries used by similar codes.
     */
    public static final int FT_E_ID_RESIDENCE_PERMIT_1 = 258;
    public static final int FT_E_ID_RESIDENCE_PERMIT_2 = 259;
    public static final int FT_E_ID_PLACE_OF_BIRTH_STREET = 260;
    public static final int FT_E_ID_PLACE_OF_BIRTH_CITY = 261;
    public static final int FT_E_ID_PLACE_OF_BIRTH_STATE = 262;
    public static final int FT_E_ID_PLACE_OF_BIRTH_COUNTRY = 263;
    public static final int FT_E_ID_PLACE_OF_BIRTH_ZIPCODE = 264;
    /**
     * FT_CDL_CLASS at 265 is a separate code from FT_DL_CLASS at 20 and FT_DL_CDL_RESTRICTION_CODE
     * at 173.
     */
    public static final int FT_CDL_CLASS = 265;
    public static final int FT_DL_UNDER_19_DATE = 266;
    /**
     * FT_WEIGHT_POUNDS at 267 resolves to strWeightPound, without the trailing s.
     */
    public static final int FT_WEIGHT_POUNDS = 267;
    public static final int FT_LIMITED_DURATION_DOCUMENT_INDICATOR = 268;
    public static final int FT_ENDORSEMENT_EXPIRATION_DATE = 269;
    public static final int FT_REVISION_DATE = 270;
    public static final int FT_COMPLIANCE_TYPE = 271;
    /**
     * The truncation codes 272 to 274 follow family, first, middle order. The truncated name codes
     * themselves are 126 and 146, with no fixed offset to these.
     */
    public static final int FT_FAMILY_NAME_TRUNCATION = 272;
    public static final int FT_FIRST_NAME_TRUNCATION = 273;
    public static final int FT_MIDDLE_NAME_TRUNCATION = 274;
    public static final int FT_EXAM_DATE = 275;
    public static final int FT_ORGANIZATION = 276;
    public static final int FT_DEPARTMENT = 277;
    public static final int FT_PAY_GRADE = 278;
    /**
     * The sponsor-related codes 281 to 283 and the later FT_SPONSOR_SSN at 347 are independent
     * values; nothing groups them in the code.
     */
    public static final int FT_RANK = 279;
    public static final int FT_BENEFITS_NUMBER = 280;
    public static final int FT_SPONSOR_SERVICE = 281;
    public static final int FT_SPONSOR_STATUS = 282;
    public static final int FT_SPONSOR = 283;
    public static final int FT_RELATIONSHIP = 284;
    public static final int FT_USCIS = 285;
    public static final int FT_CATEGORY = 286;
    public static final int FT_CONDITIONS = 287;
    public static final int FT_IDENTIFIER = 288;
    public static final int FT_CONFIGURATION = 289;
    public static final int FT_DISCRETIONARY_DATA = 290;
    public static final int FT_LINE_1_OPTIONAL_DATA = 291;
    public static final int FT_LINE_2_OPTIONAL_DATA = 292;
    public static final int FT_LINE_3_OPTIONAL_DATA = 293;
    /**
     * The code-form fields 294 to 297 are four consecutive values, each mapped to its own label.
     */
    public static final int FT_EQV_CODE = 294;
    public static final int FT_ALT_CODE = 295;
    public static final int FT_BINARY_CODE = 296;
    public static final int FT_PSEUDO_CODE = 297;
    public static final int FT_FEE = 298;
    public static final int FT_STAMP_NUMBER = 299;
    /**
     * FT_SBH_SECURITYOPTIONS (300) and FT_SBH_INTEGRITYOPTIONS (301) resolve to
     * strSBHSecurityOptions and strSBHIntegrityOptions, whose casing differs from the constant
     * names.
     */
    public static final int FT_SBH_SECURITYOPTIONS = 300;
    public static final int FT_SBH_INTEGRITYOPTIONS = 301;
    public static final int FT_DATE_OF_CREATION = 302;
    public static final int FT_VALIDITY_PERIOD = 303;
    public static final int FT_PATRON_HEADER_VERSION = 304;
    /**
     * The biometric header codes 305 to 310 are contiguous, with FT_BDB_TYPE at 305 first.
     */
    public static final int FT_BDB_TYPE = 305;
    public static final int FT_BIOMETRIC_TYPE = 306;
    public static final int FT_BIOMETRIC_SUBTYPE = 307;
    public static final int FT_BIOMETRIC_PRODUCTID = 308;
    public static final int FT_BIOMETRIC_FORMAT_OWNER = 309;
    public static final int FT_BIOMETRIC_FORMAT_TYPE = 310;
    public static final int FT_PHONE = 311;
    public static final int FT_PROFESSION = 312;
    public static final int FT_TITLE = 313;
    public static final int FT_PERSONAL_SUMMARY = 314;
    public static final int FT_OTHER_VALID_ID = 315;
    public static final int FT_CUSTODY_INFO = 316;
    public static final int FT_OTHER_NAME = 317;
    public static final int FT_OBSERVATIONS = 318;
    public static final int FT_TAX = 319;
    public static final int FT_DATE_OF_PERSONALIZATION = 320;
    public static final int FT_PERSONALIZATION_SN = 321;
    /**
     * FT_OTHERPERSON_NAME at 322 and the person-to-notify run 323 to 326 resolve to
     * strOtherPersonName and strPersonToNotify* entries, whose casing differs from the constant
     * names.
     */
    public static final int FT_OTHERPERSON_NAME = 322;
    public static final int FT_PERSONTONOTIFY_DATE_OF_RECORD = 323;
    public static final int FT_PERSONTONOTIFY_NAME = 324;
    public static final int FT_PERSONTONOTIFY_PHONE = 325;
    public static final int FT_PERSONTONOTIFY_ADDRESS = 326;
    /**
     * The document-signer certificate codes 327 to 330 are issuer, subject, valid-from, valid-to,
     * in that order.
     */
    public static final int FT_DS_CERTIFICATE_ISSUER = 327;
    public static final int FT_DS_CERTIFICATE_SUBJECT = 328;
    public static final int FT_DS_CERTIFICATE_VALIDFROM = 329;
    public static final int FT_DS_CERTIFICATE_VALIDTO = 330;
    public static final int FT_VRC_DATAOBJECT_ENTRY = 331;
    public static final int FT_TYPE_APPROVAL_NUMBER = 332;
    public static final int FT_ADMINISTRATIVE_NUMBER = 333;
    public static final int FT_DOCUMENT_DISCRIMINATOR = 334;
    public static final int FT_DATA_DISCRIMINATOR = 335;
    public static final int FT_ISO_ISSUER_ID_NUMBER = 336;
    /**
     * The FT_DTC_* codes 337 to 339 resolve to entries with an underscore after DTC
     * (strDTC_Version, strDTC_ID, strDTC_DateOfExpiry). No other group in this class uses that
     * style.
     */
    public static final int FT_DTC_VERSION = 337;
    public static final int FT_DTC_ID = 338;
    public static final int FT_DTC_DATE_OF_EXPIRY = 339;
    public static final int FT_GNIB_NUMBER = 340;
    public static final int FT_DEPT_NUMBER = 341;
    public static final int FT_TELEX_CODE = 342;
    public static final int FT_ALLERGIES = 343;
    public static final int FT_SP_CODE = 344;
    public static final int FT_COURT_CODE = 345;
    /**
     * FT_CTY at 346 and FT_AGY at 351 resolve to strCty and strAGY, whose casing differs from each
     * other. A resource search must match each exactly.
     */
    public static final int FT_CTY = 346;
    public static final int FT_SPONSOR_SSN = 347;
    public static final int FT_DO_D_NUMBER = 348;
    public static final int FT_MC_NOVICE_DATE = 349;
    public static final int FT_DUF_NUMBER = 350;
    public static final int FT_AGY = 351;
    /**
     * The boarding-pass codes start at 352 and continue, with other codes mixed in, up to 373.
     * FT_AIRPORT_FROM and FT_AIRPORT_TO at 455 and 456 are separate from FT_FROM_AIRPORT_CODE and
     * FT_TO_AIRPORT_CODE at 353 and 354.
     */
    public static final int FT_PNR_CODE = 352;
    public static final int FT_FROM_AIRPORT_CODE = 353;
    public static final int FT_TO_AIRPORT_CODE = 354;
    public static final int FT_FLIGHT_NUMBER = 355;
    public static final int FT_DATE_OF_FLIGHT = 356;
    public static final int FT_SEAT_NUMBER = 357;
    public static final int FT_DATE_OF_ISSUE_BOARDING_PASS = 358;
    public static final int FT_CCW_UNTIL = 359;
    /**
     * The reference-number checksum 360 and check digit 361 belong to FT_REFERENCE_NUMBER at 193,
     * far below them.
     */
    public static final int FT_REFERENCE_NUMBER_CHECKSUM = 360;
    public static final int FT_REFERENCE_NUMBER_CHECK_DIGIT = 361;
    public static final int FT_ROOM_NUMBER = 362;
    public static final int FT_RELIGION = 363;
    public static final int FT_REMAINDER_TERM = 364;
    public static final int FT_ELECTRONIC_TICKET_INDICATOR = 365;
    public static final int FT_COMPARTMENT_CODE = 366;
    public static final int FT_CHECK_IN_SEQUENCE_NUMBER = 367;
    /**
     * FT_AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER at 368 resolves to
     * strAirlineDesignatorofboardingpassissuer, which is all lowercase after the first word.
     */
    public static final int FT_AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = 368;
    public static final int FT_AIRLINE_NUMERIC_CODE = 369;
    public static final int FT_TICKET_NUMBER = 370;
    public static final int FT_FREQUENT_FLYER_AIRLINE_DESIGNATOR = 371;
    public static final int FT_FREQUENT_FLYER_NUMBER = 372;
    public static final int FT_FREE_BAGGAGE_ALLOWANCE = 373;
    public static final int FT_PDF_417_CODEC = 374;
    /**
     * The identity card checksum 375 and check digit 376 pair with FT_IDENTITY_CARD_NUMBER at 142,
     * checksum first.
     */
    public static final int FT_IDENTITY_CARD_NUMBER_CHECKSUM = 375;
    public static final int FT_IDENTITY_CARD_NUMBER_CHECK_DIGIT = 376;
    public static final int FT_VETERAN = 377;
    /**
     * The first DL class-code run spans 378 to 431: 18 classes, each taking three consecutive
     * values in From, To, Notes order. For class A_1, From is 378, To is 379 and Notes is 380.
     */
    public static final int FT_DL_CLASS_CODE_A_1_FROM = 378;
    public static final int FT_DL_CLASS_CODE_A_1_TO = 379;
    public static final int FT_DL_CLASS_CODE_A_1_NOTES = 380;
    /**
     * Class A follows A_1 in this run, so its From, To and Notes are 381, 382 and 383. The order
     * of classes here is not alphabetical: A_1, A, B, C_1, C, D_1, D, and so on.
     */
    public static final int FT_DL_CLASS_CODE_A_FROM = 381;
    public static final int FT_DL_CLASS_CODE_A_TO = 382;
    public static final int FT_DL_CLASS_CODE_A_NOTES = 383;
    public static final int FT_DL_CLASS_CODE_B_FROM = 384;
    public static final int FT_DL_CLASS_CODE_B_TO = 385;
    public static final int FT_DL_CLASS_CODE_B_NOTES = 386;
    public static final int FT_DL_CLASS_CODE_C_1_FROM = 387;
    public static final int FT_DL_CLASS_CODE_C_1_TO = 388;
    public static final int FT_DL_CLASS_CODE_C_1_NOTES = 389;
    public static final int FT_DL_CLASS_CODE_C_FROM = 390;
    public static final int FT_DL_CLASS_CODE_C_TO = 391;
    public static final int FT_DL_CLASS_CODE_C_NOTES = 392;
    public static final int FT_DL_CLASS_CODE_D_1_FROM = 393;
    public static final int FT_DL_CLASS_CODE_D_1_TO = 394;
    public static final int FT_DL_CLASS_CODE_D_1_NOTES = 395;
    public static final int FT_DL_CLASS_CODE_D_FROM = 396;
    public static final int FT_DL_CLASS_CODE_D_TO = 397;
    public static final int FT_DL_CLASS_CODE_D_NOTES = 398;
    /**
     * The combined classes BE, C_1_E, CE, D_1_E and DE occupy 399 to 413, three values each in
     * From, To, Notes order.
     */
    public static final int FT_DL_CLASS_CODE_BE_FROM = 399;
    public static final int FT_DL_CLASS_CODE_BE_TO = 400;
    public static final int FT_DL_CLASS_CODE_BE_NOTES = 401;
    public static final int FT_DL_CLASS_CODE_C_1_E_FROM = 402;
    public static final int FT_DL_CLASS_CODE_C_1_E_TO = 403;
    public static final int FT_DL_CLASS_CODE_C_1_E_NOTES = 404;
    public static final int FT_DL_CLASS_CODE_CE_FROM = 405;
    public static final int FT_DL_CLASS_CODE_CE_TO = 406;
    public static final int FT_DL_CLASS_CODE_CE_NOTES = 407;
    public static final int FT_DL_CLASS_CODE_D_1_E_FROM = 408;
    public static final int FT_DL_CLASS_CODE_D_1_E_TO = 409;
    public static final int FT_DL_CLASS_CODE_D_1_E_NOTES = 410;
    public static final int FT_DL_CLASS_CODE_DE_FROM = 411;
    public static final int FT_DL_CLASS_CODE_DE_TO = 412;
    public static final int FT_DL_CLASS_CODE_DE_NOTES = 413;
    /**
     * Classes M, L and T at 414 to 422 keep the same three-value layout; for T, From is 420 and
     * Notes is 422.
     */
    public static final int FT_DL_CLASS_CODE_M_FROM = 414;
    public static final int FT_DL_CLASS_CODE_M_TO = 415;
    public static final int FT_DL_CLASS_CODE_M_NOTES = 416;
    public static final int FT_DL_CLASS_CODE_L_FROM = 417;
    public static final int FT_DL_CLASS_CODE_L_TO = 418;
    public static final int FT_DL_CLASS_CODE_L_NOTES = 419;
    public static final int FT_DL_CLASS_CODE_T_FROM = 420;
    public static final int FT_DL_CLASS_CODE_T_TO = 421;
    public static final int FT_DL_CLASS_CODE_T_NOTES = 422;
    /**
     * AM, A_2 and B_1 close the first run. B_1 Notes at 431 is its last value, and 432 starts
     * unrelated codes.
     */
    public static final int FT_DL_CLASS_CODE_AM_FROM = 423;
    public static final int FT_DL_CLASS_CODE_AM_TO = 424;
    public static final int FT_DL_CLASS_CODE_AM_NOTES = 425;
    public static final int FT_DL_CLASS_CODE_A_2_FROM = 426;
    public static final int FT_DL_CLASS_CODE_A_2_TO = 427;
    public static final int FT_DL_CLASS_CODE_A_2_NOTES = 428;
    public static final int FT_DL_CLASS_CODE_B_1_FROM = 429;
    public static final int FT_DL_CLASS_CODE_B_1_TO = 430;
    public static final int FT_DL_CLASS_CODE_B_1_NOTES = 431;
    /**
     * FT_SURNAME_AT_BIRTH at 432 is independent of FT_SURNAME at 8 and of the family-name codes;
     * it has its own label.
     */
    public static final int FT_SURNAME_AT_BIRTH = 432;
    public static final int FT_CIVIL_STATUS = 433;
    public static final int FT_NUMBER_OF_SEATS = 434;
    public static final int FT_NUMBER_OF_STANDING_PLACES = 435;
    public static final int FT_MAX_SPEED = 436;
    public static final int FT_FUEL_TYPE = 437;
    public static final int FT_EC_ENVIRONMENTAL_TYPE = 438;
    /**
     * FT_POWER_WEIGHT_RATIO at 439 and the trailer-mass codes 440 and 441 each resolve to their
     * own labels. The braked and unbraked codes are adjacent, braked first.
     */
    public static final int FT_POWER_WEIGHT_RATIO = 439;
    public static final int FT_MAX_MASS_OF_TRAILER_BRAKED = 440;
    public static final int FT_MAX_MASS_OF_TRAILER_UNBRAKED = 441;
    public static final int FT_TRANSMISSION_TYPE = 442;
    public static final int FT_TRAILER_HITCH = 443;
    public static final int FT_ACCOMPANIED_BY = 444;
    public static final int FT_POLICE_DISTRICT = 445;
    public static final int FT_FIRST_ISSUE_DATE = 446;
    public static final int FT_PAYLOAD_CAPACITY = 447;
    /**
     * FT_NUMBER_OF_AXELS at 448 resolves to strNumberofAxels, spelled as shown, while the
     * neighbouring FT_PERMISSIBLE_AXLE_LOAD uses Axle.
     */
    public static final int FT_NUMBER_OF_AXELS = 448;
    public static final int FT_PERMISSIBLE_AXLE_LOAD = 449;
    public static final int FT_PRECINCT = 450;
    public static final int FT_INVITED_BY = 451;
    public static final int FT_PURPOSE_OF_ENTRY = 452;
    public static final int FT_SKIN_COLOR = 453;
    public static final int FT_COMPLEXION = 454;
    public static final int FT_AIRPORT_FROM = 455;
    public static final int FT_AIRPORT_TO = 456;
    public static final int FT_AIRLINE_NAME = 457;
    public static final int FT_AIRLINE_NAME_FREQUENT_FLYER = 458;
    public static final int FT_LICENSE_NUMBER = 459;
    public static final int FT_IN_TANKS = 460;
    /**
     * FT_EXEPT_IN_TANKS at 461 resolves to strExeptInTanks with the same spelling. Its sibling
     * FT_IN_TANKS is 460.
     */
    public static final int FT_EXEPT_IN_TANKS = 461;
    public static final int FT_FAST_TRACK = 462;
    public static final int FT_OWNER = 463;
    /**
     * FT_MRZ_STRINGS_ICAO_RFID at 464 resolves to strMRZLinesICAORFID, so the resource uses Lines
     * where the constant says STRINGS.
     */
    public static final int FT_MRZ_STRINGS_ICAO_RFID = 464;
    /**
     * FT_NUMBER_OF_CARD_ISSUANCE at 465 is followed by its checksum 466 and check digit 467,
     * checksum first.
     */
    public static final int FT_NUMBER_OF_CARD_ISSUANCE = 465;
    public static final int FT_NUMBER_OF_CARD_ISSUANCE_CHECKSUM = 466;
    public static final int FT_NUMBER_OF_CARD_ISSUANCE_CHECK_DIGIT = 467;
    public static final int FT_CENTURY_DATE_OF_BIRTH = 468;
    /**
     * The second DL class-code run spans 469 to 492: eight classes in From, To, Notes order, three
     * values each. A3 takes 469 to 471 and LC takes 490 to 492. The constants in this run use
     * DL_CLASSCODE rather than DL_CLASS_CODE.
     */
    public static final int FT_DL_CLASSCODE_A3_FROM = 469;
    public static final int FT_DL_CLASSCODE_A3_TO = 470;
    public static final int FT_DL_CLASSCODE_A3_NOTES = 471;
    public static final int FT_DL_CLASSCODE_C2_FROM = 472;
    public static final int FT_DL_CLASSCODE_C2_TO = 473;
    public static final int FT_DL_CLASSCODE_C2_NOTES = 474;
    public static final int FT_DL_CLASSCODE_B2_FROM = 475;
    public static final int FT_DL_CLASSCODE_B2_TO = 476;
    public static final int FT_DL_CLASSCODE_B2_NOTES = 477;
    public static final int FT_DL_CLASSCODE_D2_FROM = 478;
    public static final int FT_DL_CLASSCODE_D2_TO = 479;
    public static final int FT_DL_CLASSCODE_D2_NOTES = 480;
    public static final int FT_DL_CLASSCODE_B2E_FROM = 481;
    public static final int FT_DL_CLASSCODE_B2E_TO = 482;
    public static final int FT_DL_CLASSCODE_B2E_NOTES = 483;
    public static final int FT_DL_CLASSCODE_G_FROM = 484;
    public static final int FT_DL_CLASSCODE_G_TO = 485;
    public static final int FT_DL_CLASSCODE_G_NOTES = 486;
    public static final int FT_DL_CLASSCODE_J_FROM = 487;
    public static final int FT_DL_CLASSCODE_J_TO = 488;
    public static final int FT_DL_CLASSCODE_J_NOTES = 489;
    /**
     * LC's Notes constant is named FT_DLC_LASSCODE_LC_NOTES, unlike its From and To siblings. It
     * still holds 492 and resolves to strDLClassCodeLCNotes, so code referring to it must use the
     * name as it stands.
     */
    public static final int FT_DL_CLASSCODE_LC_FROM = 490;
    public static final int FT_DL_CLASSCODE_LC_TO = 491;
    public static final int FT_DLC_LASSCODE_LC_NOTES = 492;
    /**
     * FT_BANKCARDNUMBER (493) and FT_BANKCARDVALIDTHRU (494) resolve to strBankCardNumber and
     * strBankCardValidThru.
     */
    public static final int FT_BANKCARDNUMBER = 493;
    public static final int FT_BANKCARDVALIDTHRU = 494;
    public static final int FT_TAX_NUMBER = 495;
    public static final int FT_HEALTH_NUMBER = 496;
    /**
     * FT_GRANDFATHERNAME at 497 and FT_GRANDFATHER_NAME_MATERNAL at 669 are distinct codes with
     * different labels.
     */
    public static final int FT_GRANDFATHERNAME = 497;
    public static final int FT_SELECTEE_INDICATOR = 498;
    /**
     * The parent codes 499 to 510 start with two mother codes (surname 499, given name 500) and
     * two father codes (501, 502). After that they alternate: mother values are odd and father
     * values even, from 503/504 for date of birth to 509/510 for country of birth.
     */
    public static final int FT_MOTHER_SURNAME = 499;
    public static final int FT_MOTHER_GIVENNAME = 500;
    public static final int FT_FATHER_SURNAME = 501;
    public static final int FT_FATHER_GIVENNAME = 502;
    public static final int FT_MOTHER_DATEOFBIRTH = 503;
    public static final int FT_FATHER_DATEOFBIRTH = 504;
    public static final int FT_MOTHER_PERSONALNUMBER = 505;
    public static final int FT_FATHER_PERSONALNUMBER = 506;
    public static final int FT_MOTHER_PLACEOFBIRTH = 507;
    public static final int FT_FATHER_PLACEOFBIRTH = 508;
    public static final int FT_MOTHER_COUNTRYOFBIRTH = 509;
    public static final int FT_FATHER_COUNTRYOFBIRTH = 510;
    /**
     * The renewal dates 511 and 512 are first then second.
     */
    public static final int FT_DATE_FIRST_RENEWAL = 511;
    public static final int FT_DATE_SECOND_RENEWAL = 512;
    public static final int FT_PLACE_OF_EXAMINATION = 513;
    public static final int FT_APPLICATION_NUMBER = 514;
    public static final int FT_VOUCHER_NUMBER = 515;
    public static final int FT_AUTHORIZATION_NUMBER = 516;
    public static final int FT_FACULTY = 517;
    public static final int FT_FORM_OF_EDUCATION = 518;
    public static final int FT_DNI_NUMBER = 519;
    public static final int FT_RETIREMENT_NUMBER = 520;
    public static final int FT_PROFESSIONAL_ID_NUMBER = 521;
    /**
     * FT_AGE_AT_ISSUE at 522 and FT_YEARS_SINCE_ISSUE at 523 are separate from FT_AGE at 185; each
     * has its own label.
     */
    public static final int FT_AGE_AT_ISSUE = 522;
    public static final int FT_YEARS_SINCE_ISSUE = 523;
    /**
     * The third DL class-code run spans 524 to 583: 20 classes whose values go From, Notes, To, so
     * To is From plus 2. For BTP, From is 524, Notes 525 and To 526. The +1 layout of the earlier
     * runs does not apply here.
     */
    public static final int FT_DLCLASSCODE_BTP_FROM = 524;
    public static final int FT_DLCLASSCODE_BTP_NOTES = 525;
    public static final int FT_DLCLASSCODE_BTP_TO = 526;
    public static final int FT_DLCLASSCODE_C3_FROM = 527;
    public static final int FT_DLCLASSCODE_C3_NOTES = 528;
    public static final int FT_DLCLASSCODE_C3_TO = 529;
    public static final int FT_DLCLASSCODE_E_FROM = 530;
    public static final int FT_DLCLASSCODE_E_NOTES = 531;
    public static final int FT_DLCLASSCODE_E_TO = 532;
    public static final int FT_DLCLASSCODE_F_FROM = 533;
    public static final int FT_DLCLASSCODE_F_NOTES = 534;
    public static final int FT_DLCLASSCODE_F_TO = 535;
    public static final int FT_DLCLASSCODE_FA_FROM = 536;
    public static final int FT_DLCLASSCODE_FA_NOTES = 537;
    public static final int FT_DLCLASSCODE_FA_TO = 538;
    public static final int FT_DLCLASSCODE_FA1_FROM = 539;
    public static final int FT_DLCLASSCODE_FA1_NOTES = 540;
    public static final int FT_DLCLASSCODE_FA1_TO = 541;
    public static final int FT_DLCLASSCODE_FB_FROM = 542;
    public static final int FT_DLCLASSCODE_FB_NOTES = 543;
    public static final int FT_DLCLASSCODE_FB_TO = 544;
    /**
     * G1 at 545 to 547 is a different class from G at 484 to 486 in the second run. Their values
     * share no offset.
     */
    public static final int FT_DLCLASSCODE_G1_FROM = 545;
    public static final int FT_DLCLASSCODE_G1_NOTES = 546;
    public static final int FT_DLCLASSCODE_G1_TO = 547;
    public static final int FT_DLCLASSCODE_H_FROM = 548;
    public static final int FT_DLCLASSCODE_H_NOTES = 549;
    public static final int FT_DLCLASSCODE_H_TO = 550;
    public static final int FT_DLCLASSCODE_I_FROM = 551;
    public static final int FT_DLCLASSCODE_I_NOTES = 552;
    public static final int FT_DLCLASSCODE_I_TO = 553;
    public static final int FT_DLCLASSCODE_K_FROM = 554;
    public static final int FT_DLCLASSCODE_K_NOTES = 555;
    public static final int FT_DLCLASSCODE_K_TO = 556;
    public static final int FT_DLCLASSCODE_LK_FROM = 557;
    public static final int FT_DLCLASSCODE_LK_NOTES = 558;
    public static final int FT_DLCLASSCODE_LK_TO = 559;
    public static final int FT_DLCLASSCODE_N_FROM = 560;
    public static final int FT_DLCLASSCODE_N_NOTES = 561;
    public static final int FT_DLCLASSCODE_N_TO = 562;
    public static final int FT_DLCLASSCODE_S_FROM = 563;
    public static final int FT_DLCLASSCODE_S_NOTES = 564;
    public static final int FT_DLCLASSCODE_S_TO = 565;
    /**
     * The T-prefixed classes TB, TM, TR and TV occupy 566 to 577. Each keeps the From, Notes, To
     * layout, so TV To is 577.
     */
    public static final int FT_DLCLASSCODE_TB_FROM = 566;
    public static final int FT_DLCLASSCODE_TB_NOTES = 567;
    public static final int FT_DLCLASSCODE_TB_TO = 568;
    public static final int FT_DLCLASSCODE_TM_FROM = 569;
    public static final int FT_DLCLASSCODE_TM_NOTES = 570;
    public static final int FT_DLCLASSCODE_TM_TO = 571;
    public static final int FT_DLCLASSCODE_TR_FROM = 572;
    public static final int FT_DLCLASSCODE_TR_NOTES = 573;
    public static final int FT_DLCLASSCODE_TR_TO = 574;
    public static final int FT_DLCLASSCODE_TV_FROM = 575;
    public static final int FT_DLCLASSCODE_TV_NOTES = 576;
    public static final int FT_DLCLASSCODE_TV_TO = 577;
    public static final int FT_DLCLASSCODE_V_FROM = 578;
    public static final int FT_DLCLASSCODE_V_NOTES = 579;
    public static final int FT_DLCLASSCODE_V_TO = 580;
    /**
     * W at 581 to 583 is the last class of the third run. The value 584 starts unrelated codes.
     */
    public static final int FT_DLCLASSCODE_W_FROM = 581;
    public static final int FT_DLCLASSCODE_W_NOTES = 582;
    public static final int FT_DLCLASSCODE_W_TO = 583;
    /**
     * FT_URL at 584 and the codes up to 588 are single codes with one label each and no check
     * codes.
     */
    public static final int FT_URL = 584;
    public static final int FT_CALIBER = 585;
    public static final int FT_MODEL = 586;
    public static final int FT_MAKE = 587;
    public static final int FT_NUMBER_OF_CYLINDERS = 588;
    /**
     * The registration pairs 589 to 594 alternate husband/wife and first/second person in the
     * order declared. No value is computed from another.
     */
    public static final int FT_SURNAME_OF_HUSBAND_AFTER_REGISTRATION = 589;
    public static final int FT_SURNAME_OF_WIFE_AFTER_REGISTRATION = 590;
    public static final int FT_DATE_OF_BIRTH_OF_WIFE = 591;
    public static final int FT_DATE_OF_BIRTH_OF_HUSBAND = 592;
    public static final int FT_CITIZENSHIP_OF_FIRST_PERSON = 593;
    public static final int FT_CITIZENSHIP_OF_SECOND_PERSON = 594;
    /**
     * FT_CVV at 595 has no checksum or check digit code, unlike the document number fields.
     */
    public static final int FT_CVV = 595;
    public static final int FT_DATE_OF_INSURANCE_EXPIRY = 596;
    public static final int FT_MORTGAGE_BY = 597;
    /**
     * The old-document codes 598 to 600 mirror document number 2, date of issue 4 and place of
     * issue 39, with no fixed offset.
     */
    public static final int FT_OLD_DOCUMENT_NUMBER = 598;
    public static final int FT_OLD_DATE_OF_ISSUE = 599;
    public static final int FT_OLD_PLACE_OF_ISSUE = 600;
    /**
     * The fourth DL class-code run spans 601 to 624: eight classes in From, To, Notes order, so To
     * is From plus 1 again. LR takes 601 to 603 and CA takes 622 to 624.
     */
    public static final int FT_DLCLASSCODE_LR_FROM = 601;
    public static final int FT_DLCLASSCODE_LR_TO = 602;
    public static final int FT_DLCLASSCODE_LR_NOTES = 603;
    public static final int FT_DLCLASSCODE_MR_FROM = 604;
    public static final int FT_DLCLASSCODE_MR_TO = 605;
    public static final int FT_DLCLASSCODE_MR_NOTES = 606;
    public static final int FT_DLCLASSCODE_HR_FROM = 607;
    public static final int FT_DLCLASSCODE_HR_TO = 608;
    public static final int FT_DLCLASSCODE_HR_NOTES = 609;
    public static final int FT_DLCLASSCODE_HC_FROM = 610;
    public static final int FT_DLCLASSCODE_HC_TO = 611;
    public static final int FT_DLCLASSCODE_HC_NOTES = 612;
    public static final int FT_DLCLASSCODE_MC_FROM = 613;
    public static final int FT_DLCLASSCODE_MC_TO = 614;
    public static final int FT_DLCLASSCODE_MC_NOTES = 615;
    public static final int FT_DLCLASSCODE_RE_FROM = 616;
    public static final int FT_DLCLASSCODE_RE_TO = 617;
    public static final int FT_DLCLASSCODE_RE_NOTES = 618;
    public static final int FT_DLCLASSCODE_R_FROM = 619;
    public static final int FT_DLCLASSCODE_R_TO = 620;
    public static final int FT_DLCLASSCODE_R_NOTES = 621;
    public static final int FT_DLCLASSCODE_CA_FROM = 622;
    public static final int FT_DLCLASSCODE_CA_TO = 623;
    public static final int FT_DLCLASSCODE_CA_NOTES = 624;
    /**
     * FT_CITIZENSHIP_STATUS at 625 and the military service pair 626 and 627 sit between
     * class-code runs and are unrelated to them.
     */
    public static final int FT_CITIZENSHIP_STATUS = 625;
    public static final int FT_MILITARY_SERVICE_FROM = 626;
    public static final int FT_MILITARY_SERVICE_TO = 627;
    /**
     * NT (628 to 630), TN (631 to 633) and D3 (634 to 636) use the From, To, Notes order. NT and
     * TN are distinct classes despite the mirrored letters.
     */
    public static final int FT_DLCLASSCODE_NT_FROM = 628;
    public static final int FT_DLCLASSCODE_NT_TO = 629;
    public static final int FT_DLCLASSCODE_NT_NOTES = 630;
    public static final int FT_DLCLASSCODE_TN_FROM = 631;
    public static final int FT_DLCLASSCODE_TN_TO = 632;
    public static final int FT_DLCLASSCODE_TN_NOTES = 633;
    public static final int FT_DLCLASSCODE_D3_FROM = 634;
    public static final int FT_DLCLASSCODE_D3_TO = 635;
    public static final int FT_DLCLASSCODE_D3_NOTES = 636;
    /**
     * FT_ALT_DATE_OF_EXPIRY at 637 splits the class codes. CD resumes at 638, so the class-code
     * values are not one unbroken block.
     */
    public static final int FT_ALT_DATE_OF_EXPIRY = 637;
    public static final int FT_DLCLASSCODE_CD_FROM = 638;
    public static final int FT_DLCLASSCODE_CD_TO = 639;
    public static final int FT_DLCLASSCODE_CD_NOTES = 640;
    /**
     * FT_ISSUER_IDENTIFICATION_NUMBER at 641 is distinct from FT_ISO_ISSUER_ID_NUMBER at 336.
     */
    public static final int FT_ISSUER_IDENTIFICATION_NUMBER = 641;
    public static final int FT_PAYMENT_PERIOD_FROM = 642;
    public static final int FT_PAYMENT_PERIOD_TO = 643;
    public static final int FT_VACCINATION_CERTIFICATE_IDENTIFIER = 644;
    /**
     * The name-part codes 645 to 650 run first, then arrival date at 646 splits them, then second,
     * third, fourth and last names.
     */
    public static final int FT_FIRST_NAME = 645;
    public static final int FT_DATE_OF_ARRIVAL = 646;
    public static final int FT_SECOND_NAME = 647;
    public static final int FT_THIRD_NAME = 648;
    public static final int FT_FOURTH_NAME = 649;
    public static final int FT_LAST_NAME = 650;
    /**
     * For RM, PW, EB, EC and EC1 (651 to 665) the constants are declared From, To, Notes, but
     * their values go From, Notes, To. RM To is 653 while RM Notes is 652, so declaration order
     * here does not match value order.
     */
    public static final int FT_DLCLASSCODE_RM_FROM = 651;
    public static final int FT_DLCLASSCODE_RM_TO = 653;
    public static final int FT_DLCLASSCODE_RM_NOTES = 652;
    /**
     * PW follows the same layout: From 654, Notes 655, To 656.
     */
    public static final int FT_DLCLASSCODE_PW_FROM = 654;
    public static final int FT_DLCLASSCODE_PW_TO = 656;
    public static final int FT_DLCLASSCODE_PW_NOTES = 655;
    /**
     * EB follows the same layout: From 657, Notes 658, To 659.
     */
    public static final int FT_DLCLASSCODE_EB_FROM = 657;
    public static final int FT_DLCLASSCODE_EB_TO = 659;
    public static final int FT_DLCLASSCODE_EB_NOTES = 658;
    public static final int FT_DLCLASSCODE_EC_FROM = 660;
    public static final int FT_DLCLASSCODE_EC_TO = 662;
    public static final int FT_DLCLASSCODE_EC_NOTES = 661;
    /**
     * EC1 at 663 to 665 is a different class from EC at 660 to 662, with the same From, Notes, To
     * value order.
     */
    public static final int FT_DLCLASSCODE_EC1_FROM = 663;
    public static final int FT_DLCLASSCODE_EC1_TO = 665;
    public static final int FT_DLCLASSCODE_EC1_NOTES = 664;
    /**
     * FT_PLACE_OF_BIRTH_CITY at 666 is a separate code, but getTranslation resolves it through
     * streIDPlaceOfBirthCity, the same entry as FT_E_ID_PLACE_OF_BIRTH_CITY at 261. Changing that
     * string changes both labels.
     */
    public static final int FT_PLACE_OF_BIRTH_CITY = 666;
    /**
     * Year of birth 667 and year of expiry 668 are adjacent, while month of birth is 671, after
     * FT_GRANDFATHER_NAME_MATERNAL and FT_FIRST_SURNAME.
     */
    public static final int FT_YEAR_OF_BIRTH = 667;
    public static final int FT_YEAR_OF_EXPIRY = 668;
    public static final int FT_GRANDFATHER_NAME_MATERNAL = 669;
    public static final int FT_FIRST_SURNAME = 670;
    public static final int FT_MONTH_OF_BIRTH = 671;
    /**
     * The address detail codes 672 to 680 extend the address family. Each resolves to its own
     * strAddress entry, and FT_ADDRESS_COUNTY_TYPE is 678.
     */
    public static final int FT_ADDRESS_FLOOR_NUMBER = 672;
    public static final int FT_ADDRESS_ENTRANCE = 673;
    public static final int FT_ADDRESS_BLOCK_NUMBER = 674;
    public static final int FT_ADDRESS_STREET_NUMBER = 675;
    public static final int FT_ADDRESS_STREET_TYPE = 676;
    public static final int FT_ADDRESS_CITY_SECTOR = 677;
    public static final int FT_ADDRESS_COUNTY_TYPE = 678;
    public static final int FT_ADDRESS_CITY_TYPE = 679;
    public static final int FT_ADDRESS_BUILDING_TYPE = 680;
    /**
     * The codes 681 to 691 are single codes, each with one label. Specimen collection, testing
     * type, result and method occupy 686 to 689 in that order.
     */
    public static final int FT_DATE_OF_RETIREMENT = 681;
    public static final int FT_DOCUMENT_STATUS = 682;
    public static final int FT_SIGNATURE = 683;
    public static final int FT_UNIQUE_CERTIFICATE_IDENTIFIER = 684;
    public static final int FT_EMAIL = 685;
    public static final int FT_DATE_OF_SPECIMEN_COLLECTION = 686;
    public static final int FT_TYPE_OF_TESTING = 687;
    public static final int FT_RESULT_OF_TESTING = 688;
    public static final int FT_METHOD_OF_TESTING = 689;
    public static final int FT_DIGITAL_TRAVEL_AUTHORIZATION_NUMBER = 690;
    public static final int FT_DATE_OF_FIRST_POSITIVE_TEST_RESULT = 691;

    /**
     * The final three codes, 692 to 694, continue the gapless run. 694 is the highest value in
     * this class, so 695 and above reach the default branch as decimal text.
     */
    public static final int FT_EF_CARD_ACCESS = 692;
    public static final int FT_SHORT_FLIGHT_NUMBER = 693;
    public static final int FT_AIRLINE_CODE = 694;

    /**
     * Looks up a label for one field type code. A null context returns "" immediately. Otherwise
     * the method reads the localization callback once, then calls getRegString with the R.string
     * entry for the code and returns that result unchanged. A code with no case comes back as its
     * decimal text, for example 201 gives "201" and -1 gives "-1". Nothing is cached, so each call
     * repeats the lookup. The parameter is spelled filedType.
     */
    public static String getTranslation(Context context, @VisualFieldTypes int filedType) {
        // The null check runs before any DocumentReader call. A null context therefore yields ""
        // even for a known code such as 8, rather than the decimal text the default branch would
        // give.
        if (context == null)
            return "";
        // The callback comes back as a raw java.lang.ref.Reference. getLocalizationCallback may
        // return null, so the next line guards against that before calling get.
        Reference iLocalizationCallbacks = DocumentReader.Instance().getLocalizationCallback();
        // callbacks ends up null in two cases: no Reference at all, or a Reference whose referent
        // has been cleared, since get then returns null. The cast is unchecked at compile time, so
        // a referent of another type would throw ClassCastException here. Otherwise callbacks is
        // passed on unchanged.
        LocalizationCallbacks callbacks = iLocalizationCallbacks == null ? null : (LocalizationCallbacks) iLocalizationCallbacks.get();
        // Every case label is a compile-time constant from this class, so two constants with the
        // same value could not both be listed. Each branch returns, so no branch falls through
        // into the next. A new case added without a return would fall into the case below it.
        switch (filedType) {
            // Each branch calls DocumentReader.Instance() again instead of reusing one reference,
            // and passes the same context and callbacks, so only the R.string entry differs
            // between branches.
            case FT_DOCUMENT_CLASS_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentClassCode);
            case FT_ISSUING_STATE_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIssuingStateCode);
            case FT_DOCUMENT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentNumber);
            // The date entries mostly spell a lowercase of, as in strDateofExpiry and
            // strDateofBirth. Later ones such as strDateOfArrival use Of, so resource names cannot
            // be derived mechanically from constant names.
            case FT_DATE_OF_EXPIRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofExpiry);
            case FT_DATE_OF_ISSUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofIssue);
            case FT_DATE_OF_BIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofBirth);
            case FT_PLACE_OF_BIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPlaceofBirth);
            case FT_PERSONAL_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonalNumber);
            // The surname, given names and combined-name codes each return a separate label.
            // Nothing here joins two labels, so code 25 never produces the text of 8 plus 9.
            case FT_SURNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurname);
            case FT_GIVEN_NAMES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGivenNames);
            case FT_MOTHERS_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMothersName);
            case FT_NATIONALITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNationality);
            case FT_SEX:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSex);
            case FT_HEIGHT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strHeight);
            case FT_WEIGHT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strWeight);
            case FT_EYES_COLOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEyesColor);
            case FT_HAIR_COLOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strHairColor);
            case FT_ADDRESS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddress);
            case FT_DONOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDonor);
            case FT_SOCIAL_SECURITY_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSocialSecurityNumber);
            case FT_DL_CLASS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClass);
            case FT_DL_ENDORSED:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLEndorsed);
            case FT_DL_RESTRICTION_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLRestrictionCode);
            case FT_DL_UNDER_21_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLUnder21Date);
            case FT_AUTHORITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAuthority);
            case FT_SURNAME_AND_GIVEN_NAMES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameAndGivenNames);
            case FT_NATIONALITY_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNationalityCode);
            case FT_PASSPORT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPassportNumber);
            case FT_INVITATION_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strInvitationNumber);
            case FT_VISA_ID:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaID);
            case FT_VISA_CLASS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaClass);
            case FT_VISA_SUB_CLASS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaSubClass);
            // The three MRZ string codes map to strMRZString1 to strMRZString3 by line number.
            // Their line check codes at 150 to 155 map to strLine* entries instead.
            case FT_MRZ_STRING_1:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMRZString1);
            case FT_MRZ_STRING_2:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMRZString2);
            case FT_MRZ_STRING_3:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMRZString3);
            case FT_MRZ_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMRZType);
            case FT_OPTIONAL_DATA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOptionalData);
            case FT_DOCUMENT_CLASS_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentClassName);
            case FT_ISSUING_STATE_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIssuingStateName);
            case FT_PLACE_OF_ISSUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPlaceOfIssue);
            // Checksums 40 to 49 are handled here one by one, and their check-digit counterparts
            // 80 to 89 appear further down. The 40-value offset between the two blocks is never
            // used to compute a branch.
            case FT_DOCUMENT_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentNumberChecksum);
            case FT_DATE_OF_BIRTH_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofBirthChecksum);
            case FT_DATE_OF_EXPIRY_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofExpiryChecksum);
            case FT_PERSONAL_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonalNumberChecksum);
            case FT_FINAL_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFinalChecksum);
            case FT_PASSPORT_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPassportNumberChecksum);
            case FT_INVITATION_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strInvitationNumberChecksum);
            case FT_VISA_ID_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaIDChecksum);
            case FT_SURNAME_AND_GIVEN_NAMES_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameAndGivenNamesChecksum);
            case FT_VISA_VALID_UNTIL_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaValidUntilChecksum);
            // FT_OTHER returns the strOther label only when 50 is passed. Unknown codes take the
            // default branch, so strOther is not a catch-all.
            case FT_OTHER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOther);
            case FT_MRZ_STRINGS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMRZStrings);
            case FT_NAME_SUFFIX:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNameSuffix);
            case FT_NAME_PREFIX:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNamePrefix);
            // The issue-date checksum and check digit, 54 and 55, sit next to each other in the
            // switch as in the constants, checksum first.
            case FT_DATE_OF_ISSUE_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofIssueChecksum);
            case FT_DATE_OF_ISSUE_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofIssueCheckDigit);
            // FT_DOCUMENT_SERIES at 56 maps to strDocumentSeries, and the registration-certificate
            // codes that follow use the strRegCert prefix.
            case FT_DOCUMENT_SERIES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentSeries);
            case FT_REG_CERT_REG_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertRegNumber);
            case FT_REG_CERT_CAR_MODEL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertCarModel);
            case FT_REG_CERT_CAR_COLOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertCarColor);
            case FT_REG_CERT_BODY_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertBodyNumber);
            case FT_REG_CERT_CAR_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertCarType);
            case FT_REG_CERT_MAX_WEIGHT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertMaxWeight);
            case FT_REG_CERT_WEIGHT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertWeight);
            case FT_ADDRESS_AREA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressArea);
            case FT_ADDRESS_STATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressState);
            case FT_ADDRESS_BUILDING:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressBuilding);
            case FT_ADDRESS_HOUSE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressHouse);
            case FT_ADDRESS_FLAT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressFlat);
            // The registration and residence codes 69 to 72 keep their declared order in the
            // switch. Reordering cases would not change results, since each label matches exactly
            // one value.
            case FT_PLACE_OF_REGISTRATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPlaceofRegistration);
            case FT_DATE_OF_REGISTRATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofRegistration);
            case FT_RESIDENT_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strResidentFrom);
            case FT_RESIDENT_UNTIL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strResidentUntil);
            case FT_AUTHORITY_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAuthorityCode);
            case FT_PLACE_OF_BIRTH_AREA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPlaceofBirthArea);
            case FT_PLACE_OF_BIRTH_STATE_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPlaceOfBirthStateCode);
            // Street, city, jurisdiction code and postal code map to strAddress* entries. Their
            // mailing counterparts further down map to strMailingAddress* entries, never to these.
            case FT_ADDRESS_STREET:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressStreet);
            case FT_ADDRESS_CITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressCity);
            case FT_ADDRESS_JURISDICTION_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressJurisdictionCode);
            case FT_ADDRESS_POSTAL_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressPostalCode);
            // Check digits 80 to 89 are handled in the same order as checksums 40 to 49, so the
            // document number check digit (80) mirrors the document number checksum (40).
            case FT_DOCUMENT_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentNumberCheckDigit);
            case FT_DATE_OF_BIRTH_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofBirthCheckDigit);
            case FT_DATE_OF_EXPIRY_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofExpiryCheckDigit);
            case FT_PERSONAL_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonalNumberCheckDigit);
            case FT_FINAL_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFinalCheckDigit);
            case FT_PASSPORT_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPassportNumberCheckDigit);
            case FT_INVITATION_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strInvitationNumberCheckDigit);
            case FT_VISA_ID_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaIDCheckDigit);
            case FT_SURNAME_AND_GIVEN_NAMES_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameAndGivenNamesCheckDigit);
            case FT_VISA_VALID_UNTIL_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaValidUntilCheckDigit);
            // The permit codes 90 to 95 map to strPermit* entries and share no label with the DL
            // codes 20 to 22.
            case FT_PERMIT_DL_CLASS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPermitDLClass);
            case FT_PERMIT_DATE_OF_EXPIRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPermitDateofExpiry);
            case FT_PERMIT_IDENTIFIER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPermitIdentifier);
            case FT_PERMIT_DATE_OF_ISSUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPermitDateofIssue);
            case FT_PERMIT_RESTRICTION_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPermitRestrictionCode);
            case FT_PERMIT_ENDORSED:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPermitEndorsed);
            case FT_ISSUE_TIMESTAMP:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIssueTimestamp);
            case FT_NUMBER_OF_DUPLICATES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberofDuplicates);
            case FT_MEDICAL_INDICATOR_CODES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMedicalIndicatorCodes);
            case FT_NON_RESIDENT_INDICATOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNonResidentIndicator);
            case FT_VISA_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaType);
            case FT_VISA_VALID_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaValidFrom);
            case FT_VISA_VALID_UNTIL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaValidUntil);
            case FT_DURATION_OF_STAY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDurationofStay);
            case FT_NUMBER_OF_ENTRIES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberofEntries);
            // Day, month and year map to strDay, strMonth and strYear. The birth- and
            // expiry-specific year and month codes later use strYearOfBirth, strYearOfExpiry and
            // strMonthOfBirth.
            case FT_DAY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDay);
            case FT_MONTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMonth);
            case FT_YEAR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strYear);
            case FT_UNIQUE_CUSTOMER_IDENTIFIER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUniqueCustomerIdentifier);
            case FT_COMMERCIAL_VEHICLE_CODES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCommercialVehicleCodes);
            // The alias codes 110 to 115 map to strAKA* entries, so an alias field never shows the
            // plain surname or birth-date label.
            case FT_AKA_DATE_OF_BIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAKADateofBirth);
            case FT_AKA_SOCIAL_SECURITY_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAKASocialSecurityNumber);
            case FT_AKA_SURNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAKASurname);
            case FT_AKA_GIVEN_NAMES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAKAGivenNames);
            case FT_AKA_NAME_SUFFIX:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAKANameSuffix);
            case FT_AKA_NAME_PREFIX:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAKANamePrefix);
            // The mailing-address branches map 116 to 119 to strMailingAddress* entries in the
            // same street, city, jurisdiction, postal order as 76 to 79.
            case FT_MAILING_ADDRESS_STREET:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMailingAddressStreet);
            case FT_MAILING_ADDRESS_CITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMailingAddressCity);
            case FT_MAILING_ADDRESS_JURISDICTION_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMailingAddressJurisdictionCode);
            case FT_MAILING_ADDRESS_POSTAL_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMailingAddressPostalCode);
            case FT_AUDIT_INFORMATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAuditInformation);
            case FT_INVENTORY_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strInventoryNumber);
            case FT_RACE_ETHNICITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRaceEthnicity);
            case FT_JURISDICTION_VEHICLE_CLASS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strJurisdictionVehicleClass);
            case FT_JURISDICTION_ENDORSEMENT_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strJurisdictionEndorsementCode);
            case FT_JURISDICTION_RESTRICTION_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strJurisdictionRestrictionCode);
            // The _RUS codes map to entries ending in RUS, distinct from their base entries.
            // Changing strGivenNames does not affect strGivenNamesRUS.
            case FT_FAMILY_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFamilyName);
            case FT_GIVEN_NAMES_RUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGivenNamesRUS);
            case FT_VISA_ID_RUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaIDRUS);
            case FT_FATHERS_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFathersName);
            case FT_FATHERS_NAME_RUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFathersNameRUS);
            case FT_SURNAME_AND_GIVEN_NAMES_RUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameAndGivenNamesRUS);
            case FT_PLACE_OF_BIRTH_RUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPlaceOfBirthRUS);
            case FT_AUTHORITY_RUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAuthorityRUS);
            // The numeric-code branches, 134 and 135, map to strIssuingStateCodeNumeric and
            // strNationalityCodeNumeric, not to the plain code labels.
            case FT_ISSUING_STATE_CODE_NUMERIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIssuingStateCodeNumeric);
            case FT_NATIONALITY_CODE_NUMERIC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNationalityCodeNumeric);
            case FT_ENGINE_POWER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEnginePower);
            case FT_ENGINE_VOLUME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEngineVolume);
            case FT_CHASSIS_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strChassisNumber);
            case FT_ENGINE_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEngineNumber);
            case FT_ENGINE_MODEL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEngineModel);
            case FT_VEHICLE_CATEGORY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVehicleCategory);
            case FT_IDENTITY_CARD_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIdentityCardNumber);
            case FT_CONTROL_NO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strControlNo);
            // The branch for 144 uses strParrentsGivenNames, matching the constant's spelling.
            case FT_PARRENTS_GIVEN_NAMES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strParrentsGivenNames);
            case FT_SECOND_SURNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSecondSurname);
            case FT_MIDDLE_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMiddleName);
            // The VIN branches follow value order: the check digit (148) comes before the checksum
            // (149), the reverse of the issue-date pair 54 and 55.
            case FT_REG_CERT_VIN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertVIN);
            case FT_REG_CERT_VIN_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertVINCheckDigit);
            case FT_REG_CERT_VIN_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertVINChecksum);
            // The line check digit branches (150 to 152) come before the line checksum branches
            // (153 to 155), matching the value order.
            case FT_LINE_1_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine1CheckDigit);
            case FT_LINE_2_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine2CheckDigit);
            case FT_LINE_3_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine3CheckDigit);
            case FT_LINE_1_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine1Checksum);
            case FT_LINE_2_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine2Checksum);
            case FT_LINE_3_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine3Checksum);
            // The registration number check digit (156) and checksum (157) branches belong to code
            // 57, which is handled much earlier.
            case FT_REG_CERT_REG_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertRegNumberCheckDigit);
            case FT_REG_CERT_REG_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertRegNumberChecksum);
            case FT_REG_CERT_VEHICLE_ITS_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertVehicleITSCode);
            case FT_CARD_ACCESS_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCardAccessNumber);
            case FT_MARITAL_STATUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMaritalStatus);
            case FT_COMPANY_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCompanyName);
            case FT_SPECIAL_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpecialNotes);
            // The branch for 163 uses strSurnameofSpose, spelled as in the constant.
            case FT_SURNAME_OF_SPOSE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameofSpose);
            case FT_TRACKING_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTrackingNumber);
            case FT_BOOKLET_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBookletNumber);
            case FT_CHILDREN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strChildren);
            case FT_COPY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCopy);
            case FT_SERIAL_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSerialNumber);
            case FT_DOSSIER_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDossierNumber);
            case FT_AKA_SURNAME_AND_GIVEN_NAMES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAKASurnameAndGivenNames);
            case FT_TERRITORIAL_VALIDITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTerritorialValidity);
            // FT_MRZ_STRINGS_WITH_CORRECT_CHECK_SUMS maps to strMRZStringsWithCorrectCheckSums,
            // distinct from the strMRZStrings label of 51.
            case FT_MRZ_STRINGS_WITH_CORRECT_CHECK_SUMS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMRZStringsWithCorrectCheckSums);
            // The DL record codes 173 to 177 map to strDL* entries that do not overlap with the
            // per-class strDLClassCode* entries.
            case FT_DL_CDL_RESTRICTION_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLCDLRestrictionCode);
            case FT_DL_UNDER_18_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLUnder18Date);
            case FT_DL_RECORD_CREATED:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLRecordCreated);
            case FT_DL_DUPLICATE_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLDuplicateDate);
            case FT_DL_ISS_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLIssType);
            case FT_MILITARY_BOOK_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMilitaryBookNumber);
            case FT_DESTINATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDestination);
            case FT_BLOOD_GROUP:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBloodGroup);
            case FT_SEQUENCE_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSequenceNumber);
            case FT_REG_CERT_BODY_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertBodyType);
            case FT_REG_CERT_CAR_MARK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRegCertCarMark);
            case FT_TRANSACTION_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTransactionNumber);
            case FT_AGE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAge);
            case FT_FOLIO_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFolioNumber);
            case FT_VOTER_KEY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVoterKey);
            case FT_ADDRESS_MUNICIPALITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressMunicipality);
            case FT_ADDRESS_LOCATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressLocation);
            case FT_SECTION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSection);
            case FT_OCR_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOCRNumber);
            case FT_FEDERAL_ELECTIONS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFederalElections);
            case FT_REFERENCE_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strReferenceNumber);
            // The optional-data checksum and check digit branches (194 and 195) map to
            // strOptionalDataChecksum and strOptionalDataCheckDigit. The base optional data code
            // 36 is handled far above.
            case FT_OPTIONAL_DATA_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOptionalDataChecksum);
            case FT_OPTIONAL_DATA_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOptionalDataCheckDigit);
            // The visa number and its two check codes, 196 to 198, are the only base-plus-checks
            // trio handled in three consecutive branches.
            case FT_VISA_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaNumber);
            case FT_VISA_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaNumberChecksum);
            case FT_VISA_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVisaNumberCheckDigit);
            case FT_VOTER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVoter);
            // This is the last branch of the 0-to-200 run. The switch has no labels for 201 to
            // 219, so those values go straight to default.
            case FT_PREVIOUS_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPreviousType);
            // Only 220 and 221 are matched between the two gaps. Values 222 to 250 fall to the
            // default branch.
            case FT_FIELD_FROM_MRZ:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFieldFromMRZ);
            case FT_CURRENT_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCurrentDate);
            // Matching resumes at 251 and continues through 694 with no gaps, as the constants do.
            case FT_STATUS_DATE_OF_EXPIRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strStatusDateofExpiry);
            case FT_BANKNOTE_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBanknoteNumber);
            case FT_CSC_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCSCCode);
            case FT_ARTISTIC_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strArtisticName);
            case FT_ACADEMIC_TITLE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAcademicTitle);
            // The country branch uses strAdressCountry, spelled with one d, while the zipcode
            // branch below uses strAddressZipcode.
            case FT_ADDRESS_COUNTRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAdressCountry);
            case FT_ADDRESS_ZIPCODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressZipcode);
            // The FT_E_ID_* branches use entries prefixed streID. The place-of-birth city entry
            // here is reused by the FT_PLACE_OF_BIRTH_CITY branch near the end of the switch.
            case FT_E_ID_RESIDENCE_PERMIT_1:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDResidencePermit1);
            case FT_E_ID_RESIDENCE_PERMIT_2:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDResidencePermit2);
            case FT_E_ID_PLACE_OF_BIRTH_STREET:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDPlaceOfBirthStreet);
            case FT_E_ID_PLACE_OF_BIRTH_CITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDPlaceOfBirthCity);
            case FT_E_ID_PLACE_OF_BIRTH_STATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDPlaceOfBirthState);
            case FT_E_ID_PLACE_OF_BIRTH_COUNTRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDPlaceOfBirthCountry);
            case FT_E_ID_PLACE_OF_BIRTH_ZIPCODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDPlaceOfBirthZipcode);
            case FT_CDL_CLASS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCDLClass);
            case FT_DL_UNDER_19_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLUnder19Date);
            // The pounds weight branch uses strWeightPound, not a plural form.
            case FT_WEIGHT_POUNDS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strWeightPound);
            case FT_LIMITED_DURATION_DOCUMENT_INDICATOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLimitedDurationDocumentIndicator);
            case FT_ENDORSEMENT_EXPIRATION_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEndorsementExpirationDate);
            case FT_REVISION_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRevisionDate);
            case FT_COMPLIANCE_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strComplianceType);
            case FT_FAMILY_NAME_TRUNCATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFamilyNameTruncation);
            case FT_FIRST_NAME_TRUNCATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFirstNameTruncation);
            case FT_MIDDLE_NAME_TRUNCATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMiddleNameTruncation);
            case FT_EXAM_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strExamDate);
            case FT_ORGANIZATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOrganization);
            case FT_DEPARTMENT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDepartment);
            case FT_PAY_GRADE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPayGrade);
            case FT_RANK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRank);
            case FT_BENEFITS_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBenefitsNumber);
            case FT_SPONSOR_SERVICE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSponsorService);
            case FT_SPONSOR_STATUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSponsorStatus);
            case FT_SPONSOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSponsor);
            case FT_RELATIONSHIP:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRelationship);
            case FT_USCIS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUSCIS);
            case FT_CATEGORY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCategory);
            case FT_CONDITIONS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strConditions);
            case FT_IDENTIFIER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIdentifier);
            case FT_CONFIGURATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strConfiguration);
            case FT_DISCRETIONARY_DATA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDiscretionaryData);
            case FT_LINE_1_OPTIONAL_DATA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine1OptionalData);
            case FT_LINE_2_OPTIONAL_DATA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine2OptionalData);
            case FT_LINE_3_OPTIONAL_DATA:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLine3OptionalData);
            case FT_EQV_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEQVCode);
            case FT_ALT_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strALTCode);
            case FT_BINARY_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBinaryCode);
            case FT_PSEUDO_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPseudoCode);
            case FT_FEE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFee);
            case FT_STAMP_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strStampNumber);
            // The SBH branches use strSBHSecurityOptions and strSBHIntegrityOptions, whose casing
            // differs from the constant names.
            case FT_SBH_SECURITYOPTIONS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSBHSecurityOptions);
            case FT_SBH_INTEGRITYOPTIONS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSBHIntegrityOptions);
            case FT_DATE_OF_CREATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofCreation);
            case FT_VALIDITY_PERIOD:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strValidityPeriod);
            case FT_PATRON_HEADER_VERSION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPatronHeaderVersion);
            case FT_BDB_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBDBType);
            case FT_BIOMETRIC_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBiometricType);
            case FT_BIOMETRIC_SUBTYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBiometricSubtype);
            case FT_BIOMETRIC_PRODUCTID:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBiometricProductID);
            case FT_BIOMETRIC_FORMAT_OWNER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBiometricFormatOwner);
            case FT_BIOMETRIC_FORMAT_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBiometricFormatType);
            case FT_PHONE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPhone);
            case FT_PROFESSION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strProfession);
            case FT_TITLE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTitle);
            case FT_PERSONAL_SUMMARY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonalSummary);
            case FT_OTHER_VALID_ID:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOtherValidID);
            case FT_CUSTODY_INFO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCustodyInfo);
            case FT_OTHER_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOtherName);
            case FT_OBSERVATIONS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strObservations);
            case FT_TAX:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTax);
            case FT_DATE_OF_PERSONALIZATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofPersonalization);
            case FT_PERSONALIZATION_SN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonalizationSN);
            // The other-person and person-to-notify branches use strOtherPersonName and
            // strPersonToNotify* entries.
            case FT_OTHERPERSON_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOtherPersonName);
            case FT_PERSONTONOTIFY_DATE_OF_RECORD:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonToNotifyDateofRecord);
            case FT_PERSONTONOTIFY_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonToNotifyName);
            case FT_PERSONTONOTIFY_PHONE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonToNotifyPhone);
            case FT_PERSONTONOTIFY_ADDRESS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPersonToNotifyAddress);
            case FT_DS_CERTIFICATE_ISSUER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDSCertificateIssuer);
            case FT_DS_CERTIFICATE_SUBJECT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDSCertificateSubject);
            case FT_DS_CERTIFICATE_VALIDFROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDSCertificateValidFrom);
            case FT_DS_CERTIFICATE_VALIDTO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDSCertificateValidTo);
            case FT_VRC_DATAOBJECT_ENTRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVRCDataObjectEntry);
            case FT_TYPE_APPROVAL_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTypeApprovalNumber);
            case FT_ADMINISTRATIVE_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAdministrativeNumber);
            case FT_DOCUMENT_DISCRIMINATOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentDiscriminator);
            case FT_DATA_DISCRIMINATOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDataDiscriminator);
            case FT_ISO_ISSUER_ID_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strISOIssuerIDNumber);
            // The DTC branches use the underscore style strDTC_Version, strDTC_ID and
            // strDTC_DateOfExpiry, which no other entry in this switch uses.
            case FT_DTC_VERSION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDTC_Version);
            case FT_DTC_ID:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDTC_ID);
            case FT_DTC_DATE_OF_EXPIRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDTC_DateOfExpiry);
            case FT_GNIB_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGNIBNumber);
            case FT_DEPT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDeptNumber);
            case FT_TELEX_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTelexCode);
            case FT_ALLERGIES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAllergies);
            case FT_SP_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSpCode);
            case FT_COURT_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCourtCode);
            // The FT_CTY branch uses strCty, and FT_AGY further down uses strAGY. The casing
            // differs between the two.
            case FT_CTY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCty);
            case FT_SPONSOR_SSN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSponsorSSN);
            case FT_DO_D_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDoDNumber);
            case FT_MC_NOVICE_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMCNoviceDate);
            case FT_DUF_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDUFNumber);
            case FT_AGY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAGY);
            case FT_PNR_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPNRCode);
            case FT_FROM_AIRPORT_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFromAirportCode);
            case FT_TO_AIRPORT_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strToAirportCode);
            case FT_FLIGHT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFlightNumber);
            case FT_DATE_OF_FLIGHT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofFlight);
            case FT_SEAT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSeatNumber);
            case FT_DATE_OF_ISSUE_BOARDING_PASS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofIssueBoardingPass);
            case FT_CCW_UNTIL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCCWUntil);
            // The reference-number checksum and check digit branches use
            // strReferenceNumberChecksum and strReferenceNumberCheckDigit. Code 193 itself maps to
            // strReferenceNumber.
            case FT_REFERENCE_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strReferenceNumberChecksum);
            case FT_REFERENCE_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strReferenceNumberCheckDigit);
            case FT_ROOM_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRoomNumber);
            case FT_RELIGION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strReligion);
            case FT_REMAINDER_TERM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRemainderTerm);
            case FT_ELECTRONIC_TICKET_INDICATOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strElectronicTicketIndicator);
            case FT_COMPARTMENT_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCompartmentCode);
            case FT_CHECK_IN_SEQUENCE_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCheckInSequenceNumber);
            // The boarding-pass issuer branch uses strAirlineDesignatorofboardingpassissuer,
            // lowercase after the first word.
            case FT_AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAirlineDesignatorofboardingpassissuer);
            case FT_AIRLINE_NUMERIC_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAirlineNumericCode);
            case FT_TICKET_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTicketNumber);
            case FT_FREQUENT_FLYER_AIRLINE_DESIGNATOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrequentFlyerAirlineDesignator);
            case FT_FREQUENT_FLYER_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFrequentFlyerNumber);
            case FT_FREE_BAGGAGE_ALLOWANCE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFreeBaggageAllowance);
            case FT_PDF_417_CODEC:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPDF417Codec);
            // The identity card checksum and check digit branches (375, 376) use
            // strIdentityCardNumberChecksum and strIdentityCardNumberCheckDigit. Code 142 is
            // handled far above.
            case FT_IDENTITY_CARD_NUMBER_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIdentityCardNumberChecksum);
            case FT_IDENTITY_CARD_NUMBER_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIdentityCardNumberCheckDigit);
            case FT_VETERAN:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVeteran);
            // The first DL class-code run is handled in From, To, Notes order, matching its values
            // 378 to 431. Each class maps to entries of the form strDLClassCode plus class plus
            // From, To or Notes.
            case FT_DL_CLASS_CODE_A_1_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA1From);
            case FT_DL_CLASS_CODE_A_1_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA1To);
            case FT_DL_CLASS_CODE_A_1_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA1Notes);
            case FT_DL_CLASS_CODE_A_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeAFrom);
            case FT_DL_CLASS_CODE_A_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeATo);
            case FT_DL_CLASS_CODE_A_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeANotes);
            case FT_DL_CLASS_CODE_B_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBFrom);
            case FT_DL_CLASS_CODE_B_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBTo);
            case FT_DL_CLASS_CODE_B_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBNotes);
            case FT_DL_CLASS_CODE_C_1_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC1From);
            case FT_DL_CLASS_CODE_C_1_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC1To);
            case FT_DL_CLASS_CODE_C_1_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC1Notes);
            case FT_DL_CLASS_CODE_C_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCFrom);
            case FT_DL_CLASS_CODE_C_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCTo);
            case FT_DL_CLASS_CODE_C_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCNotes);
            case FT_DL_CLASS_CODE_D_1_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD1From);
            case FT_DL_CLASS_CODE_D_1_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD1To);
            case FT_DL_CLASS_CODE_D_1_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD1Notes);
            case FT_DL_CLASS_CODE_D_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeDFrom);
            case FT_DL_CLASS_CODE_D_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeDTo);
            case FT_DL_CLASS_CODE_D_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeDNotes);
            // The combined classes BE, C_1_E, CE, D_1_E and DE map to entries without underscores,
            // such as strDLClassCodeC1EFrom for the C_1_E From code 402.
            case FT_DL_CLASS_CODE_BE_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBEFrom);
            case FT_DL_CLASS_CODE_BE_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBETo);
            case FT_DL_CLASS_CODE_BE_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBENotes);
            case FT_DL_CLASS_CODE_C_1_E_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC1EFrom);
            case FT_DL_CLASS_CODE_C_1_E_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC1ETo);
            case FT_DL_CLASS_CODE_C_1_E_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC1ENotes);
            case FT_DL_CLASS_CODE_CE_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCEFrom);
            case FT_DL_CLASS_CODE_CE_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCETo);
            case FT_DL_CLASS_CODE_CE_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCENotes);
            case FT_DL_CLASS_CODE_D_1_E_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD1EFrom);
            case FT_DL_CLASS_CODE_D_1_E_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD1ETo);
            case FT_DL_CLASS_CODE_D_1_E_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD1ENotes);
            case FT_DL_CLASS_CODE_DE_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeDEFrom);
            case FT_DL_CLASS_CODE_DE_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeDETo);
            case FT_DL_CLASS_CODE_DE_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeDENotes);
            case FT_DL_CLASS_CODE_M_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMFrom);
            case FT_DL_CLASS_CODE_M_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMTo);
            case FT_DL_CLASS_CODE_M_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMNotes);
            case FT_DL_CLASS_CODE_L_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLFrom);
            case FT_DL_CLASS_CODE_L_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLTo);
            case FT_DL_CLASS_CODE_L_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLNotes);
            case FT_DL_CLASS_CODE_T_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTFrom);
            case FT_DL_CLASS_CODE_T_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTTo);
            case FT_DL_CLASS_CODE_T_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTNotes);
            case FT_DL_CLASS_CODE_AM_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeAMFrom);
            case FT_DL_CLASS_CODE_AM_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeAMTo);
            case FT_DL_CLASS_CODE_AM_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeAMNotes);
            case FT_DL_CLASS_CODE_A_2_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA2From);
            case FT_DL_CLASS_CODE_A_2_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA2To);
            case FT_DL_CLASS_CODE_A_2_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA2Notes);
            case FT_DL_CLASS_CODE_B_1_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB1From);
            case FT_DL_CLASS_CODE_B_1_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB1To);
            case FT_DL_CLASS_CODE_B_1_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB1Notes);
            case FT_SURNAME_AT_BIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameAtBirth);
            case FT_CIVIL_STATUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCivilStatus);
            case FT_NUMBER_OF_SEATS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberofSeats);
            case FT_NUMBER_OF_STANDING_PLACES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberofStandingPlaces);
            case FT_MAX_SPEED:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMaxSpeed);
            case FT_FUEL_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFuelType);
            case FT_EC_ENVIRONMENTAL_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strECEnvironmentalType);
            case FT_POWER_WEIGHT_RATIO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPowerWeightRatio);
            case FT_MAX_MASS_OF_TRAILER_BRAKED:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMaxMassofTrailerBraked);
            case FT_MAX_MASS_OF_TRAILER_UNBRAKED:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMaxMassofTrailerUnbraked);
            case FT_TRANSMISSION_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTransmissionType);
            case FT_TRAILER_HITCH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTrailerHitch);
            case FT_ACCOMPANIED_BY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAccompaniedby);
            case FT_POLICE_DISTRICT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPoliceDistrict);
            case FT_FIRST_ISSUE_DATE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFirstIssueDate);
            case FT_PAYLOAD_CAPACITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPayloadCapacity);
            // The axle-count branch uses strNumberofAxels, spelled as in the constant.
            case FT_NUMBER_OF_AXELS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberofAxels);
            case FT_PERMISSIBLE_AXLE_LOAD:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPermissibleAxleLoad);
            case FT_PRECINCT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPrecinct);
            case FT_INVITED_BY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strInvitedBy);
            case FT_PURPOSE_OF_ENTRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPurposeOfEntry);
            case FT_SKIN_COLOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSkinColor);
            case FT_COMPLEXION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strComplexion);
            case FT_AIRPORT_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAirportFrom);
            case FT_AIRPORT_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAirportTo);
            case FT_AIRLINE_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAirlineName);
            case FT_AIRLINE_NAME_FREQUENT_FLYER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAirlineNameFrequentFlyer);
            case FT_LICENSE_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLicenseNumber);
            case FT_IN_TANKS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strInTanks);
            // The branch for 461 uses strExeptInTanks, spelled as in the constant.
            case FT_EXEPT_IN_TANKS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strExeptInTanks);
            case FT_FAST_TRACK:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFastTrack);
            case FT_OWNER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOwner);
            // The branch for 464 uses strMRZLinesICAORFID, where the constant says STRINGS.
            case FT_MRZ_STRINGS_ICAO_RFID:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMRZLinesICAORFID);
            // Card issuance number 465, its checksum 466 and check digit 467 are handled in three
            // consecutive branches, checksum before check digit.
            case FT_NUMBER_OF_CARD_ISSUANCE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberOfCardIssuance);
            case FT_NUMBER_OF_CARD_ISSUANCE_CHECKSUM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberOfCardIssuanceChecksum);
            case FT_NUMBER_OF_CARD_ISSUANCE_CHECK_DIGIT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberOfCardIssuanceCheckDigit);
            case FT_CENTURY_DATE_OF_BIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCenturyDateOfBirth);
            // The second DL class-code run, 469 to 492, is handled in From, To, Notes order, the
            // same as its values.
            case FT_DL_CLASSCODE_A3_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA3From);
            case FT_DL_CLASSCODE_A3_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA3To);
            case FT_DL_CLASSCODE_A3_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeA3Notes);
            case FT_DL_CLASSCODE_C2_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC2From);
            case FT_DL_CLASSCODE_C2_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC2To);
            case FT_DL_CLASSCODE_C2_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC2Notes);
            case FT_DL_CLASSCODE_B2_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB2From);
            case FT_DL_CLASSCODE_B2_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB2To);
            case FT_DL_CLASSCODE_B2_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB2Notes);
            case FT_DL_CLASSCODE_D2_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD2From);
            case FT_DL_CLASSCODE_D2_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD2To);
            case FT_DL_CLASSCODE_D2_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD2Notes);
            case FT_DL_CLASSCODE_B2E_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB2EFrom);
            case FT_DL_CLASSCODE_B2E_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB2ETo);
            case FT_DL_CLASSCODE_B2E_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeB2ENotes);
            case FT_DL_CLASSCODE_G_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeGFrom);
            case FT_DL_CLASSCODE_G_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeGTo);
            case FT_DL_CLASSCODE_G_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeGNotes);
            case FT_DL_CLASSCODE_J_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeJFrom);
            case FT_DL_CLASSCODE_J_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeJTo);
            case FT_DL_CLASSCODE_J_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeJNotes);
            case FT_DL_CLASSCODE_LC_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLCFrom);
            case FT_DL_CLASSCODE_LC_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLCTo);
            // The LC Notes branch uses the constant as it stands, FT_DLC_LASSCODE_LC_NOTES, and
            // resolves to strDLClassCodeLCNotes, in line with its From and To siblings.
            case FT_DLC_LASSCODE_LC_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLCNotes);
            case FT_BANKCARDNUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBankCardNumber);
            case FT_BANKCARDVALIDTHRU:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strBankCardValidThru);
            case FT_TAX_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTaxNumber);
            case FT_HEALTH_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strHealthNumber);
            case FT_GRANDFATHERNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGrandfatherName);
            case FT_SELECTEE_INDICATOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSelecteeIndicator);
            // The mother and father branches follow the declared order, surname and given name
            // first, then the alternating mother/father pairs from date of birth onward.
            case FT_MOTHER_SURNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMotherSurname);
            case FT_MOTHER_GIVENNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMotherGivenName);
            case FT_FATHER_SURNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFatherSurname);
            case FT_FATHER_GIVENNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFatherGivenName);
            case FT_MOTHER_DATEOFBIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMotherDateOfBirth);
            case FT_FATHER_DATEOFBIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFatherDateOfBirth);
            case FT_MOTHER_PERSONALNUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMotherPersonalNumber);
            case FT_FATHER_PERSONALNUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFatherPersonalNumber);
            case FT_MOTHER_PLACEOFBIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMotherPlaceOfBirth);
            case FT_FATHER_PLACEOFBIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFatherPlaceOfBirth);
            case FT_MOTHER_COUNTRYOFBIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMotherCountryOfBirth);
            case FT_FATHER_COUNTRYOFBIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFatherCountryOfBirth);
            case FT_DATE_FIRST_RENEWAL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateFirstRenewal);
            case FT_DATE_SECOND_RENEWAL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateSecondRenewal);
            case FT_PLACE_OF_EXAMINATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPlaceOfExamination);
            case FT_APPLICATION_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strApplicationNumber);
            case FT_VOUCHER_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVoucherNumber);
            case FT_AUTHORIZATION_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAuthorizationNumber);
            case FT_FACULTY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFaculty);
            case FT_FORM_OF_EDUCATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFormOfEducation);
            case FT_DNI_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDNINumber);
            case FT_RETIREMENT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strRetirementNumber);
            case FT_PROFESSIONAL_ID_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strProfessionalIdNumber);
            case FT_AGE_AT_ISSUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAgeAtIssue);
            case FT_YEARS_SINCE_ISSUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strYearsSinceIssue);
            // In the third DL class-code run the branches go From, Notes, To, the same as the
            // values 524 to 583. For BTP, Notes (525) is handled before To (526).
            case FT_DLCLASSCODE_BTP_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBTPFrom);
            case FT_DLCLASSCODE_BTP_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBTPNotes);
            case FT_DLCLASSCODE_BTP_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeBTPTo);
            case FT_DLCLASSCODE_C3_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC3From);
            case FT_DLCLASSCODE_C3_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC3Notes);
            case FT_DLCLASSCODE_C3_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeC3To);
            case FT_DLCLASSCODE_E_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeEFrom);
            case FT_DLCLASSCODE_E_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeENotes);
            case FT_DLCLASSCODE_E_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeETo);
            case FT_DLCLASSCODE_F_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFFrom);
            case FT_DLCLASSCODE_F_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFNotes);
            case FT_DLCLASSCODE_F_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFTo);
            case FT_DLCLASSCODE_FA_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFAFrom);
            case FT_DLCLASSCODE_FA_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFANotes);
            case FT_DLCLASSCODE_FA_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFATo);
            case FT_DLCLASSCODE_FA1_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFA1From);
            case FT_DLCLASSCODE_FA1_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFA1Notes);
            case FT_DLCLASSCODE_FA1_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFA1To);
            case FT_DLCLASSCODE_FB_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFBFrom);
            case FT_DLCLASSCODE_FB_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFBNotes);
            case FT_DLCLASSCODE_FB_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeFBTo);
            case FT_DLCLASSCODE_G1_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeG1From);
            case FT_DLCLASSCODE_G1_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeG1Notes);
            case FT_DLCLASSCODE_G1_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeG1To);
            case FT_DLCLASSCODE_H_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHFrom);
            case FT_DLCLASSCODE_H_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHNotes);
            case FT_DLCLASSCODE_H_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHTo);
            case FT_DLCLASSCODE_I_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeIFrom);
            case FT_DLCLASSCODE_I_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeINotes);
            case FT_DLCLASSCODE_I_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeITo);
            case FT_DLCLASSCODE_K_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeKFrom);
            case FT_DLCLASSCODE_K_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeKNotes);
            case FT_DLCLASSCODE_K_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeKTo);
            case FT_DLCLASSCODE_LK_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLKFrom);
            case FT_DLCLASSCODE_LK_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLKNotes);
            case FT_DLCLASSCODE_LK_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLKTo);
            case FT_DLCLASSCODE_N_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeNFrom);
            case FT_DLCLASSCODE_N_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeNNotes);
            case FT_DLCLASSCODE_N_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeNTo);
            case FT_DLCLASSCODE_S_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeSFrom);
            case FT_DLCLASSCODE_S_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeSNotes);
            case FT_DLCLASSCODE_S_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeSTo);
            case FT_DLCLASSCODE_TB_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTBFrom);
            case FT_DLCLASSCODE_TB_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTBNotes);
            case FT_DLCLASSCODE_TB_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTBTo);
            case FT_DLCLASSCODE_TM_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTMFrom);
            case FT_DLCLASSCODE_TM_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTMNotes);
            case FT_DLCLASSCODE_TM_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTMTo);
            case FT_DLCLASSCODE_TR_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTRFrom);
            case FT_DLCLASSCODE_TR_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTRNotes);
            case FT_DLCLASSCODE_TR_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTRTo);
            case FT_DLCLASSCODE_TV_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTVFrom);
            case FT_DLCLASSCODE_TV_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTVNotes);
            case FT_DLCLASSCODE_TV_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTVTo);
            case FT_DLCLASSCODE_V_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeVFrom);
            case FT_DLCLASSCODE_V_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeVNotes);
            case FT_DLCLASSCODE_V_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeVTo);
            case FT_DLCLASSCODE_W_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeWFrom);
            case FT_DLCLASSCODE_W_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeWNotes);
            case FT_DLCLASSCODE_W_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeWTo);
            case FT_URL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strURL);
            case FT_CALIBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCaliber);
            case FT_MODEL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strModel);
            case FT_MAKE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMake);
            case FT_NUMBER_OF_CYLINDERS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strNumberOfCylinders);
            case FT_SURNAME_OF_HUSBAND_AFTER_REGISTRATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameOfHusbandAfterRegistration);
            case FT_SURNAME_OF_WIFE_AFTER_REGISTRATION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSurnameOfWifeAfterRegistration);
            case FT_DATE_OF_BIRTH_OF_WIFE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateOfBirthOfWife);
            case FT_DATE_OF_BIRTH_OF_HUSBAND:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateOfBirthOfHusband);
            case FT_CITIZENSHIP_OF_FIRST_PERSON:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCitizenshipOfFirstPerson);
            case FT_CITIZENSHIP_OF_SECOND_PERSON:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCitizenshipOfSecondPerson);
            case FT_CVV:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCVV);
            case FT_DATE_OF_INSURANCE_EXPIRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateOfInsuranceExpiry);
            case FT_MORTGAGE_BY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMortgageBy);
            case FT_OLD_DOCUMENT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOldDocumentNumber);
            case FT_OLD_DATE_OF_ISSUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOldDateOfIssue);
            case FT_OLD_PLACE_OF_ISSUE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strOldPlaceOfIssue);
            // For LR through CA the switch lists From, Notes, To, while the values go From, To,
            // Notes (LR From 601, To 602, Notes 603). Dispatch is unaffected, since each label
            // matches one exact value.
            case FT_DLCLASSCODE_LR_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLRFrom);
            case FT_DLCLASSCODE_LR_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLRNotes);
            case FT_DLCLASSCODE_LR_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeLRTo);
            case FT_DLCLASSCODE_MR_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMRFrom);
            case FT_DLCLASSCODE_MR_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMRNotes);
            case FT_DLCLASSCODE_MR_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMRTo);
            case FT_DLCLASSCODE_HR_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHRFrom);
            case FT_DLCLASSCODE_HR_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHRNotes);
            case FT_DLCLASSCODE_HR_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHRTo);
            case FT_DLCLASSCODE_HC_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHCFrom);
            case FT_DLCLASSCODE_HC_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHCNotes);
            case FT_DLCLASSCODE_HC_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeHCTo);
            case FT_DLCLASSCODE_MC_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMCFrom);
            case FT_DLCLASSCODE_MC_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMCNotes);
            case FT_DLCLASSCODE_MC_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeMCTo);
            case FT_DLCLASSCODE_RE_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeREFrom);
            case FT_DLCLASSCODE_RE_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRENotes);
            case FT_DLCLASSCODE_RE_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRETo);
            case FT_DLCLASSCODE_R_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRFrom);
            case FT_DLCLASSCODE_R_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRNotes);
            case FT_DLCLASSCODE_R_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRTo);
            case FT_DLCLASSCODE_CA_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCAFrom);
            case FT_DLCLASSCODE_CA_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCANotes);
            case FT_DLCLASSCODE_CA_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCATo);
            case FT_CITIZENSHIP_STATUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strCitizenshipStatus);
            case FT_MILITARY_SERVICE_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMilitaryServiceFrom);
            case FT_MILITARY_SERVICE_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMilitaryServiceTo);
            // NT, TN and D3 are listed From, Notes, To here, although their values go From, To,
            // Notes (NT 628, 629, 630).
            case FT_DLCLASSCODE_NT_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeNTFrom);
            case FT_DLCLASSCODE_NT_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeNTNotes);
            case FT_DLCLASSCODE_NT_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeNTTo);
            case FT_DLCLASSCODE_TN_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTNFrom);
            case FT_DLCLASSCODE_TN_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTNNotes);
            case FT_DLCLASSCODE_TN_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeTNTo);
            case FT_DLCLASSCODE_D3_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD3From);
            case FT_DLCLASSCODE_D3_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD3Notes);
            case FT_DLCLASSCODE_D3_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeD3To);
            // The alternate expiry date branch sits between D3 and CD, matching 637 lying between
            // 636 and 638.
            case FT_ALT_DATE_OF_EXPIRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAltDateOfExpiry);
            case FT_DLCLASSCODE_CD_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCDFrom);
            case FT_DLCLASSCODE_CD_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCDNotes);
            case FT_DLCLASSCODE_CD_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeCDTo);
            case FT_ISSUER_IDENTIFICATION_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strIssuerIdentificationNumber);
            case FT_PAYMENT_PERIOD_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPaymentPeriodFrom);
            case FT_PAYMENT_PERIOD_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strPaymentPeriodTo);
            case FT_VACCINATION_CERTIFICATE_IDENTIFIER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strVaccinationCertificateIdentifier);
            case FT_FIRST_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFirstName);
            case FT_DATE_OF_ARRIVAL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateOfArrival);
            case FT_SECOND_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSecondName);
            case FT_THIRD_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strThirdName);
            case FT_FOURTH_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFourthName);
            case FT_LAST_NAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strLastName);
            // For RM through EC1 the switch lists From, Notes, To, which matches their values (RM
            // 651, 652, 653) even though the constants are declared From, To, Notes.
            case FT_DLCLASSCODE_RM_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRMFrom);
            case FT_DLCLASSCODE_RM_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRMNotes);
            case FT_DLCLASSCODE_RM_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeRMTo);
            case FT_DLCLASSCODE_PW_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodePWFrom);
            case FT_DLCLASSCODE_PW_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodePWNotes);
            case FT_DLCLASSCODE_PW_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodePWTo);
            case FT_DLCLASSCODE_EB_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeEBFrom);
            case FT_DLCLASSCODE_EB_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeEBNotes);
            case FT_DLCLASSCODE_EB_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeEBTo);
            case FT_DLCLASSCODE_EC_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeECFrom);
            case FT_DLCLASSCODE_EC_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeECNotes);
            case FT_DLCLASSCODE_EC_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeECTo);
            case FT_DLCLASSCODE_EC1_FROM:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeEC1From);
            case FT_DLCLASSCODE_EC1_NOTES:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeEC1Notes);
            case FT_DLCLASSCODE_EC1_TO:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDLClassCodeEC1To);
            // FT_PLACE_OF_BIRTH_CITY resolves to streIDPlaceOfBirthCity, the entry also used for
            // FT_E_ID_PLACE_OF_BIRTH_CITY, so both codes show the same text.
            case FT_PLACE_OF_BIRTH_CITY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.streIDPlaceOfBirthCity);
            case FT_YEAR_OF_BIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strYearOfBirth);
            case FT_YEAR_OF_EXPIRY:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strYearOfExpiry);
            case FT_GRANDFATHER_NAME_MATERNAL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strGrandfatherNameMaternal);
            case FT_FIRST_SURNAME:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strFirstSurname);
            case FT_MONTH_OF_BIRTH:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMonthOfBirth);
            // The address detail branches 672 to 680 each map to a strAddress* entry of their own,
            // separate from the street, city and zipcode labels above.
            case FT_ADDRESS_FLOOR_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressFloorNumber);
            case FT_ADDRESS_ENTRANCE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressEntrance);
            case FT_ADDRESS_BLOCK_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressBlockNumber);
            case FT_ADDRESS_STREET_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressStreetNumber);
            case FT_ADDRESS_STREET_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressStreetType);
            case FT_ADDRESS_CITY_SECTOR:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressCitySector);
            case FT_ADDRESS_COUNTY_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressCountyType);
            case FT_ADDRESS_CITY_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressCityType);
            case FT_ADDRESS_BUILDING_TYPE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAddressBuildingType);
            case FT_DATE_OF_RETIREMENT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofRetirement);
            case FT_DOCUMENT_STATUS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDocumentStatus);
            case FT_SIGNATURE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strSignature);
            case FT_UNIQUE_CERTIFICATE_IDENTIFIER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strUniqueCertificateIdentifier);
            case FT_EMAIL:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEmail);
            case FT_DATE_OF_SPECIMEN_COLLECTION:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofSpecimenCollection);
            case FT_TYPE_OF_TESTING:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strTypeOfTesting);
            case FT_RESULT_OF_TESTING:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strResultOfTesting);
            case FT_METHOD_OF_TESTING:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strMethodOfTesting);
            case FT_DIGITAL_TRAVEL_AUTHORIZATION_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDigitalTravelAuthorizationNumber);
            case FT_DATE_OF_FIRST_POSITIVE_TEST_RESULT:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strDateofFirstPositiveTestResult);
            // The last three branches cover 692 to 694, the highest values in this class. Anything
            // above them reaches default.
            case FT_EF_CARD_ACCESS:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strEFCardAccess);
            case FT_SHORT_FLIGHT_NUMBER:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strShortFlightNumber);
            case FT_AIRLINE_CODE:
                return DocumentReader.Instance().getRegString(context, callbacks, R.string.strAirlineCode);
            // default is reached for any int without a case: 201 to 219, 222 to 250, values above
            // 694, and negatives. Instead of a label it returns the number's decimal text, for
            // example 210 gives "210" and -5 gives "-5". This branch never calls DocumentReader,
            // so it works even when no localization callback is set.
            default:
                return String.valueOf(filedType);
        }
    }
}
