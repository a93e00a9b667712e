/*
 * Holds one person's identity data read from a document, along with login values, phone and e-mail
 * contacts, certificates and register results, and shares one process-wide instance through
 * getInstance. Nested enums map integer codes to constants, and most of them have a fromCode that
 * returns a fixed constant for an unknown code. The constructor runs initDefaults, so a new
 * Profile starts with empty strings, empty lists and most data-source fields set to
 * SourceDataUnknown. clone copies the dates and lists, while copyFrom shares them with the source.
 * contactOptions and documentOptions turn the singleton's phones and e-mails into picker rows,
 * which getContactOptionText and getDocumentOptionText read by index.
 */
package app.model;

import android.content.Context;

import com.jalnevel.app.fragments.home.documents.DocumentDopkFragment.FieldRequirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import app.R;

/**
 * Implements Cloneable so that super.clone() in clone() returns a field-by-field copy, which
 * clone() then deepens for the dates and lists.
 */
public class Profile implements Cloneable {

    /**
     * Pairs each identifier kind with an integer code kept in a private field; there is no getter
     * or fromCode for it here.
     */
    public enum IdentifierType {

        IDENTIFICATION_NUMBER(1),
        PHONE(2), // Телефон
        EMAIL(3); // Електронна поща


        IdentifierType(int code) {
            this.code = code;
        }

        private int code;


    }

    /**
     * Each method carries an integer code and a string resource id for its display label, read
     * through getResourceId.
     */
    public enum AuthMethod {

        TURN_OFF(1, R.string.auth_method_turn_off), // Изключен метод за автентикация
        PIN_CODE(2, R.string.auth_method_pin_code), // Автентикация с PIN код
        FINGER_PRINT(3, R.string.auth_method_finger_print), // Автентикация с отпечатък
        FACE_CHECK(4, R.string.auth_method_face_check); // Автентикация с лицева проверка

        private int code;
        private int resourceId;

        AuthMethod(int code, int resourceId) {
            this.code = code;
            this.resourceId = resourceId;
        }

        public int getCode() { return code; }

        public int getResourceId() { return this.resourceId; }

        /**
         * Any unlisted code, including 0 and negative values, maps to PIN_CODE rather than
         * TURN_OFF, so fromCode(9) returns PIN_CODE.
         */
        public static AuthMethod fromCode(int code) {
            switch (code) {
                case 1:
                    return AuthMethod.TURN_OFF;
                case 2:
                    return AuthMethod.PIN_CODE;
                case 3:
                    return AuthMethod.FINGER_PRINT;
                case 4:
                    return AuthMethod.FACE_CHECK;
                default:
                    return AuthMethod.PIN_CODE;
            }
        }
    }

    /**
     * The codes are 0, 2, 4, 6 and 7, so 1, 3 and 5 are not members.
     */
    public enum PictureSource {

        NO_PROFILE_PICTURE(0), // няма снимка
        CROPPED_FROM_DOCUMENT(2), // от документа
        READ_FROM_CHIP(4), // от чипа
        FROM_PRIMARY_REGISTER(6), // от регистър
        CROPPED_BY_OPERATOR(7);

        private int code;

        PictureSource(int code) {
            this.code = code;
        }

        public int getCode() { return code; }

        public static PictureSource fromCode(int code) {
            switch (code) {
                case 0:
                    return PictureSource.NO_PROFILE_PICTURE;
                case 2:
                    return PictureSource.CROPPED_FROM_DOCUMENT;
                case 4:
                    return PictureSource.READ_FROM_CHIP;
                case 6:
                    return PictureSource.FROM_PRIMARY_REGISTER;
                case 7:
                    return PictureSource.CROPPED_BY_OPERATOR;
                // Reached for 1, 3, 5 and any other unlisted code. For example, fromCode(3)
                // returns NO_PROFILE_PICTURE.
                default:
                    return PictureSource.NO_PROFILE_PICTURE;
            }
        }
    }

    /**
     * Chooses which of the three image id fields setImageId writes.
     */
    public enum ImageSide {

        FRONT(1), // предна част
        BACK(2), // задна част
        PROFILE_IMAGE(3); // профилна снимка

        private int code;

        ImageSide(int code) {
            this.code = code;
        }

        public static ImageSide fromCode(int code) {
            switch (code) {
                case 1:
                    return ImageSide.FRONT;
                case 2:
                    return ImageSide.BACK;
                case 3:
                    return ImageSide.PROFILE_IMAGE;
                default:
                    // An unlisted code falls back to FRONT, so passing its result to setImageId
                    // would write frontImageId.
                    return ImageSide.FRONT;
            }
        }

    }

    /**
     * Codes run from 1 to 9 and then jump to 12. There is getCode but no fromCode, so conversion
     * only goes from a constant to its code.
     */
    public enum DocumentScanResult {

        DOCUMENT_SCAN_RESULT_SUCCESSFUL (1), //Резултат от валидацията на документ - Успешно сканиран документ
        DOCUMENT_SCAN_RESULT_NOT_SUPPORTED_DOCUMENT (2), //Неподдържан документ
        DOCUMENT_SCAN_RESULT_NOT_SUPPORTED_COUNTRY (3), //Неподдържана страна
        DOCUMENT_SCAN_RESULT_MISSING_2ND_SIDE (4), //Липсва задна част на документ
        DOCUMENT_SCAN_RESULT_DOCUMENT_EXPIRED (5), //Изтекла валидност
        DOCUMENT_SCAN_RESULT_NOT_SUPPORTED_AGE (6),
        DOCUMENT_SCAN_RESULT_NO_SCREEN_SCANNING (7), //Скрийн документ
        DOCUMENT_SCAN_RESULT_PROFILE_EXISTS (8), //Вече съществуващ профил
        DOCUMENT_SCAN_RESULT_SCAN_ERROR (9),
        DOCUMENT_SCAN_RESULT_MISSING_PROFILE_PICTURE (12); //Документът не съдържа лична снимка

        private int code;

        DocumentScanResult(int code) { this.code = code; }

        public int getCode() { return code; }
    }

    /**
     * Codes run from 1 to 6, and fromCode turns a stored code back into a constant.
     */
    public enum RegisterCheckResult {

        REGISTER_CHECK_RESULT_SUCCESSFUL (1), //	Успешна проверка
        REGISTER_CHECK_RESULT_NOT_SUCCESSFUL (2), //	Неуспешна проверка
        REGISTER_CHECK_RESULT_NOT_AVAILABLE (3),
        REGISTER_CHECK_RESULT_INVALID_DOCUMENT (4), //	Проверяваният документ не е валиден
        REGISTER_CHECK_RESULT_INVALID_STATUS (5), //	В регистъра статусът на документа е различен от валиден
        REGISTER_CHECK_RESULT_EXPIRED_DOCUMENT (6); //	Проверяваният документ е с изтекъл срок на валидността на документа

        private int code;

        RegisterCheckResult(int code) { this.code = code; }

        public static RegisterCheckResult fromCode(int code) {
            switch (code) {
                case 1:
                    return RegisterCheckResult.REGISTER_CHECK_RESULT_SUCCESSFUL;
                case 2:
                    return RegisterCheckResult.REGISTER_CHECK_RESULT_NOT_SUCCESSFUL;
                case 3:
                    return RegisterCheckResult.REGISTER_CHECK_RESULT_NOT_AVAILABLE;
                case 4:
                    return RegisterCheckResult.REGISTER_CHECK_RESULT_INVALID_DOCUMENT;
                case 5:
                    return RegisterCheckResult.REGISTER_CHECK_RESULT_INVALID_STATUS;
                case 6:
                    return RegisterCheckResult.REGISTER_CHECK_RESULT_EXPIRED_DOCUMENT;
                default:
                    // An unknown code counts as NOT_SUCCESSFUL, the same constant as code 2, so it
                    // is never read as a success.
                    return RegisterCheckResult.REGISTER_CHECK_RESULT_NOT_SUCCESSFUL;
            }
        }

        public int getCode() { return code; }
    }

    /**
     * Each source has an integer code and a short lowercase label. The *Source fields of Profile
     * each hold one of these to record where a data item came from.
     */
    public enum DataSource {

        SourceDataUnknown (0, "unknown"),
        SourceDataFromSDU (1, "sdu"),
        SourceDataFromOCR (2, "ocr"),
        SourceDataFromMRZ (3, "mrz"),
        SourceDataFromNFC (4, "nfc"),
        SourceDataFromRA (5, "ra"),
        SourceDataFromREG (6, "reg");

        private int code;
        private String label;

        DataSource(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public static DataSource fromCode(int code) {
            switch (code) {
                case 0: return DataSource.SourceDataUnknown;
                case 1: return DataSource.SourceDataFromSDU;
                case 2: return DataSource.SourceDataFromOCR;
                case 3: return DataSource.SourceDataFromMRZ;
                case 4: return DataSource.SourceDataFromNFC;
                case 5: return DataSource.SourceDataFromRA;
                case 6: return DataSource.SourceDataFromREG;
            }
            // The switch has no default branch, so any code outside 0 to 6 falls through to this
            // return.
            return DataSource.SourceDataUnknown;
        }

        public int getCode() { return code;  }

        public String getLabel() { return label; }

    }

    /**
     * Each value carries a code and a string resource id for its display text. Code 0 and unknown
     * codes both give SexTypeUnknown.
     */
    public enum Sex {

        SexTypeUnknown (0, R.string.txt_unknown), // Непознат
        SexTypeMale (1, R.string.sex_male), // Мъж
        SexTypeFemale (2, R.string.sex_female); // Жена

        private int code;
        private int resourceId;

        Sex(int code, int resourceId) {
            this.code = code;
            this.resourceId = resourceId;
        }

        public int getCode() { return code; }

        public int getResourceId() { return this.resourceId; }


        public static Sex fromCode(int code) {
            switch (code) {
                case 0:
                    return Sex.SexTypeUnknown;
                case 1:
                    return Sex.SexTypeMale;
                case 2:
                    return Sex.SexTypeFemale;
                default:
                    return Sex.SexTypeUnknown;
            }
        }
    }

    /**
     * Codes are written in hexadecimal: 0x65 is 101 and 0xC9 is 201, so fromCode(101) returns ID
     * and fromCode(100) returns UNKNOWN.
     */
    public enum DocumentType {

        UNKNOWN (0x0, "", R.string.txt_unknown), // непознат
        ID (0x65, "ID", R.string.document_type_id), // лична карта
        PASSPORT (0xC9, "Passport", R.string.document_type_passport),
        ; // паспорт

        private int code;
        private String label;
        private int resourceId;

        DocumentType(int code, String label, int resourceId) {
            this.code = code;
            this.label = label;
            this.resourceId = resourceId;
        }

        public int getCode() { return code; }

        public int getResourceId() { return this.resourceId; }

        public static DocumentType fromCode(int code) {
            switch (code) {
                case 0x0:
                    return DocumentType.UNKNOWN;
                case 0x65:
                    return DocumentType.ID;
                case 0xC9:
                    return DocumentType.PASSPORT;
                default:
                    return DocumentType.UNKNOWN;
            }
        }
    }

    public enum Platform {

        IOS (1),
        ANDROID (2);

        private int code;

        // Constructor
        Platform(int code) {
            this.code = code;
        }

        public static Platform fromCode(int code) {
            switch (code) {
                case 1:
                    return Platform.IOS;
                case 2:
                    return Platform.ANDROID;
                default:
                    // Unknown codes become ANDROID, which is also the value that initDefaults
                    // assigns.
                    return Platform.ANDROID;
            }
        }
    }

    // Lazy Singleton
    private static Profile instance;


    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * static option builders and findFirstUncheckedResult read their data through it.
     */
    public static Profile getInstance() {
        if (instance == null) { instance = new Profile(); }
        return instance;
    }

    /**
     * Runs only initDefaults, so a new Profile and one reset with initDefaults start from the same
     * values.
     */
    public Profile() {
        initDefaults();
    }


    /**
     * Sets empty strings for text, 0 for ids and counters, null for the image bytes and
     * expiryDate, new empty lists, and SourceDataUnknown for the *Source fields. It does not touch
     * note, registerSource or contactSource, so a new Profile has those as null, and a reset one
     * keeps its earlier values.
     */
    public void initDefaults() {
        userId = 0;
        authToken = "";
        personalNumber = "";
        authHash = "";

        pinHash = "";
        firstName = "";
        middleName = "";
        lastName = "";

        latinLastName = "";
        latinMiddleName = "";
        latinFirstName = "";

        citizenship = "";
        // A fresh CountryState instead of null, so getScanResult returns an object right after a
        // reset.
        scanResult = new CountryState();
        nationality = "";
        birthCountry = "";
        nativeCountry = "";
        address = "";
        phone = "";
        expiryDateText = "";
        city = "";
        street = "";
        region = "";
        zipCode = "";
        sex = Sex.SexTypeUnknown;
        alias = "";
        // issueDate and birthDate start at the current time, while expiryDate starts as null.
        // clone() checks each one for null before copying it.
        issueDate = new Date();
        documentType = DocumentType.UNKNOWN;
        issuedBy = "";
        expiryDate = null;
        birthDate = new Date();
        extra = "";
        frontImageId = 0;
        backImageId = 0;
        profileImageId = 0;
        frontImage = null;
        backImage = null;
        portraitImage = null;
        signedImage = null;
        documentId = null;
        photoBytes = null;
        pictureSource = PictureSource.NO_PROFILE_PICTURE;
        language = 0;
        // New empty lists let isComplete, getCheckedPhones, getCheckedEmails and the option
        // builders loop right after construction without a null list.
        phones = new ArrayList<Agreement>();
        emails = new ArrayList<Consent>();
        photoTaken = false;
        hasBackSide = false;
        hasProfile = false;
        hasSecondSide = false;
        retryCount = 0;
        platform = Platform.ANDROID;
        startTime = 0L;
        endTime = 0L;
        score = 0;
        draft = false;
        certificates = new ArrayList<Settings2>();
        registerResults = new ArrayList<Object>();
        verified = false;
        locked = false;
        sexSource = DataSource.SourceDataUnknown;
        nationalitySource = DataSource.SourceDataUnknown;
        citizenshipSource = DataSource.SourceDataUnknown;
        firstNameSource = DataSource.SourceDataUnknown;
        middleNameSource = DataSource.SourceDataUnknown;
        lastNameSource = DataSource.SourceDataUnknown;
        birthDateSource = DataSource.SourceDataUnknown;
        expiryDateSource = DataSource.SourceDataUnknown;
        birthPlaceSource = DataSource.SourceDataUnknown;
        addressSource = DataSource.SourceDataUnknown;
        documentNumberSource = DataSource.SourceDataUnknown;
        personalNumberSource = DataSource.SourceDataUnknown;
        issueDateSource = DataSource.SourceDataUnknown;
        issuerSource = DataSource.SourceDataUnknown;
        validUntilSource = DataSource.SourceDataUnknown;
        photoSource = DataSource.SourceDataUnknown;
        signatureSource = DataSource.SourceDataUnknown;
        faceSource = DataSource.SourceDataUnknown;
    }

    /**
     * Clears only the login values: the token, the verified flag and both hashes. Personal data,
     * contacts, certificates and results stay as they are. initDefaults is the full reset.
     */
    public void resetFields() {
        authToken = "";

        verified = false;
        pinHash = "";
        authHash = "";
    }

    /**
     * Counts the unsigned Documents and unlocked Envelopes in registerResults. Entries of any
     * other type are not counted. For example, [signed Document, unlocked Envelope, unsigned
     * Document] gives 2.
     */
    public int countIncompleteResults() {
        int count = 0;
        for (Object result: registerResults) {
            if (result instanceof Document) {
                if (!((Document) result).isSigned()) {
                    count++;
                }
            }
            else if (result instanceof Envelope) {
                if (!((Envelope) result).isLocked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Rebuilds registerResults from the given list in two passes. The first keeps signed Documents
     * and locked Envelopes, and the second keeps unsigned Documents and unlocked Envelopes. Each
     * pass keeps the input order, and entries of other types are dropped. For example, [unsigned
     * A, signed B, locked C] becomes [B, C, A].
     */
    public void sortResults(ArrayList results) {
        ArrayList temp = new ArrayList();

        for (Object result: results) {
            if (result instanceof Document) {
                if (((Document) result).isSigned()) {
                    temp.add(result);
                }
            }
            else if (result instanceof Envelope) {
                if (((Envelope) result).isLocked()) {
                    temp.add(result);
                }
            }
        }

        for (Object result: results) {
            if (result instanceof Document) {
                if (!((Document) result).isSigned()) {
                    temp.add(result);
                }
            }
            else if (result instanceof Envelope) {
                if (!((Envelope) result).isLocked()) {
                    temp.add(result);
                }
            }
        }

        // The new list replaces the field without changing the argument, so a caller that passed
        // the old registerResults still holds the old order in that list.
        this.registerResults = temp;
    }

    /**
     * Returns a new list of the certificates that pass the status, coverage, key-type and
     * processing checks below, in the order of the certificates list. The list must not be null.
     */
    public ArrayList findActiveConsents(Settings2.Coverage coverage, Document.OperationType operation, boolean isNFC) {
        ArrayList activeCertificates = new ArrayList();
        for (Settings2 certificate : (ArrayList<Settings2>) this.certificates) {
            // First filter: the status must be ACTIVE, and the coverage must be the same value as
            // the argument when compared with ==.
            if (!(certificate.getStatus() == Settings2.Status2.ACTIVE && certificate.getCoverage() == coverage)) {
                continue;
            }
            // Second filter: a certificate is kept only when its key type is UEP and the operation
            // is SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE, or its key type is KEP and the operation
            // is any other one. For example, a KEP certificate is skipped for an
            // advanced-signature operation, and a UEP certificate is skipped for every other
            // operation.
            if (!(certificate.getKeyType().equals(Settings2.KeyType.UEP) && operation.equals(Document.OperationType.SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE)) && !(certificate.getKeyType().equals(Settings2.KeyType.KEP) && !operation.equals(Document.OperationType.SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE))) {
                continue;
            }
            // A certificate that reaches this point is kept when it is not processing, or when
            // isNFC is true, in which case its processing flag is ignored.
            if (!certificate.isProcessing() || isNFC) {
                activeCertificates.add(certificate);
            }
        }
        return activeCertificates;
    }

    public static String buildKey() {
        return String.format("%s%s%s%s", "jksK", "idKv", "x26q", "ZikP");
    }

    /**
     * Builds the picker rows: a "please select" entry at index 0, then one row for each contact of
     * the singleton Profile, in list order, then a final entry whose field is required. With 2
     * contacts this gives 4 rows, and the last one sits at index 3.
     */
    public static ArrayList contactOptions(Context context) {
        // Row 0 is always the txt_select prompt marked PLEASE_SELECT, so index 0 never maps to a
        // phone.
        HashMap<String, Object> select2 = new HashMap<String, Object>();
        select2.put("text", context.getString(R.string.txt_select));
        select2.put("type", FieldRequirement.PLEASE_SELECT);

        ArrayList<HashMap<String, Object>> options = new ArrayList<HashMap<String, Object>>();
        options.add(select2);

        // Reads the singleton, not a passed-in Profile, so the rows show whatever getInstance
        // holds at the moment of the call.
        Profile userInstance = Profile.getInstance();
        // Each phone row keeps the Agreement's text and is marked FILL_NOT_REQUIRED, in the order
        // of the phones list.
        for (Agreement contact : userInstance.getPhones()) {
            HashMap<String, Object> option = new HashMap<String, Object>();
            option.put("text", contact.getText());
            option.put("type", FieldRequirement.FILL_NOT_REQUIRED);

            options.add(option);
        }

        // The closing row uses the txt_other text and is the only row marked FILL_REQUIRED.
        HashMap<String, Object> outside = new HashMap<String, Object>();
        outside.put("text", context.getString(R.string.txt_other));
        outside.put("type", FieldRequirement.FILL_REQUIRED);

        options.add(outside);

        return options;
    }

    /**
     * Wraps the text in a new Agreement and appends it to phones.
     */
    public void addPhoneText(String phoneText) {
        if (phoneText == null) {
            this.phones = new ArrayList<Agreement>();
        }
        Agreement contact = new Agreement();
        contact.setText(phoneText);
        this.phones.add(contact);
    }

    /**
     * Appends the given Agreement object itself, so any later change to that object shows in
     * phones.
     */
    public void addPhone(Agreement contact) {
        
        if (contact == null) {
            this.phones = new ArrayList<Agreement>();
        }
        this.phones.add(contact);
    }

    /**
     * Matches by identity (==) rather than equals, so an equal but separate Agreement stays in the
     * list. Only the first match is removed, and the break ends the for-each before it goes on
     * over the changed list.
     */
    public void removePhone(Agreement contact) {
        for (Agreement contactObj: (ArrayList<Agreement>) this.phones) {
            if (contactObj == contact) {
                this.phones.remove(contact);
                break;
            }
        }
    }

    /**
     * Returns a new list of the Agreements whose accepted flag is set, in list order. The elements
     * are the same objects as in phones, not copies.
     */
    public ArrayList getCheckedPhones() {
        ArrayList<Agreement> checkedContacts = new ArrayList<Agreement>();
        for (Agreement contact : (ArrayList<Agreement>) this.phones) {
            if (contact.isAccepted()) {
                checkedContacts.add(contact);
            }
        }
        return checkedContacts;
    }

    /**
     * Same layout as contactOptions, built from the singleton's e-mails instead of its
     * phones.
     */
    public static ArrayList documentOptions(Context context) {
        HashMap<String, Object> select = new HashMap<String, Object>();
        select.put("text", context.getString(R.string.txt_select));
        select.put("type", FieldRequirement.PLEASE_SELECT);

        ArrayList<HashMap<String, Object>> options = new ArrayList<HashMap<String, Object>>();
        options.add(select);

        Profile userInstance = Profile.getInstance();
        // Each e-mail row uses the Consent's text and is marked FILL_NOT_REQUIRED. The row order
        // follows the emails list, which selectEmail re-sorts.
        for (Consent option : userInstance.getEmails()) {
            HashMap<String, Object> optionObj = new HashMap<String, Object>();
            optionObj.put("text", option.getText());
            optionObj.put("type", FieldRequirement.FILL_NOT_REQUIRED);

            options.add(optionObj);
        }

        HashMap<String, Object> outside = new HashMap<String, Object>();
        outside.put("text", context.getString(R.string.txt_other));
        outside.put("type", FieldRequirement.FILL_REQUIRED);

        options.add(outside);

        return options;
    }

    /**
     * Orders by the first argument's primary flag alone: 1 when it is primary, -1 otherwise.
     */
    private static int compareChecked(Consent a, Consent b) {
        if (a.isPrimary()) {return 1;} else {return -1;}
    }

    /**
     * Appends the given Consent object itself, so any later change to it shows in emails.
     */
    public void addEmail(Consent option) {
        
        if (option == null) {
            this.emails = new ArrayList<Consent>();
        }
        this.emails.add(option);
    }

    /**
     * Passes false for isChecked, so an e-mail added this way is not marked primary.
     */
    public void addEmailText(String emailText) {
        addCheckedEmail(emailText, false);
    }

    /**
     * Creates the list when it is null. The isChecked value is stored as the option's primary
     * flag.
     */
    public void addCheckedEmail(String emailText, boolean isChecked) {
        
        if (this.emails == null) {
            this.emails = new ArrayList<Consent>();
        }
        Consent option = new Consent();
        option.setText(emailText);
        option.setPrimary(isChecked);

        this.emails.add(option);
    }

    /**
     * Marks only the given option as primary, matched by identity, and clears the flag on all the
     * others. The list is then sorted through compareChecked, which looks only at its first
     * argument.
     */
    public void selectEmail(Consent option) {
        // After this loop, exactly one element is primary when the option is in the list, and none
        // is when it is not.
        for (Consent op : (ArrayList<Consent>) this.emails) {
            if (op == option) {
                op.setPrimary(true);
            }
            else {
                op.setPrimary(false);
            }
        }
        Collections.sort((ArrayList<Consent>) this.emails, (a, b) -> compareChecked(a, b));

    }

    /**
     * Identity match, the same as removePhone. The break after the removal keeps the loop from
     * going on over the changed list.
     */
    public void removeEmail(Consent option) {
        for (Consent op : (ArrayList<Consent>) this.emails) {
            if (op == option) {
                this.emails.remove(op);
                break;
            }
        }
    }

    /**
     * Filters on the accepted flag, not the primary one. A Consent that selectEmail marked primary
     * appears here only if its accepted flag is also set.
     */
    public ArrayList getCheckedEmails() {
        ArrayList<Consent> checkedOptions = new ArrayList<Consent>();
        for (Consent option : (ArrayList<Consent>) this.emails) {
            if (option.isAccepted()) {
                checkedOptions.add(option);
            }
        }
        return checkedOptions;
    }

    /**
     * True only when a photo is taken and at least one phone and at least one e-mail are
     * accepted. An empty phones or emails list makes this false.
     */
    public boolean isComplete() {
        boolean isPhotoTaken = this.photoTaken;

        boolean isContactSelected = false;
        // Stops at the first accepted phone, and the e-mail loop below does the same. Only whether
        // any element is accepted matters, not how many are.
        for (Agreement contact : (ArrayList<Agreement>) this.phones) {
            if (contact.isAccepted()) {
                isContactSelected = true;
                break;
            }
        }

        boolean isOptionsAccepted = false;
        for (Consent option : (ArrayList<Consent>) this.emails) {
            if (option.isAccepted()) {
                isOptionsAccepted = true;
                break;
            }
        }

        return isPhotoTaken && isContactSelected && isOptionsAccepted;
    }

    @Override
    public Profile clone() {
        Profile clone;
        try {
            // super.clone() copies every field shallowly. The steps below replace the dates and
            // the four lists with copies. Strings and enums stay shared, and both are immutable.
            // The byte arrays and scanResult stay shared with this Profile.
            clone = (Profile) super.clone();
            // Each Date is cloned only when it is non-null. expiryDate is null after initDefaults,
            // so the clone keeps that null.
            if (this.birthDate != null) {
                Profile user = (Profile) clone;
                user.birthDate = (Date) this.birthDate.clone();
            }
            if (this.expiryDate != null) {
                Profile user2 = (Profile) clone;
                user2.expiryDate = (Date) this.expiryDate.clone();
            }
            if (this.issueDate != null) {
                Profile user3 = (Profile) clone;
                user3.issueDate = (Date) this.issueDate.clone();
            }

            // Each list is rebuilt with the same capacity and filled with copies made by each
            // element's own clone method. A null list stays null in the clone.
            if (this.phones != null) {
                clone.phones = new ArrayList<Agreement>(this.phones.size());
                for (Agreement contact : (ArrayList<Agreement>) this.phones) {
                    clone.phones.add(contact.clone());
                }
            }

            if (this.emails != null) {
                clone.emails = new ArrayList<Consent>(this.emails.size());
                for (Consent option : (ArrayList<Consent>) this.emails) {
                    clone.emails.add(option.clone());
                }
            }

            if (this.certificates != null) {
                clone.certificates = new ArrayList<Settings2>(this.certificates.size());
                for (Settings2 certificate : (ArrayList<Settings2>) this.certificates) {
                    clone.certificates.add(certificate.clone());
                }
            }

            if (this.registerResults != null) {
                clone.registerResults = new ArrayList<Object>(this.registerResults.size());
                for (Object result : this.registerResults) {
                    // Only Document and Envelope entries are copied, so an entry of any other type
                    // is left out of the clone's list.
                    if (result instanceof Document) {
                        clone.registerResults.add(((Document) result).clone());
                    }
                    else if (result instanceof Envelope) {
                        clone.registerResults.add(((Envelope) result).clone());
                    }
                }

            }
            return clone;
        }
        catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so this fallback returns a fresh default Profile rather
            // than a copy.
            return new Profile();
        }
    }

    /**
     * Copies the fields by reference, so phones, emails, certificates, scanResult and the Date
     * fields end up shared with the source. Use clone() for independent copies. authToken,
     * personalNumber, authHash, pinHash, userId, verified, locked, the image ids
     * and the image byte arrays are not copied.
     */
    public void copyFrom(Profile instance) {
        this.firstName = instance.firstName;
        this.middleName = instance.middleName;
        this.lastName = instance.lastName;

        this.latinLastName = instance.latinLastName;
        this.latinMiddleName = instance.latinMiddleName;
        this.latinFirstName = instance.latinFirstName;

        this.citizenship = instance.citizenship;
        this.scanResult = instance.scanResult;
        this.nationality = instance.nationality;
        this.birthCountry = instance.birthCountry;
        this.nativeCountry = instance.nativeCountry;
        this.address = instance.address;
        this.phone = instance.phone;
        this.expiryDateText = instance.expiryDateText;
        this.city = instance.city;
        this.street = instance.street;
        this.region = instance.region;
        this.zipCode = instance.zipCode;
        this.sex = instance.sex;
        this.alias = instance.alias;
        this.issueDate = instance.issueDate;
        this.documentType = instance.documentType;
        this.issuedBy = instance.issuedBy;
        this.expiryDate = instance.expiryDate;
        this.birthDate = instance.birthDate;
        this.note = instance.note;
        this.extra = instance.extra;
        this.pictureSource = instance.pictureSource;
        this.language = instance.language;
        this.phones = instance.phones;
        this.emails = instance.emails;
        this.photoTaken = instance.photoTaken;
        this.hasBackSide = instance.hasBackSide;
        this.hasProfile = instance.hasProfile;
        this.hasSecondSide = instance.hasSecondSide;
        this.retryCount = instance.retryCount;
        this.platform = instance.platform;
        this.startTime = instance.startTime;
        this.endTime = instance.endTime;
        this.score = instance.score;
        this.draft = instance.draft;
        this.certificates = instance.certificates;
        // registerResults is not assigned directly. sortResults builds a new list from the
        // source's entries with the signed and locked ones first, so the entries are shared but
        // the list and its order belong to this Profile.
        sortResults(instance.registerResults);
        this.sexSource = instance.sexSource;
        this.nationalitySource = instance.nationalitySource;
        this.citizenshipSource = instance.citizenshipSource;
        this.firstNameSource = instance.firstNameSource;
        this.middleNameSource = instance.middleNameSource;
        this.lastNameSource = instance.lastNameSource;
        this.birthDateSource = instance.birthDateSource;
        this.expiryDateSource = instance.expiryDateSource;
        this.birthPlaceSource = instance.birthPlaceSource;
        this.addressSource = instance.addressSource;
        this.documentNumberSource = instance.documentNumberSource;
        this.personalNumberSource = instance.personalNumberSource;
        this.issueDateSource = instance.issueDateSource;
        this.issuerSource = instance.issuerSource;
        this.validUntilSource = instance.validUntilSource;
        this.photoSource = instance.photoSource;
        this.signatureSource = instance.signatureSource;
        this.registerSource = instance.registerSource;
        this.faceSource = instance.faceSource;
        this.contactSource = instance.contactSource;
    }


    /**
     * 0 after initDefaults. Neither resetFields nor copyFrom changes it.
     */
    private int userId;

    /**
     * Empty after initDefaults or resetFields. copyFrom leaves this Profile's own value in place.
     */
    private String authToken;

    /**
     * Empty after initDefaults. resetFields and copyFrom both leave it unchanged.
     */
    private String personalNumber;

    public String getPersonalNumber() {
        return personalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    /**
     * Cleared by both initDefaults and resetFields, and not carried over by copyFrom.
     */
    private String authHash;

    public String getAuthHash() {
        return authHash;
    }

    public void setAuthHash(String authHash) {
        this.authHash = authHash;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String street;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private String zipCode;

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    private String citizenship;

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    /**
     * Image ids start at 0. setImageId picks one of the three fields by ImageSide, and copyFrom
     * does not copy any of them.
     */
    private int profileImageId;

    private int frontImageId;

    private int backImageId;

    /**
     * Null after initDefaults, and not copied by copyFrom.
     */
    private String documentId;

    /**
     * Read through isProfileShown and written through setHasProfile.
     */
    private boolean hasProfile;

    private String lastName;

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    private String middleName;

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    private String firstName;

    /**
     * initDefaults sets it to the current time rather than null. A caller may still store null,
     * and clone() checks for that.
     */
    private Date birthDate;

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Starts at 0. Both copyFrom and clone carry it over.
     */
    private int retryCount;

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Package-private, unlike the fields around it. initDefaults does not touch it, so a reset
     * Profile keeps its note. copyFrom does copy it.
     */
    String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Cleared by initDefaults and resetFields.
     */
    private String pinHash;

    public String getPinHash() {
        return pinHash;
    }

    public void setPinHash(String pinHash) {
        this.pinHash = pinHash;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String latinLastName;

    public String getLatinLastName() {
        return latinLastName;
    }

    public void setLatinLastName(String latinLastName) {
        this.latinLastName = latinLastName;
    }

    private String latinMiddleName;

    public String getLatinMiddleName() {
        return latinMiddleName;
    }

    public void setLatinMiddleName(String latinMiddleName) {
        this.latinMiddleName = latinMiddleName;
    }

    private String latinFirstName;

    public String getLatinFirstName() {
        return latinFirstName;
    }

    
    public void setLatinFirstName(String latinFirstName) {
        this.latinFirstName = latinFirstName;
    }

    /**
     * The only Date that is null after initDefaults, so getExpiryDate can return null.
     * expiryDateText is a separate string that is not derived from it.
     */
    private Date expiryDate;

    private Date issueDate;

    private String issuedBy;

    public String getIssuedBy() {
        return issuedBy;
    }

    public void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    private String nationality;

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    private String birthCountry;

    public String getBirthCountry() {
        return birthCountry;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    private String nativeCountry;

    public String getNativeCountry() {
        return nativeCountry;
    }

    public void setNativeCountry(String nativeCountry) {
        this.nativeCountry = nativeCountry;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    private Sex sex;

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }


    private DocumentType documentType;

    public DocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }


    private String alias;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Joins the first, middle and last names with single spaces and leaves out the middle name
     * when it is empty, then trims the result. With "A", "" and "C" this gives "A C", and with all
     * three empty it gives "". middleName must not be null, because isEmpty is called on it;
     * initDefaults sets it to "".
     */
    public String getFullName() {
        if (!this.middleName.isEmpty()) {
            return String.format("%s %s %s", firstName, middleName, lastName).trim();
        }
        else {
            return String.format("%s %s", firstName, lastName).trim();
        }
    }

    /**
     * Uses the same layout with the Latin names, but the result is not trimmed, so empty parts
     * leave their spaces in it. For example, "" and "C" with no middle name give " C".
     * latinMiddleName must not be null.
     */
    public String getLatinFullName() {
        if (!this.latinMiddleName.isEmpty()) {
            return String.format("%s %s %s", latinFirstName, latinMiddleName, latinLastName);
        }
        else {
            return String.format("%s %s", latinFirstName, latinLastName);
        }
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    /**
     * 0 after initDefaults. clone and copyFrom carry it over.
     */
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Both are 0 after initDefaults, and copyFrom and clone carry them over. They are plain values
     * that callers set.
     */
    private long startTime;

    private long endTime;

    private String expiryDateText;

    public String getExpiryDateText() {
        return expiryDateText;
    }

    public void setExpiryDateText(String expiryDateText) {
        this.expiryDateText = expiryDateText;
    }

    /**
     * A fresh CountryState after initDefaults. Both copyFrom and clone share the source's object
     * instead of copying it.
     */
    private CountryState scanResult;

    public CountryState getScanResult() {
        return scanResult;
    }

    public void setScanResult(CountryState scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * False after initDefaults, and copied by copyFrom.
     */
    private boolean draft;

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    /**
     * A raw ArrayList of Agreement objects. getPhones and the loops cast it without a check, so a
     * list of another type given to setPhones fails only when its elements are read as Agreement.
     */
    private ArrayList phones;

    /**
     * A raw list of Consent objects, handled the same way as phones.
     */
    private ArrayList emails;

    /**
     * A raw list of Settings2 objects. findActiveConsents filters it, and clone copies it element
     * by element.
     */
    private ArrayList certificates;

    public ArrayList<Settings2> getCertificates() {
        return certificates;
    }

    public void setCertificates(ArrayList certificates) {
        this.certificates = certificates;
    }

    /**
     * Creates the list when it is null, for example after setCertificates(null), and then appends
     * the certificate.
     */
    public void addCertificate(Settings2 certificate) {
        if (this.certificates == null) {
            this.certificates = new ArrayList<Settings2>();
        }
        this.certificates.add(certificate);
    }

    /**
     * A mixed list of Document and Envelope entries. It has no setter, and only initDefaults,
     * sortResults and clone assign it.
     */
    private ArrayList registerResults;

    /**
     * Returns the live list, so changes made through it show up in countIncompleteResults and
     * findFirstUncheckedResult.
     */
    public ArrayList getRegisterResults() {
        return registerResults;
    }

    /**
     * Null after initDefaults. copyFrom does not copy it, and clone shares the same array.
     */
    private byte[] photoBytes;

    private int language;

    /**
     * ANDROID after initDefaults, and carried over by copyFrom.
     */
    private Platform platform;

    /**
     * Read by isComplete. Without a taken photo, isComplete is false whatever the contacts hold.
     */
    private boolean photoTaken;

    private boolean hasBackSide;

    private boolean hasSecondSide;

    private PictureSource pictureSource;

    public PictureSource getPictureSource() {
        return pictureSource;
    }

    /**
     * Cleared by initDefaults and resetFields, and not copied by copyFrom.
     */
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * A flag on the Profile itself. countIncompleteResults and sortResults use each Envelope's own
     * isLocked, not this field.
     */
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * One DataSource per data item, recording where its value came from. Every one except
     * registerSource and contactSource is set to SourceDataUnknown by initDefaults, so those two
     * are null on a new Profile until a setter or copyFrom assigns them.
     */
    private DataSource sexSource;

    private DataSource nationalitySource;

    private DataSource citizenshipSource;

    private DataSource firstNameSource;

    private DataSource middleNameSource;

    private DataSource lastNameSource;

    private DataSource birthDateSource;

    private DataSource expiryDateSource;

    private DataSource birthPlaceSource;

    private DataSource addressSource;

    private DataSource documentNumberSource;

    private DataSource personalNumberSource;

    private DataSource issueDateSource;

    private DataSource issuerSource;

    private DataSource validUntilSource;

    private DataSource photoSource;

    private DataSource signatureSource;

    private DataSource registerSource;

    private DataSource faceSource;

    private DataSource contactSource;

    /**
     * Raw image bytes, null after initDefaults. clone shares the same arrays, and copyFrom keeps
     * this Profile's own arrays.
     */
    private byte[] frontImage;

    private byte[] backImage;

    private byte[] portraitImage;

    public void setBirthPlaceSource(DataSource birthPlaceSource) {
        this.birthPlaceSource = birthPlaceSource;
    }

    public void setFirstNameSource(DataSource firstNameSource) {
        this.firstNameSource = firstNameSource;
    }

    public void setPersonalNumberSource(DataSource personalNumberSource) {
        this.personalNumberSource = personalNumberSource;
    }

    public void setAddressSource(DataSource addressSource) {
        this.addressSource = addressSource;
    }

    public void setDocumentNumberSource(DataSource documentNumberSource) {
        this.documentNumberSource = documentNumberSource;
    }

    public void setRegisterSource(DataSource registerSource) {
        this.registerSource = registerSource;
    }

    public void setMiddleNameSource(DataSource middleNameSource) {
        this.middleNameSource = middleNameSource;
    }

    public void setIssueDateSource(DataSource issueDateSource) {
        this.issueDateSource = issueDateSource;
    }

    public void setNationalitySource(DataSource nationalitySource) {
        this.nationalitySource = nationalitySource;
    }

    public void setLastNameSource(DataSource lastNameSource) {
        this.lastNameSource = lastNameSource;
    }

    public void setFaceSource(DataSource faceSource) {
        this.faceSource = faceSource;
    }

    public void setCitizenshipSource(DataSource citizenshipSource) {
        this.citizenshipSource = citizenshipSource;
    }

    public void setPhotoSource(DataSource photoSource) {
        this.photoSource = photoSource;
    }

    public void setSignatureSource(DataSource signatureSource) {
        this.signatureSource = signatureSource;
    }

    public void setExpiryDateSource(DataSource expiryDateSource) {
        this.expiryDateSource = expiryDateSource;
    }

    public void setSexSource(DataSource sexSource) {
        this.sexSource = sexSource;
    }

    public void setValidUntilSource(DataSource validUntilSource) {
        this.validUntilSource = validUntilSource;
    }

    public void setIssuerSource(DataSource issuerSource) {
        this.issuerSource = issuerSource;
    }

    public void setBirthDateSource(DataSource birthDateSource) {
        this.birthDateSource = birthDateSource;
    }

    public void setContactSource(DataSource contactSource) {
        this.contactSource = contactSource;
    }

    public DataSource getSexSource() {
        return this.sexSource;
    }

    public DataSource getNationalitySource() {
        return this.nationalitySource;
    }

    public DataSource getCitizenshipSource() {
        return this.citizenshipSource;
    }

    public DataSource getFirstNameSource() {
        return this.firstNameSource;
    }

    public DataSource getMiddleNameSource() {
        return this.middleNameSource;
    }

    public DataSource getLastNameSource() {
        return this.lastNameSource;
    }

    public DataSource getBirthDateSource() {
        return this.birthDateSource;
    }

    public DataSource getExpiryDateSource() {
        return this.expiryDateSource;
    }

    public DataSource getAddressSource() {
        return this.addressSource;
    }

    public DataSource getDocumentNumberSource() {
        return this.documentNumberSource;
    }

    public DataSource getPersonalNumberSource() {
        return this.personalNumberSource;
    }

    public DataSource getIssueDateSource() {
        return this.issueDateSource;
    }

    public DataSource getIssuerSource() {
        return this.issuerSource;
    }

    public DataSource getValidUntilSource() {
        return this.validUntilSource;
    }

    public DataSource getPhotoSource() {
        return this.photoSource;
    }

    public DataSource getRegisterSource() {
        return this.registerSource;
    }

    public DataSource getFaceSource() {
        return this.faceSource;
    }

    public DataSource getContactSource() {
        return this.contactSource;
    }

    public byte[] getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(byte[] frontImage) {
        this.frontImage = frontImage;
    }

    public byte[] getBackImage() {
        return backImage;
    }

    public void setBackImage(byte[] backImage) {
        this.backImage = backImage;
    }

    public byte[] getPortraitImage() {
        return portraitImage;
    }

    public void setPortraitImage(byte[] portraitImage) {
        this.portraitImage = portraitImage;
    }

    private byte[] signedImage;

    public byte[] getSignedImage() {
        return signedImage;
    }

    public void setSignedImage(byte[] signedImage) {
        this.signedImage = signedImage;
    }

    public int getFrontImageId() {
        return frontImageId;
    }

    public void setFrontImageId(int frontImageId) {
        this.frontImageId = frontImageId;
    }

    public int getBackImageId() {
        return backImageId;
    }

    public void setBackImageId(int backImageId) {
        this.backImageId = backImageId;
    }

    public int getProfileImageId() {
        return profileImageId;
    }

    public void setProfileImageId(int profileImageId) {
        this.profileImageId = profileImageId;
    }

    /**
     * Writes one of the three id fields chosen by side. For example, a side from
     * ImageSide.fromCode(2) is BACK, so backImageId is set. A null imageSide makes the switch
     * throw NullPointerException.
     */
    public void setImageId(int imageId, ImageSide imageSide) {
        switch (imageSide) {
            case FRONT:
                this.frontImageId = imageId;
                break;
            case BACK:
                this.backImageId = imageId;
                break;
            case PROFILE_IMAGE:
                this.profileImageId = imageId;
                break;
        }
    }

    public DataSource getBirthPlaceSource() {
        return birthPlaceSource;
    }

    public DataSource getSignatureSource() {
        return signatureSource;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public byte[] getPhotoBytes() {
        return photoBytes;
    }

    public void setPhotoBytes(byte[] photoBytes) {
        this.photoBytes = photoBytes;
    }

    public void setPictureSource(PictureSource pictureSource) {
        this.pictureSource = pictureSource;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public ArrayList<Agreement> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList phones) {
        this.phones = phones;
    }

    public ArrayList<Consent> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList emails) {
        this.emails = emails;
    }

    public boolean isPhotoTaken() {
        return photoTaken;
    }

    public void setPhotoTaken(boolean photoTaken) {
        this.photoTaken = photoTaken;
    }

    public boolean hasBackSide() {
        return hasBackSide;
    }

    public void setHasBackSide(boolean hasBackSide) {
        this.hasBackSide = hasBackSide;
    }

    /**
     * Returns the hasProfile field.
     */
    public boolean isProfileShown() {
        return hasProfile;
    }

    public void setHasProfile(boolean hasProfile) {
        this.hasProfile = hasProfile;
    }

    public boolean hasSecondSide() {
        return hasSecondSide;
    }

    public void setHasSecondSide(boolean hasSecondSide) {
        this.hasSecondSide = hasSecondSide;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Rebuilds the whole option list from the singleton on every call and returns the text at the
     * index. Index 0 is the select prompt and the last index is the txt_other row. With 2 phones,
     * index 1 gives the first phone's text and index 3 gives the txt_other text, while index 4
     * throws IndexOutOfBoundsException.
     */
    public String getContactOptionText(int index, Context context) {
        ArrayList<HashMap<String, Object>> options = contactOptions(context);
        HashMap<String, Object> option = options.get(index);

        return (String)option.get("text");
    }

    /**
     * Same lookup over the rows from documentOptions. With n e-mails the valid indexes are 0 to n
     * + 1, and index n + 1 is the txt_other row.
     */
    public String getDocumentOptionText(int index, Context context) {
        ArrayList<HashMap<String, Object>> options = documentOptions(context);
        HashMap<String, Object> option = options.get(index);

        return (String)option.get("text");
    }

    /**
     * Scans the singleton's registerResults, not this instance's, and returns the first unsigned
     * Document or unlocked Envelope. It returns null when no such entry exists. After sortResults
     * these entries sit at the end of the list, so this returns the first of that group.
     */
    public Object findFirstUncheckedResult() {
        for (Object result : Profile.getInstance().getRegisterResults()) {
            if (result instanceof Document) {
                if (!((Document) result).isSigned()) {
                    return result;
                }
            }
            else if (result instanceof Envelope) {
                if (!((Envelope) result).isLocked()) {
                    return result;
                }
            }
        }
        return null;
    }

}
