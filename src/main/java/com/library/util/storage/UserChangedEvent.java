/*
 * Immutable bus event holding the LoginData that PreferenceStore.storeUserData has just saved;
 * subscribers read it through getLoginData.
 */
package com.library.util.storage;

import com.library.api.response.authentication.LoginData;

public class UserChangedEvent {

  private final LoginData loginData;

  public UserChangedEvent(LoginData loginData) {
    this.loginData = loginData;
  }

  public LoginData getLoginData() {
    return loginData;
  }

  @Override
  public String toString() {
    return "UserChangedEvent{" +
        "loginData=" + loginData +
        '}';
  }
}
