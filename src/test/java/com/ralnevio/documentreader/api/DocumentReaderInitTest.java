package com.ralnevio.documentreader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.DocReaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentReaderInitTest {
    private final List<DocumentReaderException> errors = new ArrayList<>();

    private void initialize() throws InterruptedException {
        int before = errors.size();
        DocumentReader.Instance().initializeReader(RuntimeEnvironment.getApplication(), new DocReaderConfig(new byte[]{1, 2, 3}),
                (success, error) -> {
                    assertFalse(success);
                    errors.add(error);
                });
        // the reader works on its own thread and answers on the main one
        for (int i = 0; i < 500 && errors.size() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(before + 1, errors.size());
    }

    @Test
    public void withoutTheCoreEveryInitializationEndsInItsErrorCallback() throws InterruptedException {
        initialize();
        assertNotNull(errors.get(0));
        assertFalse(DocumentReader.Instance().isReady());

        initialize();
        assertNotNull(errors.get(1));
    }
}
