/*
 * Types a reply whose data key holds a GetFavouriteData of T.
 */
package com.library.api.response.favourite;

import com.library.api.response.base.BaseObjectResponse;

public class GetFavouritesResponse<T> extends BaseObjectResponse<GetFavouriteData<T>> {
}
