/*
 * Static helpers that turn Android bitmaps into PNG or JPEG bytes or files, decode them from files
 * or over HTTP, draw one bitmap over another, and compute crop, fit and sample-size values for
 * scaling. The methods keep no state and can be called in any order. compressAndSave chains the
 * others: it decodes a file once for its bounds, decodes it again with a sample size, and passes
 * the result to saveAsPng. Most failures are printed or swallowed, so callers see a null bitmap, a
 * missing file or a partial copy rather than an exception.
 */
package com.evmelio.android.wowifi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtils {


    /**
     * ImageView转化为PNG图片的byte数组
     *
     * @param imageview
     * @return
     */
    public static byte[] imageViewToPngBytes(ImageView imageview) {
        // The view's drawable must be a BitmapDrawable, otherwise this cast throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) imageview.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    // 压缩图片
    public static void compressAndSave(String picPath, String savePicFolder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解析图片边沿，获取宽高
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels and returns null, so the same
        // options can be reused for the real decode.
        BitmapFactory.decodeFile(picPath, options);
        // 压缩比，表示缩小
        float framePicHeight = (float) options.outHeight / 200.0F;
        // Truncation picks a sample size that brings the height near 200 rows: a 1000-pixel-high
        // image gives ratio 5 and decodes 200 rows high.
        int ratio = (int) framePicHeight;
        options.inJustDecodeBounds = false;
        // Images under 200 pixels high give ratio 0, which is replaced by 2, so a 150-pixel image
        // is still halved to 75.
        if (ratio <= 0) {
            ratio = 2;
        }
        // The sample size divides each side, so a sample size of 2 decodes a 4000x3000 file to 2000x1500.
        options.inSampleSize = ratio;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
        // The PNG data is saved under the source file's own name, so photo.jpg in the target
        // folder holds PNG bytes; the folder string must end with a separator.
        saveAsPng(bitmap, savePicFolder, new File(picPath).getName());
    }

    /**
     * 以PNG格式保存文件
     *
     * @param savePicFolder 保存路径
     * @param imgName         文件名称
     */
    public static void saveAsPng(Bitmap bitmap, String savePicFolder, String imgName) {
        File path = new File(savePicFolder);
        try {
            if (!path.exists()) {
                path.mkdirs();
            }
            // Folder and name are joined without a separator, so "/sdcard/pics/" plus "a.png"
            // works, while "/sdcard/pics" would write "/sdcard/picsa.png" beside the created
            // directory.
            FileOutputStream out = new FileOutputStream(new File(savePicFolder + imgName));
            try {
                // The stream is flushed only when encoding succeeds and is closed in the finally
                // block either way; IO errors are printed, not thrown, so the caller cannot tell
                // whether the file was written.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以JPG格式保存文件
     *
     * @param savePicFolder 保存路径
     * @param imgName         文件名称
     */
    public static void saveAsJpeg(Bitmap bitmap, String savePicFolder, String imgName) {
        File path = new File(savePicFolder);
        try {
            if (!path.exists()) {
                path.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(new File(savePicFolder + imgName));
            try {
                // Same flow as saveAsPng; JPEG has no alpha channel, so transparency is lost even
                // at quality 100.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 将第二个图片覆盖到第一个图片的右下角 生成新图片
     *
     * @param bottomBitmap 底图
     * @param topBitmap    上层图
     * @return 覆盖后的图片
     */
    public static Bitmap overlayBitmap(Bitmap bottomBitmap, Bitmap topBitmap) {

        // Returns null when bottomBitmap is null; topBitmap must be non-null whenever bottomBitmap
        // is, since its size is read without a check.
        Bitmap newBitmap = null;
        if (bottomBitmap != null) {
            int bottomWidth = bottomBitmap.getWidth();
            int bottomHeight = bottomBitmap.getHeight();
            int topWidth = topBitmap.getWidth();
            int topHeight = topBitmap.getHeight();
            // 创建底图大小的bitmap
            newBitmap = Bitmap.createBitmap(bottomWidth, bottomHeight,
                    Bitmap.Config.ARGB_8888);
            // 初始化画布
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bottomBitmap, 0, 0, null);
            // The overlay's corner lands 5 pixels past the bottom-right corner: a 20x20 overlay on
            // a 100x100 base is drawn at (85,85), and its last 5 rows and columns are clipped.
            canvas.drawBitmap(topBitmap, bottomWidth - topWidth + 5,
                    bottomHeight - topHeight + 5, null);
            // 保存
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return newBitmap;
    }

    /**
     * Bitmap to BytesArray
     *
     * @param bitmap 原始图片
     * @return
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            // Flushing and closing a ByteArrayOutputStream leave its buffer intact, so toByteArray
            // still returns the full encoded bytes.
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }


    /**
     * 如果文件存在就把文件内容，解析成Bitmap
     *
     * @param imgFile
     * @return
     */
    public static Bitmap decodeFileIfExists(File imgFile) {
        Bitmap imgBitmap = null;
        // A missing file and a file the decoder cannot read both give null; any exception is
        // swallowed.
        if (imgFile.exists()) {
            try {
                imgBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            } catch (Exception e) {
            }
        }
        return imgBitmap;
    }

    public static Bitmap decodeFile(String absolutePath) {
        Bitmap imgBitmap = null;
        try {
            // Same as decodeFileIfExists without the existence check.
            imgBitmap = BitmapFactory.decodeFile(absolutePath);
        } catch (Exception e) {
        }
        return imgBitmap;
    }

    /**
     * 根据指定的网络地址，进行下载
     *
     * @param url
     */
    public static Bitmap downloadBitmap(String url) {
        URL getImageURL = null;
        try {
            // A malformed URL is only printed, which leaves getImageURL null so the method returns
            // null without connecting.
            getImageURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (getImageURL == null) {
            return null;
        }
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            // The call blocks until the body is decoded and must run off the main thread, where
            // Android rejects network access by default.
            conn = (HttpURLConnection) getImageURL.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Any status other than 200, or a body the decoder cannot read, leaves bitmap null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //下载图片
                InputStream is = conn.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    public static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        // The method copies 1024-byte chunks until read returns -1, writing only the bytes
        // actually read. Neither stream is flushed or closed, and any exception ends the copy
        // silently, which can leave a partial copy.
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {

        }
    }


    /**
     * 对原图按比例纵向或横向剪裁内容区域后，再缩放。
     * @param bitmap 源图
     * @param w 最终宽度
     * @param h 最终高度
     * @return 处理后的图像
     */
    public static Bitmap centerCrop(Bitmap bitmap,int w,int h)
    {
        // The output size is w x h: 800x600 into 480x480 reads
        // Rect(100,0,700,600) and yields a 480x480 bitmap.
        Rect cropRect = centerCropRect(bitmap.getWidth(),bitmap.getHeight(),w,h);
        Rect  fitRect = new Rect(0, 0, w, h);
        Bitmap fitBmp = Bitmap.createBitmap(fitRect.width(), fitRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fitBmp);
        // cropRect already has the target aspect ratio, so scaling it into w x h with bitmap
        // filtering does not stretch unevenly, apart from integer rounding.
        canvas.drawBitmap(bitmap, cropRect, fitRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return fitBmp;
    }

    /**
     * 按比例截取原图在width和height限制下的最大内容，比例不变
     * @param bitmapWidth 原图宽
     * @param bitmapHeight 原图高
     * @param width 指定宽
     * @param height 指定高
     * @return 返回截取区域在原图中的范围
     */
    public static Rect centerCropRect(int bitmapWidth,int bitmapHeight,int width,int height){
        float dstScale = width/(float)height;
        float srcScale = bitmapWidth/(float)bitmapHeight;
        Rect rect = null;
        // A source wider than the target keeps its full height and trims equal widths from left
        // and right; otherwise it keeps its full width and trims top and bottom.
        if(srcScale > dstScale)
        {
            int featWidth = (int) (bitmapHeight*dstScale);
            int x = (bitmapWidth-featWidth)/2;
            rect = new Rect(x,0,x+featWidth,bitmapHeight);
        }else{
            // Example: cropping 600x800 to 480x240 gives dstScale 2 and srcScale 0.75, so
            // featHeight is 300, y is 250 and the rect is (0,250,600,550).
            int featHeight = (int) (bitmapWidth/dstScale);
            int y = (bitmapHeight-featHeight)/2;
            rect = new Rect(0,y,bitmapWidth,y+featHeight);
        }
        return rect;
    }

    /**
     * 按比例将原图在width和height限制下的最大内容，比例不变 适合的480x480  容器 (0x0,480,360)
     * @param bitmapWidth 原图宽
     * @param bitmapHeight 原图高
     * @param width 指定宽
     * @param height 指定高
     * @return 返回缩放后的目标区域
     */
    public static Rect fitRect(int bitmapWidth,int bitmapHeight,int width,int height){
        float srcScale = bitmapWidth/(float)bitmapHeight;
        float dstScale = width/(float)height;
        Rect rect = null;
        // The whole source is kept and the box shrinks to its aspect ratio; the rect is anchored
        // at (0,0), not centered.
        if(srcScale > dstScale)
        {
            // Example: 800x400 into 480x480 has srcScale 2, giving (0,0,480,240); 400x800 takes
            // the else branch and gives (0,0,240,480).
            int featHeight = (int) (width/srcScale);
            rect = new Rect(0,0,width,featHeight);
        }else{
            int featWidth = (int) (height*srcScale);
            rect = new Rect(0,0,featWidth,height);
        }
        return rect;
    }

    /**
     * 计算BitmapFactory.Options的采样率(inSampleSize)
     *
     * @param options 原始的options对象
     * @param width   最终的宽度
     * @param height  最终的高度
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // options must already hold outWidth and outHeight, as a bounds-only decode leaves them.
        final int ori_h = options.outHeight;
        final int ori_w = options.outWidth;
        int n_w = width;
        int n_h = height;
        double inSampleSize = 1D;
        // Dividing by the relatively smaller side, with truncating int division, keeps both
        // decoded sides at or above the target.
        if (((float) ori_w / ori_h) > (float) n_w / n_h) {
            inSampleSize = ori_h / n_h;
        } else {
            inSampleSize = ori_w / n_w;
        }
        inSampleSize = inSampleSize < 1D ? 1D : inSampleSize;
        // Rounds down to a power of two: 4000x3000 into 480x480 gives 3000/480 = 6, then 4, which
        // decodes to 1000x750.
        int result = Integer.highestOneBit((int) Math.floor(inSampleSize));
        if (result == 0) return 1;
        return result;
    }
}
