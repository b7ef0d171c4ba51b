package com.talleria.brahmavidya.model;

import com.library.interfaces.Playable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An artist row: artwork, name and a line of info. The name identifies the artist.
 */
@Getter
@AllArgsConstructor
public class ArtistModel implements Playable {
    private String image;
    private String name;
    private String info;

    @Override
    public String getId() {
        return name;
    }
}
