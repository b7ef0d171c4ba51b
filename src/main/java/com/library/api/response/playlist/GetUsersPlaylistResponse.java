/*
 * Types the generic base response's data as GetUserPlaylistData, which wraps a playlist list.
 */
package com.library.api.response.playlist;

import com.library.api.response.base.BaseObjectResponse;

public class GetUsersPlaylistResponse extends BaseObjectResponse<GetUserPlaylistData> {
}
