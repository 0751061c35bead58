/*
 * Maps each storage category to the relative folder name that ExternalStorage.getDirectory appends
 * to the root dir. Every folder name ends with "/", so joined paths such as root + "/" + "gif/"
 * already end in a separator.
 */
package com.lib.base.store;

public enum StorageType {
    TYPE_LOG(DirectoryName.LOG_DIRECTORY_NAME),
    TYPE_FILE(DirectoryName.FILE_DIRECTORY_NAME),
    TYPE_TEMP(DirectoryName.TEMP_DIRECTORY_NAME),
    TYPE_AUDIO(DirectoryName.AUDIO_DIRECTORY_NAME),
    TYPE_IMAGE(DirectoryName.IMAGE_DIRECTORY_NAME),
    TYPE_GIF(DirectoryName.GIF_DIRECTORY_NAME),
    TYPE_VIDEO(DirectoryName.VIDEO_DIRECTORY_NAME),
    TYPE_SMALL_VIDEO(DirectoryName.SMALL_VIDEO_DIRECTORY_NAME),
    TYPE_THUMB(DirectoryName.THUMB_DIRECTORY_NAME),
    TYPE_DATA(DirectoryName.DATA_DIRECTORY_NAME);

    public DirectoryName storageDirectoryName;

    StorageType(DirectoryName name) {
        storageDirectoryName = name;
    }

    /**
     * Delegates to the nested DirectoryName; for example, TYPE_SMALL_VIDEO gives "smallVideo/".
     */
    public String getStoragePath() {
        return storageDirectoryName.getPath();
    }

    /**
     * Holds the literal folder strings that the StorageType values reference instead of storing
     * strings themselves.
     */
    public enum DirectoryName {
        LOG_DIRECTORY_NAME("log/"),
        DATA_DIRECTORY_NAME("data/"),
        FILE_DIRECTORY_NAME("file/"),
        AUDIO_DIRECTORY_NAME("audio/"),
        IMAGE_DIRECTORY_NAME("image/"),
        VIDEO_DIRECTORY_NAME("video/"),
        SMALL_VIDEO_DIRECTORY_NAME("smallVideo/"),
        TEMP_DIRECTORY_NAME("temp/"),
        THUMB_DIRECTORY_NAME("thumb/"),
        GIF_DIRECTORY_NAME("gif/");

        public String path;

        DirectoryName(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
