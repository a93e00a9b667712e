/*
 * Mutable record of one key or certificate and its holder: kind, phase, lifecycle status, personal
 * and address data, validity times, certificate text and server-signing flags. Each field starts
 * at a non-null default, so a fresh instance can be read without null checks. Nested enums pair
 * each constant with an int code; where fromCode exists it maps a code back to its constant and
 * falls back to a fixed constant for unknown codes, so codes round-trip through getCode and
 * fromCode. clone copies the fields shallowly, then stores the results of address.clone() and
 * details.clone() in the copy.
 */
package app.model;

import app.R;
import app.format.ErrorLogger;

public class Settings2 implements Cloneable {

    /**
     * Stays 0 until setId is called.
     */
    private int id = 0;
    /**
     * Defaults to KEP, the same constant KeyType.fromCode returns for unknown codes.
     */
    private KeyType keyType = KeyType.KEP;
    private Phase phase = Phase.FZ;

    private boolean processing = false;
    /**
     * Defaults to PENDING (code 1), which is also the Status2.fromCode fallback.
     */
    private Status2 status = Status2.PENDING;
    private String reason = "";
    private DisplayMode displayMode = DisplayMode.NAMES;

    private String nickname = "";
    private String referenceCode = "";
    private String region = "";
    private String city = "";
    private boolean identificationNumberIncluded = false;
    private String subject = "";
    private String email = "";
    private String phone = "";
    /**
     * Starts as a new CountryState, so getAddress returns non-null unless setAddress was given
     * null; clone checks for that null case.
     */
    private CountryState address = new CountryState();

    /**
     * Long values here and below start at 0; their unit is whatever callers pass to the setters.
     */
    private long timestamp = 0L;
    private String caseRef = "";
    private Gender gender = Gender.NOT_DEFINED;
    private String lastName = "";
    private String firstName = "";
    private String middleName = "";
    private TaxType taxType = TaxType.NTR;

    private String nationalId = "";
    private String postalCode = "";
    private CountryState billingAddress = new CountryState();
    /**
     * Starts as a new Address; like address, clone replaces it in the copy with the result of its
     * own clone() when it is not null.
     */
    private Address details = new Address();

    /**
     * dateCreated, validFrom and validUntil stay 0 until their setters are called.
     */
    private long dateCreated = 0L;
    private long validFrom = 0L;
    private long validUntil = 0L;
    private String certificate = "";
    private String commonName = "";
    private String serialNumber = "";
    private String serialNumberHex = "";
    private boolean hiddenFromPublicRegister = false;

    private boolean serverSignEnabled = false;
    private boolean serverSignOn = false;

    private boolean serverSignProcessing = false;
    private long serverSignDateExpire = 0L;

    /**
     * Defaults to COVERAGE_20000, the same constant Coverage.fromCode falls back to, so a missing
     * and an unknown code give the same coverage.
     */
    private Coverage coverage = Coverage.COVERAGE_20000;


    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public String getEmail() {
        return email;
    }

    public String getCaseRef() {
        return caseRef;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCity() {
        return city;
    }

    public boolean isServerSignEnabled() {
        return serverSignEnabled;
    }

    public Address getDetails() {
        return details;
    }

    public boolean isServerSignProcessing() {
        return serverSignProcessing;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isHiddenFromPublicRegister() {
        return hiddenFromPublicRegister;
    }

    public String getSerialNumberHex() {
        return serialNumberHex;
    }

    public long getServerSignDateExpire() {
        return serverSignDateExpire;
    }

    public Status2 getStatus() {
        return status;
    }

    public boolean isIdentificationNumberIncluded() {
        return identificationNumberIncluded;
    }

    public String getFirstName() {
        return firstName;
    }

    public Phase getPhase() {
        return phase;
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * Four phases with codes 1 to 4; getCode and fromCode convert between a constant and its code.
     */
    public enum Phase {

        FZ( 1 ),
        FZUFZ( 2 ),
        FZUUL( 3 ),
        FZPUL( 4 );

        /**
         * The initializer is always overwritten, because the only constructor assigns code.
         */
        private int code = 1;

        Phase(int code) {
            this.code = code;
        }

        /**
         * The default label sits directly before case 1 with no statements, so any code outside 1
         * to 4 falls through to FZ: fromCode(3) gives FZUUL, fromCode(0) or fromCode(9) gives FZ.
         */
        public static Phase fromCode(int code) {
            switch (code) {

                default:
                case 1:
                    return FZ;
                case 2:
                    return FZUFZ;
                case 3:
                    return FZUUL;
                case 4:
                    return FZPUL;
            }
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Each constant carries its int code plus four Android resource ids (title, name, description
     * and icon), which the UI reads through the getters below.
     */
    public enum KeyType {

        KEP( 1, R.string.key_type_kep, R.string.key_type_kep_name, R.string.key_type_kep_desc, R.drawable.ic_kep),
        UEP( 2, R.string.key_type_uep, R.string.key_type_uep_name, R.string.key_type_fid_desc, R.drawable.ic_uep),
        ESEAL( 3, R.string.key_type_eseal, R.string.key_type_eseal_name, R.string.key_type_eseal_desc, R.drawable.ic_eseal),
        EI_DENT( 4, R.string.key_type_eid, R.string.key_type_eid_name, R.string.key_type_eid_name, R.drawable.ic_identity);

        private int code = 1;
        private int titleRes = 0;
        private int nameRes = 0;
        private int descRes = 0;
        private int iconRes = 0;

        /**
         * Stores the resource ids as passed, in the order title, name, description, icon.
         */
        KeyType(int code, int title, int name, int desc, int icon) {
            this.code = code;
            this.titleRes = title;
            this.nameRes = name;
            this.descRes = desc;
            this.iconRes = icon;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * Unknown codes fall through the default label into case 1: fromCode(2) gives UEP,
         * fromCode(7) gives KEP.
         */
        public static KeyType fromCode(int code) {
            switch (code) {
                default:
                case 1:
                    return KEP;
                case 2:
                    return UEP;
                case 3:
                    return ESEAL;
                case 4:
                    return EI_DENT;
            }
        }

        public int getCode() {
            return this.code;
        }

        public int getDescRes() {
            return descRes;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * Five lifecycle states with codes 1 to 5.
     */
    public enum Status2 {

        PENDING(1), ACTIVE( 2 ), BLOCKED( 3 ), REVOKED( 4 ), EXPIRED( 5 );

        private int code = 1;

        Status2(int code) {
            this.code = code;
        }

        /**
         * Any code outside 1 to 5 maps to PENDING, for example fromCode(0) gives PENDING and
         * fromCode(4) gives REVOKED.
         */
        public static Status2 fromCode(int code) {
            switch (code) {
                default:
                case 1:
                    return PENDING;
                case 2:
                    return ACTIVE;
                case 3:
                    return BLOCKED;
                case 4:
                    return REVOKED;
                case 5:
                    return EXPIRED;
            }
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Each code repeats the number in the constant's name, with 0 for UNLIMITED.
     */
    public enum Coverage {

        COVERAGE_UNLIMITED( 0 ),
        COVERAGE_500( 500 ),
        COVERAGE_2000( 2000 ),
        COVERAGE_20000( 20000 ),
        COVERAGE_100000( 100000 ),
        COVERAGE_250000( 250000 );

        private int code = 0;

        Coverage(int code) {
            this.code = code;
        }

        /**
         * Unlike the other fromCode methods, the default label sits before case 20000, so unknown
         * amounts give COVERAGE_20000: fromCode(1000) gives COVERAGE_20000, while fromCode(0)
         * gives COVERAGE_UNLIMITED.
         */
        public static Coverage fromCode(int code) {
            switch (code) {
                case 0:
                    return COVERAGE_UNLIMITED;
                case 500:
                    return COVERAGE_500;
                case 2000:
                    return COVERAGE_2000;
                default:
                case 20000:
                    return COVERAGE_20000;
                case 100000:
                    return COVERAGE_100000;
                case 250000:
                    return COVERAGE_250000;
            }
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * getCode returns 1 for NTR and 2 for VAT.
     */
    public enum TaxType {

        NTR(1), VAT( 2 );

        private int code = 1;

        TaxType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * getCode returns 1 for NAMES and 2 for PSEUDONYM; the field default is NAMES.
     */
    public enum DisplayMode {

        NAMES( 1 ), PSEUDONYM( 2 );

        private int code = 1;

        DisplayMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * NOT_DEFINED has code 0 and is the field default for gender.
     */
    public enum Gender {

        NOT_DEFINED( 0 ), MALE( 1 ), FEMALE( 2 );

        private int code = 0;

        Gender(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

    }

    public boolean isServerSignOn() {
        return serverSignOn;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setTaxType(TaxType taxType) {
        this.taxType = taxType;
    }

    public Gender getGender() {
        return gender;
    }

    public void setAddress(CountryState address) {
        this.address = address;
    }

    public void setCoverage(Coverage coverage) {
        this.coverage = coverage;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }
    public KeyType getKeyType() {
        return keyType;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public int getId() {
        return id;
    }

    public void setHiddenFromPublicRegister(boolean hiddenFromPublicRegister) {
        this.hiddenFromPublicRegister = hiddenFromPublicRegister;
    }
    public String getCommonName() {
        return commonName;
    }

    public void setIdentificationNumberIncluded(boolean identificationNumberIncluded) {
        this.identificationNumberIncluded = identificationNumberIncluded;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public CountryState getBillingAddress() {
        return billingAddress;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setDetails(Address details) {
        this.details = details;
    }

    public TaxType getTaxType() {
        return taxType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setSerialNumberHex(String serialNumberHex) {
        this.serialNumberHex = serialNumberHex;
    }

    public CountryState getAddress() {
        return address;
    }

    public Coverage getCoverage() {
        return coverage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSubject() {
        return subject;
    }

    public void setServerSignEnabled(boolean serverSignEnabled) {
        this.serverSignEnabled = serverSignEnabled;
    }
    public String getPhone() {
        return phone;
    }

    public void setServerSignProcessing(boolean serverSignProcessing) {
        this.serverSignProcessing = serverSignProcessing;
    }

    public void setServerSignOn(boolean serverSignOn) {
        this.serverSignOn = serverSignOn;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setStatus(Status2 status) {
        this.status = status;
    }

    public void setServerSignDateExpire(long serverSignDateExpire) {
        this.serverSignDateExpire = serverSignDateExpire;
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    /**
     * Returns the subtype directly, so callers need no cast.
     */
    @Override
    public Settings2 clone() {
        Settings2 clone = null;
        try {
            // Object.clone copies every field as is: primitives by value, and the String and enum
            // fields by reference, which is harmless because neither can be changed.
            clone = (Settings2) super.clone();
            // address and details can be null only after a setter was given null, and the check
            // keeps clone from throwing in that case.
            if ( address != null ) {
                clone.address = address.clone();
            }
            // Same handling as address, applied to details.
            if ( details != null ) {
                clone.details = details.clone();
            }
        } catch (CloneNotSupportedException e) {
            ErrorLogger.logException(e);
            clone = new Settings2();
        }
        return clone;
    }

}
