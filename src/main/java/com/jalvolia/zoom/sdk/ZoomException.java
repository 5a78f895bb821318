/*
 * Unchecked exception for SDK failures; the cause-only constructor reuses the cause's message.
 */
package com.jalvolia.zoom.sdk;

final class ZoomException extends RuntimeException {

    ZoomException(String message) {
        super(message);
    }

    ZoomException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }

    ZoomException(String msg, Throwable e) {
        super(msg, e);
    }
}
