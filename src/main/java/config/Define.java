package config;

import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * App-wide settings: the backend root, the root of the images it serves, the page size of the
 * paged lists, the image loading options and the local folder for photos.
 */
public class Define {
    /**
     * Backend root without a trailing "/", read once from the system property "dudu.server".
     */
    public static final String BASEURL = System.getProperty("dudu.server", "http://127.0.0.1:8080");
    /**
     * Relative image paths from the server, such as "files/cartype1.png", are appended to this.
     */
    public static final String BASEADDR1 = BASEURL + "/";
    public static final int CountEveryPage = 10;

    private static DisplayImageOptions sOptions;

    public static DisplayImageOptions getDisplayImageOptions() {
        if (sOptions == null) {
            sOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sOptions;
    }

    /**
     * Folder "dudukuaiyun" on the external storage, created if missing, ending in "/".
     */
    public static String getPathBase() {
        File dir = new File(Environment.getExternalStorageDirectory(), "dudukuaiyun");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
