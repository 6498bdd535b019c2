package com.raldarex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

import attachment.EmailAttachment;

/**
 * Takes a photo with the camera app into a new file of the image folder; the fragment gets the
 * result under the request code, and getImagePath() names the file.
 */
public class PhotoCaptureHelper {
    private final Fragment fragment;
    private String imagePath;

    public PhotoCaptureHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void launchCamera(Context context, int requestCode) {
        File file = new File(StorageUtil.getImageDir(), "IMG_" + CaptureUtil.getDefaultName() + ".jpg");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        imagePath = file.getPath();
        Uri uri = EmailAttachment.create(context, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    public String getImagePath() {
        return imagePath;
    }
}
