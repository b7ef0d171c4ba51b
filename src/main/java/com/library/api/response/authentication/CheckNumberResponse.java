/*
 * Types the base response so Gson parses its data object as CheckNumberData.
 */
package com.library.api.response.authentication;

import com.library.api.response.base.BaseObjectResponse;

public class CheckNumberResponse extends BaseObjectResponse<CheckNumberData> {
}
