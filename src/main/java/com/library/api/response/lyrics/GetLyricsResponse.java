/*
 * Fixes BaseObjectResponse's type parameter to LyricsData and adds nothing else.
 */
package com.library.api.response.lyrics;

import com.library.api.response.base.BaseObjectResponse;

public class GetLyricsResponse extends BaseObjectResponse<LyricsData> {
}
