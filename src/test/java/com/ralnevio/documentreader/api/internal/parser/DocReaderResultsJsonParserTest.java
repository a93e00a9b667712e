package com.ralnevio.documentreader.api.internal.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.ralnevio.documentreader.api.enums.eGraphicFieldType;
import com.ralnevio.documentreader.api.enums.eVisualFieldType;
import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DocReaderResultsJsonParserTest {
    private static final byte[] PORTRAIT = {1, 2, 3, 4, 5};

    @Test
    public void coreResultsGiveTheFieldsImagesAndStatusTheScanScreensRead() {
        String json = "{\"ProcessingFinished\":1,\"ChipPage\":1,\"morePagesAvailable\":1,"
                + "\"ContainerList\":{\"List\":["
                + "{\"result_type\":33,\"Status\":{\"overallStatus\":1,\"optical\":1,\"detailsOptical\":{\"pagesCount\":2}}},"
                + "{\"result_type\":36,\"Text\":{\"fieldList\":["
                + "{\"fieldType\":" + eVisualFieldType.FT_DOCUMENT_NUMBER + ",\"valueList\":[{\"source\":3,\"value\":\"X1234567\"}]},"
                + "{\"fieldType\":" + eVisualFieldType.FT_SURNAME + ",\"valueList\":[{\"source\":3,\"value\":\"DOE\"}]}]}},"
                + "{\"result_type\":37,\"page_idx\":0,\"Images\":{\"fieldList\":[{\"fieldType\":" + eGraphicFieldType.GF_PORTRAIT
                + ",\"valueList\":[{\"containerType\":1,\"lightIndex\":6,\"value\":\"" + Base64.encodeToString(PORTRAIT, Base64.NO_WRAP) + "\"}]}]}}"
                + "]}}";

        Map<String, Object> parsed = DocReaderResultsJsonParser.parseCoreResults(json);

        assertEquals(0, parsed.get("action"));
        assertNull(parsed.get("error"));
        DocumentReaderResults results = (DocumentReaderResults) parsed.get("docReaderResults");
        assertEquals("X1234567", results.getTextFieldValueByType(eVisualFieldType.FT_DOCUMENT_NUMBER));
        assertEquals("DOE", results.getTextFieldValueByType(eVisualFieldType.FT_SURNAME));
        assertNull(results.getTextFieldValueByType(eVisualFieldType.FT_GIVEN_NAMES));
        DocumentReaderGraphicField portrait = results.getGraphicFieldByType(eGraphicFieldType.GF_PORTRAIT, 1, 0, 6);
        assertNotNull(portrait);
        assertArrayEquals(PORTRAIT, portrait.data);
        assertEquals(1, results.status.overallStatus);
        assertEquals(2, results.status.getDetailsOptical().getPagesCount());
        assertEquals(1, results.chipPage);
        assertEquals(1, results.morePagesAvailable);
        assertEquals(json, results.rawResult);
    }

    @Test
    public void anEmptyReplyIsDoneWithAnErrorAndABrokenOneFails() {
        Map<String, Object> empty = DocReaderResultsJsonParser.parseCoreResults(null);
        assertEquals(0, empty.get("action"));
        assertNotNull(empty.get("error"));
        assertNull(empty.get("docReaderResults"));

        assertEquals(4, DocReaderResultsJsonParser.parseCoreResults("{not json").get("action"));
    }

    @Test
    public void authenticityChecksWithoutAStatusContainerKeepTheirDefaultStatus() {
        DocumentReaderResults results = (DocumentReaderResults) DocReaderResultsJsonParser.parseCoreResults(
                "{\"ProcessingFinished\":1,\"ContainerList\":{\"List\":[{\"result_type\":20}]}}").get("docReaderResults");

        assertNull(results.status);
        assertEquals(2, results.authenticityResult.getStatus());
    }
}
