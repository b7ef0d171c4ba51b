/*
 * Holds the constant configuration that the networking code reads: a cache limit of 10 * 1024 *
 * 1024 = 10,485,760 bytes, timeout numbers, response codes, a header name, form field names and
 * endpoint paths. Every value is a compile-time constant, which is what lets API use Params and
 * EndPoints inside Retrofit annotations.
 */
package com.library.api;

/**
 * Members of each nested interface are implicitly public static final, so they are read as, for
 * example, ApiConfig.Params.USER_ID.
 */
@SuppressWarnings({"unused"})
public class ApiConfig {

    // Maximum Cache Size
    public static final long MAX_HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    // Timeout's
    public interface Timeouts {
        /**
         * Regular calls allow 30 for reading and writing and half that, 15, for connecting; no
         * unit is fixed here, so the unit chosen where these are applied decides their length.
         */
        long READ = 30L;
        long WRITE = 30L;
        long CONNECT = 15L;

        // files Timeouts
        long DOWNLOAD_READ = 120L;
        /**
         * Downloads get 120 for each phase, four times the regular read and write value and eight
         * times the connect value.
         */
        long DOWNLOAD_WRITE = 120L;
        long DOWNLOAD_CONNECT = 120L;
    }

    // Response Codes
    public interface ResponseCodes {
        /**
         * These values coincide with the standard HTTP status numbers 200, 400, 401 and 403,
         * though the names here, such as NO_DATA, are this code's own.
         */
        int SUCCESS = 200;
        int NO_DATA = 400;
        int INVALID_ACCESS_TOKEN_ERROR = 401;
        int INVALID_USER_ERROR = 403;
    }

    // Header fields/keys
    public interface Headers {
        /**
         * Standard HTTP header name; HTTP treats header names as case-insensitive.
         */
        String AUTHORIZATION = "Authorization";
    }

    // API Params
    public interface Params {
        /**
         * Field and part names are sent exactly as written, so changing a value changes the key
         * the server receives from every method that uses it.
         */
        String NAME = "name";
        String COUNTRY_CODE = "countryCode";
        String PHONE_NUMBER_WITH_COUNTRY_CODE = "phoneNumber_withCountryCode";
        String PHONE_NUMBER_WITHOUT_COUNTRY_CODE = "phoneNumber_withOutCountryCode";
        String MESSAGE = "message";

        String DEVICE_OS = "device_os";
        String DEVICE_TOKEN = "device_token";
        String MOBILE_NUMBER = "mobile_number";
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String EMAIL = "email";
        String GENDER = "gender";
        String AGE_GROUP = "ageGroup";
        String IS_PROFILE_PIC_REMOVE = "isProfilePicRemove";
        String PROFILE_PICTURE = "profilePicture";

        String FILE_NAME = "fileName";
        String TYPE = "type";
        String GET_PLAYLIST_DATA = "getPlaylistData";
        String IS_ALL_TRACK = "isAllTrack";
        /**
         * LIMIT and OFFSET equal the literals API writes in its paging fields.
         */
        String LIMIT = "limit";
        String OFFSET = "offset";

        String ALBUM_ID = "albumId";
        String PLAYLIST_ID = "playlistId";
        String PANEL_ID = "panelId";
        String USER_ID = "userId";
        String FAVOURITE_ID = "favouriteId";

        String TRACK_ID = "trackId";
        String LASTDATE = "lastDate";

        String SECTION_ID = "sectionId";

        String IS_ALL = "isAll";
        String IS_BETA_ENABLED = "isBetaEnabled";
    }


    // API Endpoints
    public interface EndPoints {

        //===================== Auth API =====================
        String CHECK_NUMBER = "check_number";
        /**
         * Paths have no leading slash, so Retrofit resolves them relative to the base URL and
         * keeps its path. They are sent verbatim despite mixed styles such as check_number,
         * changeMobileNumber and updateprofile.
         */
        String CHANGE_MOBILE_NUMBER = "changeMobileNumber";
        String LOGOUT = "logout";
        String LOGIN = "login";
        String SIGNUP = "signup";
        String UPDATE_PROFILE = "updateprofile";
        String UPDATE_USER_PREFERENCES = "updateUserPreferences";
        String GET_USER_PREFERENCES = "getUserPreferences";


        //===================== HomeScreen API =====================
        String METADATA = "getMetaData";
        /**
         * GET_FILE serves three API methods, each parsing the reply into a different class.
         */
        String GET_FILE = "getFile";
        String GET_ALBUM_DATA = "getAlbumData";
        String GET_ALL_SUBSECTION_DATA = "getAllSubSectionData";
        String PINNED_PLAYLIST_TO_HOME = "pinnedPlaylistToHome";
        String UNPINNED_PLAYLIST_FROM_HOME = "unpinnedPlaylistFromHome";
        String ADD_SHARED_PLAYLIST = "addSharedPlaylist";
        String SEARCH = "searchSolr";

        //===================== Playlist API =====================
        String CREATE_PLAYLIST = "createPlaylist";
        /**
         * UPDATE_PLAYLIST backs both the form-field rename call and the request-body update call.
         */
        String UPDATE_PLAYLIST = "updatePlaylist";
        String DELETE_PLAYLIST = "deletePlaylist";
        String ADD_NEW_TRACK_INTO_PLAYLIST = "addNewTrackIntoPlaylist";
        String REMOVE_TRACK_FROM_PLAYLIST = "removeTrackFromPlaylist";
        String ADD_ALBUM_TRACKS_TO_PLAYLIST = "addAlbumTracksToPlaylist";
        String GET_USERS_PLAYLIST = "getUsersPlaylist";
        String MARK_TRACK_AS_LISTEN = "markTrackAsListen";
        String MARK_TRACK_AS_NOT_LISTEN = "markTrackAsNotListen";


        //===================== Favourite API =====================
        String ADD_TO_FAVOURITE = "addToFavourite";
        String REMOVE_FROM_FAVOURITE = "removeFromFavourite";
        /**
         * GET_FAVOURITE backs both the album and the track favourites calls, which differ in the
         * generic type of the reply.
         */
        String GET_FAVOURITE = "getFavourites";
        String GET_LISTENED_FAVORITE_TRACKS_ALBUM_DATA = "getListenedAndFavouriteList";

        //===================== Player API =====================
        String PLAY_TRACK = "playTrack";

        //===================== Lyrics API =====================
        String GET_LYRICS = "getLyrics";


        //===================== Library/Notifications API =====================
        String GET_USERS_NOTIFICATIONS = "getUsersNotifications";
        String GET_LISTENED_TRACK_LIST = "getListenedTrackList";


        //===================== Support API =====================
        String SEND_CONTACT_US_TO_ADMIN = "sendContactUsToAdmin";
    }
}
