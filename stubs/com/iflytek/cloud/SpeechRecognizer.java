// Stand-in for the iFlytek speech SDK's SpeechRecognizer: no speech engine is available, so every
// start is refused with an error, given to the listener and returned.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    public static final int ERROR_NO_ENGINE = -1;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ERROR_NO_ENGINE);
        }
        return new SpeechRecognizer();
    }

    /** Parameters are accepted; with no engine they change nothing. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        listener.onError(new SpeechError(ERROR_NO_ENGINE, "no speech recogniser is available"));
        return ERROR_NO_ENGINE;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
