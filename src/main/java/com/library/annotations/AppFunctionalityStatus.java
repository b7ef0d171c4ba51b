/*
 * Lists the five status strings that lint accepts wherever this annotation marks a String. SOURCE
 * retention limits the check to build time, so nothing of it remains at run time.
 */
package com.library.annotations;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({AppFunctionalityStatus.PUBLISH, AppFunctionalityStatus.BETA_PUBLISH,
        AppFunctionalityStatus.DELETE, AppFunctionalityStatus.UNPUBLISH,
        AppFunctionalityStatus.INACTIVE})
public @interface AppFunctionalityStatus {

    String PUBLISH = "publish";
    String BETA_PUBLISH = "betaPublish";
    String DELETE = "delete";
    String UNPUBLISH = "unpublish";
    String INACTIVE = "inactive";

}
