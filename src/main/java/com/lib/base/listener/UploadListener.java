package com.lib.base.listener;

/**
 * Callbacks for one upload; on success the key is reported together with the resulting URL.
 */
public interface UploadListener {

/**
 * start upload
 */
void onStart(String keyWithTimestamp);

/**
 * upload failed callback
 */
void onFailure(int status, String description);

/**
 * upload successful callback
 */
void onSuccess(String keyWithTimestamp, String url);

}
