/*
 * Writes tagged debug lines to logcat and appends text or exception traces to files under LOG_DIR
 * on external storage. The logging and file-writing methods check the static enabled flag first
 * and do nothing while it is false, returning false where they return a value. log prefixes each
 * message with the file, line and method of the code that called LogUtil, found by walking the
 * current stack. logException formats a throwable with a timestamp, logs it, and appends it to a
 * file through writeLogFile and writeLogStream.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 本地日志保存工具
 */

public class LogUtil {
    /**
     * Computed once at class load from the external storage root.
     */
    static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "bingcheng_log";

    //设置是否启用
    private static boolean enabled = false;
    /**
     * Used whenever the tag passed to log is null or empty.
     */
    private static String defaultTag = "hcb";

    public static void log() {
        log("");
    }

    public static void log(String msg) {
        if (enabled)
            log(null, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            tag = resolveTag(tag);
            // The message becomes "(File.java:42)method::text" and is logged at error level.
            StackTraceElement caller = getCallerElement();
            msg = "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")" + caller.getMethodName() + "::" + msg;
            Log.e(tag, msg);
        }
    }

    private static String resolveTag(String tag) {
        return TextUtils.isEmpty(tag) ? defaultTag : tag;
    }

    private static StackTraceElement getCallerElement() {
        StackTraceElement result = null;
        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        boolean previousWasLogUtil = false;
        // Frames before the first LogUtil frame, such as the VM and Thread ones, are skipped
        // because the flag is still false. Example stack: getStackTrace, getCallerElement,
        // log(tag,msg), log(msg), MainActivity.onCreate; the flag turns on at getCallerElement and
        // the loop stops at onCreate.
        for (StackTraceElement value : trace) {
            boolean isLogUtilFrame = value.getClassName().equals(LogUtil.class.getName());
            if (previousWasLogUtil && !isLogUtilFrame) {
                result = value;
                break;
            }
            previousWasLogUtil = isLogUtilFrame;
        }
        return result;
    }


    /**
     * 记录日志文件
     *
     * @param filename 要写入的文件
     * @param log      日志
     * @param append   是否在文件后附加
     */
    public static boolean writeLogFile(String filename, String log, boolean append) {
        // getBytes uses the platform default charset, and the file is always placed under LOG_DIR.
        return writeLogStream(LOG_DIR, filename, new ByteArrayInputStream(log.getBytes()), append);
    }

    /**
     * 写数据流到本地文件
     *
     * @param dir      存储目录
     * @param filename 文件名, 需要带格式后缀
     * @param io       数据流
     * @param append   是否追加
     * @return false 日志未启用、访问sd卡出错或者sd卡不存在
     */
    public static boolean writeLogStream(String dir, String filename, InputStream io, boolean append) {
        boolean ret = false;
        // When disabled, or when the directory cannot be created, nothing is written and false is
        // returned.
        if (enabled && createDirs(dir)) {
            FileOutputStream out = null;
            try {

                out = new FileOutputStream(new File(dir, filename), append);

                byte[] buf = new byte[1024];
                int len;
                while ((len = io.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                io.close();
                out.close();
                // Reached only after the full stream has been copied and both streams closed
                // without error.
                ret = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed again on every path inside this branch, which covers an
                // exception in the middle of the copy.
                try {
                    io.close();
                } catch (IOException ignored) {
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 记录一条异常日志
     *
     * @param filename 要写入的文件名
     */
    public static boolean logException(String filename, Throwable e) {
        boolean write;
        if (!enabled) {
            write = false;
        } else {
            StringBuffer sb = new StringBuffer();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);// 使用这个printWriter 来收集异常数据

            //查询多层次的异常
            Throwable c = e.getCause();
            while (c != null) {
                c.printStackTrace(pw);
                c = c.getCause();
            }
            pw.flush();
            pw.close();
            String error = sw.toString();
            // Entry layout: two blank lines, "Exception:" with a yyyy-MM-dd HH:mm:ss timestamp,
            // then the traces.
            sb.append("\n\n" + "Exception:" + formatTime(System.currentTimeMillis(), null) + "\n");
            sb.append(error);


            String logMsg = sb.toString();
            if (enabled) {
                log("REDIS_", logMsg);
            }

            // Appended to filename, so repeated exceptions accumulate in one file.
            write = writeLogFile(filename, logMsg, true);
        }
        return write;
    }

    /**
     * 格式化时间字符串
     *
     * @param pattern   时间格式, null 或者 "" 则使用默认的 “yyyy-MM-dd HH:mm:ss”
     */
    public static String formatTime(long timeMills, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat formatter = null;
        try {
            // An invalid pattern throws here and the error is swallowed, leaving formatter null so
            // that "NULL" is returned.
            formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            formatter.applyPattern(pattern);
        } catch (Throwable e) {
        }

        return formatter == null ? "NULL" : formatter.format(timeMills);
    }

    /**
     * 创建一级或者多级目录
     *
     * @return true 创建成功 or 该目录己存在， false 创建失败
     */
    public static boolean createDirs(String filePath) {
        boolean ret = false;
        if (!TextUtils.isEmpty(filePath)) {
            File destDir = new File(filePath);
            // Same rule as FileUtil.createDirs: an existing directory counts as success, and a
            // null or empty path counts as failure.
            ret = destDir.mkdirs() || destDir.isDirectory();
        }
        return ret;
    }

}
