/*
 * Finds an external directory for the app by trying locations in turn. It tries the public
 * Downloads directory, then the external storage root, then the app's external files directory
 * looked up by reflection when media is mounted, then a fixed list of alternate mount paths. The
 * Downloads directory is returned as is. For the other locations a subdirectory named after the
 * package is created where possible. Returns null when no location is found.
 */
package org.welvavan;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExternalStorage {

	public static File getSDCacheDir(Context context) {
        File cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (cacheDir == null) {
            cacheDir = Environment.getExternalStorageDirectory();
            if (cacheDir != null) {
                cacheDir = buildCacheDirPath(context, cacheDir);
            }
        }
        if (cacheDir == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                try {
                    Method getExternalFilesDirMethod = Context.class.getMethod(
                            "getExternalFilesDir", String.class);

                    // A null type argument asks for the root of the app's external files
                    // directory. Any reflection failure leaves cacheDir null, so the alternate
                    // mounts are tried next.
                    cacheDir = (File) getExternalFilesDirMethod.invoke(context, (String) null);

                } catch (NoSuchMethodException e) {
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }

                if (cacheDir != null) {
                    cacheDir = buildCacheDirPath(context, cacheDir);
                }
            }
        }
        if (cacheDir == null) {
            // A mount qualifies only if it exists, is a directory and is both readable and
            // writable. The first qualifying path in array order is used.
            for (int i = 0; i < ALTERNATE_SDCARD_MOUNTS.length; i++) {
                cacheDir = new File(ALTERNATE_SDCARD_MOUNTS[i]);
                if (cacheDir.exists() && cacheDir.isDirectory()
                        && cacheDir.canRead() && cacheDir.canWrite()) {
                    return buildCacheDirPath(context, cacheDir);
                }
            }
            cacheDir = null;
        }
        return cacheDir;
    }

    private static File buildCacheDirPath(Context context, File filesDir) {
        if (filesDir == null) {
            return null;
        }
        // The shared builder is cleared first so a previous package name doesn't carry over.
        sStoragePath.setLength(0);
        sStoragePath.append(context.getPackageName());
        final File file = new File(filesDir, sStoragePath.toString());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                // If the package subdirectory can't be created, the parent directory is returned
                // instead.
                return filesDir;
            }
        }
        return file;
    }

    private static final String EXT_STORAGE_ROOT_PREFIX = "/Android/data/";

    private final static String[] ALTERNATE_SDCARD_MOUNTS = {"/emmc", "/sdcard/ext_sd", "/sdcard-ext", "/sdcard/sd", "/sdcard/sdcard"};

    private static StringBuilder sStoragePath = new StringBuilder();

    private static final String TAG = "ExternalStorage";
}
