/*
 * Exception type that holds the play SDK error code constants.
 */
package com.videogo.exception;

public class PlaySdkException extends VideoException {
    private static final long serialVersionUID = 1L;

    public static final int PLAYSDK_NO_ERROR = 320000;
    public static final int PLAYSDK_NOINIT = 320100;
    public static final int PLAYSDK_GET_PORT_FAIL = 320101;
    public static final int PLAYSDK_SET_FILEENDCB_FAIL = 320102;

    /**
     * Only subclasses or this package can create it. The null message and data give error code 0
     * and sub-code 0.
     */
    protected PlaySdkException() {
        super(null, null);
    }
}
