/*
 * Checked exception for client failures: wrapped I/O and JSON errors, non-200 HTTP statuses and
 * non-zero business codes. Only the (int, String) constructor sets errorCode and errorMessage;
 * with any other constructor errorCode stays 0 and errorMessage stays null.
 */
package com.elrevex.asso.sdk.api;

/**
 * 接口异常
 */
public class AtourApiException extends Exception {

    private int errorCode;

    private String errorMessage;

    public AtourApiException() {
    }

    public AtourApiException(String message) {
        super(message);
    }

    public AtourApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public AtourApiException(Throwable cause) {
        super(cause);
    }

    public AtourApiException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public AtourApiException(int errorCode, String errorMessage) {
        super(String.format("调用示例接口失败。errorCode: %s, errorMessage: %s", errorCode, errorMessage));
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
