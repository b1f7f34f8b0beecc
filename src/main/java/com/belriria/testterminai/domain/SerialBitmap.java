/*
 * Wraps a Bitmap so it can pass through Java serialization: writeObject writes the image as PNG
 * bytes, and readObject decodes the bytes that follow back into a Bitmap.
 */
package com.belriria.testterminai.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerialBitmap implements Serializable {
    public Bitmap bitmap;

    public SerialBitmap(String pathName) {
        this.bitmap = BitmapFactory.decodeFile(pathName);
    }

    public SerialBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (bitmap != null) {
            // A null bitmap writes zero bytes, which decode back to a null bitmap. PNG is
            // lossless, so the quality argument 0 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
        }
        byte[] bytes = bos.toByteArray();
        out.write(bytes,0,bytes.length);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int b;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // No length is written, so the end of the PNG data is found by reading one byte at a time
        // until read returns -1.
        while ((b = in.read()) != -1) {
            bos.write(b);
        }
        byte[] bytes = bos.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }
}
