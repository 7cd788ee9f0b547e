/*
 * Builds QR code bitmaps with ZXing. The content is encoded into a square BitMatrix at the
 * requested pixel size, then each module is copied into an int pixel array as opaque black or
 * white and loaded into an ARGB_8888 bitmap. The logo variants also scale a given bitmap and paint
 * it over a square at the centre, relying on the highest error correction level so the code stays
 * readable. The two entry points that take no size use 500 pixels, and any failure is printed and
 * yields null.
 */
package com.core.carp.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 生成普通二维码
     */
    public static Bitmap createQrCode(String content) {
        return createQrCodeWithSize(content, 500);
    }

    /**
     * 生成普通二维码 自定义二维码的大小
     */
    public static Bitmap createQrCodeWithSize(String content, int QR_WIDTH_HEIGHT) {

        try {
            // 需要引入core包
            QRCodeWriter writer = new QRCodeWriter();

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // UTF-8 is set so that non-ASCII content can be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix qrCodeMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH_HEIGHT, QR_WIDTH_HEIGHT, hints);

            int width = QR_WIDTH_HEIGHT;
            int height = QR_WIDTH_HEIGHT;
            int[] pixels = new int[width * height];
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (qrCodeMatrix.get(x, y)) {
                        // Pixels are indexed row by row: with size 500, pixel (3, 2) lands at 2 *
                        // 500 + 3 = 1003.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // An offset of 0 and a stride of width copy the whole array into the bitmap row by
            // row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (Exception e) {
            // Encoding errors, such as empty content, end up here and the method returns null, so
            // callers must check the result.
            e.printStackTrace();
        }
        return null;
    }
/***********************************************************************************************
 *  中间加logo图标的二维码
 ***********************************************************************************************/
    /**
     * 生成带LOGO图标的二维码
     */

    public static Bitmap createQrCodeWithLogo(String content, Bitmap logoBitmap) {
        return createQrCodeWithLogoAndSize(content, 500, logoBitmap);
    }

    /**
     * 生成二维码 自定义二维码的大小，并且加上logo
     */
    public static Bitmap createQrCodeWithLogoAndSize(String content, int QR_WIDTH_HEIGHT, Bitmap logoBitmap) {
        try {

            //配置参数
            int logoSize = QR_WIDTH_HEIGHT / 10;

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //告诉扫码器，该QRcode具有容错性，RS算法最高等级，使其在<=30%的损坏下仍然可以读取内容
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix qrCodeMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH_HEIGHT, QR_WIDTH_HEIGHT, hints);

            //创建logo ，缩放到二维二维的1/5
            int qrCodeWidth = qrCodeMatrix.getWidth();
            int qrCodeHeight = qrCodeMatrix.getHeight();
            int halfW = qrCodeWidth / 2;//中心点X
            int halfH = qrCodeHeight / 2;//中心点Y
            Matrix m = new Matrix();
            // These factors scale the logo to 2 * logoSize pixels on each side whatever its
            // original shape, so a non-square logo is stretched.
            float sx = (float) 2 * logoSize / logoBitmap.getWidth();
            float sy = (float) 2 * logoSize / logoBitmap.getHeight();
            m.setScale(sx, sy);//设置缩放信息
            //将logo图片按martix设置的信息缩放
            logoBitmap = Bitmap.createBitmap(
                    logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m, false);

            //获得信息图像数据
            int width = QR_WIDTH_HEIGHT;
            int height = QR_WIDTH_HEIGHT;
            int[] pixels = new int[width * height];
            //把二维码扫码与logo图片合并 qr为二维码 image为logo
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The test covers x and y strictly between the centre minus logoSize and the
                    // centre plus logoSize. For a size of 500, x runs from 201 to 299, which maps
                    // to logo columns 1 to 99.
                    if (x > (halfW - logoSize) && x < (logoSize + halfW)
                            && y > (halfH - logoSize) && y < (logoSize + halfH)){//该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * qrCodeWidth + x] = logoBitmap.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    }else {
                        if (qrCodeMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;

                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
