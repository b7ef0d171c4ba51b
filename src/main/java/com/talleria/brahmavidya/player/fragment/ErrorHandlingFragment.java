/*
 * Shows an internet-connection message for ConnectException and passes every other error to the
 * parent playlist fragment's handler.
 */
package com.talleria.brahmavidya.player.fragment;

import java.net.ConnectException;

import org.baps.akshar_amrutam.R;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;

public abstract class ErrorHandlingFragment extends BasePlaylistFragment {

  @Override
  protected void handleError(Throwable throwable) {
    if (throwable instanceof ConnectException) {
      showError(getString(R.string.error_internet_connection));
    } else {
      super.handleError(throwable);
    }
  }
}
