/*
 * Shows the current user's notifications in a list with pull-to-refresh and an empty or
 * no-internet placeholder. onCreate applies the theme, binds views and calls initViews, which
 * wires up the adapter and starts the first load. loadNotifications fills the shared notifications
 * list in place and notifies the adapter. That fires the registered data observer, which runs
 * updateEmptyViewForConnection to switch between the list and the placeholder. A load starts again
 * on a swipe-refresh, and on a network-available event when the list is empty.
 */
package com.talleria.brahmavidya.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talleria.brahmavidya.common.activity.AppBaseActivity;
import com.talleria.brahmavidya.home.adapter.NotificationsAdapter;
import com.talleria.brahmavidya.observer.RunnableDataObserver;
import com.talleria.brahmavidya.theme.ThemeApplier;
import com.library.api.request.notification.GetNotificationRequest;
import com.library.api.response.notification.GetUserNotificationData;
import com.library.api.response.notification.GetUserNotificationsResponse;
import com.library.api.response.notification.Notification;
import com.library.ui.widget.CustomLinearLayout;
import com.library.ui.widget.CustomTextView;
import com.library.util.common.CommonUtils;
import com.library.util.network.NetworkChangeEvent;
import com.library.util.storage.PreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.baps.akshar_amrutam.R;

public class NotificationActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.rv_notification)
    RecyclerView rvNotification;
    @BindView(R.id.srl_notification)
    SwipeRefreshLayout srlNotification;
    @BindView(R.id.ll_empty_view)
    CustomLinearLayout llEmptyView;
    @BindView(R.id.tv_empty_view_title)
    CustomTextView tvEmptyViewTitle;
    @BindView(R.id.tv_empty_view_message)
    CustomTextView tvEmptyViewMessage;

    private NotificationsAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must be mutated in place and never
     * reassigned.
     */
    private List<Notification> notifications = new ArrayList<>();
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    private void loadNotifications() {
        // A swipe-refresh shows its own spinner, so the full-screen loader is used only for other
        // loads; stopRefreshing reverses whichever was used.
        if (!srlNotification.isRefreshing())
            showLoader();

        GetNotificationRequest notificationRequest = new GetNotificationRequest();
        notificationRequest.setUserId(PreferenceStore.getInstance().getUserId());

        Flowable<GetUserNotificationsResponse> notificationsObservable = apiManager.callGetUserNotifications(notificationRequest);
        DisposableSubscriber<GetUserNotificationsResponse> notificationsObserver = new DisposableSubscriber<GetUserNotificationsResponse>() {

            @Override
            public void onNext(GetUserNotificationsResponse response) {
                // Clearing first makes a refresh replace the list instead of appending to it; if
                // the response has no data, the list ends up empty.
                notifications.clear();

                GetUserNotificationData data = response.getData();
                if (null != data) {
                    for (Notification notification : data.getNotifications()) {
                        // The relative-time label is computed once per load and stored on the item
                        // for the adapter to show.
                        String daysAgoText = CommonUtils.timeAgo(notification.getCreatedAt());
                        notification.setDaysAgo(daysAgoText);
                        notifications.add(notification);
                    }
                }
                // This notify call fires the data observer, which updates the placeholder from the
                // current network state.
                if (null != adapter)
                    adapter.notifyDataSetChanged();
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // The no-internet placeholder shows only when the list is empty. For example, if
                // five items were loaded earlier and a refresh then fails to connect, those five
                // stay visible.
                updateEmptyView(e instanceof ConnectException);
                handleError(e);
            }

            @Override
            public void onComplete() {
            }
        };
        notificationsObservable.subscribeWith(notificationsObserver);
        // Tracked together with the activity's other subscriptions in mCompositeDisposable.
        mCompositeDisposable.add(notificationsObserver);
    }

    /**
     * Three outcomes: an empty list with the flag set shows the no-internet texts, an empty list
     * without it shows the no-notifications texts, and a non-empty list shows the list and hides
     * the placeholder.
     */
    private void updateEmptyView(boolean isForInternet) {
        if (isForInternet && (null == notifications || notifications.isEmpty())) {
            rvNotification.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);

            tvEmptyViewTitle.setText(getString(R.string.title_no_internet));
            tvEmptyViewMessage.setText(getString(R.string.message_no_internet));
        } else if (null == notifications || notifications.isEmpty()) {
            rvNotification.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);

            tvEmptyViewTitle.setText(getString(R.string.title_empty_notification));
            tvEmptyViewMessage.setText(getString(R.string.message_empty_notification));
        } else {
            rvNotification.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after each adapter data change, so an empty result while offline is reported as a
     * connectivity problem.
     */
    private void updateEmptyViewForConnection() {
        boolean isNetworkAvailable = networkUtils.isConnected();
        updateEmptyView(!isNetworkAvailable);
    }

    private void stopRefreshing() {
        if (srlNotification.isRefreshing())
            srlNotification.setRefreshing(false);
        else
            hideLoader();
    }

    /**
     * The adapter and observer are set up before the first load, so its result reaches the adapter
     * and updates the placeholder.
     */
    protected void initViews() {
        ivBack.setImageResource(R.drawable.ic_close);
        tvToolbarTitle.setText(getString(R.string.title_notifications));
        tvToolbarTitle.setSelected(true);

        srlNotification.setOnRefreshListener(this);

        adapter = new NotificationsAdapter(this, notifications);
        rvNotification.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvNotification.setAdapter(adapter);

        adapterDataObserver = new RunnableDataObserver(this::updateEmptyViewForConnection);
        adapter.registerAdapterDataObserver(adapterDataObserver);

        loadNotifications();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeApplier.applyTheme(this);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Checked against null so a second call, or one after a failed initViews, does not
        // unregister again.
        if (null != adapterDataObserver) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterDataObserver = null;
        }
        srlNotification.setOnRefreshListener(null);
        super.onDestroy();
    }

    @Subscribe
    @Keep
    public void onNetworkChange(NetworkChangeEvent networkChangeEvent) {
        boolean isNetworkAvailable = networkChangeEvent.isNetworkAvailable();
        // Content already on screen is not fetched again on every connectivity change; a reload
        // happens only when the connection returns and the list is empty.
        if (isNetworkAvailable && (null == notifications || notifications.isEmpty()))
            loadNotifications();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View v) {
        hideKeyBoard(v);
        if (isClickDisabled())
            return;

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadNotifications();
    }
}
