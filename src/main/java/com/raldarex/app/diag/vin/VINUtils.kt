/*
 * Recognizes a VIN in a bitmap with an OCR predictor that runs on one background worker thread.
 * initOcrAsync must be called first: it creates the executor and queues the model load, and
 * process submits its work to that same executor. process suspends its caller until the task
 * resumes it, either with a zxing Result holding the VIN and the predictor's output image, or with
 * null on any failure. Recognized text is reduced to VIN characters and passed to Tools.getVIN,
 * with a second try after spaces are stripped from each line.
 */
package com.raldarex.app.diag.vin

import android.graphics.Bitmap
import com.baidu.paddle.lite.demo.ocr.Predictor
import com.blankj.utilcode.util.Utils
import com.raldarex.ocrmodule.tesseract.scanner.utils.Tools
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object VINUtils {
    private const val modelPath = "models/ocr_v2_for_cpu/"
    private var labelPath = "labels/ppocr_keys_v1.txt"
    private var vinLabelPath = "labels/ppocr_keys_v1_vin.txt"
    private var cpuThreadNum = 4
    private var powerMode = "LITE_POWER_HIGH"
    private var colorFormat = "BGR"
    private var inputShape = longArrayOf(1, 3, 960)
    private var meanValues = floatArrayOf(0.485f, 0.456f, 0.406f)
    private var scaleValues = floatArrayOf(0.229f, 0.224f, 0.225f)
    private var scoreThreshold = 0.1f

    private var ocrModel: Predictor? = null

    private fun filterVinChars(text: String): String {
        val upper = text.uppercase(Locale.ENGLISH)
        val pass1 = upper.replace("O", "0").replace("Q", "0").replace("I", "1")
        val allowed = setOf(
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '\n', ' '
        )
        return pass1.filter { ch -> ch in allowed }
    }

    //Thread Pool
    private var executor: ThreadPoolExecutor? = null
    private val mutex = Mutex()

    /**
     * Reuses a live executor and rebuilds it only when it is missing or shutting down. Every call
     * queues another model load that replaces ocrModel.
     */
    fun initOcrAsync() {
        val current = executor
        if (current == null || current.isShutdown || current.isTerminating || current.isTerminated) {
            // One worker and a queue of one, with discard-oldest: a new task evicts the waiting
            // task when the worker is busy, and the evicted task's caller gets null.
            executor = ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue(1), Executors.defaultThreadFactory(), RejectedExecutionHandler { task, pool ->
                    if (!pool.isShutdown) {
                        (pool.queue.poll() as? OcrTask)?.caller?.let { if (it.isActive) it.resume(null) }
                        // With the oldest waiting task removed, the rejected task now fits in the
                        // queue behind the running one.
                        pool.execute(task)
                    }
                }
            )
        }
        // The model is created and assigned on the single worker thread, the same thread that runs
        // every later process task.
        executor?.execute {
            ocrModel = Predictor().apply {
                init(
                    Utils.getApp(),
                    "en",
                    modelPath,
                    labelPath,
                    cpuThreadNum,
                    powerMode,
                    colorFormat,
                    inputShape,
                    meanValues,
                    scaleValues,
                    scoreThreshold
                )
            }
        }
    }

    /**
     * Each call submits one OcrTask. Because the queue holds one task, a newer call displaces an
     * older waiting call, which then receives null.
     */
    suspend fun process(
        bitmap: Bitmap?
    ): Result? = suspendCancellableCoroutine{ it ->
        executor?.execute(OcrTask(it) {
            try {
            // runBlocking lets the suspending Mutex.withLock run inside a plain Runnable, blocking
            // the worker until recognition finishes.
            runBlocking {
                // The mutex serializes use of the shared predictor's input, model run and outputs.
                mutex.withLock {
                    val predictor = ocrModel
                    // A model that has not loaded yet gives null immediately instead of waiting
                    // for the load.
                    if (predictor == null) {
                        it.resume(null)
                        return@runBlocking
                    }
                    predictor.setInputImage(
                        bitmap
                    )
                    if (!predictor.runModel()) {
                        it.resume(null)
                        return@runBlocking
                    }
                    val rawOutputText = predictor.outputResult()!!
                    // Empty output skips filtering, and getVIN receives the empty text unchanged.
                    val outputText = if (rawOutputText.isNotEmpty()) {
                        filterVinChars(rawOutputText)
                    } else {
                        rawOutputText
                    }

                    var vin = Tools.getVIN(
                        outputText
                    )
                    if (vin.isNullOrEmpty()) {
                        // The second attempt works on VINs that OCR split into space-separated
                        // chunks. normalizeLines gives null for blank text.
                        vin = Tools.getVIN(normalizeLines(outputText))
                    }
                    if (vin.isNullOrEmpty()) {
                        it.resume(null)
                        return@runBlocking
                    }

                    val result = Result(
                        vin,
                        null,
                        null,
                        null
                    )
                    // The predictor's output image travels as OTHER metadata, so callers read it
                    // from the Result.
                    result.putMetadata(
                        ResultMetadataType.OTHER,
                        predictor.outputImage()
                    )
                    it.resume(result)
                }
            }
            } catch (e: Exception) {
                // isActive is false once the caller has been resumed or cancelled, so only a
                // caller that is still waiting gets null here.
                if (it.isActive) {
                    it.resume(null)
                }
            }
        })
    }

    /** A recognition task with its waiting caller, so that a task the queue evicts can answer it. */
    private class OcrTask(val caller: CancellableContinuation<Result?>, work: Runnable) : Runnable by work

    private fun normalizeLines(rawText: String?): String? {
        if (rawText.isNullOrEmpty() || rawText.isBlank()) {
            return null
        }
        val newSb = StringBuilder()
        val lines = rawText.split("\n")
        for (line in lines) {
            // For example, "1hg cm\n82" becomes "1HGCM\n82\n", because every line, including the
            // last, gets a newline appended.
            val result = line.replace(" ", "").uppercase(Locale.ENGLISH)
            newSb.append(result).append("\n")
        }
        return newSb.toString()
    }
}
