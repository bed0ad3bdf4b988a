package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Banner 1.4's image loader base (the library is not served by any registry): makes
 * the ImageView of each page and loads a picture into it.
 */
public abstract class ImageLoader {

    /** Loads the picture at the path (a url or a file) into the page's view. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page; it fills the page, cropped to its centre. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
