/*
 * Plays one raw sound resource at a time through a lazily created, shared instance. Each
 * playChordEffect call stops and releases any previous SoundPool, builds a new one and starts
 * loading the resource. Playback begins only in the load-complete listener, at a level scaled to
 * the current music stream volume. playId holds the sample id from load until the listener
 * replaces it with the stream id from play; setVolume, the next playChordEffect and releasePlay
 * then act on that id.
 */
package dev.jk.com.piano.application.tuner.Capture;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import dev.jk.com.piano.application.ApplicationApp;

public class PlaySounPool {
     static PlaySounPool playSounPool;
     AudioManager mgr;
    float streamVolumeCurrent;
    float streamVolumeMax;
    float volume;
    int playId;
    SoundPool soundPool;

    private PlaySounPool() {
        mgr = (AudioManager) ApplicationApp.getApplicationApp().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized PlaySounPool getPlaySounPool() {
        if (playSounPool == null) {
            playSounPool = new PlaySounPool();
        }
        return playSounPool;
    }

    public  void setVolume(int volume){
        this.volume = volume;
        if (soundPool!=null){
            soundPool.setVolume(playId,volume,volume);
        }

    }

    public void playChordEffect(Context context,int id) {
        if (soundPool!=null){
            soundPool.stop(playId);
            soundPool.release();
            soundPool = null;
        }
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        playId = soundPool.load(context, id, 1);
        soundPool.setOnLoadCompleteListener(sol);
    }
    SoundPool.OnLoadCompleteListener sol = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Ratio of current to maximum music volume, e.g. 6 of 15 gives 0.4.
            volume = streamVolumeCurrent / streamVolumeMax;
           playId = soundPool.play(sampleId, streamVolumeMax, streamVolumeMax, 1, 0, 1f);
            soundPool.setVolume(playId, volume, volume);
        }
    };

    public void releasePlay() {
        if (soundPool!=null){
            soundPool.stop(playId);
            soundPool.release();
        }
     }
}
