package com.library.helper;

import com.google.gson.Gson;

import javax.inject.Inject;

/**
 * Parses JSON text with the app's shared Gson.
 */
public class MasterGson {

    private final Gson gson;

    @Inject
    public MasterGson(Gson gson) {
        this.gson = gson;
    }

    public <T> T createPOJOFromString(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
