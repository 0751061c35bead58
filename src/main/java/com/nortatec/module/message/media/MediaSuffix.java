package com.nortatec.module.message.media;

/**
 * The file suffixes collection
 *
 *
 */
public class MediaSuffix {
    /**
     * Final holder that declares no suffix constants.
     */
    public static final class FileSuffix {
    }

    /**
     * Final holder that declares no MIME constants.
     */
    public static final class MimeType {
    }
}
