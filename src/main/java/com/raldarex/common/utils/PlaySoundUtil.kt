/*
 * Plays one raw sound at a time through a shared instance. Each playSound call releases the
 * previous SoundPool, builds a new single-stream pool and loads the resource. Playback starts only
 * in the load-complete callback, which also records the stream id. stopSound stops that recorded
 * stream, and release frees the current pool.
 */
package com.raldarex.common.utils

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import androidx.annotation.RawRes
import kotlin.LazyThreadSafetyMode

class PlaySoundUtil {
    private var soundPool: SoundPool? = null
    private var soundId: Int? = 0
    private var streamId: Int = 0

    companion object {

        /**
         * LazyThreadSafetyMode.NONE takes no lock, so the first getInstance call should happen on
         * a single thread.
         */
        private val INSTANCE by lazy (LazyThreadSafetyMode.NONE){
            PlaySoundUtil()
        }

        fun getInstance(): PlaySoundUtil = INSTANCE
    }

    fun playSound(context: Context, @RawRes sound: Int, priority: Int, volume: Float) {
        soundPool?.release()
        soundPool =
            SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(
                    android.media.AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                        .build()
                )
                .build()
        soundId = soundPool?.load(context.applicationContext, sound, 1)
        soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundId?.let { id -> streamId = soundPool?.play(id, volume, volume, priority, 0, 1.0f) ?: 0 }
        }
    }

    fun release() {
        soundPool?.release()
    }

    /**
     * Stops by the stream id returned from play.
     */
    fun stopSound() {
        // streamId stays 0 until the load callback has played the sound.
        soundPool?.stop(streamId)
    }
}
