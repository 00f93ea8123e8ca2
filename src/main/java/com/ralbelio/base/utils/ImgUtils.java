package com.ralbelio.base.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public class ImgUtils {

    /** 打开相机拍照，返回照片将保存的路径 */
    public static String takePic(Fragment fragment, int requestCode) {
        File dir = fragment.getContext().getExternalFilesDir("photo");
        // Falls back to internal storage when the external files directory is unavailable.
        if (dir == null) dir = fragment.getContext().getFilesDir();
        dir.mkdirs();
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        fragment.startActivityForResult(intent, requestCode);
        // Returned before the camera finishes; the file exists only after a successful result.
        return photo.getAbsolutePath();
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        // Needs ContextRefUtil.init() to have been called first.
        return bitmap == null ? null : new BitmapDrawable(ContextRefUtil.getAppContext().getResources(), bitmap);
    }
}
