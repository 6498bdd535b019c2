/*
 * Detects which band a key fob transmits on by reading the TPMS board. onCreate shows the prompt
 * and 0%, disables TPMS, and two seconds later starts KeyFrequencyDetector on the IO dispatcher.
 * Each reading is a two-byte array of band code and signal percent. A reading is filtered, briefly
 * delayed if empty or zero, and then posted to the main thread. There it drives the main progress
 * bar, the ten-segment meter from updateProgress, the percent text, the band label and a
 * confirmation sound. onDestroy closes TPMS, stops and releases the sound player, and unbinds the
 * views.
 */
package com.raldarex.app.diag

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.databinding.KeyFrequencyDetectionBinding
import keyfrequency.KeyFrequencyDetectionListener
import keyfrequency.KeyFrequencyDetector
import app.log.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BaseV2Activity
import com.raldarex.businesslib.tpms.TpmsBoardHelper
import com.raldarex.common.utils.PlaySoundUtil
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keyfob receiver frequency detection
 */
@Route(path = "/app/KeyFrequencyDetectionActivity")
class KeyFrequencyDetectionActivity : BaseV2Activity() {
  
    /**
     * One detector serves the activity's whole life, and startDetection is called on it once, from
     * the delayed task.
     */
    val receiver = KeyFrequencyDetector()
    /**
     * Nullable, and read only through safe calls, so every UI update below is skipped while it is
     * null.
     */
    var binding:KeyFrequencyDetectionBinding? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_key_frequency_detection_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.bind<KeyFrequencyDetectionBinding>(inflatedView)
        setTitleRes(R.string.key_frequency_detection)
        binding?.tvKeyFrequencyInfo?.text = getString(R.string.press_any_button_of_the_key_fob)
        binding?.tvPercent?.text = "0%"

        TpmsBoardHelper.setTpmsEnable(false)
       
        // The no-argument Handler posts to the current (main) looper. If the activity is destroyed
        // within the 2000 ms, lifecycleScope is already cancelled and the launch starts nothing.
        Handler().postDelayed({
            // Start key frequency detection
            lifecycleScope.launch(Dispatchers.IO) {
                receiver.startDetection(object : KeyFrequencyDetectionListener {
                    override fun onKeyFrequencyDetection(realData: ByteArray?) {
                        // Readings that arrive while the activity is finishing are dropped before
                        // any logging or UI work.
                        if (isFinishing) {
                            return
                        }

                        // Locks on the class object, so callbacks from any thread or instance run
                        // one at a time. A callback sleeping below therefore delays the next one.
                        synchronized(KeyFrequencyDetectionActivity::class.java) {
                            Logger.logBytesWithPrefix(
                                "KeyFrequencyDetectionActivity",
                                "TPMS Receive parseReceive = ",
                                realData
                            )
                            // Each byte is signed, so toString plus parseInt yields -128..127; a
                            // 0x32 byte gives "50" and then 50. Values 101..127 end the callback
                            // here with no UI update. The return leaves onKeyFrequencyDetection
                            // and releases the lock.
                            if (realData != null && realData.size == 2) {
                                val percent = Integer.parseInt(realData[1].toString(), 10)
                                Logger.debug("KeyFrequencyDetectionActivity   percent ", percent)
                                if (percent >= 101) {
                                    //Ignore readings above 100%
                                    return
                                }
                            }

                            if (realData == null) {

                                // A null reading pauses 300 ms, then still posts the update that
                                // resets the screen to the prompt and 0%.
                                SystemClock.sleep(300)
                            }

                            if (realData != null && realData.size == 2) {
                                // A zero-percent reading also pauses 300 ms. Nonzero readings go
                                // to the UI at once.
                                if (Integer.parseInt(realData[1].toString(), 10) == 0) {

                                    SystemClock.sleep(300)
                                }
                            }

                            // The UI work runs on the main thread with the captured realData. By
                            // then the lock has already been released.
                            lifecycleScope.launch(Dispatchers.Main) {

                                if (realData != null && realData.size == 2) {
                                    Logger.debug("KeyFrequencyDetectionActivity", "realData[0] = " + realData[0])
                                    val percent = Integer.parseInt(realData[1].toString(), 10)
                                    binding?.mProgressBar?.setProgress(percent)
                                    updateProgress(percent)
                                    binding?.tvPercent?.text = "$percent%"
                                    // Only a nonzero signal names a band. Code 0 selects the 315
                                    // MHz text and code 1 the 433 MHz text. Any other code leaves
                                    // the label as it was, but the sound still plays on every
                                    // nonzero reading.
                                    if (percent != 0) {

                                        if (Integer.parseInt(realData[0].toString(), 10) == 0) {
                                            //315
                                            binding?.tvKeyFrequencyInfo?.text = getString(R.string.signal_315mhz)
                                        } else if (Integer.parseInt(realData[0].toString(), 10) == 1) {
                                            //433
                                            binding?.tvKeyFrequencyInfo?.text = getString(R.string.signal_433mhz)
                                        }

                                        PlaySoundUtil.getInstance().playSound(
                                            this@KeyFrequencyDetectionActivity,
                                            com.raldarex.db.R.raw.activate_success4,
                                            0,
                                            0.5f
                                        )
                                    } else {
                                        // A zero reading keeps the bars at 0 and shows the prompt
                                        // again.
                                        binding?.tvKeyFrequencyInfo?.text =
                                            getString(R.string.press_any_button_of_the_key_fob)

                                    }

                                } else {
                                    // A null reading or one of the wrong length resets the label,
                                    // both bars and the percent text.
                                    binding?.tvKeyFrequencyInfo?.text =
                                        getString(R.string.press_any_button_of_the_key_fob)
                                    //进度为0
                                    binding?.mProgressBar?.setProgress(0)
                                    updateProgress(0)
                                    binding?.tvPercent?.text = "0%"
                                }

                            }
                        }
                    }
                })
            }
        }, 2000)
    }

    /**
     * Tears down what onCreate set up: the TPMS link, the sound player (stopped before release),
     * and the view binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        TpmsBoardHelper.closeTpms()
        PlaySoundUtil.getInstance().stopSound()
        PlaySoundUtil.getInstance().release()
        binding?.unbind()
    }

    override fun onTpmsState(type: COMMUNICATION_TYPE?, state: VCIState?) {
        super.onTpmsState(type, state)

    }

    /**
     * Spreads percent over ten bars of 10 units each. count gives the number of full bars and
     * percents the remainder on the next bar. For example, 37 gives count 3 and remainder 7: bars
     * 0–2 at 10 and bar 3 at 7. Exactly 100 gives count 10, which fills all ten bars.
     */
    fun updateProgress(percent: Int) {
        binding?.apply {

            // The meter is made visible on every update, including a reset to 0.
            clRootLayout.visibility  = View.VISIBLE
            // Every reading first clears all ten bars, so a weaker one keeps none of a stronger one's.
            run {
                //进度为0
                progressBar0.setProgress(0)
                progressBar1.setProgress(0)
                progressBar2.setProgress(0)
                progressBar3.setProgress(0)
                progressBar4.setProgress(0)
                progressBar5.setProgress(0)
                progressBar6.setProgress(0)
                progressBar7.setProgress(0)
                progressBar8.setProgress(0)
                progressBar9.setProgress(0)
            }
            // Zero or negative percent leaves every bar cleared.
            if (percent > 0) {
                val count =  percent / 10
                val percents =  percent % 10
                // Values 1–9 give count 0, which no branch matches, so all ten bars stay at 0. A
                // value of 10 fills bar 0 and sets bar 1 to 0.
                when (count) {
                    1 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(percents)
                    }

                    2 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)

                        progressBar2.setProgress(percents)
                    }

                    3 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)

                        progressBar3.setProgress(percents)
                    }

                    4 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)
                        progressBar3.setProgress(10)

                        progressBar4.setProgress(percents)
                    }

                    5 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)
                        progressBar3.setProgress(10)
                        progressBar4.setProgress(10)

                        progressBar5.setProgress(percents)
                    }

                    6 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)
                        progressBar3.setProgress(10)
                        progressBar4.setProgress(10)
                        progressBar5.setProgress(10)

                        progressBar6.setProgress(percents)
                    }

                    7 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)
                        progressBar3.setProgress(10)
                        progressBar4.setProgress(10)
                        progressBar5.setProgress(10)
                        progressBar6.setProgress(10)

                        progressBar7.setProgress(percents)
                    }

                    8 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)
                        progressBar3.setProgress(10)
                        progressBar4.setProgress(10)
                        progressBar5.setProgress(10)
                        progressBar6.setProgress(10)
                        progressBar7.setProgress(10)

                        progressBar8.setProgress(percents)
                    }

                    9 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)
                        progressBar3.setProgress(10)
                        progressBar4.setProgress(10)
                        progressBar5.setProgress(10)
                        progressBar6.setProgress(10)
                        progressBar7.setProgress(10)
                        progressBar8.setProgress(10)

                        progressBar9.setProgress(percents)
                    }

                    10 -> {
                        progressBar0.setProgress(10)
                        progressBar1.setProgress(10)
                        progressBar2.setProgress(10)
                        progressBar3.setProgress(10)
                        progressBar4.setProgress(10)
                        progressBar5.setProgress(10)
                        progressBar6.setProgress(10)
                        progressBar7.setProgress(10)
                        progressBar8.setProgress(10)
                        progressBar9.setProgress(10)
                    }
                }
            }
        }
    }
}
