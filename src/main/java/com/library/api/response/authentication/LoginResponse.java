/*
 * Fixes BaseObjectResponse's type parameter to LoginData as a concrete class, adding no members.
 */
package com.library.api.response.authentication;

import com.library.api.response.base.BaseObjectResponse;

public class LoginResponse extends BaseObjectResponse<LoginData> {
}
