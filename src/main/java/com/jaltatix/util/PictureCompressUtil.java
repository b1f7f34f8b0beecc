package com.jaltatix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureCompressUtil {

    public static void compressByQuality(String srcPath, String outPath, int maxSizeKB, boolean deleteSource) throws IOException {
        Bitmap bitmap = decode(srcPath, 1);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxSizeKB && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        write(baos.toByteArray(), srcPath, outPath, deleteSource);
    }

    public static void compressBySampleSize(String srcPath, String outPath, int maxWidth, float maxHeight, boolean deleteSource) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        Bitmap bitmap = decode(srcPath, sampleSize);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bitmap.recycle();
        write(baos.toByteArray(), srcPath, outPath, deleteSource);
    }

    private static Bitmap decode(String srcPath, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        return bitmap;
    }

    private static void write(byte[] data, String srcPath, String outPath, boolean deleteSource) throws IOException {
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
        if (deleteSource && !srcPath.equals(outPath)) {
            new File(srcPath).delete();
        }
    }
}
