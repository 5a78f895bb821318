/*
 * Checked exception for SDK failures, which can report whether its direct cause is an
 * IllegalAccessException.
 */
package com.jalvolia.zoom.sdk;

final class SdkException extends Exception {

    SdkException(String msg) {
        super(msg);
    }

    SdkException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * cause must be non-null; its message becomes this exception's message.
     */
    SdkException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    final boolean causedByIllegalAccess() {
        return getCause() instanceof IllegalAccessException;
    }
}
