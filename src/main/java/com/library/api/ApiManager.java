/*
 * Wraps the API interface with one method per endpoint, each unpacking a request object into the
 * arguments of the matching API call. Most endpoints turn the API's Single into a Flowable and
 * pass it through call. call first fails with a ConnectException when the device is offline, then
 * turns unsuccessful or data-less responses into CustomApiError or NoDataError. The shared
 * scheduler transformer then runs the work on the io scheduler and delivers results on the Android
 * main thread. callLogin returns the API's Single untouched, and downloadFile chains
 * CallEnqueueObservable with AudioStore to download, encrypt and move an audio file.
 */
package com.library.api;

import com.google.gson.Gson;
import com.library.General;
import com.library.api.request.authentication.CheckNumberRequest;
import com.library.api.request.authentication.LoginRequest;
import com.library.api.request.authentication.SignUpRequest;
import com.library.api.request.favourite.GetFavouritesRequest;
import com.library.api.request.home.AddSharedPlaylistRequest;
import com.library.api.request.home.GetAlbumDataRequest;
import com.library.api.request.home.GetAllSubSectionDataRequest;
import com.library.api.request.home.GetFileAlbumRequest;
import com.library.api.request.home.GetFilePanelRequest;
import com.library.api.request.home.GetFileSectionRequest;
import com.library.api.request.home.GetListenedFavoriteTrackAlbumRequest;
import com.library.api.request.home.GetListenedTrackRequest;
import com.library.api.request.home.MarkTrackAsListenRequest;
import com.library.api.request.home.PinUnpinPlaylistFromHomeRequest;
import com.library.api.request.lyrics.GetLyricsRequest;
import com.library.api.request.notification.GetNotificationRequest;
import com.library.api.request.playlist.AddOrRemoveFavouriteRequest;
import com.library.api.request.playlist.AddTrackToPlaylistRequest;
import com.library.api.request.playlist.CreatePlaylistRequest;
import com.library.api.request.playlist.DeletePlaylistRequest;
import com.library.api.request.playlist.GetUserPlaylistRequest;
import com.library.api.request.playlist.RemoveTrackFromPlaylistRequest;
import com.library.api.request.playlist.UpdatePlaylistRequest;
import com.library.api.request.profile.ChangeNumberRequest;
import com.library.api.request.profile.LogoutRequest;
import com.library.api.request.search.SearchRequest;
import com.library.api.request.settings.ContactUsRequest;
import com.library.api.request.settings.GetUserPreferencesRequest;
import com.library.api.request.settings.UpdateUserPreferenceRequest;
import com.library.api.response.authentication.CheckNumberResponse;
import com.library.api.response.authentication.LoginResponse;
import com.library.api.response.base.BaseArrayResponse;
import com.library.api.response.base.BaseFileResponse;
import com.library.api.response.base.BaseObjectResponse;
import com.library.api.response.base.BaseResponse;
import com.library.api.response.favourite.GetFavouritesResponse;
import com.library.api.response.favourite.Track;
import com.library.api.response.home.AddSharedPlaylistResponse;
import com.library.api.response.home.GetAlbumData;
import com.library.api.response.home.GetAlbumDataResponse;
import com.library.api.response.home.GetAllSubSectionDataResponse;
import com.library.api.response.home.GetListenTrackResponse;
import com.library.api.response.home.GetListenedAndFavoriteTrackAlbumResponse;
import com.library.api.response.home.GetPlaylistOfPanelDataData;
import com.library.api.response.home.GetSectionData;
import com.library.api.response.home.PlayList;
import com.library.api.response.lyrics.GetLyricsResponse;
import com.library.api.response.metadata.MetaDataResponse;
import com.library.api.response.notification.GetUserNotificationsResponse;
import com.library.api.response.playlist.CreatePlaylistResponse;
import com.library.api.response.playlist.GetUsersPlaylistResponse;
import com.library.api.response.search.GetSearchResponse;
import com.library.api.response.settings.GetUserPreferencesResponse;
import com.library.util.network.NetworkUtils;
import com.library.util.storage.AudioStore;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import timber.log.Timber;

public class ApiManager {

    /**
     * Endpoint interface supplied through ApiManager_Factory; every endpoint method except
     * downloadFile delegates to it.
     */
    private final API mApi;
    /**
     * Queried by checkNetworkConnection each time a checked stream is subscribed, not once at
     * construction.
     */
    private final NetworkUtils mNetworkUtils;
    /**
     * One transformer instance shared by all endpoints and returned raw by applySchedulers, so its
     * type parameters are unchecked at each use.
     */
    private final FlowableTransformer mSchedulersTransformer;
    private final Gson mGson;

    ApiManager(API api) {
        // Network utilities and Gson are fetched from the app component held by General rather
        // than passed in, so that component must already exist when an ApiManager is built.
        mNetworkUtils = General.getInstance().getAppComponent().provideNetworkUtils();
        // subscribeOn moves the subscription, including the connectivity check and the HTTP
        // request, onto the io scheduler; observeOn delivers items and errors on the main thread
        // for UI consumers.
        mSchedulersTransformer = upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers
                        .mainThread());
        mGson = General.getInstance().getAppComponent().provideGson();
        mApi = api;
    }

    /**
     * @return an empty stream if the device is connected, or a stream failing with a
     * {@link ConnectException} if there is no connectivity.
     */
    private <T> Publisher<T> checkNetworkConnection() throws Exception {

        // Runs when call subscribes its deferred publisher, so connectivity is judged at
        // subscription time. When offline, this error ends the stream before startWith subscribes
        // the API stream, so no request is sent.
        if (!mNetworkUtils.isConnected()) {
            return Flowable.error(new ConnectException("Device is not connected to network"));
        }
        return Flowable.empty();
    }

    /**
     * Runs the given API stream after a connectivity check and turns failed or empty responses into errors.
     *
     * @param single The API stream to run.
     * @param <T>    The response type.
     * @return The checked API stream.
     */
    private <T> Flowable<T> call(Flowable<T> single) {

        //Checks network connectivity status first and then initiates the given API call.
        return single.startWith(Flowable.defer(() -> checkNetworkConnection()))
                .flatMap(o -> {
                    Flowable<T> response;
                    // Only API items reach this lambda, since the connectivity publisher emits
                    // nothing or an error. A BaseResponse passes only with a success code and, for
                    // object or array responses, non-null data. For example, a successful
                    // BaseObjectResponse whose data is null becomes NoDataError.
                    if (o instanceof BaseResponse) {
                        BaseResponse baseResponse = (BaseResponse) o;
                        if (!baseResponse.hasSuccessCode()) {
                            // The server's code and message travel inside CustomApiError so
                            // subscribers can show them or branch on them.
                            response = Flowable.error(new CustomApiError(baseResponse.getCode(), baseResponse.getMessage()));
                        } else if (baseResponse instanceof BaseObjectResponse) {
                            if (((BaseObjectResponse) baseResponse).getData() != null) {
                                response = Flowable.just(o);
                            } else {
                                response = Flowable.error(new NoDataError());
                            }
                        } else if (baseResponse instanceof BaseArrayResponse) {
                            if (((BaseArrayResponse) baseResponse).getData() != null) {
                                response = Flowable.just(o);
                            } else {
                                response = Flowable.error(new NoDataError());
                            }
                        } else {
                            response = Flowable.just(o);
                        }
                    } else if (o instanceof GetSectionData || o instanceof GetPlaylistOfPanelDataData
                            || o instanceof GetAlbumData) {

                        if (o != null) {
                            // Section, panel and album file results pass only if they are also a
                            // BaseFileResponse with code 0. Any other code becomes a NoDataError
                            // carrying that code and message, whereas a failed BaseResponse
                            // becomes a CustomApiError.
                            if (o instanceof BaseFileResponse) {
                                BaseFileResponse baseFileResponse = (BaseFileResponse) o;
                                if (baseFileResponse.getCode() == 0) {
                                    response = Flowable.just(o);
                                } else {
                                    response = Flowable.error(new NoDataError(baseFileResponse.getCode(), baseFileResponse.getMessage()));
                                }
                            } else {
                                // A file result that is not a BaseFileResponse has no code to
                                // check, so it is rejected.
                                response = Flowable.error(new NoDataError());
                            }
                        } else {
                            response = Flowable.error(new NoDataError());
                        }
                    } else {
                        // A response of any other type is not passed on. It is replaced by
                        // Flowable.empty(), the same result checkNetworkConnection gives when connected.
                        response = Flowable.empty();
                    }
                    // Returning a Flowable of zero or one item lets flatMap pass, drop or fail
                    // each response in the same way.
                    return response;
                }).doOnNext(o -> {

                });
    }


    /**
     * Used through compose after call, so the whole checked chain, connectivity check included,
     * runs under the io and main-thread scheduling.
     */
    public <T> FlowableTransformer<T, T> applySchedulers() {
        return mSchedulersTransformer;
    }

    /**
     * Reuses AddTrackToPlaylistRequest but reads only its playlist and album ids.
     */
    public Flowable<BaseResponse> callAddAlbumToPlaylist(AddTrackToPlaylistRequest mRequest) {
        // Like the other endpoints, this logs the request's toString at error priority when the
        // method is invoked, not when the returned Flowable is subscribed.
        Timber.e("Request :[ %s ]", mRequest.toString());
        // The Single becomes a one-item Flowable for call. compose must follow call so that
        // subscribeOn also covers the connectivity check.
        return call(mApi.callAddAlbumToPlaylistApi(mRequest.getPlaylistId(), mRequest.getAlbumId()).toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<AddSharedPlaylistResponse> callAddSharedPlaylist(AddSharedPlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callAddSharedPlaylistApi(mRequest.getUserId(), mRequest.getPlaylistId()).toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callAddToFavourite(AddOrRemoveFavouriteRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callAddToFavouriteApi(mRequest.getUserId(), mRequest.getFavouriteId(), mRequest.getType())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Sends the whole request object, while callAddAlbumToPlaylist unpacks ids from the same
     * request type.
     */
    public Flowable<BaseResponse> callAddTrackToPlaylist(AddTrackToPlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callAddTrackToPlaylistApi(mRequest)
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callChangeNumber(ChangeNumberRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callChangeNumberApi(mRequest.getUserId(), mRequest.getCountryCode(),
                mRequest.getPhoneNumberWithCountryCode(), mRequest.getPhoneNumberWithOutCountryCode())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<CheckNumberResponse> callCheckNumber(CheckNumberRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callCheckNumberApi(mRequest.getMobileNumber())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callContactUsToAdmin(ContactUsRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callContactUsToAdminApi(mRequest.getUserId(), mRequest.getMessage())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<CreatePlaylistResponse> callCreatePlaylist(CreatePlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callCreatePlaylistApi(mRequest.getUserId(), mRequest.getName())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callDeletePlaylist(DeletePlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callDeletePlaylistApi(mRequest.getUserId(), mRequest.getPlaylistId())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetAlbumDataResponse> callGetAlbumData(GetAlbumDataRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        // Paging goes as limit and offset, together with the playlist, all-track and beta flags
        // taken directly from the request.
        return call(mApi.callGetAlbumDataApi(mRequest.getUserId(), mRequest.getPlaylistId()
                , mRequest.getLimit(), mRequest.getOffset()
                , mRequest.isGetPlaylistData(), mRequest.isAllTrack(), mRequest.isBetaEnabled())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * GetAlbumData takes the file-result branch of call, so it is delivered only as a
     * BaseFileResponse with code 0.
     */
    public Flowable<GetAlbumData> callGetAlbumFile(GetFileAlbumRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFileAlbumDataApi(mRequest.getFileName(), mRequest.getType())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetAllSubSectionDataResponse> callGetAllSubSectionData(GetAllSubSectionDataRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetAllSubSectionData(mRequest.getSectionId(), mRequest.isIsBetaEnabled()
                , mRequest.getLimit(), mRequest.getOffset())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Both favourite methods take the same request type; this one also sends the beta flag and
     * callGetFavouriteTracks does not.
     */
    public Flowable<GetFavouritesResponse<PlayList>> callGetFavouriteAlbum(GetFavouritesRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFavouriteAlbumApi(mRequest.getUserId()
                , mRequest.getLimit(), mRequest.getOffset(), mRequest.getType(), mRequest.isBetaEnabled())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetFavouritesResponse<Track>> callGetFavouriteTracks(GetFavouritesRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFavouritesTracksApi(mRequest.getUserId()
                , mRequest.getLimit(), mRequest.getOffset(), mRequest.getType())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetListenedAndFavoriteTrackAlbumResponse> callGetListenAndFavoriteTracksAndAlbum(
            GetListenedFavoriteTrackAlbumRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetListenedFavouriteAlbumTracks(mRequest.getUserId())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetListenTrackResponse> callGetListenTracks(GetListenedTrackRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetListenedTracks(mRequest.getLastDate(), mRequest.getUserId())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetLyricsResponse> callGetLyricsApi(GetLyricsRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetLyrics(mRequest.getTrackId())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Goes through the same file-result check in call as the album and section file methods.
     */
    public Flowable<GetPlaylistOfPanelDataData> callGetPanelFile(GetFilePanelRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFilePanelDataApi(mRequest.getFileName(), mRequest.getType()
                , mRequest.isBetaEnabled())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetSearchResponse> callGetSearch(SearchRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callSearchApi(mRequest)
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetSectionData> callGetSectionFile(GetFileSectionRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFileSectionDataApi(mRequest.getFileName(), mRequest.getType())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetUserNotificationsResponse> callGetUserNotifications(GetNotificationRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetUserNotificationsApi(mRequest.getUserId())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetUserPreferencesResponse> callGetUserPreference(GetUserPreferencesRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetUserPreferencesApi(mRequest.getUserId()
        ).toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<GetUsersPlaylistResponse> callGetUsersPlaylist(GetUserPlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetUserPlaylistApi(mRequest.getUserId(), mRequest.isBetaEnabled())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Returns the API Single as it is, with no connectivity check, no code or data check and no
     * scheduler switch. Callers must pick threads and inspect the LoginResponse themselves.
     */
    public Single<LoginResponse> callLogin(LoginRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return mApi.callLoginApi(mRequest.getDeviceToken(), mRequest.getDeviceOs(),
                mRequest.getMobileNumber());
    }

    public Flowable<BaseResponse> callLogout(LogoutRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callLogoutApi(mRequest.getUserId())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Listen and not-listen take the same request type and arguments; they differ only in the API
     * method called.
     */
    public Flowable<BaseResponse> callMarkTrackAsListen(MarkTrackAsListenRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callMarkTrackAsListenApi(mRequest.getUserId(), mRequest.getTrackId(),
                mRequest.getPlaylistId(), mRequest.isAllTrack())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callMarkTrackAsNotListen(MarkTrackAsListenRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callMarkTrackAsNotListenApi(mRequest.getUserId(), mRequest.getTrackId(),
                mRequest.getPlaylistId(), mRequest.isAllTrack())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Takes no request, so nothing is logged.
     */
    public Flowable<MetaDataResponse> callMetaData() {
        return call(mApi.callMetaData()
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callPinPlaylistToHome(PinUnpinPlaylistFromHomeRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callPinPlaylistToHomeApi(mRequest.getUserId(), mRequest.getPlaylistId())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Takes raw ids instead of a request object and logs them by string concatenation rather than
     * a format argument.
     */
    public Flowable<BaseResponse> callPlayTrackApi(String trackId, String userId) {
        Timber.e("callPlayTrackApi() called with: trackId = [" + trackId + "], userId = [" + userId + "]");
        return call(mApi.callPlayTrack(trackId, userId)
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callRemoveFromFavourite(AddOrRemoveFavouriteRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callRemoveFromFavouriteApi(mRequest.getUserId(),
                mRequest.getFavouriteId(), mRequest.getType())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callRemoveTrackFromPlaylist(RemoveTrackFromPlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callRemoveTrackFromPlaylistApi(mRequest.getPlaylistId(),
                mRequest.getTrackId())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Sends only the playlist id and name, while callUpdatePlaylist sends the whole
     * UpdatePlaylistRequest.
     */
    public Flowable<BaseResponse> callRenamePlaylist(UpdatePlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callRenamePlaylistApi(mRequest.getPlaylistId(), mRequest.getName())
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Unpacks ten request fields and returns the same response type as login, but unlike callLogin
     * it passes through call and the schedulers.
     */
    public Flowable<LoginResponse> callSignUp(SignUpRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callSignUpApi(mRequest.getDeviceToken(), mRequest.getDeviceOs(),
                mRequest.getFirstName(), mRequest.getLastName(), mRequest.getCountryCode(),
                mRequest.getPhoneNumberWithCountryCode(), mRequest.getPhoneNumberWithOutCountryCode(),
                mRequest.getEmail(), mRequest.getGender(), mRequest.getAgeGroup())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callUnpinPlaylistToHome(PinUnpinPlaylistFromHomeRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callUnpinPlaylistToHomeApi(mRequest.getUserId(), mRequest.getPlaylistId())
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callUpdatePlaylist(UpdatePlaylistRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callUpdatePlaylistApi(mRequest)
                .toFlowable())
                .compose(applySchedulers());
    }

    /**
     * Takes ready-made multipart bodies and a file part instead of a request object, so nothing is
     * logged; the caller builds every part.
     */
    public Flowable<LoginResponse> callUpdateProfile(RequestBody user_id, RequestBody first_name, RequestBody lastName,
                                                RequestBody email, RequestBody age_group, RequestBody gender,
                                                RequestBody deviceOs,
                                                MultipartBody.Part file) {
        return call(mApi.callUpdateProfileApi(user_id, first_name, lastName, email, age_group, gender, deviceOs, file)
                .toFlowable())
                .compose(applySchedulers());
    }

    public Flowable<BaseResponse> callUpdateUserPreference(UpdateUserPreferenceRequest mRequest) {
        Timber.e("Request :[ %s ]", mRequest.toString());
        return call(mApi.callUpdateUserPreferenceApi(mRequest)
                .toFlowable())
                .compose(applySchedulers());
    }


    /**
     * Uses neither call nor applySchedulers, so there is no connectivity check and no thread
     * switch. The stages after the download run on the thread OkHttp uses for its callback.
     */
    public Flowable<File> downloadFile(String fileUrl, String fileName, boolean resume, final ProgressListener progressListener) {
        // BUFFER holds the single Response until downstream requests it. resume goes both to the
        // request, which then asks for the remaining byte range, and to the disk writer. Each
        // later switchMap stage gets the file made by the one before it: the raw download, then
        // its encrypted copy, then the file moved into the audio folder, which is what subscribers
        // receive.
        return new CallEnqueueObservable(fileUrl, progressListener, fileName, resume).toFlowable(BackpressureStrategy.BUFFER)
                .flatMap(response -> {
                    // The open body stream is handed to AudioStore, which reads it to disk.
                    ResponseBody responseBody = response.body();
                    return AudioStore.getInstance().writeStreamToDisk(responseBody, fileName, resume);
                })
                .switchMap(file -> AudioStore.getInstance().writeEncryptedFile(file, fileName))
                .switchMap(file -> AudioStore.getInstance().moveFileToAudioFolder(file, fileName));
    }
}
