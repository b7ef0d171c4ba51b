/*
 * Types the generic base response's data as one PlayListDetails object.
 */
package com.library.api.response.playlist;

import com.library.api.response.base.BaseObjectResponse;
import com.library.api.response.home.PlayListDetails;

public class CreatePlaylistResponse extends BaseObjectResponse<PlayListDetails> {
}
