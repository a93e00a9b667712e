package com.jalnevel.app.fragments.home.documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnevel.app.AppOnBackend;
import com.jalnevel.app.R;
import com.jalnevel.app.activities.AtHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.legal.Settings;
import app.locale.DocumentSync;
import app.sharing.RecipientListFragment;
import backend.BackendServer;

/** A partner's DOPK declaration at home: its form, the declaration the server makes of it, signing on. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDopkFragmentTest {

    private Settings user;

    private void select(int spinner, int row) {
        ((Spinner) user.activity.findViewById(spinner)).setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signingADeclarationFillsItsFormAndPreviewsTheDeclarationMadeOfIt() throws Exception {
        user = Settings.home();
        try {
            user.app.backend.sendDocument(1, AtHome.ID_NUMBER, "DOPK",
                    BackendServer.pdf(List.of("DOPK"), List.of("Instructions")), 8);
            DocumentSync.getInstance().refresh();
            AppOnBackend.await(() -> user.activity.findViewById(R.id.signButton).isShown());
            user.open(R.id.signButton, DocumentDopkFragment.class);

            // a country of tax residence, on the screens the form opens
            user.open(R.id.document_dopk_recipients_button, RecipientListFragment.class);
            user.open(R.id.button_add, AddTaxCountryFragment.class);
            select(R.id.fragment_add_tax_country_id_spinner, 1);
            user.enter(R.id.fragment_add_tax_country_id_edit_text, "A1234");
            user.enter(R.id.fragment_add_tax_id_edit_text, "T1234");
            user.open(R.id.fragment_add_tax_button, RecipientListFragment.class);
            user.open(R.id.button_next, DocumentDopkFragment.class);

            // what the form's validation asks for
            for (int spinner : new int[] {R.id.document_dopk_country_spinner, R.id.document_dopk_residence_type_spinner,
                    R.id.document_dopk_birth_place_spinner, R.id.document_dopk_citizenship_spinner,
                    R.id.document_dopk_employment_spinner, R.id.document_dopk_income_spinner,
                    R.id.document_dopk_source_spinner, R.id.document_dopk_purpose_spinner,
                    R.id.document_dopk_agreement_spinner}) {
                select(spinner, 1);
            }
            user.enter(R.id.document_dopk_city_input, "Sofia");
            user.enter(R.id.document_dopk_post_code_input, "1000");
            user.enter(R.id.document_dopk_country_code_input, "359");
            user.enter(R.id.document_dopk_phone_code_input, "ivan@example.com");
            user.enter(R.id.document_dopk_occupation_input, "Engineer");
            user.enter(R.id.document_dopk_purpose_details_input, "Savings");
            user.tap(R.id.document_dopk_check_110);
            DocumentViewFragment preview = user.open(R.id.document_dopk_button, DocumentViewFragment.class);

            // the declaration the server made of the form: one page, where the partner's file has two
            RecyclerView pages = preview.getView().findViewById(R.id.fragment_document_view_recycler_view);
            assertEquals(1, pages.getAdapter().getItemCount());
            // signing goes on: the user's first certificate can't sign it, so one is offered
            user.tap(R.id.fragment_document_view_button);
            assertEquals(user.activity.getString(R.string.pending_document_alert_message),
                    AtHome.message(AtHome.awaitAlert()));
        } finally {
            user.stop();
        }
    }
}
