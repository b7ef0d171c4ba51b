package com.talleria.brahmavidya.player.audio;

/**
 * The minimal playback control needed to lower volume, pause or resume.
 */
public interface DuckablePlayer {

  /**
   * Starts playback.
   */
  void play();

  /**
   * Pauses playback.
   */
  void pause();

  /**
   * Sets the volume of this player.
   *
   * @param volume The volume.
   */
  void setVolume(float volume);

  /**
   * @return Whether playback is active.
   */
  boolean isPlaying();
}
