/*
 * Plays one raw audio resource at a time through a single shared instance. Each playChordEffect
 * call first releases the previous player, so sounds never overlap, and releasePlay stops whatever
 * is playing.
 */
package dev.jk.com.piano.application.tuner.Capture;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * 播放标准音：在音乐音频流上播放一段raw音频，新的播放会停掉上一段
 */
public class PlayMediaPlayer {
    private static final String TAG = "PlayMediaPlayer";
    private static PlayMediaPlayer mPlayMediaPlayer;
    /**
     * Null when nothing has been started, after a failed setup, or after releasePlay.
     */
    private MediaPlayer mMediaPlayer;

    private PlayMediaPlayer() {
    }

    public static synchronized PlayMediaPlayer getPlayMediaPlayer() {
        if (mPlayMediaPlayer == null) {
            mPlayMediaPlayer = new PlayMediaPlayer();
        }
        return mPlayMediaPlayer;
    }

    public void playChordEffect(Context context, int rawResId) {
        // The old player is released before the new one is created.
        releasePlay();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Builds an android.resource URI from the package name and resource id, so the raw
            // file opens like any other content URI.
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResId));
            // Blocks until the resource is ready. On an IOException the new player is released and
            // mMediaPlayer stays null.
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e(TAG, "playChordEffect: " + e);
            mediaPlayer.release();
            return;
        }
        mediaPlayer.start();
        // Stored only after start, so a failed setup leaves no player for releasePlay.
        mMediaPlayer = mediaPlayer;
    }

    /**
     * 停止并释放播放器，之后的播放会重新创建
     */
    public void releasePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
