package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.model.Address;
import app.model.ApiResponse;
import app.model.ApiResponse.ResponseCode;
import app.model.BannerItem;
import app.model.Document;
import app.model.Envelope;
import app.model.Profile;

/**
 * ResponseParser on answers made here, one per parser family: the keys it fills, the model fields
 * they land in, and the codes it maps.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /** A JSON object from key/value pairs. */
    private static JSONObject obj(Object... keyValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static byte[] bytes(Object json) {
        return json.toString().getBytes();
    }

    private static JSONObject vendor() throws Exception {
        return obj("vendorID", 7, "type", 1, "name", "Acme", "image", "logos/acme.png");
    }

    @Test
    public void flatAnswerGivesItsKeysAndAMissingKeyGivesCode1100() throws Exception {
        ApiResponse ok = ResponseParser.parserForAddDevice(bytes(obj("userID", 42, "authToken", "tok")));
        assertEquals(ResponseCode.CODE200, ok.getCode());
        assertEquals(42, ok.getData().get("userID"));
        assertEquals("tok", ok.getData().get("authToken"));

        assertEquals(ResponseCode.CODE1100, ResponseParser.parserForAddDevice(bytes(obj("userID", 42))).getCode());
        assertEquals(ResponseCode.CODE1100, ResponseParser.parserForAddDevice("not json".getBytes()).getCode());
    }

    @Test
    public void versionGateStopsBeforeTheUploadSpeed() throws Exception {
        ApiResponse old = ResponseParser.parserForCheckMinimumVersion(bytes(obj(
                "isInMaintenance", 0, "version", obj("android", "493"), "minimumUploadSpeed", 100)));
        assertEquals(Boolean.TRUE, old.getData().get("isOldVersion"));
        assertFalse(old.getData().containsKey("minimumUploadSpeed"));

        ApiResponse current = ResponseParser.parserForCheckMinimumVersion(bytes(obj(
                "isInMaintenance", 0, "version", obj("android", "492"), "minimumUploadSpeed", 100)));
        assertFalse(current.getData().containsKey("isOldVersion"));
        assertEquals(100, current.getData().get("minimumUploadSpeed"));
    }

    @Test
    public void userAnswerFillsTheProfile() throws Exception {
        JSONObject json = obj("firstName", "Ivan", "middleName", "P", "lastName", "Petrov",
                "firstNameLatin", "Ivan", "middleNameLatin", "P", "lastNameLatin", "Petrov",
                "identificationNumber", "7501010010", "nationality", "BGR", "address", "a",
                "district", "d", "municipality", "m", "settlement", "s", "location", "l",
                "buildingNumber", "1", "entrance", "A", "floor", "2", "apartment", "3", "sex", 1,
                "placeOfBirth", "Sofia", "dateOfBirth", 946684800L, "documentType", 0x65,
                "documentNumber", "AB123", "documentIssueDate", -1, "documentExpirationDate", 0,
                "issuingAuthority", "MVR", "sourceProfilePicture", 2, "isIdentified", 1,
                "isSupervised", 0, "initialCertificateIssue", 0, "isReadyToSign", 1,
                "emails", new JSONArray().put(obj("email", "a@b.c", "isIdentified", 1, "isPrimary", 1)),
                "phones", new JSONArray().put(obj("phone", "+359888", "isIdentified", 0)),
                "files", new JSONArray().put(obj("fileID", 9, "fileType", 3)));

        ApiResponse response = ResponseParser.parserForGetUser(bytes(json));

        assertEquals(ResponseCode.CODE200, response.getCode());
        Profile user = (Profile) response.getData().get("user");
        assertEquals("Ivan Petrov", user.getLatinLastName() + " " + user.getLatinFirstName());
        assertEquals("7501010010", user.getCitizenship());
        assertEquals("AB123", user.getIssuedBy());
        assertEquals(Profile.Sex.SexTypeMale, user.getSex());
        assertEquals(Profile.DocumentType.ID, user.getDocumentType());
        assertEquals(946684800000L, user.getIssueDate().getTime());
        assertNull(user.getExpiryDate());
        assertNull(user.getBirthDate());
        assertTrue(user.getEmails().get(0).isPrimary());
        assertEquals("+359888", user.getPhones().get(0).getText());
        assertFalse(user.getPhones().get(0).isAccepted());
        assertEquals(9, user.getProfileImageId());
        assertTrue(user.isPhotoTaken() && user.hasSecondSide());
    }

    @Test
    public void scannedFieldsKeepEachTheSourceOfTheirOwnKey() throws Exception {
        String[] keys = {"country", "firstName", "lastName", "firstNameLatin", "lastNameLatin",
                "nationality", "placeOfBirth", "nationalityCode", "address", "issuingAuthority",
                "identificationNumber", "documentNumber", "documentType", "dateOfBirth",
                "documentIssueDate", "documentExpirationDate", "sex"};
        JSONObject user = new JSONObject(), sources = new JSONObject();
        for (String key : keys) {
            user.put(key, key.startsWith("d") || key.equals("country") || key.equals("sex") ? 1 : key);
            sources.put(key, 2);
        }
        sources.put("firstName", 6).put("sex", 4).put("documentNumber", 5);
        user.put("documentNumber", "AB123").put("sourceProfilePicture", 2).put("userIDFront", "AQID")
                .put("userIDFrontUncropped", "AQID").put("userPicture", "AQID");

        Profile scanned = (Profile) ResponseParser.parserForPrepareUserData(bytes(obj("user", user,
                "sourceUserData", sources, "hasChip", 0, "MRZstring", ""))).getData().get("user");

        // the forms lock the first name by getSexSource, the sex by getDocumentNumberSource and
        // the document number by getValidUntilSource
        assertEquals(Profile.DataSource.SourceDataFromREG, scanned.getSexSource());
        assertEquals(Profile.DataSource.SourceDataFromNFC, scanned.getDocumentNumberSource());
        assertEquals(Profile.DataSource.SourceDataFromRA, scanned.getValidUntilSource());
    }

    @Test
    public void planAnswerReadsThePaymentDateOnlyForAPaidPlan() throws Exception {
        Profile free = (Profile) ResponseParser.parserForGetUserPlan(bytes(obj("planID", 1,
                "paymentSource", 2, "dateSignAdded", 10L, "leftSignCount", 3))).getData().get("user");
        assertEquals(0L, free.getStartTime());
        assertEquals(3, free.getScore());

        Profile paid = (Profile) ResponseParser.parserForGetUserPlan(bytes(obj("planID", 3,
                "paymentSource", 1, "planDateLastPayment", 1700000000L, "dateSignAdded", 10L,
                "leftSignCount", 3))).getData().get("user");
        assertEquals(1700000000000L, paid.getStartTime());
        assertEquals(Profile.Platform.IOS, paid.getPlatform());

        assertEquals(ResponseCode.CODE1100, ResponseParser.parserForGetUserPlan(bytes(obj("planID", 3,
                "paymentSource", 1, "dateSignAdded", 10L, "leftSignCount", 3))).getCode());
    }

    @Test
    public void documentListHoldsSingleDocumentsAndEnvelopes() throws Exception {
        JSONObject single = obj("documentID", 11, "description", "Contract", "transactionID", "T1",
                "status", 2, "dateCreated", 1700000000.5, "dateExpired", 1700000100, "coverage", 500,
                "fileExtension", "pdf", "vendor", vendor(), "certificateID", 5, "serviceType", 1,
                "signinfoType", "PDF2", "purpose", 1, "payer", 1, "requiresPreview", 0,
                "filePreviewed", 0, "isReview", 0, "BIOrequired", 0);
        JSONObject member = obj("documentID", 21, "description", "Annex", "transactionID", "T3",
                "status", 1, "serviceType", 1, "signinfoType", "PDF2", "isOptional", 1,
                "fileExtension", "pdf", "requiresPreview", 1, "filePreviewed", 0, "isReview", 0);
        JSONObject group = obj("documentGroupID", 20, "description", "Deal", "transactionID", "T2",
                "status", 1, "dateCreated", 1700000000, "dateExpired", 1700000100, "vendor", vendor(),
                "certificateID", 5, "payer", 2, "coverage", 0, "BIOrequired", 1,
                "documents", new JSONArray().put(member));
        JSONObject json = obj("documents", new JSONArray()
                .put(obj("singleDocument", single)).put(obj("groupDocument", group)).put(obj()));

        ApiResponse response = ResponseParser.parserForPendingDocuments(bytes(json));

        List<?> documents = (List<?>) response.getData().get("documents");
        assertEquals(2, documents.size());
        Document document = (Document) documents.get(0);
        assertEquals(11, document.getId());
        assertTrue(document.isSigned());
        assertEquals(1700000000500L, document.getCreatedAt());
        Envelope envelope = (Envelope) documents.get(1);
        assertFalse(envelope.isLocked());
        assertTrue(envelope.isBioRequired());
        assertEquals("Acme", envelope.getVendor().getName());
        Document annex = (Document) envelope.getRecipients().get(0);
        assertTrue(annex.isSealed() && annex.isPreviewRequired() && !annex.isSigned());
    }

    @Test
    public void registerCheckFailureIsCode449WithItsResult() throws Exception {
        ApiResponse response = ResponseParser.parserForRegisterUser(bytes(obj("code", 449,
                "registerCheckResult", 5, "registerCheckResultStatus", "invalid")));
        assertEquals(ResponseCode.CODE449, response.getCode());
        assertEquals(5, response.getData().get("registerCheckResult"));
        assertEquals("invalid", response.getData().get("registerCheckResultStatus"));
        assertFalse(response.getData().containsKey("user"));
    }

    @Test
    public void authoritiesAndVendorsBecomeAddressesAndBannerItems() throws Exception {
        ApiResponse rauths = ResponseParser.parserForRauths(bytes(obj("rauths", new JSONArray().put(
                obj("rauthID", 3, "name", "Trust CA", "image", "ca.png", "description", "QTSP")))));
        Address rauth = (Address) ((ArrayList<?>) rauths.getData().get("rauths")).get(0);
        assertEquals(3, rauth.getId());
        assertEquals("Trust CA", rauth.getName());
        assertEquals("ca.png", rauth.getImage());
        assertEquals("QTSP", rauth.getDescription());

        JSONObject v = vendor().put("address", "Main St 1").put("phone", "+3592").put("email", "x@y.z")
                .put("webSite", "http://acme").put("description", "Sofia");
        ApiResponse vendors = ResponseParser.parserForVendors(bytes(obj("vendors", new JSONArray().put(v))));
        BannerItem vendor = (BannerItem) ((ArrayList<?>) vendors.getData().get("vendors")).get(0);
        assertEquals("logos/acme.png", vendor.getImageUrl());
        assertEquals("http://acme", vendor.getWebsite());
        assertEquals("Sofia", vendor.getDescription());

        v.remove("webSite");
        assertEquals(ResponseCode.CODE1100,
                ResponseParser.parserForVendors(bytes(obj("vendors", new JSONArray().put(v)))).getCode());
    }
}
