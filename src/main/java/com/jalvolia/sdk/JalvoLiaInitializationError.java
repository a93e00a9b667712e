package com.jalvolia.sdk;

import androidx.annotation.NonNull;

/**
 * The {@link JalvoLiaInitializationError} Enum specifies specific initialization errors that may occur while initializing the SDK.
 */

public enum JalvoLiaInitializationError {
    /**
     * You received this error because the server rejected the request to create a JalvoLiaSDKInstance.
     */
    REJECTED_BY_SERVER("The JalvoLia Server rejected your request.  See logs for details."),
    /**
     * You received this error because the request to create a JalvoLiaSDKInstance was aborted by the processor.
     *
     */
    REQUEST_ABORTED("Request was aborted by the processor."),

    /**
     * You received this error because the device is incompatible with use of this SDK.
     */
    DEVICE_NOT_SUPPORTED("The device is incompatible with the SDK.");

    /**
     * Fixed text for each constant. It is also what toString returns, so it doubles as the
     * displayable description.
     */
    private final String message;

    JalvoLiaInitializationError(String message) {
        this.message = message;
    }

    /**
     * Returns the human-readable message rather than the constant name. Callers that log or show
     * the error see this sentence, not the enum name.
     */
    @Override
    @NonNull
    public final String toString() {
        return message;
    }
}
