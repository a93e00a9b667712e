/*
 * Stand-in for the face-liveness SDK's session status.
 */
package com.jalvolia.sdk;

public enum JalvoLiaSessionStatus {
    /** The session's request reached the server and was answered. */
    SESSION_COMPLETED,
    /** The user left the session first (back, or the app went to the background). */
    USER_CANCELLED,
    /** The session's request got no usable answer from the server. */
    REQUEST_ABORTED
}
