package com.jalnevel.app.fragments.home.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import app.legal.Settings;
import app.locale.ApiClient;
import app.locale.CountryCatalog;
import app.model.CountryState;
import app.model.Profile;

/**
 * The personal data form as a new scan of the document hands it over (the scan itself needs the
 * reader's core), after a real login against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFormFragmentTest {

    private Settings user;

    @Before
    public void signIn() throws Exception {
        user = Settings.profile();
    }

    @After
    public void stop() {
        user.stop();
    }

    /** A Bulgarian identity card as read from the document. */
    private static Profile scanned() {
        Profile person = new Profile();
        person.setScanResult(CountryCatalog.getInstance().findCountryByCode(CountryState.CountryCode.BGR));
        person.setDocumentType(Profile.DocumentType.ID);
        person.setLatinFirstName("PETROV");
        person.setLatinLastName("IVAN");
        person.setLastName("Петров");
        person.setFirstName("Иван");
        person.setNationality("България");
        person.setSex(Profile.Sex.SexTypeMale);
        person.setCitizenship("7501010010");
        person.setAlias("София");
        person.setIssueDate(new Date(157766400000L));
        person.setExpiryDate(new Date(1577836800000L));
        person.setIssuedBy("645123456");
        person.setBirthDate(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        person.setNativeCountry("София");
        person.setAddress("Столична");
        person.setPhone("София");
        person.setExpiryDateText("Шипка");
        person.setCity("12");
        person.setExtra("МВР София");
        return person;
    }

    @Test
    public void correctedDataThatPassesTheCountrysRulesIsSavedOnTheServer() {
        EditProfileFormFragment form = new EditProfileFormFragment();
        form.setFormUser(scanned());
        user.show(form);
        TextView identificationNumber = user.activity.findViewById(R.id.identificationNumberEditText);
        // the form fills the identification number in a moment after it opens
        AppOnBackend.await(() -> identificationNumber.getText().length() > 0);

        user.enter(R.id.firstNameEditText, "Ivan");
        user.tap(R.id.save_button);
        user.answer(R.string.validation_error_first_name, DialogInterface.BUTTON_NEUTRAL);

        user.enter(R.id.firstNameEditText, "Иванка");
        user.tap(R.id.save_button);
        AppOnBackend.await(() -> !(user.screen() instanceof EditProfileFormFragment));
        assertEquals("Иванка", Profile.getInstance().getFirstName());
        Profile onServer = (Profile) user.call(ApiClient::getUser).getData().get("user");
        assertEquals("Иванка", onServer.getFirstName());
        assertFalse(user.screen() instanceof EditProfileFormFragment);
    }
}
