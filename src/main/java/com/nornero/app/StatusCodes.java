/*
 * Annotation kept only in source that groups two int constants, 1 and 2.
 */
package com.nornero.app;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface StatusCodes {
    int FIRST_VALUE = 1;
    int SECOND_VALUE = 2;
}
