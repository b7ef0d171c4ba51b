package com.library.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom annotation scoping for View lifecycle
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewScope {

}
