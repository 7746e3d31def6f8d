/*
 * Decodes image files at reduced size and writes bitmaps as JPEG copies into the app storage
 * directory. decodeSampledBitmap reads the file twice, first for bounds only and then for pixels.
 * Both methods report I/O failures by printing them and returning null.
 */
package com.evmelio.android.wowifi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtil {

    /**
     * Returns null for an empty path, a missing file or any I/O error. The sample size is ratio
     * raised to the shift count found below, so a ratio of 2 matches the halving that the loop
     * uses.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int maxWidth, int maxHeight, double ratio) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(pathName)) {
            try {
                int i = 0;
                BufferedInputStream bis = null;
                File file = new File(pathName);
                if (file.exists()) {
                    bis = new BufferedInputStream(new FileInputStream(file));
                }

                if (bis != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;//true的话不会加载bitmap到内存中

                    BitmapFactory.decodeStream(bis, null, options);
                    bis.close();

                    // Counts how many halvings bring both dimensions within the limits: a
                    // 4000x3000 image with limits 1000x1000 stops at i=2 (1000x750), which gives
                    // inSampleSize 4 when ratio is 2.
                    while (options.outWidth >> i > maxWidth || options.outHeight >> i > maxHeight) {
                        i++;
                    }

                    // The bounds pass consumed the first stream, so a fresh one is opened for the
                    // real decode.
                    bis = new BufferedInputStream(new FileInputStream(new File(pathName)));
                    options.inSampleSize = (int) Math.pow(ratio, i);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(bis, null, options);
                    bis.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 将Bitmap以JPEG格式保存到存储目录, 文件名取自原图片.
     *
     * @param bitmap   要保存的图片
     * @param filePath 原图片的路径(包含文件名), 文件须存在
     * @return 保存后的绝对路径, 失败时为null
     */
    public static String saveBitmapToStorage(Bitmap bitmap, String filePath) {
        String absolutePath = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // The copy keeps the source file's name, so saving two images that share a name
                // replaces the earlier copy.
                File bitmapFile = new File(StoragePaths.getStorageAbsolutePath(), file.getName());
                if(bitmapFile.exists()) {
                    bitmapFile.delete();
                }

                FileOutputStream fos = new FileOutputStream(bitmapFile);
                // With a null bitmap the file is still created empty and its path is returned.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                }
                fos.flush();
                fos.close();

                absolutePath = bitmapFile.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return absolutePath;
    }

}
