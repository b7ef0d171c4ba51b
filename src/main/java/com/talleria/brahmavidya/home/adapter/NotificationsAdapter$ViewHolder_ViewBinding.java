/*
 * Looks up the four views of a notification row by id and stores them in the holder's fields, then
 * clears them again on unbind. The constructor must run against the inflated row before the holder
 * reads any field. unbind works only once, because it nulls the target reference first.
 */
package com.talleria.brahmavidya.home.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.baps.akshar_amrutam.R;

public class NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {

    private NotificationsAdapter.ViewHolder target;

    public NotificationsAdapter$ViewHolder_ViewBinding(NotificationsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row has no view with that id or the view is of another class.
        // The quoted field name only labels that error message.
        target.tvNotificationTitle = Utils.findRequiredViewAsType(source, R.id.tv_notification_title, "field 'tvNotificationTitle'", AppCompatTextView.class);
        target.tvNotificationMessage = Utils.findRequiredViewAsType(source, R.id.tv_notification_message, "field 'tvNotificationMessage'", AppCompatTextView.class);
        target.tvNotificationTime = Utils.findRequiredViewAsType(source, R.id.tv_notification_time, "field 'tvNotificationTime'", AppCompatTextView.class);
        target.ivNotificationImage = Utils.findRequiredViewAsType(source, R.id.iv_notification_image, "field 'ivNotificationImage'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        NotificationsAdapter.ViewHolder target = this.target;
        // This check trips on a second unbind, since the line below has already cleared the
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNotificationTitle = null;
        target.tvNotificationMessage = null;
        target.tvNotificationTime = null;
        target.ivNotificationImage = null;
    }
}
