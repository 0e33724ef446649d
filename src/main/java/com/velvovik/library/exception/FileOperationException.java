package com.velvovik.library.exception;

/**
 * A local file could not be opened or handled; the description is meant for the user.
 */
public class FileOperationException extends Exception {

    private final String mErrorDescription;

    public FileOperationException(String errorDescription) {
        super(errorDescription);
        mErrorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }
}
