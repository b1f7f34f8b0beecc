/*
 * Provides small file-system helpers: the external storage root path, plus static existence
 * checks, directory creation and recursive deletion for paths given as strings.
 */
package com.renrimex.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils {
    private final String TAG = "cary->" + getClass().getSimpleName();

    /**
     * Returns the root path with a trailing separator only when the state is MEDIA_MOUNTED. Any
     * other state, including mounted read-only, yields null, which callers need to handle.
     */
    public String getExternalStoragePath() {
        String packagePath = null;

        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            packagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator;
            Log.d(TAG, "Parameter File Path: " + packagePath);
        } else {
            Log.e(TAG, "External Storage Not Mounted");
        }

        return packagePath;
    }


    /**
     * isDirectory is already false for a missing path, so this returns true only for an existing
     * directory; a regular file gives false.
     */
    public static boolean isDirExist(String dirPath) {
        File f = new File(dirPath);
        if (f.isDirectory()) {
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFileExist(String filePath) {
        File f = new File(filePath);
        if (f.isFile()) {
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a null or empty path and whenever something already exists there, even a
     * directory, so false does not mean the directory is missing. mkdirs also creates missing
     * parents.
     */
    public static boolean createDirectory(String path) {
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (!file.exists()) {
                return file.mkdirs();
            }
        }
        return false;
    }

    /**
     * Deletes depth first, children before the directory itself, and stops at the first entry it
     * cannot delete, leaving the rest in place. A path naming a regular file returns false without
     * deleting it, because listFiles gives null.
     */
    public static boolean removeDir(String path) {
        if (path == null || path.length() <= 0) {
            return false;
        }

        File dirFile = new File(path);
        if (!dirFile.exists()) {
            return false;
        }

        File[] fileList = dirFile.listFiles();
        // listFiles() returns null for a non-directory or on an I/O error
        if (fileList == null) {
            return false;
        }
        for (File file : fileList) {
            if (file.isDirectory()) {
                if (!removeDir(file.getAbsolutePath())) {
                    return false;
                }
            } else {
                if (!file.delete()) {
                    return false;
                }
            }
        }

        return dirFile.delete();
    }
}
