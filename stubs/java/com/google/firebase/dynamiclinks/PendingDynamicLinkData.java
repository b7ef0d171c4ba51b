// Stand-in for com.google.firebase:firebase-dynamic-links (PendingDynamicLinkData). Only the members
// the app calls.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
