package cn.seldenor.ezcx.client.apublic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Calculates the sample size for decoding the image
     *
     * @param options Image parameters
     * @param reqWidth required width
     * @param reqHeight required height
     * @return sample size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The smaller rounded ratio is used so neither side drops well below the requested size.
        // For example, 4000x3000 toward 1000x1000 gives ratios 4 and 3, so the sample size is 3.
        // Requested sizes must be positive.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes the file sampled down towards the required size
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true,来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(pathName, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        return bitmap;
    }


    /**
     * Save the bitmap to the given file
     */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String fileName, Bitmap.CompressFormat format) {
        boolean status = false;
        File file = new File(fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            // Set once compress has been called, whatever compress returns; false means only that
            // the file could not be opened.
            status = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status;
    }
}
