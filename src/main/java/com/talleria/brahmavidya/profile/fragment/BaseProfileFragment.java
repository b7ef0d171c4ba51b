/*
 * Lets profile screens open the download manager by handing a new DownloadManagerFragment to host,
 * and does nothing when the current screen already is the download manager.
 */
package com.talleria.brahmavidya.profile.fragment;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;

public class BaseProfileFragment extends BasePlaylistFragment {

    public final void openDownloadManager() {
        if (this instanceof DownloadManagerFragment) {
            return; // Already in the download manager
        }

        host.onFragmentAttached(DownloadManagerFragment.newInstance());
    }

}
