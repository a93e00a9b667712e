package com.ralnevio.documentreader.api.internal.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.params.AuthenticityParams;
import com.ralnevio.documentreader.api.params.LivenessParams;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.RfidScenario;
import com.ralnevio.documentreader.api.results.ElementPosition;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreProcessParamsUtilTest {
    @Test
    public void theScanScreensSettingsReachTheCoreParams() throws Exception {
        ProcessParam processParam = new ProcessParam();
        processParam.setScenario("Mrz");
        processParam.minDPI = 200;
        processParam.perspectiveAngle = 10;
        processParam.timeout = 2.5;
        LivenessParams liveness = LivenessParams.defaultParams();
        liveness.checkHolo = true;
        AuthenticityParams authenticity = AuthenticityParams.defaultParams();
        authenticity.livenessParams = liveness;
        processParam.authenticityParams = authenticity;
        DocumentReader.Instance().functionality().edit()
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setManualMultipageMode(true)
                .apply();

        JSONObject json = new JSONObject(CoreProcessParamsUtil.getCoreProcessParams(
                new RecognizeParams(new ImageInputParam(640, 480, 17), processParam),
                DocumentReader.Instance().functionality(), null));

        JSONObject params = json.getJSONObject("processParam");
        assertEquals("Mrz", params.getString("scenario"));
        assertEquals(200, params.getInt("minDPI"));
        assertEquals(10, params.getInt("perspectiveAngle"));
        assertEquals(2500, params.getInt("timeout"));
        assertTrue(params.getJSONObject("authParams").getJSONObject("livenessParams").getBoolean("checkHolo"));
        assertFalse(params.has("captureButtonScenario"));
        assertEquals(640, json.getJSONObject("imageInputParam").getInt("width"));
        assertEquals(17, json.getJSONObject("imageInputParam").getInt("format"));
        JSONObject functionality = json.getJSONObject("functionality");
        assertEquals(Configuration.ORIENTATION_PORTRAIT, functionality.getInt("orientation"));
        assertTrue(functionality.getBoolean("manualMultipageMode"));
    }

    @Test
    public void aDocumentPositionComesBackFromTheParamsJson() throws Exception {
        ProcessParam given = new ProcessParam();
        given.documentPosition = ElementPosition.fromJson(new JSONObject("{\"page_idx\":1}"));

        ProcessParam restored = new ProcessParam();
        restored.fromJson(given.toJSONObject());

        assertEquals(1, restored.documentPosition.pageIndex);
    }

    @Test
    public void theChipIsReadWithTheMrzAndPasswordTypeTheScreensSet() throws Exception {
        RfidScenario scenario = new RfidScenario();
        scenario.setMrz("P<UTODOE<<JOHN");
        scenario.setPacePasswordType(1);

        JSONObject json = new JSONObject(CoreRfidParams.toJson(new ProcessParam(), scenario, null));

        assertEquals("P<UTODOE<<JOHN", json.getJSONObject("rfidScenario").getString("mrz"));
        assertEquals(1, json.getJSONObject("rfidScenario").getInt("pacePasswordType"));
    }
}
