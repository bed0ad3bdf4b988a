package com.luck.picture.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2's PictureSelector (com.luck.picture.lib, not served by any
 * registry): there is no gallery to browse. forResult "picks" one picture: it writes a small
 * solid-colour PNG into the app's cache folder (and, with compress, a JPEG copy beside it) and
 * hands it to the activity's onActivityResult on the main thread, with the request code,
 * RESULT_OK and an Intent that obtainMultipleResult reads. The previews show the file in a dialog.
 */
public class PictureSelector {

    private static final String EXTRA_RESULT = "com.luck.picture.lib.result";
    private static final int[] COLORS = {Color.rgb(185, 144, 66), Color.rgb(66, 133, 185), Color.rgb(96, 170, 90)};
    private static int picked;

    private final Activity activity;
    private boolean compress;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Opens the gallery of the kind (PictureMimeType.ofImage(): pictures, the only kind here). */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    /** The most pictures to pick; the one picture handed back is within any limit of one or more. */
    public PictureSelector maxSelectNum(int maxSelectNum) {
        return this;
    }

    /** Whether the picked picture also comes as a compressed copy (getCompressPath). */
    public PictureSelector compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Picks a picture and delivers it to the activity's onActivityResult with the request code. */
    public void forResult(final int requestCode) {
        final ArrayList<LocalMedia> result = new ArrayList<>();
        try {
            result.add(makePicture());
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the picked picture", e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, result);
                deliver(requestCode, data);
            }
        });
    }

    /** The pictures an Intent of forResult carries; empty for any other Intent. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object result = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        if (result instanceof ArrayList) {
            return (List<LocalMedia>) result;
        }
        return new ArrayList<>();
    }

    /** Shows the picture at the position of the list. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(BitmapFactory.decodeFile(medias.get(position).getPath()));
        new AlertDialog.Builder(activity)
                .setTitle((position + 1) + "/" + medias.size())
                .setView(imageView)
                .setPositiveButton("关闭", null)
                .show();
    }

    /** Nothing is played: shows the video's file. */
    public void externalPictureVideo(String path) {
        showFile("视频", path);
    }

    /** Nothing is played: shows the audio's file. */
    public void externalPictureAudio(String path) {
        showFile("音频", path);
    }

    private void showFile(String title, String path) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(path)
                .setPositiveButton("关闭", null)
                .show();
    }

    private LocalMedia makePicture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLORS[picked++ % COLORS.length]);
        String name = "picked-" + System.currentTimeMillis() + "-" + picked;
        File picture = new File(activity.getCacheDir(), name + ".png");
        write(bitmap, Bitmap.CompressFormat.PNG, 100, picture);
        File compressed = null;
        if (compress) {
            compressed = new File(activity.getCacheDir(), name + "-compressed.jpg");
            write(bitmap, Bitmap.CompressFormat.JPEG, 60, compressed);
        }
        bitmap.recycle();
        return new LocalMedia(picture.getAbsolutePath(), "image/png",
                compressed == null ? null : compressed.getAbsolutePath());
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
    }

    /** Activity.onActivityResult is protected, so it is called by reflection. */
    private void deliver(int requestCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
