/*
 * Measures, deletes and describes directory trees on disk. getFileSize and deleteFiles walk the
 * tree recursively and catch exceptions by printing them, so a failure part way leaves a partial
 * total or a partly deleted tree. formatFileSize turns a byte count into two-decimal text in KB,
 * MB, GB or TB.
 */
package com.evmelio.android.wowifi.util;

import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {
    /**
     * 取得指定路径下所有文件的总大小.
     *
     * @param path
     * @return bytes
     */
    public static long getFileSizeByPath(final String path) {
        File file = new File(path);
        return getFileSize(file);
    }

    /**
     * 计算指定文件夹下的总大小.
     *
     * @param file
     * @return bytes
     */
    public static long getFileSize(final File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable directory, so such a path
            // counts as 0 bytes rather than as its own length.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFileSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 删除指定目录下文件及目录.
     *
     * @param path
     */
    public static void deleteFiles(final String path, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // Children are always deleted with the flag set to true. The flag only
                        // decides whether the starting path itself goes, so false empties a
                        // directory but keeps it.
                        deleteFiles(files[i].getAbsolutePath(), true);
                    }
                }

                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将bytes单位转换为具体描述.
     *
     * @param size
     * @return 具体描述
     */
    public static String formatFileSize(final double size) {
        // Divides by 1024 for each unit: 512 gives "512.0Byte(s)", 1536 gives "1.50KB" and 0 gives
        // "0KB". Values are rounded half-up to two places.
        String result;
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            if (kiloByte == 0) {
                result = "0KB";
            } else {
                result = size + "Byte(s)";
            }
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // Building from Double.toString rounds the shortest decimal form of the double
                // rather than its exact binary expansion.
                BigDecimal bd = new BigDecimal(Double.toString(kiloByte));
                result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    BigDecimal bd = new BigDecimal(Double.toString(megaByte));
                    result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double teraBytes = gigaByte / 1024;
                    if (teraBytes < 1) {
                        BigDecimal bd = new BigDecimal(Double.toString(gigaByte));
                        result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        BigDecimal bd = new BigDecimal(teraBytes);
                        result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return result;
    }
}
