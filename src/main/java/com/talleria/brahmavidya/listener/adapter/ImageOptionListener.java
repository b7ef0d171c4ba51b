package com.talleria.brahmavidya.listener.adapter;

/**
 * Receives the position of the chosen profile-picture source.
 */
public interface ImageOptionListener {
    void onImageOptionSelected(int option);
}
