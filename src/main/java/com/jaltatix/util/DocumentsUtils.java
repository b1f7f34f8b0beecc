package com.jaltatix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import java.io.File;

public class DocumentsUtils {

    public static void saveTreeUri(Context context, String rootPath, Uri uri) {
        if (rootPath == null || uri == null) {
            return;
        }
        try {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
            Log.e("DocumentsUtils", "saveTreeUri:" + e.getMessage());
        }
        AndroidUtil.saveSharedPreferences(context, rootPath, uri.toString());
    }

    public static boolean checkWritableRootPath(Context context, String rootPath) {
        if (new File(rootPath).canWrite()) {
            return false;
        }
        String treeUri = AndroidUtil.loadSharedPreferences(context, rootPath, "");
        if (treeUri.isEmpty()) {
            return true;
        }
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        return documentFile == null || !documentFile.canWrite();
    }
}
