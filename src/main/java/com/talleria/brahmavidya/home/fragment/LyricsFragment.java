/*
 * Fetches the lyrics for one track and shows them as HTML in a WebView. The track id is read from
 * the arguments in onCreateView, and onActivityCreated then starts fetchLyrics, which shows the
 * loader and asks apiManager for the lyrics. Non-empty lyrics are Base64-encoded and loaded into
 * the WebView, whose client hides the loader when the page finishes and reloads the same page
 * instead of following a link. Empty lyrics or an error hide the loader and leave the screen
 * through the activity's back handling.
 */
package com.talleria.brahmavidya.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talleria.brahmavidya.playlist.BasePlaylistFragment;
import com.library.api.request.lyrics.GetLyricsRequest;
import com.library.api.response.lyrics.GetLyricsResponse;
import com.library.ui.widget.CustomTextView;
import com.library.util.network.NetworkChangeEvent;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

import org.baps.akshar_amrutam.R;

public class LyricsFragment extends BasePlaylistFragment {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.wv_lyrics)
    WebView wvLyrics;
    private String trackId;
    /**
     * Base64 form of the last lyrics loaded, kept so the WebView client can reload the same page;
     * it is null until a fetch returns non-empty lyrics.
     */
    private String encodedLyrics;

    /**
     * This client is set on the WebView only once lyrics arrive, so no earlier page-finished event
     * reaches hideLoader.
     */
    public class LyricsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the loader that fetchLyrics showed; on the success path the loader stays up
            // until this point rather than being hidden in onNext.
            hideLoader();
        }

        // Keeps the lyrics page shown instead of following links
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the tapped URL itself.
            view.loadData(encodedLyrics, "text/html", "base64");
            return true;
        }
    }

    private void logViewLyricsEvent() {
        // The event is logged with an empty property map, so no track id is attached.
        final HashMap<String, String> eventProperties = new java.util.HashMap<>();
        analyticsHelper.logAnalyticsEvent("event_view_lyrics", eventProperties);
    }

    /**
     * onCreateView reads the id back under the same key.
     */
    public static LyricsFragment newInstance(String trackId) {
        Bundle args = new Bundle();
        args.putString("track_id", trackId);
        LyricsFragment fragment = new LyricsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call starts a new request and adds its subscriber to mCompositeDisposable; the callers
     * are onActivityCreated and every network-available event.
     */
    protected void fetchLyrics(String trackId) {
        showLoader();
        GetLyricsRequest lyricsRequest = new GetLyricsRequest();
        lyricsRequest.setTrackId(trackId);
        Flowable<GetLyricsResponse> lyricsResponseObservable = apiManager.callGetLyricsApi(lyricsRequest);
        DisposableSubscriber<GetLyricsResponse> lyricsObserver = new DisposableSubscriber<GetLyricsResponse>() {

            @Override
            public void onNext(GetLyricsResponse lyricsResponse) {
                // A response without data only hides the loader, leaving a blank page with no
                // alert and no navigation.
                if (lyricsResponse.getData() == null) {
                    hideLoader();
                    return;
                }
                String lyrics = lyricsResponse.getData().getLyrics();
                if (!TextUtils.isEmpty(lyrics)) {
                    // getBytes uses the platform default charset, and NO_PADDING drops trailing
                    // '=' characters: the two bytes of "ab" encode to "YWI" rather than "YWI=".
                    // loadData with the "base64" encoding turns this back into the HTML.
                    encodedLyrics = Base64.encodeToString(lyrics.getBytes(), Base64.NO_PADDING);
                    wvLyrics.setWebViewClient(new LyricsWebViewClient());
                    wvLyrics.loadData(encodedLyrics, "text/html", "base64");
                } else {
                    hideLoader();
                    showAlert(getString(R.string.error_lyrics_data_not_available));
                    // Empty lyrics show an alert and then leave this screen.
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoader();
                handleError(throwable);
                // Any failure is reported through handleError and then leaves this screen.
                getActivity().onBackPressed();
            }

            @Override
            public void onComplete() {
            }
        };
        lyricsResponseObservable.subscribeWith(lyricsObserver);
        mCompositeDisposable.add(lyricsObserver);
    }

    public void fetchLyricsForTrack() {
        fetchLyrics(trackId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // trackId is already set at this point, because onCreateView, which reads it, runs before
        // onActivityCreated.
        fetchLyricsForTrack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lyrics, container, false);
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            trackId = args.getString("track_id");
            // The title and the analytics event only happen when arguments were given; without
            // them trackId stays null.
            tvToolbarTitle.setText("Lyrics");
            logViewLyricsEvent();
        }
        return rootView;
    }

    @Subscribe
    @Keep
    public void onNetworkChange(NetworkChangeEvent event) {
        if (event.isNetworkAvailable()) {
            // Refetches on every network-available event, even when lyrics are already on screen.
            fetchLyrics(trackId);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        hideKeyBoard(view);
        // The keyboard is hidden even when clicks are disabled, because hideKeyBoard runs before
        // the check.
        if (isClickDisabled()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }
}
