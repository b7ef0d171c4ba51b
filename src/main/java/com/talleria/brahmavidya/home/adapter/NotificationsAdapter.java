/*
 * Shows a list of notifications in a RecyclerView, one row for each entry of the list given to the
 * constructor. onCreateViewHolder inflates a row whose holder binds its views by id.
 * onBindViewHolder then fills the title, message and age text from the Notification at that
 * position. Every row's image is the launcher icon, cropped and then rounded with a corner radius
 * read once in the constructor. The list is kept without copying, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.talleria.brahmavidya.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.library.api.response.notification.Notification;

import java.util.List;

import org.baps.akshar_amrutam.R;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private final int radius;
    private List<Notification> notifications;
    private Context context;

    public NotificationsAdapter(Context context, List<Notification> notifications) {
        this.notifications = notifications;
        this.context = context;

        // The radius is resolved in pixels once here, so binds reuse it instead of reading
        // resources for each row.
        radius = context.getResources().getDimensionPixelSize(R.dimen.default_radius);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = notifications.get(position);

        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image
        // that fills the view.
        Glide.with(context)
                .load(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(holder.ivNotificationImage);

        holder.tvNotificationTitle.setText(notification.getTitle());
        holder.tvNotificationMessage.setText(notification.getMessage());
        // getDaysAgo supplies the text shown in the time field, not a raw timestamp.
        holder.tvNotificationTime.setText(notification.getDaysAgo());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false gives the row the parent's layout params while leaving it to
        // RecyclerView to attach the row.
        View view = LayoutInflater.from(context).inflate(R.layout.row_notifications, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_notification_title)
        AppCompatTextView tvNotificationTitle;
        @BindView(R.id.tv_notification_message)
        AppCompatTextView tvNotificationMessage;
        @BindView(R.id.tv_notification_time)
        AppCompatTextView tvNotificationTime;
        @BindView(R.id.iv_notification_image)
        AppCompatImageView ivNotificationImage;

        ViewHolder(View itemView) {
            super(itemView);
            // bind fills the @BindView fields, so it must come before the setSelected calls below,
            // which would otherwise hit null fields.
            ButterKnife.bind(this, itemView);

            // A TextView only runs a marquee while selected, so this lets long titles and messages
            // scroll when the layout asks for marquee ellipsizing.
            tvNotificationTitle.setSelected(true);
            tvNotificationMessage.setSelected(true);
        }
    }
}
