package com.garnolor.ai.fingerprints;

/**
 * Basic exception for all fingerprints
 */
public class FingerprintException extends Exception {
    /**
     * Only wraps a cause; the message is the cause's toString.
     */
    public FingerprintException(Exception cause) {
        super(cause);
    }
}
