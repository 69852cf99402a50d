// Stand-in for the zxing demo's decode handler of the old scan screen (activities/CaptureActivity):
// it asks the stand-in camera for frames, decodes them with the real zxing core and hands a result
// to the screen; a frame without a code is followed by the next one a second later.
package com.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvivio.shuowan.activities.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private static final int FRAME = 1;
    private static final int NEXT_FRAME = 2;
    private static final long NEXT_FRAME_DELAY = 1000;

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        activity.drawViewfinder();
        CameraManager.get().requestPreviewFrame(this, FRAME);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == NEXT_FRAME) {
            CameraManager.get().requestPreviewFrame(this, FRAME);
        } else if (msg.what == FRAME) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2,
                    0, 0, msg.arg1, msg.arg2, false);
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                running = false;
                Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                activity.handleDecode(result, barcode);
            } catch (ReaderException e) {
                sendEmptyMessageDelayed(NEXT_FRAME, NEXT_FRAME_DELAY);
            } finally {
                reader.reset();
            }
        }
    }

    public void quitSynchronously() {
        running = false;
        removeCallbacksAndMessages(null);
    }
}
