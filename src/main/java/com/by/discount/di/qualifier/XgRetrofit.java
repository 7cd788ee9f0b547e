package com.by.discount.di.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The Retrofit of the second server.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface XgRetrofit {
}
