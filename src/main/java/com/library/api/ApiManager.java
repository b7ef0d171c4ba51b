package com.library.api;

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

import d.a.f_2;
import d.a.h;
import d.a.v;
import d.a.y.b.a_2;

import java.io.File;
import java.net.ConnectException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Wraps every API endpoint. Each wrapper logs its request, runs the API result through call() for
 * the network check and the response rules, then applies the shared transformer. callLogin uses
 * neither call() nor the transformer. downloadFile uses its own HTTP client.
 */
public class ApiManager {

    private final API mApi;
    private final NetworkUtils mNetworkUtils;
    private final h mSchedulersTransformer;
    private final com.google.gson.f_2 mGson;

    /**
     * NetworkUtils and Gson come from General's app component, not from the constructor, so
     * General must be set up before the factory builds this class.
     */
    ApiManager(API api) {
        mNetworkUtils = General.getInstance().getAppComponent().provideNetworkUtils();
        // Built once and returned by applySchedulers(), so every endpoint wrapper shares this one
        // transformer.
        mSchedulersTransformer = upstream -> upstream.E(d.a.f0.a_2.b())
                .t(a_2
                        .a());
        mGson = General.getInstance().getAppComponent().provideGson();
        mApi = api;
    }

    /**
     * @return an empty stream if the device is connected, or a stream failing with a
     * {@link ConnectException} if there is no connectivity.
     */
    private f.a.a_2 checkNetworkConnection() throws Exception {

        // Only the device's connectivity flag is checked. The request itself can still fail on a
        // connected device.
        if (!mNetworkUtils.isConnected()) {
            return f_2.j(new ConnectException("Device is not connected to network"));
        }
        return f_2.i();
    }

    /**
     * Runs the given API stream after a connectivity check and turns failed or empty responses into errors.
     *
     * @param single The API stream to run.
     * @param <T>    The response type.
     * @return The checked API stream.
     */
    private <T> f_2<T> call(f_2<T> single) {

        //Checks network connectivity status first and then initiates the given API call.
        return single.z(f_2.f(() -> checkNetworkConnection()))
                .l(o -> {
                    f_2<T> response;
                    // Any BaseResponse without a success code becomes a CustomApiError with the
                    // server's code and message, whatever its subtype. The data checks below are
                    // never reached for it.
                    if (o instanceof BaseResponse) {
                        BaseResponse baseResponse = (BaseResponse) o;
                        if (!baseResponse.hasSuccessCode()) {
                            response = f_2.j(new CustomApiError(baseResponse.getCode(), baseResponse.getMessage()));
                        } else if (baseResponse instanceof BaseObjectResponse) {
                            if (((BaseObjectResponse) baseResponse).getData() != null) {
                                response = f_2.r(o);
                            } else {
                                response = f_2.j(new NoDataError());
                            }
                        } else if (baseResponse instanceof BaseArrayResponse) {
                            if (((BaseArrayResponse) baseResponse).getData() != null) {
                                response = f_2.r(o);
                            } else {
                                response = f_2.j(new NoDataError());
                            }
                        } else {
                            // Other successful BaseResponse subtypes pass with no data check.
                            response = f_2.r(o);
                        }
                    } else if (o instanceof GetSectionData || o instanceof GetPlaylistOfPanelDataData
                            || o instanceof GetAlbumData) {

                        if (o != null) {
                            // The file-backed types pass only if they are also a BaseFileResponse
                            // whose code is exactly 0. Any other code becomes a NoDataError
                            // carrying that code and message, not a CustomApiError.
                            if (o instanceof BaseFileResponse) {
                                BaseFileResponse baseFileResponse = (BaseFileResponse) o;
                                if (baseFileResponse.getCode() == 0) {
                                    response = f_2.r(o);
                                } else {
                                    response = f_2.j(new NoDataError(baseFileResponse.getCode(), baseFileResponse.getMessage()));
                                }
                            } else {
                                response = f_2.j(new NoDataError());
                            }
                        } else {
                            response = f_2.j(new NoDataError());
                        }
                    } else {
                        // A response of any other type is not passed on. It is replaced by
                        // f_2.i(), the same result checkNetworkConnection gives when connected.
                        response = f_2.i();
                    }
                    return response;
                }).h(o -> {

                });
    }


    /**
     * Returns the one shared transformer. The raw field type lets this single instance serve every
     * element type T.
     */
    public <T> h<T, T> applySchedulers() {
        return mSchedulersTransformer;
    }

    /**
     * Sends only the playlist id and album id from the request. callAddTrackToPlaylist sends the
     * whole request object instead.
     */
    public f_2<BaseResponse> callAddAlbumToPlaylist(AddTrackToPlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callAddAlbumToPlaylistApi(mRequest.getPlaylistId(), mRequest.getAlbumId()).j())
                .d(applySchedulers());
    }

    public f_2<AddSharedPlaylistResponse> callAddSharedPlaylist(AddSharedPlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callAddSharedPlaylistApi(mRequest.getUserId(), mRequest.getPlaylistId()).j())
                .d(applySchedulers());
    }

    /**
     * Adding and removing favourites take the same request type. Both send user id, favourite id
     * and type in that order.
     */
    public f_2<BaseResponse> callAddToFavourite(AddOrRemoveFavouriteRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callAddToFavouriteApi(mRequest.getUserId(), mRequest.getFavouriteId(), mRequest.getType())
                .j())
                .d(applySchedulers());
    }

    /**
     * Passes the whole request object, not single fields.
     */
    public f_2<BaseResponse> callAddTrackToPlaylist(AddTrackToPlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callAddTrackToPlaylistApi(mRequest)
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callChangeNumber(ChangeNumberRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callChangeNumberApi(mRequest.getUserId(), mRequest.getCountryCode(),
                mRequest.getPhoneNumberWithCountryCode(), mRequest.getPhoneNumberWithOutCountryCode())
                .j())
                .d(applySchedulers());
    }

    public f_2<CheckNumberResponse> callCheckNumber(CheckNumberRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callCheckNumberApi(mRequest.getMobileNumber())
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callContactUsToAdmin(ContactUsRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callContactUsToAdminApi(mRequest.getUserId(), mRequest.getMessage())
                .j())
                .d(applySchedulers());
    }

    public f_2<CreatePlaylistResponse> callCreatePlaylist(CreatePlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callCreatePlaylistApi(mRequest.getUserId(), mRequest.getName())
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callDeletePlaylist(DeletePlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callDeletePlaylistApi(mRequest.getUserId(), mRequest.getPlaylistId())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetAlbumDataResponse> callGetAlbumData(GetAlbumDataRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        // The argument order must match the API method: user, playlist, limit, offset, then the
        // three flags.
        return call(mApi.callGetAlbumDataApi(mRequest.getUserId(), mRequest.getPlaylistId()
                , mRequest.getLimit(), mRequest.getOffset()
                , mRequest.isGetPlaylistData(), mRequest.isAllTrack(), mRequest.isBetaEnabled())
                .j())
                .d(applySchedulers());
    }

    /**
     * This and the other file endpoints return types that call() checks by their BaseFileResponse
     * code, not by the BaseResponse success code.
     */
    public f_2<GetAlbumData> callGetAlbumFile(GetFileAlbumRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFileAlbumDataApi(mRequest.getFileName(), mRequest.getType())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetAllSubSectionDataResponse> callGetAllSubSectionData(GetAllSubSectionDataRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetAllSubSectionData(mRequest.getSectionId(), mRequest.isIsBetaEnabled()
                , mRequest.getLimit(), mRequest.getOffset())
                .j())
                .d(applySchedulers());
    }

    /**
     * Shares GetFavouritesRequest with callGetFavouriteTracks. Only this call also sends the beta
     * flag.
     */
    public f_2<GetFavouritesResponse<PlayList>> callGetFavouriteAlbum(GetFavouritesRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFavouriteAlbumApi(mRequest.getUserId()
                , mRequest.getLimit(), mRequest.getOffset(), mRequest.getType(), mRequest.isBetaEnabled())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetFavouritesResponse<Track>> callGetFavouriteTracks(GetFavouritesRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFavouritesTracksApi(mRequest.getUserId()
                , mRequest.getLimit(), mRequest.getOffset(), mRequest.getType())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetListenedAndFavoriteTrackAlbumResponse> callGetListenAndFavoriteTracksAndAlbum(
            GetListenedFavoriteTrackAlbumRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetListenedFavouriteAlbumTracks(mRequest.getUserId())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetListenTrackResponse> callGetListenTracks(GetListenedTrackRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        // The last date goes before the user id, matching the API method's parameter order.
        return call(mApi.callGetListenedTracks(mRequest.getLastDate(), mRequest.getUserId())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetLyricsResponse> callGetLyricsApi(GetLyricsRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetLyrics(mRequest.getTrackId())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetPlaylistOfPanelDataData> callGetPanelFile(GetFilePanelRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFilePanelDataApi(mRequest.getFileName(), mRequest.getType()
                , mRequest.isBetaEnabled())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetSearchResponse> callGetSearch(SearchRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callSearchApi(mRequest)
                .j())
                .d(applySchedulers());
    }

    /**
     * Like callGetAlbumFile, this is checked by file code 0 in call().
     */
    public f_2<GetSectionData> callGetSectionFile(GetFileSectionRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetFileSectionDataApi(mRequest.getFileName(), mRequest.getType())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetUserNotificationsResponse> callGetUserNotifications(GetNotificationRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetUserNotificationsApi(mRequest.getUserId())
                .j())
                .d(applySchedulers());
    }

    public f_2<GetUserPreferencesResponse> callGetUserPreference(GetUserPreferencesRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetUserPreferencesApi(mRequest.getUserId()
        ).j())
                .d(applySchedulers());
    }

    public f_2<GetUsersPlaylistResponse> callGetUsersPlaylist(GetUserPlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callGetUserPlaylistApi(mRequest.getUserId(), mRequest.isBetaEnabled())
                .j())
                .d(applySchedulers());
    }

    /**
     * Returns the API result directly. There is no connectivity check, no code or data validation,
     * and no shared transformer, so server error codes reach the caller as normal values.
     */
    public v<LoginResponse> callLogin(LoginRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return mApi.callLoginApi(mRequest.getDeviceToken(), mRequest.getDeviceOs(),
                mRequest.getMobileNumber());
    }

    public f_2<BaseResponse> callLogout(LogoutRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callLogoutApi(mRequest.getUserId())
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callMarkTrackAsListen(MarkTrackAsListenRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callMarkTrackAsListenApi(mRequest.getUserId(), mRequest.getTrackId(),
                mRequest.getPlaylistId(), mRequest.isAllTrack())
                .j())
                .d(applySchedulers());
    }

    /**
     * Reuses MarkTrackAsListenRequest and sends the same four fields as callMarkTrackAsListen.
     */
    public f_2<BaseResponse> callMarkTrackAsNotListen(MarkTrackAsListenRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callMarkTrackAsNotListenApi(mRequest.getUserId(), mRequest.getTrackId(),
                mRequest.getPlaylistId(), mRequest.isAllTrack())
                .j())
                .d(applySchedulers());
    }

    /**
     * Has no request, so nothing is logged.
     */
    public f_2<MetaDataResponse> callMetaData() {
        return call(mApi.callMetaData()
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callPinPlaylistToHome(PinUnpinPlaylistFromHomeRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callPinPlaylistToHomeApi(mRequest.getUserId(), mRequest.getPlaylistId())
                .j())
                .d(applySchedulers());
    }

    /**
     * Takes raw ids instead of a request object and logs them directly.
     */
    public f_2<BaseResponse> callPlayTrackApi(String trackId, String userId) {
        g.a.a_2.b("callPlayTrackApi() called with: trackId = [" + trackId + "], userId = [" + userId + "]");
        return call(mApi.callPlayTrack(trackId, userId)
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callRemoveFromFavourite(AddOrRemoveFavouriteRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callRemoveFromFavouriteApi(mRequest.getUserId(),
                mRequest.getFavouriteId(), mRequest.getType())
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callRemoveTrackFromPlaylist(RemoveTrackFromPlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callRemoveTrackFromPlaylistApi(mRequest.getPlaylistId(),
                mRequest.getTrackId())
                .j())
                .d(applySchedulers());
    }

    /**
     * Sends only the playlist id and the name. callUpdatePlaylist sends the whole
     * UpdatePlaylistRequest.
     */
    public f_2<BaseResponse> callRenamePlaylist(UpdatePlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callRenamePlaylistApi(mRequest.getPlaylistId(), mRequest.getName())
                .j())
                .d(applySchedulers());
    }

    /**
     * Sign-up answers with a LoginResponse, and that response goes through call() like the other
     * endpoints.
     */
    public f_2<LoginResponse> callSignUp(SignUpRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callSignUpApi(mRequest.getDeviceToken(), mRequest.getDeviceOs(),
                mRequest.getFirstName(), mRequest.getLastName(), mRequest.getCountryCode(),
                mRequest.getPhoneNumberWithCountryCode(), mRequest.getPhoneNumberWithOutCountryCode(),
                mRequest.getEmail(), mRequest.getGender(), mRequest.getAgeGroup())
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callUnpinPlaylistToHome(PinUnpinPlaylistFromHomeRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callUnpinPlaylistToHomeApi(mRequest.getUserId(), mRequest.getPlaylistId())
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callUpdatePlaylist(UpdatePlaylistRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callUpdatePlaylistApi(mRequest)
                .j())
                .d(applySchedulers());
    }

    /**
     * The caller builds every multipart part. Nothing is logged here, so the file part is never
     * written to the log.
     */
    public f_2<LoginResponse> callUpdateProfile(RequestBody user_id, RequestBody first_name, RequestBody lastName,
                                                RequestBody email, RequestBody age_group, RequestBody gender,
                                                RequestBody deviceOs,
                                                MultipartBody.Part file) {
        return call(mApi.callUpdateProfileApi(user_id, first_name, lastName, email, age_group, gender, deviceOs, file)
                .j())
                .d(applySchedulers());
    }

    public f_2<BaseResponse> callUpdateUserPreference(UpdateUserPreferenceRequest mRequest) {
        g.a.a_2.b("Request :[ %s ]", mRequest.toString());
        return call(mApi.callUpdateUserPreferenceApi(mRequest)
                .j())
                .d(applySchedulers());
    }


    /**
     * Writes the response body to disk, then passes that File to writeEncryptedFile, then moves
     * the result into the audio folder. Each step receives the File from the step before. The
     * resume flag drives both the Range header and writeStreamToDisk, so both work from the same
     * temp file. Neither call() nor applySchedulers() is applied here.
     */
    public f_2<File> downloadFile(String fileUrl, String fileName, boolean resume, final ProgressListener progressListener) {
        return new CallEnqueueObservable(fileUrl, progressListener, fileName, resume).toFlowable(d.a.a_2.BUFFER)
                .l(response -> {
                    ResponseBody responseBody = response.body();
                    return AudioStore.getInstance().writeStreamToDisk(responseBody, fileName, resume);
                })
                .H(file -> AudioStore.getInstance().writeEncryptedFile(file, fileName))
                .H(file -> AudioStore.getInstance().moveFileToAudioFolder(file, fileName));
    }
}
