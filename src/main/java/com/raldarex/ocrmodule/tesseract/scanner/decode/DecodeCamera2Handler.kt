/*
 * Decodes camera preview frames on a background looper: each decode message is handed to a
 * two-thread pool that either reads barcodes with ZXing or rotates and crops the frame and runs
 * text recognition to extract a VIN, then passes a Result to the scanning activity. Text
 * recognition uses the Predictor model when its background load succeeded, and otherwise the
 * OcrRecognizer; initState selects between them. The mutex keeps a running predictor call and its
 * release on quit from overlapping. Frames that arrive while activity.state is true are ignored.
 */
package com.raldarex.ocrmodule.tesseract.scanner.decode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import com.google.zxing.common.HybridBinarizer

import com.baidu.paddle.lite.demo.ocr.Predictor
import com.raldarex.ocrmodule.tesseract.scanner.OCRScanCamera2Activity
import com.raldarex.ocrmodule.tesseract.scanner.utils.DecoderUtil
import com.raldarex.ocrmodule.tesseract.scanner.utils.ScreenUtils
import com.raldarex.ocrmodule.tesseract.scanner.utils.Tools
import com.raldarex.ocrmodule.tesseract.scanner.view.ScannerFinderView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType

import ids.DecodeMessage

import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import recognition.OcrRecognizer
import recognition.RecognizerFactory

import recognitionconfig.RecognizerConfig

class DecodeCamera2Handler(val context: Context, looper: Looper): Handler(looper){
    private val mMultiFormatReader = MultiFormatReader()
    private val mHints = Hashtable<DecodeHintType, Any>()
    internal var mScannerFinderView : ScannerFinderView? = null
    private var mRecognizer : OcrRecognizer? = null

    private val modelPath = "models/ocr_v2_for_cpu/"
    private var labelPath = "labels/ppocr_keys_v1.txt"
    private var vinLabelPath = "labels/ppocr_keys_v1_vin.txt"
    private var cpuThreadNum = 4
    private var cpuPowerMode = "LITE_POWER_HIGH"
    private var inputColorFormat = "BGR"
    private var inputShape = longArrayOf(1, 3, 960)
    private var inputMean = floatArrayOf(0.485f, 0.456f, 0.406f)
    private var inputStd = floatArrayOf(0.229f, 0.224f, 0.225f)
    private var scoreThreshold = 0.1f

    private val initState = AtomicBoolean(false)
    private val mutex = Mutex()
    /**
     * The pool has two threads and a queue of one, with DiscardOldestPolicy. When both threads are
     * busy and a task is already waiting, a new frame replaces the waiting one, so stale frames
     * are dropped rather than piling up.
     */
    private var mPoolThread: ThreadPoolExecutor
    private var predictor: Predictor?

    init {
        mHints[DecodeHintType.CHARACTER_SET] = "utf-8"
        mHints[DecodeHintType.TRY_HARDER] = true

        val formats: MutableCollection<BarcodeFormat?> = ArrayList()
        formats.add(BarcodeFormat.CODE_39)
        formats.add(BarcodeFormat.CODE_128)
        formats.add(BarcodeFormat.QR_CODE)
        mHints[DecodeHintType.POSSIBLE_FORMATS] = formats
        println("coreProcessors: ${Runtime.getRuntime().availableProcessors()}")
        mPoolThread = ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS,
            LinkedBlockingQueue(1),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.DiscardOldestPolicy())
        predictor = Predictor()
        // The model loads on the pool, so the constructor returns at once. Until the load
        // finishes, initState is false and mRecognizer is null, so text frames decoded in that
        // window produce no result.
        mPoolThread.execute {
            val loaded = predictor?.init(context, "en", modelPath,
                labelPath, cpuThreadNum, cpuPowerMode, inputColorFormat, inputShape,
                inputMean, inputStd, scoreThreshold)
            if (loaded == null || !loaded) {
                // Predictor failed to load: fall back to the text recognizer
                val recognizerConfig = RecognizerConfig.Builder().build()
                mRecognizer = RecognizerFactory.create(recognizerConfig)
            } else {
                initState.set(loaded)
            }
        }
    }

    private fun crop(bitmap: Bitmap, rect: Rect): Bitmap{
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
    }

    private fun decode(data: ByteArray?, width: Int, height: Int) {
        if (data == null) {
            return
        }
        val activity = context as OCRScanCamera2Activity
        if (activity.state) {
            return
        }
        val finderView = mScannerFinderView
        if (finderView != null) {
            mPoolThread.execute {
                try {
                    // The finder rect is in screen pixels. The rotated frame is height wide and
                    // width tall, so x scales by height/map.x and y by width/map.y. For example,
                    // on a 1080x2340 screen with a 1920x1080 frame, top 468 becomes 468*1920/2340
                    // = 384.
                    var rect = finderView.rect
                    val map = ScreenUtils.getScreenResolution(finderView.context)
                    if(map != null){
                        // Map the finder rect from screen to preview coordinates
                        rect = Rect(rect.left * height/ map.x, rect.top * width / map.y,
                            (rect.left + rect.width()) * height/map.x ,
                            (rect.top + rect.height()) * width / map.y)
                    }

                    var rawResult: Result? = null
                    // The luminance source covers the whole frame, so the barcode path searches
                    // the entire preview, not just the finder rect.
                    val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
                        height, false)
                    if (activity.isQRCode) {
                        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                        // Both pool threads may decode at once, and they share one reader, so
                        // access is serialised. reset clears the state kept by decodeWithState.
                        // When no code is found it throws, and the catch below swallows the
                        // exception, so no result is sent.
                        synchronized(mMultiFormatReader) {
                            rawResult = mMultiFormatReader.decodeWithState(binaryBitmap)
                            mMultiFormatReader.reset()
                        }
                    } else {
                        // The greyscale frame is rotated 90 degrees to match the screen
                        // orientation before the mapped rect is cut out. If the rect falls outside
                        // the bitmap, createBitmap throws, which also ends in the catch.
                        val originCropBitmap = DecoderUtil.renderCroppedGreyScaleBitmap(source, data, width, 0, 0)
                        val bitmap = rotate(originCropBitmap, 90f)
                        val cropBitmap = crop(bitmap, rect)
                        // runBlocking holds this pool thread until recognition finishes, which
                        // keeps the thread busy and lets later frames be discarded.
                        runBlocking {
                            if (!initState.get()) {
                                mRecognizer?.recognizeAsync(cropBitmap, 0)?.let {
                                    val deferredResult = async {
                                        // Polls the recognizer's pending result every 200 ms until
                                        // it completes.
                                        while (!it.isDone) {
                                            delay(200)
                                        }
                                        it.result.text
                                    }
                                    var results: String = deferredResult.await()
                                    if(results.isNotEmpty()){
                                        results = filterString(results)
                                    }

                                    // If no VIN is found in the filtered text, a second try
                                    // removes spaces inside each line, so a VIN split by spaces
                                    // can still match.
                                    var value = Tools.getVIN(results)
                                    if(value.isNullOrEmpty()){
                                        val trimResults = removeSpacesInLines(results)
                                        value = Tools.getVIN(trimResults)
                                    }
                                    if(!TextUtils.isEmpty(value)){
                                        // The cropped image rides along as OTHER metadata for the
                                        // activity. The predictor path attaches the model's output
                                        // image instead.
                                        rawResult = Result(value, null, null, null)
                                        rawResult!!.putMetadata(ResultMetadataType.OTHER, cropBitmap)
                                    }
                                }
                            }else {
                                // The mutex stops quit from releasing the model while it runs.
                                // Once predictor is set to null, later tasks skip this block.
                                mutex.withLock {
                                    predictor?.let{
                                        it.setInputImage(cropBitmap)
                                        if(it.runModel()){
                                            var results = it.outputResult()
                                            if(results!!.isNotEmpty()){
                                                results = filterString(results)
                                            }

                                            var value = Tools.getVIN(results)
                                            if(value.isNullOrEmpty()){
                                                val trimResults = removeSpacesInLines(results)
                                                value = Tools.getVIN(trimResults)
                                            }
                                            if(!TextUtils.isEmpty(value)){
                                                rawResult = Result(value, null, null, null)
                                                rawResult!!.putMetadata(ResultMetadataType.OTHER, it.outputImage())
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // state is checked again because it may have changed while recognition was
                    // running.
                    if (rawResult != null && !activity.state) {
                        activity.handleDecode(rawResult!!)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun filterString(results: String): String{
        var text = results.uppercase(Locale.ENGLISH)
        text = text.replace("O","0")
        text = text.replace("Q","0")
        text = text.replace("I","1")
        val chars = setOf('A','B','C','D','E','F','G','H','J','K','L','M','N','P','R','S','T','U','V','W','X','Y','Z',
            '0','1','2','3','4','5','6','7','8','9','\n',' ')
        val filteredStr = StringBuilder()
        for (c in text) {
            if (chars.contains(c)) {
                filteredStr.append(c)
            }
        }
        return filteredStr.toString()
    }

    /**
     * Returns null for blank input. Otherwise every line ends with a newline, including the last,
     * so "AB C\nD E" becomes "ABC\nDE\n".
     */
    private fun removeSpacesInLines(input: String?): String? {
        if (input == null || input.isEmpty() || input.isBlank()) {
            return null
        }
        val lines = input.split("\n")
        val result = StringBuilder()
        for (line in lines) {
            val trimmedLine = line.replace(" ", "").uppercase(Locale.ENGLISH) // 删除每行的空格
            result.append(trimmedLine).append("\n") // 将处理后的行添加到结果中，并添加换行符
        }
        return result.toString()
    }


    private fun rotate(source: Bitmap, degrees: Float): Bitmap{
        val matrix = Matrix()
        // Rotating about the centre and then building the bitmap through the matrix gives swapped
        // dimensions for 90 degrees: a 1920x1080 source becomes 1080x1920.
        matrix.postRotate(degrees, source.width/2f, source.height/2f)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    override fun dispatchMessage(msg: Message) {
        super.dispatchMessage(msg)
        // For decode messages, obj holds the frame bytes, arg1 the width and arg2 the height.
        if (msg.what == DecodeMessage.decode) {
            decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
        } else if (msg.what == DecodeMessage.quit) {
            // Quit stops the looper, closes the recognizer and interrupts the pool. It then waits
            // on the mutex, so any predictor run in progress finishes before the model is
            // released.
            Looper.myLooper()?.quit()
            mRecognizer?.close()
            mPoolThread.shutdownNow()
            runBlocking {
                mutex.withLock {
                    predictor?.releaseModel()
                    predictor = null
                }
            }
        }
    }
}
