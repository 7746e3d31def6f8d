/*
 * Produces a per-install identifier. On first use it hashes ANDROID_ID into a name-based UUID,
 * writes it to a file in the app's files directory, then reads the file back and keeps the text in
 * a static cache. Both public methods are synchronized on the class, so they never run at once.
 * clearUuid passes the files directory to FileUtil.deleteFiles and resets the cache, so the next
 * getUuid builds the value again.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUuid {
    private static String cachedUuid = null;
    private static final String defaultUuid = "UUID-" + UUID.nameUUIDFromBytes("wowifi".getBytes());
    private static final String UUID_FILE_NAME = "WBOSS-WOWIFI-UUID";

    public static synchronized String getUuid(Context context) {
        if(cachedUuid==null) {

            //文件路径: /data/data/
            File file = new File(context.getFilesDir(), UUID_FILE_NAME);
            Log.i("UUID", "【file path】" + file.getPath());
            try {
                if (!file.exists()) {
                    writeUuidFile(context, file);
                }
                // The file is read back even right after it is written, so the cache holds the
                // file's text. A missing ANDROID_ID causes an IOException, which is printed; the
                // cache stays null, null is returned and the next call tries again.
                cachedUuid = readUuidFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("UUID", "【uuid file name】" + file.getName());
        }
        Log.i("UUID", "【uuid】" + cachedUuid);
        return cachedUuid;
    }

    private static String readUuidFile(File file) throws IOException {
        RandomAccessFile memoryFile = new RandomAccessFile(file,"r");
        byte[] bytes = new byte[(int)memoryFile.length()];
        memoryFile.readFully(bytes);
        memoryFile.close();
        String  uuid = new String(bytes);
        return uuid;
    }

    private static void writeUuidFile(Context context, File file) throws IOException {
        //将UUID写入文件
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            throw new IOException("no ANDROID_ID");
        }
        // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the same UUID.
        String  uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        Log.i("user01-androidkit", uuid);
        FileOutputStream fos  = new FileOutputStream(file);
        try {
            fos.write(uuid.getBytes());
        } finally {
            fos.close();
        }
    }

    public static synchronized void  clearUuid(Context context) {
        try {
            FileUtil.deleteFiles(context.getFilesDir().getPath(), true);
            Log.i("UUID", "delete " + context.getFilesDir().getPath());
            cachedUuid = null;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
