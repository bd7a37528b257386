package com.dordatec.ozvision.serverimpl.requests;

/**
 * {@link BaseRequest} - common class for all the request that will be sent to the server
 */
public interface BaseRequest {
}
