package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2's PictureConfig (com.luck.picture.lib, not served by any
 * registry): its request code.
 */
public final class PictureConfig {

    /** The request code of a picture pick. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
