/*
 * Declares two int constants, one and two, grouped under an annotation type.
 */
package com.by.discount.annotation;

public @interface StateFlags {
    int FLAG_ONE = 1;
    int FLAG_TWO = 2;
}
