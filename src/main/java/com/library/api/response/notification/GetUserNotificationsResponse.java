/*
 * Fixes the generic base response's data type to GetUserNotificationData.
 */
package com.library.api.response.notification;

import com.library.api.response.base.BaseObjectResponse;

public class GetUserNotificationsResponse extends BaseObjectResponse<GetUserNotificationData> {
}
