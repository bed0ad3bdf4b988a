/*
 * Base for screens that take a photo or pick one from the gallery and upload it. uploadHeadImage
 * opens a two-item chooser. The camera branch checks the CAMERA permission, then starts the camera
 * writing into tempFile; the gallery branch starts a pick. Results reach the subclass's
 * onActivityResult under 100 or 101. From there a subclass can get a file path with
 * getRealFilePathFromUri, or pass a Uri to gotoClipActivity to receive it again under 102, and
 * then hand the path to httpUpDataUrl. That upload saves the server path and shows the image.
 */
package com.zalvalio.park.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zalvalio.open.base.BaseActivity;
import com.zalvalio.open.tool.RxGlideTool;
import com.zalvalio.open.tool.RxLogTool;
import com.zalvalio.park.R;
import com.zalvalio.park.common.NewsCallback;
import com.zalvalio.park.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 拍照/相册选图并上传的界面基类。
 * 子类在 onActivityResult 里处理 100 拍照、101 相册、102 裁剪的结果，
 * 上传成功后图片路径存在 backUrl1。
 */
public abstract class BaseTakePhotoActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 100;     // 拍照
    private static final int REQUEST_PICK = 101;        // 相册选取
    private static final int REQUEST_CROP_PHOTO = 102;  // 裁剪
    /**
     * Used only for the permission request and matched in onRequestPermissionsResult. The other
     * three codes are result codes for onActivityResult.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 105; // 相机权限

    /**
     * 拍照时相机写入的文件（在缓存目录）
     */
    protected File tempFile;

    /**
     * 上传成功后服务器给的图片路径
     */
    protected String backUrl1;

    /**
     * 选择拍照或从相册选取
     */
    protected void uploadHeadImage() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 goes through the permission check first; item 1 opens the gallery
                        // with no permission step.
                        if (which == 0) {
                            checkCameraPermission();
                        } else {
                            gotoPhoto();
                        }
                    }
                })
                .show();
    }

    /**
     * 清单里声明了相机权限，6.0 以上要先取得授权才能调相机
     */
    private void checkCameraPermission() {
        // When permission is missing, the camera only starts later from
        // onRequestPermissionsResult, after the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
        } else {
            gotoCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            // An empty grantResults, which the system gives when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            } else {
                showToast("请允许使用相机");
            }
        }
    }

    /**
     * 拍照，照片写入 tempFile
     */
    private void gotoCamera() {
        // Falls back to the internal cache when getExternalCacheDir returns null, as it does when
        // external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The timestamp gives each capture its own file. The field is overwritten, so only the
        // latest photo's file is tracked.
        tempFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri;
            // The authority must match a FileProvider declared under that name in the manifest,
            // and tempFile must lie in one of its paths. Otherwise getUriForFile throws
            // IllegalArgumentException, which is caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0 起不能把 file:// 交给别的应用，经 FileProvider 给出
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // With EXTRA_OUTPUT set, the photo ends up in tempFile, not in the result Intent.
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            RxLogTool.v("camera:" + e.getMessage());
            showToast("无法打开相机");
        }
    }

    /**
     * 从相册选取
     */
    private void gotoPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开相册");
        }
    }

    /**
     * 应用里没有裁剪界面：把选到的图片直接当作裁剪结果交给 onActivityResult(102)
     */
    protected void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        // Called synchronously, so the subclass's handler for 102 runs before this method returns,
        // with the Uri as the Intent's data.
        onActivityResult(REQUEST_CROP_PHOTO, RESULT_OK, new Intent().setData(uri));
    }

    /**
     * 图片 Uri 对应的文件路径：file: 直接取路径，content: 先复制到缓存目录再给出副本的路径；取不到时为 null
     */
    public String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // A content Uri has no usable path, so its stream is copied to a new timestamped file in
        // the internal cache and that copy's path is returned.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A provider that gives no stream yields null, the same as a failed copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            RxLogTool.v("copy:" + e.getMessage());
            return null;
        } finally {
            // Both are closed here on every path; either may still be null if opening failed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are dropped because the result has already been decided by this point.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 上传图片，成功后显示在 imageView 里
     *
     * @param path      本地图片路径
     * @param imageView 显示上传结果的控件
     * @param which     第几张图：1 的路径存到 backUrl1
     */
    protected void httpUpDataUrl(String path, final ImageView imageView, final int which) {
        // A null, empty or nonexistent path stops here, before any request is made.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            showToast("图片读取失败");
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        // Sent as a multipart form with the single file under the field name files.
        OkGo.<String>post("http://park.example/app/upload/uploadFile")
                .tag(mContext)
                .addFileParams("files", files)
                .execute(new NewsCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        RxLogTool.v("json:" + response.body());
                        // 回答是 {"code":0,"path":"/upload/files/x.png"}
                        String url = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing or non-numeric code reads as -1 and counts as failure; a
                            // missing path leaves url null.
                            if (jsonObject.optInt("code", -1) == 0) {
                                url = jsonObject.optString("path", null);
                            }
                        } catch (JSONException e) {
                            RxLogTool.v("json error:" + e.getMessage());
                        }
                        // An unparseable body, a nonzero code and an empty path all end in the
                        // same failure toast, and backUrl1 keeps its previous value.
                        if (TextUtils.isEmpty(url)) {
                            showToast("图片上传失败");
                            return;
                        }
                        // Only image 1 is stored; for any other which value the image is only
                        // displayed.
                        if (which == 1) {
                            backUrl1 = url;
                        }
                        // The default avatar shows while loading and if the image fails to load.
                        RxGlideTool.loadImageViewLoding(mContext, Utils.getSingleImageUrlByImageUrls(url), imageView,
                                R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        RxLogTool.v("error:" + response.message());
                        showToast("图片上传失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
    }
}
