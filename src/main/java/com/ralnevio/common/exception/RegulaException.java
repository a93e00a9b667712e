/*
 * Checked exception that can carry an integer error code alongside the usual message and cause.
 */
package com.ralnevio.common.exception;

public class RegulaException extends Exception {
    /**
     * Stays 0 when a constructor without a code is used, so a code of 0 cannot be told apart from
     * no code.
     */
    protected int errorCode;

    public RegulaException() {}

    public int getErrorCode() {
        return errorCode;
    }

    public RegulaException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public RegulaException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public RegulaException(String message) {
        super(message);
    }

    public RegulaException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegulaException(Throwable cause) {
        super(cause);
    }
}
