package com.calvivio.shuowan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.activities.gift.GiftDetailActivity;
import com.calvivio.shuowan.activities.search.SaoYiSaoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends ForumCase {

    @After
    public void noPicture() {
        System.clearProperty("shuowan.camera.picture");
    }

    /** Puts a picture before the camera stand-in: a QR code of the text, or a blank page for null. */
    static void picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, code != null && code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("scan", ".png");
        ImageIO.write(image, "png", file);
        System.setProperty("shuowan.camera.picture", file.getPath());
    }

    /** The camera permission granted on the main screen opens the scanner (MainActivity's request 1024). */
    static SaoYiSaoActivity scanner(MainActivity main) {
        main.onRequestPermissionsResult(1024, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        return launch(nextStarted(main));
    }

    @Test
    public void aGameOrGiftCodeOpensThatGameOrGift() throws Exception {
        MainActivity main = main();
        picture("http://m.example.com/game.html?gameid=101");
        SaoYiSaoActivity scan = scanner(main);
        Intent game = nextStarted(scan);
        assertEquals(NormalGameDetailActivity.class.getName(), component(game));
        assertEquals("101", game.getStringExtra("gameId"));
        assertTrue(scan.isFinishing());
        waitForText(launch(game), "剑侠问情");

        picture("http://m.example.com/gift.html?giftid=401");
        scan = scanner(main);
        Intent gift = nextStarted(scan);
        assertEquals(GiftDetailActivity.class.getName(), component(gift));
        assertEquals("401", gift.getStringExtra("gift_id"));

        // further parameters after the id are not part of it
        picture("http://m.example.com/gift.html?giftid=401&from=poster");
        assertEquals("401", nextStarted(scanner(main)).getStringExtra("gift_id"));
        picture("http://m.example.com/game.html?gameid=101&from=poster");
        assertEquals("101", nextStarted(scanner(main)).getStringExtra("gameId"));
    }

    @Test
    public void noCodeKeepsScanningAnUnknownLinkAsksForTheBrowserAndNoCameraIsReported() throws Exception {
        MainActivity main = main();
        picture(null);
        final SaoYiSaoActivity blank = scanner(main);
        long end = System.currentTimeMillis() + 3000;
        waitFor("3 s of scanning", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        assertNull(shadowOf(blank).getNextStartedActivity());
        assertFalse(blank.isFinishing());
        blank.finish();

        picture("http://www.example.org/page");
        final SaoYiSaoActivity link = scanner(main);
        waitFor("the browser question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && findText(dialog.getWindow().getDecorView(), "是否使用浏览器打开以下网址：http://www.example.org/page") != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_floating_permission_dialog_cancel).performClick();
        waitFor("the scanner to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return link.isFinishing();
            }
        });

        System.clearProperty("shuowan.camera.picture");
        scanner(main);
        waitForToast("打开相机出错");
    }
}
