package com.library.api;

import com.library.api.response.base.BaseResponse;

/**
 * Body of an HTTP error response; only its message is read.
 */
public class HttpError extends BaseResponse {
}
