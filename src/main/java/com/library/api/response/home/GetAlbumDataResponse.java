package com.library.api.response.home;

import com.library.api.response.base.BaseObjectResponse;

/**
 * Gives the generic response base a GetAlbumData payload type.
 */
public class GetAlbumDataResponse extends BaseObjectResponse<GetAlbumData> {
}
