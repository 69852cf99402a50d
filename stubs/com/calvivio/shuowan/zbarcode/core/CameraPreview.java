// Stand-in for the device camera that QRCodeView previews and scans: it "sees" the picture file named
// by the system property shuowan.camera.picture (e.g. -Dshuowan.camera.picture=/path/code.png), shows
// it, and hands it on as NV21 preview frames. Without a readable picture the camera fails to open.
package com.calvivio.shuowan.zbarcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class CameraPreview extends ImageView {

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private byte[] frame;
    private int width, height;

    public CameraPreview(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Reads the picture; false when the property is unset or the file is not a readable image.
     */
    public boolean open() {
        String path = System.getProperty("shuowan.camera.picture");
        try {
            BufferedImage image = path == null ? null : ImageIO.read(new File(path));
            if (image == null) {
                return false;
            }
            width = image.getWidth();
            height = image.getHeight();
            int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
            // NV21: the luminance plane, then the chroma plane left neutral
            frame = new byte[width * height * 3 / 2];
            java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
            for (int i = 0; i < argb.length; i++) {
                int r = (argb[i] >> 16) & 0xff, g = (argb[i] >> 8) & 0xff, b = argb[i] & 0xff;
                frame[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
            }
            setImageBitmap(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hands the current frame to the callback, as a preview callback on a real camera does.
     */
    public void requestFrame(PreviewCallback callback) {
        if (frame != null) {
            callback.onPreviewFrame(frame, width, height);
        }
    }

    public void close() {
        frame = null;
        setImageDrawable(null);
    }
}
