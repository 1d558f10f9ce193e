/*
 * Fetches an image URL as a Bitmap through Glide and then saves it. The save writes a JPEG at
 * quality 100, named by the current time in milliseconds, into a bz folder under the app's
 * external Pictures directory. It then copies the file into the MediaStore, broadcasts a scan
 * request and reports the saved path through the Callback. saveImage can also be called directly
 * with a Bitmap the caller already holds.
 */
package com.galraro.xinke.newactivity.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galraro.xinke.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    public interface Callback {
        void onSuccess(String result);

        void onError(String error);
    }

    /**
     * Loads asynchronously through Glide. A failed load calls onError.
     */
    public static void saveImageToGallery(Context context, String imageUrl, String fileName, Callback callback) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Glide delivers the bitmap on the main thread, so the JPEG encoding and
                        // file write run there.
                        saveImage(context, resource, fileName, callback);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callback.onError("图片加载失败");
                    }
                });
    }

    public static void saveImage(Context context, Bitmap bitmap, String imageFile, Callback callback) {
        // When storage is not mounted, only a toast is shown and neither callback method is
        // called.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToastLong(context, "保存失败,没有读写sd卡权限");
            return;
        }
        File parentFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bz");
        if (!parentFile.exists()) {
            // mkdir creates only the bz folder itself, which works because getExternalFilesDir
            // creates the Pictures directory.
            parentFile.mkdir();
        }
        String imageName = System.currentTimeMillis() + ".jpg";
        File file = new File(parentFile, imageName);
        FileOutputStream fileOut = null;
        // A failed write (compress answers false) calls onError, and the file is not put into the
        // gallery. A file that cannot be opened makes insertImage below fail instead.
        try {
            fileOut = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut)) {
                throw new IOException("图片写入失败");
            }
            fileOut.flush();
            fileOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // fileOut is set here, because a failure to open the file raises
            // FileNotFoundException, which the earlier branch handles.
            try {
                fileOut.close();
            } catch (IOException ignored) {
            }
            callback.onError(e.getMessage());
            return;
        }
        try {
            // Copies the saved file into the system image store with imageName as its title and no
            // description; the returned Uri string is not used.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), imageName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
            return;
        }
        // Scan request, with the file's file:// Uri, so the file appears in media listings.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // Reports the path of the file in the app directory, not the MediaStore entry.
        callback.onSuccess(file.getAbsolutePath());
    }

}
