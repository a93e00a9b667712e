/*
 * Models an envelope as a subject, status, party, vendor and coverage together with a raw list of
 * recipient Document objects, plus ids, timestamps and flags. The nested Status and Party enums
 * use the same numeric codes and fallbacks as Document's DocumentStatus and Owner. clone builds an
 * editable copy by cloning the vendor and each recipient, and it requires every list element to be
 * a Document.
 */
package app.model;

import app.format.ErrorLogger;
import java.util.ArrayList;

/**
 * Envelope groups recipient documents under one status and party; clone copies the vendor and each
 * recipient so the copy can be edited apart from the source.
 */
public class Envelope implements Cloneable {
    private int id = 0;
    private String subject = "";
    private String transactionId = "";
    private boolean locked = false;
    private boolean bioRequired = false;
    private Status status = Status.PENDING;
    private BannerItem vendor = new BannerItem();
    private long createdAt = 0L;
    private long updatedAt = 0L;
    private long expiresAt = 0L;
    private int certificateId = 0;
    private Party party = Party.USER;
    private String rejectReason = "";
    /**
     * Raw list of Object; clone casts each element to Document, so adding anything else makes
     * clone throw ClassCastException.
     */
    private ArrayList recipients = new ArrayList();
    private Settings2.Coverage coverage = Settings2.Coverage.COVERAGE_20000;

    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }

    public void setExpiresAt(long expiresAt) { this.expiresAt = expiresAt; }

    public void setSubject(String subject) { this.subject = subject; }

    public void setId(int id) { this.id = id; }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up in this
     * Envelope until clone gives a separate list.
     */
    public void setRecipients(ArrayList recipients) { this.recipients = recipients; }

    public void setParty(Party party) { this.party = party; }

    public void setLocked(boolean locked) { this.locked = locked; }

    public void setRejectReason(String rejectReason) { this.rejectReason = rejectReason; }

    public void setCoverage(Settings2.Coverage coverage) { this.coverage = coverage; }

    public void setStatus(Status status) { this.status = status; }

    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    @Override
    public Envelope clone() {
        try {
            // super.clone copies fields shallowly, so the mutable vendor and recipients list
            // must be replaced below or the copy would share them.
            Envelope clone = (Envelope) super.clone();
            if (vendor != null) clone.vendor = vendor.clone();
            if (recipients != null) {
                // Presizing to the source's size avoids regrowth; a null recipients field skips
                // this block and stays null in the copy.
                clone.recipients = new ArrayList(recipients.size());
                // Each recipient goes through Document.clone, so the copied documents have their
                // own vendor but share their SigningRequest details with the source's; for
                // example, three recipients yield a new list of three new Document objects.
                for (Object o : recipients) clone.recipients.add(((Document) o).clone());
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // Object.clone declares this checked exception; if it is reached, the failure is
            // logged and a default Envelope with an empty recipients list is returned.
            ErrorLogger.logException(e);
            return new Envelope();
        }
    }

    public int getCertificateId() { return certificateId; }

    public long getCreatedAt() { return createdAt; }

    public long getUpdatedAt() { return updatedAt; }

    public long getExpiresAt() { return expiresAt; }

    public String getSubject() { return subject; }

    public int getId() { return id; }

    /**
     * Returns the live list, so adding or removing through it changes this Envelope directly.
     */
    public ArrayList getRecipients() { return recipients; }

    public Party getParty() { return party; }

    public String getRejectReason() { return rejectReason; }

    public Settings2.Coverage getCoverage() { return coverage; }

    public Status getStatus() { return status; }

    public String getTransactionId() { return transactionId; }

    /**
     * Returns the live BannerItem; there is no setter, so the vendor is changed through this
     * object.
     */
    public BannerItem getVendor() { return vendor; }

    public boolean isBioRequired() { return bioRequired; }

    public boolean isLocked() { return locked; }

    public void setBioRequired(boolean bioRequired) { this.bioRequired = bioRequired; }

    public void setCertificateId(int certificateId) { this.certificateId = certificateId; }

    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    public enum Status {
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

        Status(int code) { this.code = code; }

        /**
         * Same mapping as Document.DocumentStatus.fromCode: 1 to 8 and 99 map to constants, and
         * anything else, for example 42, returns PENDING.
         */
        public static Status fromCode(int code) {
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

    public enum Party {
        USER(1),
        VENDOR(2);

        private int code;

        Party(int code) { this.code = code; }

        /**
         * Codes 1 and 2 give USER and VENDOR; any other code returns USER, matching
         * Document.Owner.
         */
        public static Party fromCode(int code) {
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
}
