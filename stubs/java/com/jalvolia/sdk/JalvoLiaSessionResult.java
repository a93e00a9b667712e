/*
 * Stand-in for the face-liveness SDK's session result: how a session activity ended.
 */
package com.jalvolia.sdk;

public final class JalvoLiaSessionResult {

    private final JalvoLiaSessionStatus status;

    JalvoLiaSessionResult(JalvoLiaSessionStatus status) {
        this.status = status;
    }

    public JalvoLiaSessionStatus getStatus() {
        return status;
    }
}
