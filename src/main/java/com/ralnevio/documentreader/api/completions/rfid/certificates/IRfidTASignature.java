package com.ralnevio.documentreader.api.completions.rfid.certificates;

import com.ralnevio.documentreader.api.completions.rfid.IRfidTASignatureCompletion;
import com.ralnevio.documentreader.api.params.rfid.authorization.TAChallenge;

/**
 * Asked to sign a TA challenge; answers through the completion.
 */
public interface IRfidTASignature {
    void onRequestTASignature(TAChallenge challenge, IRfidTASignatureCompletion completion);
}
