package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector 2's LocalMedia (com.luck.picture.lib, not served by any registry):
 * a picked file, its mime type and, when compressed, the compressed copy.
 */
public class LocalMedia implements Serializable {

    private final String path;
    private final String pictureType;
    private final String compressPath;

    /** @param compressPath the compressed copy, null when not compressed */
    public LocalMedia(String path, String pictureType, String compressPath) {
        this.path = path;
        this.pictureType = pictureType;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** The mime type, like "image/png". */
    public String getPictureType() {
        return pictureType;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }
}
