/*
 * Types the generic base response's data as SearchTrackData, which holds playlist and track hits.
 */
package com.library.api.response.search;

import com.library.api.response.base.BaseObjectResponse;

public class GetSearchResponse extends BaseObjectResponse<SearchTrackData> {
}
