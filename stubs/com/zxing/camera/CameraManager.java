// Stand-in for the device camera behind the old zxing scan screen (activities/CaptureActivity): it
// "sees" the picture file named by the system property shuowan.camera.picture (the same one the
// current scanner's CameraPreview reads) and hands it on as luminance preview frames. Without a
// readable picture the camera fails to open.
package com.zxing.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class CameraManager {

    private static CameraManager cameraManager;

    private byte[] frame;
    private int width, height;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera: reads the picture. Throws when the property is unset or the file is no image.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        String path = System.getProperty("shuowan.camera.picture");
        BufferedImage image = path == null ? null : ImageIO.read(new File(path));
        if (image == null) {
            throw new IOException("no camera");
        }
        width = image.getWidth();
        height = image.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        frame = new byte[width * height];
        for (int i = 0; i < argb.length; i++) {
            int r = (argb[i] >> 16) & 0xff, g = (argb[i] >> 8) & 0xff, b = argb[i] & 0xff;
            frame[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
        }
    }

    public void closeDriver() {
        frame = null;
    }

    /**
     * Sends the next preview frame to the handler: obj is the luminance data, arg1/arg2 its size.
     * Nothing is sent while the camera is closed.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (frame != null) {
            handler.obtainMessage(message, width, height, frame).sendToTarget();
        }
    }
}
