package com.quanetia.android.biometric.core.exception;

/**
 * Failure of a biometric device module: its message, the module's error code and the device's
 * internal code.
 */
public class BiometricHandleException extends Exception {
    private final int errorCode;
    private final int internalCode;

    public BiometricHandleException(String message, int errorCode) {
        this(message, errorCode, 0);
    }

    public BiometricHandleException(String message, int errorCode, int internalCode) {
        super(message);
        this.errorCode = errorCode;
        this.internalCode = internalCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getInternalCode() {
        return internalCode;
    }
}
