/*
 * Declares the app's server calls as a Retrofit service interface. Each method describes one HTTP
 * request, and the generated implementation sends it when the returned RxJava Single is
 * subscribed, emitting either the parsed reply or an error. Paths and field names come from
 * ApiConfig's EndPoints and Params, which are compile-time constants because annotation values
 * must be. Most calls are POSTs with url-encoded form fields. A few pass a request object through
 * @Body, serialized by the converter the Retrofit instance uses, one sends multipart parts, and
 * one streams a file from a full URL. The interface itself keeps no state and enforces no call
 * order.
 */
package com.library.api;

import com.library.api.ApiConfig.EndPoints;
import com.library.api.ApiConfig.Params;
import com.library.api.request.playlist.AddTrackToPlaylistRequest;
import com.library.api.request.playlist.UpdatePlaylistRequest;
import com.library.api.request.search.SearchRequest;
import com.library.api.request.settings.UpdateUserPreferenceRequest;
import com.library.api.response.authentication.CheckNumberResponse;
import com.library.api.response.authentication.LoginResponse;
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

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@SuppressWarnings({"unused"})
public interface API {

    //============================== Authentication API ====================================================================

    // Call Check Number API (Auth)
    @FormUrlEncoded
    @POST(EndPoints.CHECK_NUMBER)
    Single<CheckNumberResponse> callCheckNumberApi(
            @Field(Params.MOBILE_NUMBER) String mobileNo);


    // Call Login API (Auth)
    @FormUrlEncoded
    @POST(EndPoints.LOGIN)
    Single<LoginResponse> callLoginApi(
            @Field(Params.DEVICE_TOKEN) String deviceToken,
            @Field(Params.DEVICE_OS) String device_os,
            @Field(Params.MOBILE_NUMBER) String mobileNo);


    // Call Signup API (Auth)
    @FormUrlEncoded
    @POST(EndPoints.SIGNUP)
    Single<LoginResponse> callSignUpApi(
            @Field(Params.DEVICE_TOKEN) String deviceToken,
            @Field(Params.DEVICE_OS) String device_os,
            @Field(Params.FIRST_NAME) String firstName,
            @Field(Params.LAST_NAME) String lastName,
            @Field(Params.COUNTRY_CODE) String countryCode,
            @Field(Params.PHONE_NUMBER_WITH_COUNTRY_CODE) String phoneNumber_withCountryCode,
            @Field(Params.PHONE_NUMBER_WITHOUT_COUNTRY_CODE) String phoneNumber_withOutCountryCode,
            @Field(Params.EMAIL) String email,
            @Field(Params.GENDER) String gender,
            @Field(Params.AGE_GROUP) String ageGroup
    );

    // Call Logout API (Auth)
    @FormUrlEncoded
    @POST(EndPoints.LOGOUT)
    Single<BaseResponse> callLogoutApi(
            @Field("userId") String userId
    );

    // Call Change Number API (Auth)
    @FormUrlEncoded
    @POST(EndPoints.CHANGE_MOBILE_NUMBER)
    Single<BaseResponse> callChangeNumberApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.COUNTRY_CODE) String countryCode,
            @Field(Params.PHONE_NUMBER_WITH_COUNTRY_CODE) String phoneNumber_withCountryCode,
            @Field(Params.PHONE_NUMBER_WITHOUT_COUNTRY_CODE) String phoneNumber_withOutCountryCode
    );

    // Sends a multipart/form-data body. Each RequestBody argument becomes a part named by its
    // Params constant and carries whatever content type the caller gave it when creating it. The
    // final MultipartBody.Part has no name in its annotation because the part object already
    // carries its own name and filename. Retrofit omits any part whose argument is null, so the
    // picture can be left out while isProfilePicRemove is still sent. The reply is parsed into the
    // same LoginResponse type that login and signup use.
    @Multipart
    @POST(EndPoints.UPDATE_PROFILE)
    Single<LoginResponse> callUpdateProfileApi(
            @Part(Params.USER_ID) RequestBody userId,
            @Part(Params.FIRST_NAME) RequestBody firstName,
            @Part(Params.LAST_NAME) RequestBody lastName,
            @Part(Params.EMAIL) RequestBody email,
            @Part(Params.GENDER) RequestBody gender,
            @Part(Params.AGE_GROUP) RequestBody ageGroup,
            @Part(Params.IS_PROFILE_PIC_REMOVE) RequestBody isProfilePicRemove,
            @Part MultipartBody.Part profilePicture

    );

    // Call Get User Preferences API (Auth)
    @FormUrlEncoded
    @POST(EndPoints.GET_USER_PREFERENCES)
    Single<GetUserPreferencesResponse> callGetUserPreferencesApi(
            @Field(Params.USER_ID) String userId
    );

    //================================================ Authentication API End ===========================================


    //============================ SETTING API =============================================================================

    // Call Update User Preferences API (Settings)
    @POST(EndPoints.UPDATE_USER_PREFERENCES)
    Single<BaseResponse> callUpdateUserPreferenceApi(
            @Body UpdateUserPreferenceRequest updateUserPreferenceRequest
    );
    //===============================================  SETTING API END ===============================================


    //============================ HOMESCREEN API =============================================================================

    // Call Meta Data API (Home)
    @GET(EndPoints.METADATA)
    Single<MetaDataResponse> callMetaData();


    // getFile is declared three times, here and in the next two methods, each with its own reply
    // type. Retrofit parses according to the declared return type, so the same endpoint yields
    // GetAlbumData, GetPlaylistOfPanelDataData or GetSectionData depending on which method the
    // caller picks. Every variant sends fileName and type, and nothing in the interface ties those
    // fields to the chosen return type, so the caller has to keep them consistent.
    @FormUrlEncoded
    @POST(EndPoints.GET_FILE)
    Single<GetAlbumData> callGetFileAlbumDataApi(@Field(Params.FILE_NAME) String fileName,
                                            @Field(Params.TYPE) String type);


    // Only this getFile variant adds isBetaEnabled, sent as the text true or false; the album and
    // section variants send just fileName and type.
    @FormUrlEncoded
    @POST(EndPoints.GET_FILE)
    Single<GetPlaylistOfPanelDataData> callGetFilePanelDataApi(@Field(Params.FILE_NAME) String fileName,
                                                          @Field(Params.TYPE) String type,
                                                          @Field(Params.IS_BETA_ENABLED) boolean isBetaEnabled);

    // Uses the same endpoint and form fields as the album variant and differs only in the class
    // the reply is parsed into.
    @FormUrlEncoded
    @POST(EndPoints.GET_FILE)
    Single<GetSectionData> callGetFileSectionDataApi(@Field(Params.FILE_NAME) String fileName,
                                                @Field(Params.TYPE) String type);


    // Fetches a playlist's data in pages. limit and offset are longs written as decimal text, so
    // limit 20 and offset 40 go out as limit=20 and offset=40. getPlaylistData and isAllTrack are
    // booleans sent as true or false. The names userId, playlistId, limit and offset are string
    // literals equal to Params.USER_ID, PLAYLIST_ID, LIMIT and OFFSET.
    @FormUrlEncoded
    @POST(EndPoints.GET_ALBUM_DATA)
    Single<GetAlbumDataResponse> callGetAlbumDataApi(@Field("userId") String userId,
                                                @Field("playlistId") String playlistId,
                                                @Field("limit") long limit,
                                                @Field("offset") long offset,
                                                @Field(Params.GET_PLAYLIST_DATA) boolean isGetTracks,
                                                @Field(Params.IS_ALL_TRACK) boolean isAllTrack,
                                                @Field(Params.IS_BETA_ENABLED) boolean isBetaEnabled);

    // Fetches a section's sub-sections by sectionId, using the same limit and offset pair as
    // getAlbumData. Here isBetaEnabled comes before limit and offset in the parameter list, unlike
    // getAlbumData, so callers passing positional arguments must follow each method's own order.
    @FormUrlEncoded
    @POST(EndPoints.GET_ALL_SUBSECTION_DATA)
    Single<GetAllSubSectionDataResponse> callGetAllSubSectionData(@Field(Params.SECTION_ID) String sectionId,
                                                             @Field(Params.IS_BETA_ENABLED) boolean isBetaEnabled,
                                                             @Field("limit") long limit,
                                                             @Field("offset") long offset);


    // Call Add Shared Playlist API (Home)
    @FormUrlEncoded
    @POST(EndPoints.ADD_SHARED_PLAYLIST)
    Single<AddSharedPlaylistResponse> callAddSharedPlaylistApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.PLAYLIST_ID) String playlistId
    );

    // Call Pin Playlist To Home API (Home)
    @FormUrlEncoded
    @POST(EndPoints.PINNED_PLAYLIST_TO_HOME)
    Single<BaseResponse> callPinPlaylistToHomeApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.PLAYLIST_ID) String playlistId
    );

    // Call Unpin Playlist From Home API (Home)
    @FormUrlEncoded
    @POST(EndPoints.UNPINNED_PLAYLIST_FROM_HOME)
    Single<BaseResponse> callUnpinPlaylistToHomeApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.PLAYLIST_ID) String playlistId
    );

    // Call Search API (Home)
    @POST(EndPoints.SEARCH)
    Single<GetSearchResponse> callSearchApi(
            @Body SearchRequest searchRequest
    );

    // Downloads from the address passed in fileUrl, which Retrofit uses in place of a path: an
    // absolute URL replaces the base URL, and a relative one is resolved against it. @Streaming
    // stops Retrofit from reading the whole body into memory before emitting, so the ResponseBody
    // arrives while bytes are still coming in, and the subscriber must read it and close it. This
    // is the only method here whose reply is not parsed into a response class.
    @Streaming
    @GET
    Single<ResponseBody> downloadFile(@Url String fileUrl);

    //================================================ HOMESCREEN API END ===========================================

    //============================ Favourite API ============================================================

    // Call Add to Favourite API (Favourite)
    @FormUrlEncoded
    @POST(EndPoints.ADD_TO_FAVOURITE)
    Single<BaseResponse> callAddToFavouriteApi(
            @Field("userId") String userId,
            @Field("favouriteId") String favouriteId,
            @Field("type") String type
    );

    // Call Remove From Favourite API (Favourite)
    @FormUrlEncoded
    @POST(EndPoints.REMOVE_FROM_FAVOURITE)
    Single<BaseResponse> callRemoveFromFavouriteApi(
            @Field("userId") String userId,
            @Field("favouriteId") String favouriteId,
            @Field("type") String type
    );

    // Call Get Favourite Albums API (Favourite)
    @FormUrlEncoded
    @POST(EndPoints.GET_FAVOURITE)
    Single<GetFavouritesResponse<PlayList>> callGetFavouriteAlbumApi(
            @Field("userId") String userId,
            @Field("limit") long limit,
            @Field("offset") long offset,
            @Field("type") String type,
            @Field(Params.IS_BETA_ENABLED) boolean isBetaEnabled
    );

    // Call Get Favourites Tracks API (Favourite)
    @FormUrlEncoded
    @POST(EndPoints.GET_FAVOURITE)
    Single<GetFavouritesResponse<Track>> callGetFavouritesTracksApi(
            @Field("userId") String userId,
            @Field("limit") long limit,
            @Field("offset") long offset,
            @Field("type") String type
    );

    // Call Get Listened And Favourite List API (Favourite)
    @FormUrlEncoded
    @POST(EndPoints.GET_LISTENED_FAVORITE_TRACKS_ALBUM_DATA)
    Single<GetListenedAndFavoriteTrackAlbumResponse> callGetListenedFavouriteAlbumTracks(
            @Field("userId") String userId
    );

    //====================================================== Favourite API END ================================================

    //================================= PLAYER API ==================================================================================

    // Call Play Track API (Player)
    @FormUrlEncoded
    @POST(EndPoints.PLAY_TRACK)
    Single<BaseResponse> callPlayTrack(
            @Field(Params.TRACK_ID) String trackId,
            @Field("userId") String userId
    );
    //=================================  PLAYER API END ===========================================

    //===================================== LYRICS API ================================

    // Call Get Lyrics API (Lyrics)
    @FormUrlEncoded
    @POST(EndPoints.GET_LYRICS)
    Single<GetLyricsResponse> callGetLyrics(
            @Field("trackId") String trackId
    );
    //===================================== LYRICS API END ===============================================

    //==============================   Library API  ===============================

    // Call Get User Notifications API (Library)
    @FormUrlEncoded
    @POST(EndPoints.GET_USERS_NOTIFICATIONS)
    Single<GetUserNotificationsResponse> callGetUserNotificationsApi(
            @Field(Params.USER_ID) String userId
    );


    // Call Get Listened Track List API (Library)
    @FormUrlEncoded
    @POST(EndPoints.GET_LISTENED_TRACK_LIST)
    Single<GetListenTrackResponse> callGetListenedTracks(
            @Field("lastDate") String lastDate,
            @Field(Params.USER_ID) String userId
    );


    //================================= LIBRARY API END ================================================================


    //==============================   Playlist API  ===============================


    // Call Create Playlist API (Home)
    @FormUrlEncoded
    @POST(EndPoints.CREATE_PLAYLIST)
    Single<CreatePlaylistResponse> callCreatePlaylistApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.NAME) String playlistName
    );

    // Call Add Track To Playlist API (Home)
    @POST(EndPoints.ADD_NEW_TRACK_INTO_PLAYLIST)
    Single<BaseResponse> callAddTrackToPlaylistApi(
            @Body AddTrackToPlaylistRequest addTrackToPlaylistRequest
    );


    // Call Remove Track From Playlist API (Home)
    @FormUrlEncoded
    @POST(EndPoints.REMOVE_TRACK_FROM_PLAYLIST)
    Single<BaseResponse> callRemoveTrackFromPlaylistApi(
            @Field(Params.PLAYLIST_ID) String playlistId,
            @Field(Params.TRACK_ID) String trackId
    );

    // Call Add Album To Playlist API (Home)
    @FormUrlEncoded
    @POST(EndPoints.ADD_ALBUM_TRACKS_TO_PLAYLIST)
    Single<BaseResponse> callAddAlbumToPlaylistApi(
            @Field(Params.PLAYLIST_ID) String playlistId,
            @Field(Params.ALBUM_ID) String albumId
    );

    // Call Get User Playlist API (Home)
    @FormUrlEncoded
    @POST(EndPoints.GET_USERS_PLAYLIST)
    Single<GetUsersPlaylistResponse> callGetUserPlaylistApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.IS_BETA_ENABLED) boolean isBetaEnabled
    );

    // Call Rename Playlist API (Home)
    @FormUrlEncoded
    @POST(EndPoints.UPDATE_PLAYLIST)
    Single<BaseResponse> callRenamePlaylistApi(
            @Field(Params.PLAYLIST_ID) String playlistId,
            @Field(Params.NAME) String name
    );

    // Call Update Playlist API (Home)
    @POST(EndPoints.UPDATE_PLAYLIST)
    Single<BaseResponse> callUpdatePlaylistApi(
            @Body UpdatePlaylistRequest request
    );


    // Call Delete Playlist API (Home)
    @FormUrlEncoded
    @POST(EndPoints.DELETE_PLAYLIST)
    Single<BaseResponse> callDeletePlaylistApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.PLAYLIST_ID) String playlistId
    );

    // Call Mark Track As Listen API (Home)
    @FormUrlEncoded
    @POST(EndPoints.MARK_TRACK_AS_LISTEN)
    Single<BaseResponse> callMarkTrackAsListenApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.TRACK_ID) String trackId,
            @Field(Params.PLAYLIST_ID) String playlistId,
            @Field(Params.IS_ALL) boolean isMarkAll
    );

    // Call Mark Track As Not Listen API (Home)
    @FormUrlEncoded
    @POST(EndPoints.MARK_TRACK_AS_NOT_LISTEN)
    Single<BaseResponse> callMarkTrackAsNotListenApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.TRACK_ID) String trackId,
            @Field(Params.PLAYLIST_ID) String playlistId,
            @Field(Params.IS_ALL) boolean isMarkAll
    );

    //============================== PLAYLIST API END ===============================



    //=======================================  SUPPORT API =====================================================================

    // Call Contact Us To Admin API (Support)
    @FormUrlEncoded
    @POST(EndPoints.SEND_CONTACT_US_TO_ADMIN)
    Single<BaseResponse> callContactUsToAdminApi(
            @Field(Params.USER_ID) String userId,
            @Field(Params.MESSAGE) String message
    );

    //=======================================  SUPPORT API END =====================================================================

}
