/*
 * Models one file within an envelope as plain fields with setters and getters: ids, timestamps,
 * visibility and workflow flags, status and type enums, a vendor BannerItem and a SigningRequest
 * of details. The nested enums carry numeric codes or string labels, and their static lookups turn
 * stored values back into constants, falling back to a default constant for anything they do not
 * recognise. Fields start at zero, false, empty strings or fixed constants, so a new Document can
 * be read before any setter runs.
 */
package app.model;

import app.format.ErrorLogger;

/**
 * Document carries one file's state within an envelope; clone copies the vendor but shares
 * details.
 */
public class Document implements Cloneable {
    private int id = 0;
    private String fileName = "";
    private String transactionId = "";
    /**
     * signed, sealed, scanned and the preview flags are independent booleans; no setter updates
     * one from another, so setSigned(true) leaves status unchanged.
     */
    private boolean signed = false;
    private boolean bioRequired = false;
    /**
     * New documents start as PENDING, the same constant DocumentStatus.fromCode returns for
     * unknown codes.
     */
    private DocumentStatus status = DocumentStatus.PENDING;
    /**
     * Each Document gets its own BannerItem; there is no setter, so callers change the vendor
     * through the object getVendor returns.
     */
    private BannerItem vendor = new BannerItem();
    /**
     * The three timestamps default to 0 and are stored as given; nothing here checks their order
     * or unit.
     */
    private long createdAt = 0L;
    private long updatedAt = 0L;
    private long expiresAt = 0L;
    private boolean hidden = false;
    private int certificateId = 0;
    private OperationType operation = OperationType.SIGN_DOCUMENT;
    /**
     * Defaults to OTHER, the constant fromLabel returns for any unrecognised label; extension
     * likewise starts at its OTHER constant.
     */
    private FileFormat format = FileFormat.OTHER;
    private DeliveryMode delivery = DeliveryMode.SIGN;
    private FileExtension extension = FileExtension.DOCUMENT_FILE_EXTENSION_OTHER;
    private Owner owner = Owner.USER;
    private boolean sealed = false;
    private boolean previewRequired = false;
    private boolean filePreviewed = false;
    private boolean scanned = false;
    /**
     * visible is the only flag here that defaults to true; hidden defaults to false, and the class
     * does not tie the two together.
     */
    private boolean visible = true;
    private String title = "";
    private String rejectReason = "";
    private Settings2.Coverage coverage = Settings2.Coverage.COVERAGE_20000;
    /**
     * Each Document starts with its own SigningRequest, but setDetails stores the caller's object
     * by reference, so two documents given the same request see each other's changes.
     */
    private SigningRequest details = new SigningRequest();

    public boolean isBioRequired() { return bioRequired; }

    public boolean isHidden() { return hidden; }

    public boolean isFilePreviewed() { return filePreviewed; }

    public boolean isSealed() { return sealed; }

    public boolean isPreviewRequired() { return previewRequired; }

    public boolean isSigned() { return signed; }

    public boolean isVisible() { return visible; }

    public boolean isScanned() { return scanned; }

    public void setBioRequired(boolean bioRequired) { this.bioRequired = bioRequired; }

    public void setCertificateId(int certificateId) { this.certificateId = certificateId; }

    public void setDetails(SigningRequest details) { this.details = details; }

    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }

    public void setExpiresAt(long expiresAt) { this.expiresAt = expiresAt; }

    public void setTitle(String title) { this.title = title; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public void setId(int id) { this.id = id; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setExtension(FileExtension extension) { this.extension = extension; }

    public void setFilePreviewed(boolean filePreviewed) { this.filePreviewed = filePreviewed; }

    public void setSealed(boolean sealed) { this.sealed = sealed; }

    public void setOwner(Owner owner) { this.owner = owner; }

    public void setPreviewRequired(boolean previewRequired) { this.previewRequired = previewRequired; }

    public void setSigned(boolean signed) { this.signed = signed; }

    public void setDelivery(DeliveryMode delivery) { this.delivery = delivery; }

    public void setRejectReason(String rejectReason) { this.rejectReason = rejectReason; }

    public void setCoverage(Settings2.Coverage coverage) { this.coverage = coverage; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setScanned(boolean scanned) { this.scanned = scanned; }

    public void setOperation(OperationType operation) { this.operation = operation; }

    public void setFormat(FileFormat format) { this.format = format; }

    public void setStatus(DocumentStatus status) { this.status = status; }

    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    @Override
    public Document clone() {
        try {
            // Shallow copy first; only vendor is replaced below, so the copy gets its own
            // BannerItem.
            Document clone = (Document) super.clone();
            // A null vendor stays null in the copy, because the shallow copy already carried the
            // null.
            if (vendor != null) clone.vendor = vendor.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Object.clone declares this checked exception; if it is reached, the failure is
            // logged and a default Document is returned instead of a copy.
            ErrorLogger.logException(e);
            return new Document();
        }
    }

    public int getCertificateId() { return certificateId; }

    public SigningRequest getDetails() { return details; }

    public long getCreatedAt() { return createdAt; }

    public long getUpdatedAt() { return updatedAt; }

    public long getExpiresAt() { return expiresAt; }

    public String getTitle() { return title; }

    public String getFileName() { return fileName; }

    public int getId() { return id; }

    public FileExtension getExtension() { return extension; }

    public Owner getOwner() { return owner; }

    public DeliveryMode getDelivery() { return delivery; }

    public String getRejectReason() { return rejectReason; }

    public Settings2.Coverage getCoverage() { return coverage; }

    public OperationType getOperation() { return operation; }

    public FileFormat getFormat() { return format; }

    public DocumentStatus getStatus() { return status; }

    public String getTransactionId() { return transactionId; }

    /**
     * Returns the live BannerItem, so changes made through it alter this Document but not an
     * earlier clone.
     */
    public BannerItem getVendor() { return vendor; }

    public enum DeliveryMode {
        SIGN(1),
        DELIVERY(2),
        SIGN_DELIVERY(3);

        private int code;

        DeliveryMode(int code) { this.code = code; }

        /**
         * Codes 1 to 3 map to their constants; any other code, such as 0, returns SIGN, so
         * fromCode(0) and fromCode(1) give the same result.
         */
        public static DeliveryMode fromCode(int code) {
            switch (code) {
                case 1:
                    return SIGN;
                case 2:
                    return DELIVERY;
                case 3:
                    return SIGN_DELIVERY;
                default:
                    return SIGN;
            }
        }
    }

    public enum DocumentStatus {
        PENDING(1),
        READY(2),
        REJECTED(3),
        EXPIRED(4),
        CANCELED(5),
        WITHDRAWN(6),
        UNDELIVERABLE(7),
        SIGN_UNSUCCESSFUL(8),
        NOT_READY(99);

        private int code;

        DocumentStatus(int code) { this.code = code; }

        /**
         * Codes 1 to 8 and 99 map to their constants; gaps such as 9 to 98 and negative codes
         * return PENDING, the same as code 1.
         */
        public static DocumentStatus fromCode(int code) {
            switch (code) {
                case 1:
                    return PENDING;
                case 2:
                    return READY;
                case 3:
                    return REJECTED;
                case 4:
                    return EXPIRED;
                case 5:
                    return CANCELED;
                case 6:
                    return WITHDRAWN;
                case 7:
                    return UNDELIVERABLE;
                case 8:
                    return SIGN_UNSUCCESSFUL;
                case 99:
                    return NOT_READY;
                default:
                    return PENDING;
            }
        }
    }

    public enum OperationType {
        SIGN_DOCUMENT(1),
        SIGN_HASH(2),
        SIGN_AUTH(3),
        SIGN_TERMS(4),
        IDENTIFICATION(5),
        PAYMENT(6),
        PAYMENT_DECLARATION(7),
        DOPK_DECLARATION(8),
        ADDING_CONSULTANT(9),
        SIGN_OFFLINE_DOCUMENT(10),
        SIGN_OFFLINE_HASH(11),
        SIGN_OFFLINE_TERMS(12),
        SIGN_OFFLINE_IDENTIFICATION(13),
        ADD_CREDITS(14),
        SIGN_OFFLINE_DOC_CONSULTANT(15),
        SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE(16),
        DOCUMENT_DELIVERY(17);

        private int code;

        OperationType(int code) { this.code = code; }

        /**
         * Accepts codes 1 to 17, which follow the constants' declaration order, and returns
         * SIGN_DOCUMENT for anything else; for example, fromCode(16) gives
         * SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE and fromCode(18) gives SIGN_DOCUMENT.
         */
        public static OperationType fromCode(int code) {
            switch (code) {
                case 1:
                    return SIGN_DOCUMENT;
                case 2:
                    return SIGN_HASH;
                case 3:
                    return SIGN_AUTH;
                case 4:
                    return SIGN_TERMS;
                case 5:
                    return IDENTIFICATION;
                case 6:
                    return PAYMENT;
                case 7:
                    return PAYMENT_DECLARATION;
                case 8:
                    return DOPK_DECLARATION;
                case 9:
                    return ADDING_CONSULTANT;
                case 10:
                    return SIGN_OFFLINE_DOCUMENT;
                case 11:
                    return SIGN_OFFLINE_HASH;
                case 12:
                    return SIGN_OFFLINE_TERMS;
                case 13:
                    return SIGN_OFFLINE_IDENTIFICATION;
                case 14:
                    return ADD_CREDITS;
                case 15:
                    return SIGN_OFFLINE_DOC_CONSULTANT;
                case 16:
                    return SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE;
                case 17:
                    return DOCUMENT_DELIVERY;
                default:
                    return SIGN_DOCUMENT;
            }
        }

        /**
         * OperationType is the only enum here that exposes its code, and fromCode(t.getCode())
         * returns t for every constant.
         */
        public int getCode() { return code; }
    }

    /**
     * Each constant stores a string label instead of a number.
     */
    public enum FileFormat {
        PDF1("PDF1"),
        PDF2("PDF2"),
        PDF3("PDF3"),
        XML1("XML1"),
        XML2("XML2"),
        XML3("XML3"),
        XML4("XML4"),
        NOT_AVAILABLE("N/A"),
        OTHER("");

        private String label;

        FileFormat(String label) { this.label = label; }

        /**
         * Matches labels exactly and case-sensitively, so "pdf1" yields OTHER, and "N/A" maps to
         * NOT_AVAILABLE. Switching on a null String throws NullPointerException.
         */
        public static FileFormat fromLabel(String label) {
            switch (label) {
                case "PDF1":
                    return PDF1;
                case "PDF2":
                    return PDF2;
                case "PDF3":
                    return PDF3;
                case "XML1":
                    return XML1;
                case "XML2":
                    return XML2;
                case "XML3":
                    return XML3;
                case "XML4":
                    return XML4;
                case "N/A":
                    return NOT_AVAILABLE;
                default:
                    return OTHER;
            }
        }
    }

    /**
     * Unlike the other enums here, these constants carry no code or label; fromExtension works
     * from the raw extension text.
     */
    public enum FileExtension {
        DOCUMENT_FILE_EXTENSION_NONE,
        DOCUMENT_FILE_EXTENSION_PDF,
        DOCUMENT_FILE_EXTENSION_XML,
        DOCUMENT_FILE_EXTENSION_OTHER;

        /**
         * Expects the bare extension without a dot, matched case-sensitively: "pdf" gives PDF,
         * while "PDF" or ".pdf" give OTHER and an empty string gives NONE. A null argument throws
         * NullPointerException from the String switch.
         */
        public static FileExtension fromExtension(String extension) {
            switch (extension) {
                case "":
                    return DOCUMENT_FILE_EXTENSION_NONE;
                case "pdf":
                    return DOCUMENT_FILE_EXTENSION_PDF;
                case "xml":
                    return DOCUMENT_FILE_EXTENSION_XML;
                default:
                    return DOCUMENT_FILE_EXTENSION_OTHER;
            }
        }
    }

    public enum Owner {
        USER(1),
        VENDOR(2);

        private int code;

        Owner(int code) { this.code = code; }

        /**
         * Codes 1 and 2 map to USER and VENDOR; any other code returns USER.
         */
        public static Owner fromCode(int code) {
            switch (code) {
                case 1:
                    return USER;
                case 2:
                    return VENDOR;
                default:
                    return USER;
            }
        }
    }

    /**
     * Stores codes 1 to 3, but unlike the other coded enums in this class it offers no fromCode
     * lookup and no getter.
     */
    public enum VerificationMethod {
        IDENTIFICATION_NUMBER(1),
        EMAIL(2),
        PHONE(3);

        private int code;

        VerificationMethod(int code) { this.code = code; }
    }
}
