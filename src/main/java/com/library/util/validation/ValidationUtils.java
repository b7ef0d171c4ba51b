/*
 * Validates form input and formats error messages. The checks trim input and treat null as
 * failing. Message helpers fill string resources with the field's resolved name.
 */
package com.library.util.validation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.library.R;

import javax.inject.Inject;

/**
 * Checks form input and builds the messages for failed checks; a field is named by its string
 * resource.
 */
public class ValidationUtils {

    private final Context context;

    @Inject
    public ValidationUtils(Context context) {
        this.context = context;
    }

    public String getMinLengthValidationMsg(int fieldNameRes, int minLength) {
        // Resolves the field name first, then fills it and minLength into the error template.
        return context.getString(R.string.error_min_length, context.getString(fieldNameRes), minLength);
    }

    public String getRequiredValidationMsg(int fieldNameRes) {
        return context.getString(R.string.error_field_required, context.getString(fieldNameRes));
    }

    public boolean isEmailInvalid(String email) {
        // Returns true on failure. Leading or trailing spaces are trimmed before matching, and
        // null counts as invalid.
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public boolean isFieldEmpty(String value) {
        // Whitespace-only input counts as empty, as does null.
        return value == null || TextUtils.isEmpty(value.trim());
    }

    public boolean isMinLengthNotSatisfied(String value, int minLength) {
        // Returns true on failure, using the trimmed length, e.g. "  ab " with minLength 3 gives 2
        // < 3, so true.
        return value == null || value.trim().length() < minLength;
    }
}
