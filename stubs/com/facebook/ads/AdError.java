package com.facebook.ads;

/** Stand-in for Facebook ads' AdError. */
public class AdError {
    private final String errorMessage;

    /**
     * Takes only a message, unlike the real AdError, which also has a code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
