package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The profile's rules for e-mails, phones, certificates and pending items.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static Consent email(String text, boolean accepted) {
        Consent consent = new Consent();
        consent.setText(text);
        consent.setAccepted(accepted);
        return consent;
    }

    @Test
    public void selectingAnEmailMakesItTheOnlyPrimaryAndRemovalGoesByIdentity() {
        Profile profile = new Profile();
        Consent first = email("a@b.c", true);
        Consent second = email("d@e.f", false);
        profile.addEmail(first);
        profile.addEmail(second);
        // The checked list ends up holding the stored Consent whose text matches, as asserted
        // below.
        profile.addCheckedEmail("a@b.c", true);

        // Selecting one e-mail clears the primary flag on every other one and leaves the checked
        // list as it was.
        profile.selectEmail(second);

        int primaries = 0;
        for (Consent option : profile.getEmails()) if (option.isPrimary()) primaries++;
        assertEquals(1, primaries);
        assertTrue(second.isPrimary());
        assertEquals(Arrays.asList(first), profile.getCheckedEmails());

        // A new Consent with the same text is a different object and is not removed, so the count
        // stays at three.
        profile.removeEmail(email("d@e.f", false));
        assertEquals(3, profile.getEmails().size());
        profile.removeEmail(second);
        assertFalse(profile.getEmails().contains(second));
    }

    @Test
    public void profileIsCompleteOnlyWithPhotoAcceptedPhoneAndAcceptedEmail() {
        Profile profile = new Profile();
        profile.setPhotoTaken(true);
        profile.addPhoneText("+359888");
        profile.addEmail(email("a@b.c", true));
        // An unaccepted phone keeps the profile incomplete even with the photo and an accepted
        // e-mail.
        assertFalse(profile.isComplete());

        profile.getPhones().get(0).setAccepted(true);
        assertTrue(profile.isComplete());
        assertEquals(1, profile.getCheckedPhones().size());

        // The photo flag alone turns completeness off again.
        profile.setPhotoTaken(false);
        assertFalse(profile.isComplete());
    }

    private static Settings2 certificate(Settings2.KeyType keyType, Settings2.Status2 status, boolean processing) {
        Settings2 certificate = new Settings2();
        certificate.setKeyType(keyType);
        certificate.setStatus(status);
        certificate.setCoverage(Settings2.Coverage.COVERAGE_500);
        certificate.setProcessing(processing);
        return certificate;
    }

    @Test
    public void activeCertificatesMatchTheOperationCoverageAndProcessingState() {
        Profile profile = new Profile();
        Settings2 qualified = certificate(Settings2.KeyType.KEP, Settings2.Status2.ACTIVE, false);
        Settings2 advanced = certificate(Settings2.KeyType.UEP, Settings2.Status2.ACTIVE, false);
        Settings2 busy = certificate(Settings2.KeyType.KEP, Settings2.Status2.ACTIVE, true);
        Settings2 blocked = certificate(Settings2.KeyType.KEP, Settings2.Status2.BLOCKED, false);
        for (Settings2 c : Arrays.asList(qualified, advanced, busy, blocked)) profile.addCertificate(c);

        // Signing finds only active qualified (KEP) certificates of that coverage; blocked ones
        // never match, and ones in processing match only when the last argument is true.
        assertEquals(Arrays.asList(qualified), profile.findActiveConsents(
                Settings2.Coverage.COVERAGE_500, Document.OperationType.SIGN_DOCUMENT, false));
        assertEquals(Arrays.asList(qualified, busy), profile.findActiveConsents(
                Settings2.Coverage.COVERAGE_500, Document.OperationType.SIGN_DOCUMENT, true));
        // The advanced-signature operation matches the UEP certificate instead.
        assertEquals(Arrays.asList(advanced), profile.findActiveConsents(Settings2.Coverage.COVERAGE_500,
                Document.OperationType.SIGN_DOCUMENT_WITH_ADVANCED_SIGNATURE, false));
        // No certificate of coverage 500 serves a 2000 coverage request.
        assertTrue(profile.findActiveConsents(Settings2.Coverage.COVERAGE_2000,
                Document.OperationType.SIGN_DOCUMENT, false).isEmpty());
    }

    @Test
    public void pendingItemsAreSortedAfterTheDoneOnesAndCounted() {
        Document pending = new Document();
        Document signed = new Document();
        signed.setSigned(true);
        Envelope open = new Envelope();
        Envelope locked = new Envelope();
        locked.setLocked(true);
        Profile profile = new Profile();

        // "other" is neither a Document nor an Envelope and is dropped.
        profile.sortResults(new ArrayList<Object>(Arrays.asList(pending, "other", open, signed, locked)));

        ArrayList<?> results = profile.getRegisterResults();
        // Done items come first (signed document, locked envelope), then the pending ones, and
        // only those two are counted.
        assertEquals(Arrays.asList(signed, locked, pending, open), results);
        assertEquals(2, profile.countIncompleteResults());
    }
}
