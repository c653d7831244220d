/*
 * Renders text as a square QR code bitmap with ZXing and can overlay a logo at its centre.
 * createQrCode encodes the text as UTF-8 with no margin at the requested size and copies the bit
 * matrix into a black-and-white ARGB pixel array. When a logo is given, the result goes to
 * combineBitmaps, which draws the logo scaled to an eighth of the code's width.
 */
package com.prisarix.game.puzzlelover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * 合并两张图片，并且logo会居中展示
     */
    private static Bitmap combineBitmaps(Bitmap background, Bitmap foreground) {
        // A null background gives null, and a null or zero-sized logo gives back the background
        // object itself. A zero-sized background gives null.
        if (background == null) {
            return null;
        }

        if (foreground == null) {
            return background;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        if (bgWidth == 0 || bgHeight == 0) {
            return null;
        }

        if (fgWidth == 0 || fgHeight == 0) {
            return background;
        }

        // The scale fits the logo to one eighth of the background width. For example, a 400 px
        // code and a 100 px logo give 400 / 8 / 100 = 0.5, so the logo is drawn 50 px wide. Height
        // uses the same factor, which keeps the logo's aspect ratio.
        float scale = 1f * bgWidth / 8 / fgWidth;
        Bitmap newMap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newMap);
            canvas.drawBitmap(background, 0, 0, null);
            // The background is drawn unscaled first. Scaling about the background's centre then
            // keeps the logo, positioned centred in unscaled coordinates, centred after scaling.
            canvas.scale(scale, scale, bgWidth / 2f, bgHeight / 2f);
            canvas.drawBitmap(foreground, (bgWidth - fgWidth) / 2f, (bgHeight - fgHeight) / 2f, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure discards the partly drawn bitmap, so the caller gets null rather
            // than the plain code.
            newMap = null;
            e.getStackTrace();
        }
        return newMap;
    }

    public static Bitmap createQrCode(String url, int pixel, Bitmap logo) {
        try {
            // Null or empty text returns null before any encoding is attempted.
            if (url == null || "".equals(url)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8);
            hints.put(EncodeHintType.MARGIN, 0);
            // pixel is used for both width and height. With margin 0, no quiet zone is added
            // around the code.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, pixel, pixel, hints );
            int[] pixels = new int[pixel * pixel];

            for(int y = 0; y < pixel; ++y) {
                for(int x = 0; x < pixel; ++x) {
                    if (bitMatrix.get(x, y)) {
                        // Opaque black for set modules and opaque white otherwise, stored
                        // row-major at y * pixel + x.
                        pixels[y * pixel + x] = Color.BLACK;
                    } else {
                        pixels[y * pixel + x] = Color.WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(pixel, pixel, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, pixel, 0, 0, pixel, pixel);
            if (logo != null) {
                return combineBitmaps(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
