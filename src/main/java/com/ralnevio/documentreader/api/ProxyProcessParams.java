package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

/**
 * Process-param values worked out for the current scenario.
 */
class ProxyProcessParams {
    /**
     * The orientation to process in: the functionality's when set (1 portrait, 2 landscape...),
     * else the scenario's frame orientation.
     */
    static int getDocReaderOrientation(DocumentReaderScenario scenario) {
        int orientation = DocumentReader.Instance().functionality().getOrientation();
        // 0 means the functionality sets no orientation; without a scenario that 0 is returned as
        // is.
        if (orientation == 0 && scenario != null)
            orientation = scenario.frameOrientation;
        return orientation;
    }
}
