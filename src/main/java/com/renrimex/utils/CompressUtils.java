package com.renrimex.utils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.File;

public class CompressUtils {
    public void unZip(File zip, String dest, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zip);
        if (zipFile.isEncrypted() && password != null) {
            zipFile.setPassword(password);
        }
        zipFile.extractAll(dest);
    }

    public String zip(String src, String dest, boolean withDir, String password) {
        File srcFile = new File(src);
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        if (password != null && !password.isEmpty()) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password.toCharArray());
        }
        try {
            ZipFile zipFile = new ZipFile(dest);
            if (srcFile.isDirectory()) {
                if (withDir) {
                    zipFile.addFolder(srcFile, parameters);
                } else {
                    File[] files = srcFile.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.isDirectory()) zipFile.addFolder(f, parameters);
                            else zipFile.addFile(f, parameters);
                        }
                    }
                }
            } else {
                zipFile.addFile(srcFile, parameters);
            }
            return dest;
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
    }
}
