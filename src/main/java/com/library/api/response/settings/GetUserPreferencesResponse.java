/*
 * Response wrapper whose object payload is one GetUserPreferenceData record.
 */
package com.library.api.response.settings;

import com.library.api.response.base.BaseObjectResponse;

public class GetUserPreferencesResponse extends  BaseObjectResponse<GetUserPreferenceData>
{
}
