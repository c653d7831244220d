/*
 * Wins Black White level 1 with a single tap at the board's centre, then taps Share on the
 * level-passed screen. The test checks the chain end to end: a chooser around a send intent, and
 * an image URI whose authority is the app's own provider. The image is read back through the
 * content resolver and decoded. ZXing must then find a QR code in it that reads as the store link,
 * so both the file path and the drawn code are covered.
 */
package com.prisarix.game.puzzlelover.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prisarix.game.puzzlelover.core.GameType;
import com.prisarix.game.puzzlelover.levelpass.LevelPassScreen;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Share on the level-passed screen sends the screenshot, with its QR code, as a JPEG. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenshotTest {
    @Test
    public void shareSendsTheScreenshotThroughTheFileProvider() throws Exception {
        Phone phone = Phone.start().openGame(GameType.BLACK_WHITE.getTitle());
        // One tap on the board wins this level, and 120 frames (two seconds) leave time for the
        // switch to the level-passed screen.
        phone.tap(phone.board().x, phone.board().y);
        phone.frames(120);
        assertTrue(phone.screen() instanceof LevelPassScreen);

        phone.tap("Share");
        Intent chooser = shadowOf(phone.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.prisarix.game.puzzlelover.XProvider", image.getAuthority());
        Bitmap shared;
        try (InputStream in = phone.activity.getContentResolver().openInputStream(image)) {
            shared = BitmapFactory.decodeStream(in);
        }
        // RGBLuminanceSource needs packed ARGB ints. getPixels writes them row by row with a
        // stride equal to the width, so the array holds width times height values.
        int[] pixels = new int[shared.getWidth() * shared.getHeight()];
        shared.getPixels(pixels, 0, shared.getWidth(), 0, 0, shared.getWidth(), shared.getHeight());
        // HybridBinarizer turns luminance into black and white. decode throws when no QR code is
        // found, and that fails the test instead of returning null.
        Result qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shared.getWidth(), shared.getHeight(), pixels))));
        assertEquals("https://play.google.com/store/apps/details?id=com.prisarix.game.puzzlelover", qr.getText());
    }
}
