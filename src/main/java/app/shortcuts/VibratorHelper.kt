package app.shortcuts

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** Plays vibration waveforms on the device's vibrator; without one it does nothing. */
class VibratorHelper(context: Context) {
    private val vibrator: Vibrator? = context.getSystemService(Vibrator::class.java)

    /** Vibrates once: each of [timings] (ms) at the amplitude (0 to 255) of the same index. */
    fun vibrate(timings: LongArray, amplitudes: IntArray) {
        val vibrator = vibrator ?: return
        if (!vibrator.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(timings, -1)
        }
    }
}
