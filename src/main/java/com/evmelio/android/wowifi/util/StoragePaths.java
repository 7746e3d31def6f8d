package com.evmelio.android.wowifi.util;

import java.io.File;

public class StoragePaths {
    @SuppressWarnings("UnusedAssignment")
    protected static final String getStoragePath() {

        String path = AppConstants.imageDir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getPath();
    }

    /**
     * Returns the absolute path of the image directory, creating it if it does not exist.
     *
     * @return The absolute path to the directory.
     **/
    @SuppressWarnings("UnusedAssignment")
    public final static String getStorageAbsolutePath() {

        String path = AppConstants.imageDir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    @SuppressWarnings("UnusedAssignment")
    public final static String getAltStorageAbsolutePath() {

        String path = AppConstants.fileDir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

}
