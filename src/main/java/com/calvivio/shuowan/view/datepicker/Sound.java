package com.calvivio.shuowan.view.datepicker;

import android.content.Context;
import android.media.AudioManager;

/**
 * The click the date picker plays while its wheels turn, the system's key-click effect.
 */
public class Sound {

    private AudioManager mAudioManager;

    public Sound(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void playSoundEffect() {
        mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
}
