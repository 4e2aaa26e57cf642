package com.norrevex.genesisapp.interfaces;

/**
 * Told when a picked photo has been written to a file and can be uploaded.
 */
public interface ImageUploadListener {
    void onReadyToUpload(String path, int height, int width);
}
