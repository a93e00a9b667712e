/*
 * Holds the details of a signing request as independent fields, each starting at zero, false, an
 * empty string, null or an empty list, with accessors that store and return values as they are. No
 * method validates or derives anything, so counts, pages and totals stay consistent only if
 * callers keep them so. List fields are raw ArrayLists shared by reference with callers, and the
 * two Date fields are the only ones that start null.
 */
package app.model;

import java.util.ArrayList;
import java.util.Date;

public class SigningRequest {
    private boolean signed = false;
    private int typeId = 0;
    private String title = "";
    private boolean expired = false;
    private int pageCount = 0;
    /**
     * Starts null, unlike most fields, so callers of getCreatedDate must handle a missing date.
     */
    private Date createdDate = null;
    private boolean ready = false;
    private int status = 0;
    private String documentId = "";
    private String signerName = "";
    /**
     * Also null until set; getDeadline returns the stored Date itself rather than a copy.
     */
    private Date deadline = null;
    private String email = "";
    /**
     * limit, count, page, total and pageCount are separate ints with no checks between them, so
     * page 5 with pageCount 3 is accepted.
     */
    private int limit = 0;
    private int count = 0;
    private String fileName = "";
    private int page = 0;
    private String phone = "";
    /**
     * ttl, timeout, retries and attempts are raw ints with no unit or bound checks; negative
     * values are stored as given.
     */
    private int ttl = 0;
    private String url = "";
    private int total = 0;
    private String token = "";
    private int version = 0;
    private int attempts = 0;
    private String name = "";
    /**
     * attachments has a getter but no setter, so callers add items through the list getAttachments
     * returns; nothing in this class replaces the field after construction.
     */
    private ArrayList attachments = new ArrayList<>();
    private String code = "";
    private int priority = 0;
    private String description = "";
    private ArrayList signers = new ArrayList<>();
    private String reference = "";
    private int sequence = 0;
    private String label = "";
    /**
     * flags is kept as a plain int; this class interprets none of its bits.
     */
    private int flags = 0;
    private ArrayList pages = new ArrayList<>();
    /**
     * Stored as an int, so sizes above Integer.MAX_VALUE (2147483647 bytes, about 2 GiB) cannot be
     * represented here, unlike UsageStats' long byte totals.
     */
    private int sizeBytes = 0;
    private ArrayList files = new ArrayList<>();
    private int retries = 0;
    private ArrayList history = new ArrayList<>();
    private int timeout = 0;
    private ArrayList errors = new ArrayList<>();
    private String note = "";
    private int mode = 0;
    private boolean enabled = false;

    public String getPhone() { return phone; }

    /**
     * Stores the given list itself, so later changes the caller makes to it are visible through
     * getFiles; the same holds for pages, errors, history and signers.
     */
    public void setFiles(ArrayList files) { this.files = files; }

    public int getPage() { return page; }

    public void setPages(ArrayList pages) { this.pages = pages; }

    public String getEmail() { return email; }

    public void setErrors(ArrayList errors) { this.errors = errors; }

    public String getSignerName() { return signerName; }

    public void setHistory(ArrayList history) { this.history = history; }

    public Date getDeadline() { return deadline; }

    public void setName(String name) { this.name = name; }

    /**
     * Returns the live list, not a copy, so callers can change this request's contents through it.
     */
    public ArrayList getFiles() { return files; }

    public void setLabel(String label) { this.label = label; }

    public ArrayList getPages() { return pages; }

    public void setSequence(int sequence) { this.sequence = sequence; }

    public ArrayList getErrors() { return errors; }

    public ArrayList getHistory() { return history; }

    public String getName() { return name; }

    public ArrayList getAttachments() { return attachments; }

    public String getLabel() { return label; }

    public int getSequence() { return sequence; }

    public boolean isReady() { return ready; }

    public boolean isSigned() { return signed; }

    public boolean isExpired() { return expired; }

    public boolean isEnabled() { return enabled; }

    public void setNote(String note) { this.note = note; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setMode(int mode) { this.mode = mode; }

    public void setLimit(int limit) { this.limit = limit; }

    public void setSigners(ArrayList signers) { this.signers = signers; }

    public void setReference(String reference) { this.reference = reference; }

    public void setAttempts(int attempts) { this.attempts = attempts; }

    public void setDocumentId(String documentId) { this.documentId = documentId; }

    public void setStatus(int status) { this.status = status; }

    public String getNote() { return note; }

    public void setTitle(String title) { this.title = title; }

    public int getMode() { return mode; }

    public void setTypeId(int typeId) { this.typeId = typeId; }

    public int getLimit() { return limit; }

    /**
     * Stores the given Date reference, so mutating that Date afterwards also changes this
     * request's createdDate.
     */
    public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }

    public ArrayList getSigners() { return signers; }

    public void setPageCount(int pageCount) { this.pageCount = pageCount; }

    public String getReference() { return reference; }

    public void setVersion(int version) { this.version = version; }

    public int getAttempts() { return attempts; }

    public void setToken(String token) { this.token = token; }

    public String getDocumentId() { return documentId; }

    public void setTotal(int total) { this.total = total; }

    public int getStatus() { return status; }

    public void setReady(boolean ready) { this.ready = ready; }

    public String getTitle() { return title; }

    public void setSigned(boolean signed) { this.signed = signed; }

    public int getTypeId() { return typeId; }

    public void setExpired(boolean expired) { this.expired = expired; }

    public Date getCreatedDate() { return createdDate; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public int getPageCount() { return pageCount; }

    public void setCount(int count) { this.count = count; }

    public int getVersion() { return version; }

    public void setUrl(String url) { this.url = url; }

    public String getToken() { return token; }

    public void setTtl(int ttl) { this.ttl = ttl; }

    public int getTotal() { return total; }

    public void setSizeBytes(int sizeBytes) { this.sizeBytes = sizeBytes; }

    public String getFileName() { return fileName; }

    public void setFlags(int flags) { this.flags = flags; }

    public int getCount() { return count; }

    public void setTimeout(int timeout) { this.timeout = timeout; }

    public String getUrl() { return url; }

    public void setRetries(int retries) { this.retries = retries; }

    public int getTtl() { return ttl; }

    public void setDescription(String description) { this.description = description; }

    public int getSizeBytes() { return sizeBytes; }

    public void setPriority(int priority) { this.priority = priority; }

    public int getFlags() { return flags; }

    public void setCode(String code) { this.code = code; }

    public int getTimeout() { return timeout; }

    public void setPhone(String phone) { this.phone = phone; }

    public int getRetries() { return retries; }

    public void setPage(int page) { this.page = page; }

    public String getDescription() { return description; }

    public void setEmail(String email) { this.email = email; }

    public int getPriority() { return priority; }

    public void setSignerName(String signerName) { this.signerName = signerName; }

    public String getCode() { return code; }

    public void setDeadline(Date deadline) { this.deadline = deadline; }
}
