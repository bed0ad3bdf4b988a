package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2's PictureMimeType (com.luck.picture.lib, not served by any
 * registry): the kinds of media and the kind of a mime type.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** The gallery kind of pictures. */
    public static int ofImage() {
        return 1;
    }

    /** The kind of the mime type: 1 a picture, 2 a video, 3 an audio. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
