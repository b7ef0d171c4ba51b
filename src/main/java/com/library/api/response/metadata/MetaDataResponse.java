/*
 * Fixes BaseObjectResponse's type parameter to MetaDataData and adds nothing else.
 */
package com.library.api.response.metadata;

import com.library.api.response.base.BaseObjectResponse;

public class MetaDataResponse extends BaseObjectResponse<MetaDataData> {
}
