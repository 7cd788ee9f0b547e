/*
 * Holds the two status code strings "504" and "505" as shared constants.
 */
package com.core.carp.utils;

public class StatusCodes {
    public static final String ERROR_CODE_504 = "504";
    public static final String ERROR_CODE_505 = "505";

}
