/*
 * Decodes an image file at full size and rotates it to match its EXIF orientation tag. Only the
 * 90, 180 and 270 degree cases are rotated; any other tag value returns the bitmap as decoded.
 */
package com.rentedex.mobile.android.model.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 按EXIF方向信息旋转图片
 */
public class RotateBitmap {
    /**
     * 读取图片并按EXIF方向旋转
     * 
     * @param filepPath
     *            picture path，eg: "/mnt/sdcard/a.jpg"
     * @return Bitmap
     */
    public static final Bitmap rotateBitmap(String filepPath) {
        // If reading EXIF fails, this 0 remains, no case matches, and the image is returned
        // unrotated.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filepPath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the file can't be decoded, before any rotation is tried.
        Bitmap mBitmap = BitmapFactory.decodeFile(filepPath);
        if (mBitmap == null) {
            return null;
        }
        switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            mBitmap = rotateImage(mBitmap, 90);
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            mBitmap = rotateImage(mBitmap, 180);
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            mBitmap = rotateImage(mBitmap, 270);
            break;
        }
        return mBitmap;
    }

    /**
     * 把图片转成对应角度
     */
    public static final Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering smooths the rotated pixels. For 90 or 270 degrees the width and height swap,
        // so a 4000x3000 source becomes 3000x4000.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
