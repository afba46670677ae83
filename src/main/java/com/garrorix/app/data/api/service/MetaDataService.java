package com.garrorix.app.data.api.service;

/**
 * The server's meta data. The screens here inject it but call nothing on it.
 */
public interface MetaDataService {
}
