/*
 * Static helpers for storage: checking that external storage is mounted, creating directories,
 * choosing a cache directory on external storage, deleting a directory tree, copying an
 * InputStream into a file, and naming a fixed picture file in app-internal storage.
 * getDefaultCacheDir and writeStreamToFile both go through createDirs, so a path that cannot be
 * created becomes a null result rather than an exception. I/O failures are reported through false
 * or null return values instead of being thrown.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件、目录操作
 */

public class FileUtil {


    /**
     * Compares the state string with MEDIA_MOUNTED only, so storage mounted read-only counts as
     * not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建一级或者多级目录
     *
     * @return true 创建成功 or 该目录己存在， false 创建失败
     */
    public static boolean createDirs(String filePath) {
        boolean ret = false;
        // A null or empty path returns false without touching the file system.
        if (!TextUtils.isEmpty(filePath)) {
            File destDir = new File(filePath);
            // mkdirs returns false when the directory already exists, so isDirectory makes an
            // existing directory count as success; a path that exists as a plain file gives false.
            ret = destDir.mkdirs() || destDir.isDirectory();
        }
        return ret;
    }

    /**
     * 获取缓存文件夹，并在需要时创建
     *
     * @return 可用的缓存路径，创建失败时为 null
     */
    public static String getDefaultCacheDir() {
        String dir;
        if (isExternalStorageMounted()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bingcheng_cache";
        } else {
            // Without mounted external storage there is no writable cache path here, so null is
            // returned.
            dir = null;
        }

        // createDirs(null) returns false, so the unmounted case also ends in null here.
        boolean isOk = FileUtil.createDirs(dir);
        if (isOk) {
            Log.i("FileUtil", "======getDefaultCacheDir: " + dir);
        } else {
            dir = null;
        }

        return dir;
    }

    /**
     * 清空文件夹
     */
    public static boolean clearDir(String dir) {
        boolean ret = false;
        if (!TextUtils.isEmpty(dir)) {
            try {
                File destDir = new File(dir);
                if (destDir.exists() && destDir.isDirectory()) {
                    // deleteRecursive removes the directory itself after its contents, so on
                    // success dir no longer exists. A path that is missing or is a plain file
                    // returns false.
                    ret = deleteRecursive(destDir);
                }
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 递归删除指定文件夹及文件
     *
     * @return true 全部删除成功，false 删除失败
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        boolean ret = false;
        if (fileOrDirectory != null) {
            boolean mRet = true;
            // listFiles returns null for a plain file or an unreadable directory, so such an entry
            // skips the loop and is deleted directly.
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    boolean childRet;
                    if (child.isDirectory()) {
                        childRet = deleteRecursive(child);
                    } else {
                        childRet = child.delete();
                    }
                    // Failures are accumulated rather than stopping early, so every child is still
                    // attempted; a single failed deletion makes the whole result false.
                    mRet = mRet && childRet;
                }
            }
            // delete() is evaluated first and so always runs; it fails while any child is left,
            // because a non-empty directory cannot be deleted.
            ret = fileOrDirectory.delete() && mRet;
        }
        return ret;
    }


    /**
     * 写数据流到本地文件
     *
     * @param dir      存储目录
     * @param filename 文件名, 需要带格式后缀
     * @param io       数据流
     * @return null 访问sd卡出错或者sd卡不存在
     */
    public static String writeStreamToFile(String dir, String filename, InputStream io) {
        return writeStreamToFile(dir, filename, io, false);
    }

    /**
     * 写数据流到本地文件
     *
     * @param dir      存储目录
     * @param filename 文件名, 需要带格式后缀
     * @param io       数据流
     * @param append   是否追加
     * @return null 访问sd卡出错或者sd卡不存在
     */
    public static String writeStreamToFile(String dir, String filename, InputStream io, boolean append) {
        String savePath = null;
        boolean mk = FileUtil.createDirs(dir);
        if (mk) {
            FileOutputStream out = null;
            try {

                // With append false an existing file is truncated; with append true the stream is
                // added to its end.
                out = new FileOutputStream(new File(dir, filename), append);

                byte[] buf = new byte[1024];
                int len;
                while ((len = io.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                // The finally block closes both streams again, which covers every exception path
                // that skips these two lines.
                io.close();
                out.close();
                // savePath is set only after the whole stream has been copied and closed, so any
                // failure leaves it null.
                savePath = dir + File.separator + filename;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
                closeQuietly(io);
            }
        }

        return savePath;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    //自定义部分

    public static File getPicFile(Context context) {
        // Always the same pic.jpg in the app's internal files directory, so each writer replaces
        // the previous picture, and no external storage is needed.
        return new File(context.getFilesDir(), "pic.jpg");
    }

}
