/*
 * Gson request body with the sender's id and the message text, serialized as "userId" and
 * "message". It has a toString for logs.
 */
package com.library.api.request.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's message to the admin.
 */
public class ContactUsRequest {
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("message")
    private String message;

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The text is stored as given; no length or blank check is made here.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ContactUsRequest{" +
               "userId='" + userId + '\'' +
               ", message='" + message + '\'' +
               '}';
    }
}
