/*
 * Runs a back-facing Camera2 device that feeds both a SurfaceView preview and a YUV ImageReader,
 * and sends the luminance of accepted frames to a DecodeCamera2Thread. init picks the camera id,
 * observes camera state and listens for the surface; startPreView sizes the surface and reader and
 * opens the camera. The capture session is built by whichever of surface creation or the Opened
 * state comes second, and onConfigured starts a repeating preview with continuous autofocus.
 * Frames arrive on the main thread, are copied on the background HandlerThread and posted as
 * decode messages. Camera state flows through a LiveData observed forever until release.
 */
package com.raldarex.ocrmodule.tesseract.scanner.feature

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.CamcorderProfile
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ids.DecodeMessage
import com.raldarex.ocrmodule.tesseract.scanner.OCRScanCamera2Activity
import com.raldarex.ocrmodule.tesseract.scanner.decode.DecodeCamera2Thread
import com.raldarex.ocrmodule.tesseract.scanner.impl.CameraState
import com.raldarex.ocrmodule.tesseract.scanner.impl.ICameraProvider
import com.raldarex.ocrmodule.tesseract.scanner.view.ScannerFinderView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * openCamera is called with no permission check here, so the camera permission must already be
 * granted before startPreView.
 */
@SuppressLint("MissingPermission")
class ApiCamera2Provider(private val mContext: Context) : ICameraProvider<CameraDevice> {
    private var mCameraManager: CameraManager? = null
    private var mSurfaceView: SurfaceView? = null
    /**
     * Set by init to the last non-front-facing id in cameraIdList; stays null if every camera
     * faces front.
     */
    private var mCameraId: String? = null
    /**
     * Shared by preview, flash and photo code; each setRepeatingRequest rebuilds it, so settings
     * set on it accumulate.
     */
    private var mPreviewRequest: CaptureRequest.Builder? = null
    internal var mCameraDevice: CameraDevice? = null
    private var mPreviewSession: CameraCaptureSession? = null
    /**
     * Recreated by each setupCamera and closed and cleared by stopPreview.
     */
    private var mImageReader: ImageReader? = null
    private lateinit var mBackgroundThread: HandlerThread
    private lateinit var mBackgroundHandler: Handler
    private lateinit var mDecodeThread: DecodeCamera2Thread
    /**
     * openCamera gets a null handler, so its callbacks set this value on the calling thread's
     * looper; LiveData.setValue needs the main thread, so startPreView must run there.
     */
    private val mCameraState = MutableLiveData<CameraState>()
    /**
     * Becomes true only after surfaceCreated's own createPreviewSession call; the Opened branch of
     * the observer reads it.
     */
    private var mSurfaceViewCreated = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True means the next frame restarts the one-second warm-up timer; setupCamera resets it on
     * every start.
     */
    private val delayExecute = AtomicBoolean(true)
    private var startTime = 0L

    /**
     * Zero means no special width; otherwise getRecommendProfile prefers the smallest profile
     * whose frame height reaches it.
     */
    private var mSpecialWidth = 0

    constructor(context: Context, mSpecialWidth: Int) : this(context) {
        this.mSpecialWidth = mSpecialWidth
    }

    /**
     * takePhoto stops the repeating preview before its still capture, so completion re-arms the
     * preview from the shared builder.
     */
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            mPreviewRequest?.let {
                mPreviewSession?.setRepeatingRequest(it.build(), null, mainHandler)
            }
        }
    }

    /**
     * Needs the opened device, the created surface and the reader from setupCamera; if the device
     * is missing it returns and the later path retries. Any exception is swallowed and leaves no
     * session.
     */
    private fun createPreviewSession() {
        try {
            if (null == mCameraDevice) {

                return
            }
            // Both surfaces are targets, so each preview frame reaches the screen and the reader.
            mPreviewRequest = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            mPreviewRequest?.addTarget(mSurfaceView!!.holder.surface)
            mPreviewRequest?.addTarget(mImageReader!!.surface)
            mCameraDevice!!.createCaptureSession(
                listOf(mSurfaceView!!.holder.surface, mImageReader!!.surface),
                stateCallback,
                mainHandler
            )
        } catch (e: Throwable) {

        }
    }

    private val observer: Observer<CameraState> = Observer { state ->

        when (state) {
            CameraState.Opened -> {
                // Covers the case where the camera opens after the surface; the null check skips
                // creation once a session exists.
                if (mSurfaceViewCreated && mPreviewSession == null) {
                    createPreviewSession()
                }
            }

            CameraState.Disconnected -> {
                release()
            }

            CameraState.Error -> {
                release()
            }

            else -> {

            }
        }
    }

    /**
     * Initializers run in textual order; the decode and background threads start at construction
     * and only release stops them.
     */
    init {
        startBackground()
    }

    private val stateCallback = object : CameraCaptureSession.StateCallback() {
        override fun onConfigureFailed(session: CameraCaptureSession) {
            Log.e(TAG, "onConfigureFailed: ")
        }

        // The session is stored before updatePreview, which needs it to start the repeating
        // request.
        override fun onConfigured(session: CameraCaptureSession) {
            mPreviewSession = session
            updatePreview()
        }
    }

    /**
     * Keeps output sizes with width from 720 to the display width and ratio exactly equal to
     * aspectRatio, then picks the smallest summed width and height distance to the display. With a
     * 1080x2340 display, 1024x768 scores 56+1572=1628 and 960x720 scores 120+1620=1740, so
     * 1024x768 wins; ties keep the earlier size.
     */
    @Throws(CameraAccessException::class)
    private fun getBestWH(aspectRatio: Float): Pair<Int, Int>? {
        val cameraId = mCameraId
        val cameraManager = mCameraManager

        if (cameraId == null || cameraManager == null) {
            return null
        }

        val manager = mContext.resources.displayMetrics

        val map = cameraManager.getCameraCharacteristics(cameraId)
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return null

        val sizes = map.getOutputSizes(SurfaceHolder::class.java)

        val bestSizeList = mutableListOf<android.util.Size>()

        sizes.forEach {
            if (it.width in 720..manager.widthPixels && aspectRatio == it.width.toFloat() / it.height.toFloat()) {
                bestSizeList.add(it)
            }
        }

        if (bestSizeList.isEmpty()) {
            return null
        }

        val bestSize = bestSizeList.fold(Size(0, 0) to Int.MAX_VALUE) { target, size ->
            val delta = abs(size.width - manager.widthPixels) + abs(size.height - manager.heightPixels)

            return@fold if (delta < target.second) {
                size to delta
            } else {
                target
            }
        }

        return bestSize.first.width to bestSize.first.height
    }

    private fun setupCamera() {
        val ratio = 4f / 3f
        val best = getBestWH(ratio)
        val profile = getRecommendProfile()
        // Falls back from the best 4:3 size to the recommended profile, then to 1920x1080;
        // SaveImageRunnable repeats this chain so its buffer matches the reader.
        val width = best?.first ?: profile?.videoFrameWidth ?:1920
        val height = best?.second ?: profile?.videoFrameHeight ?:1080
        mSurfaceView?.holder?.setFixedSize(width, height)
        // Up to 10 frames may be held at once before the reader stalls.
        mImageReader = ImageReader.newInstance(
            width,
            height,
            ImageFormat.YUV_420_888,
            10
        )
        // Rearms the warm-up so a restarted preview again skips its first second.
        delayExecute.set(true)
        mImageReader?.setOnImageAvailableListener(mOnImageAvailableListener, mainHandler)

        mCameraId?.let {
            // State changes feed the LiveData observer, which creates the session on Opened and
            // releases on Disconnected or Error.
            mCameraManager?.openCamera(it, object : CameraDevice.StateCallback() {
                override fun onClosed(camera: CameraDevice) {
                    mCameraState.value = CameraState.Closed
                }

                override fun onDisconnected(camera: CameraDevice) {
                    mCameraState.value = CameraState.Disconnected
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    mCameraState.value = CameraState.Error
                }

                override fun onOpened(camera: CameraDevice) {
                    mCameraDevice = camera
                    mCameraState.value = CameraState.Opened
                }
            }, null)
        }
    }

    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        try {
            // Only the first frame after setup sets startTime.
            if (delayExecute.compareAndSet(true, false)) {
                startTime = System.currentTimeMillis()
            }

            // Frames of the first second after setup are dropped
            if (System.currentTimeMillis() - startTime < 1000 ) {
                val image = reader.acquireLatestImage()
                image.close()
                return@OnImageAvailableListener
            }

            val image = reader.acquireLatestImage()
            // The context must be an OCRScanCamera2Activity; while its state flag is true frames
            // are closed unprocessed, otherwise SaveImageRunnable takes the image and closes it
            // after copying.
            if ((mContext as OCRScanCamera2Activity).state) {
                image?.close()
            } else {
                mBackgroundHandler.post(SaveImageRunnable(image))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startBackground() {
        mBackgroundThread = HandlerThread("CameraBackground").apply {
            start()
            mBackgroundHandler = Handler(looper)
        }
        mDecodeThread = DecodeCamera2Thread(mContext)
        mDecodeThread.start()
    }

    /**
     * quitSafely lets already due background work finish, and the decode thread is stopped by a
     * quit message rather than directly.
     */
    private fun stopBackground() {
        mBackgroundThread.quitSafely()
        Message.obtain(mDecodeThread.getHandler(), DecodeMessage.quit).sendToTarget()
    }

    private fun updatePreview() {
        mPreviewRequest?.let {
            it.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
            // Runs on the main handler, so capture callbacks stay on the main thread.
            mPreviewSession?.setRepeatingRequest(it.build(), null, mainHandler)
        }
    }

    override fun init(surfaceView: SurfaceView) {
        mSurfaceView = surfaceView
        mCameraManager = mContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        // Because the loop keeps overwriting, the last non-front camera wins, and a camera
        // reporting no facing counts too.
        val ids = mCameraManager!!.cameraIdList
        ids.forEach {
            val characteristics = mCameraManager!!.getCameraCharacteristics(it)
            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (facing == null || facing != CameraCharacteristics.LENS_FACING_FRONT) {
                mCameraId = it
            }
        }
        // observeForever ignores lifecycles, so the observer stays attached until release removes
        // it.
        mCameraState.observeForever(observer)
        surfaceView.holder.addCallback(mSurfaceViewCallback)
    }

    /**
     * Detaches the observer and stops the threads; the device, session and reader are closed only
     * by stopPreview.
     */
    override fun release() {
        mCameraState.removeObserver(observer)
        stopBackground()
        mBackgroundHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The flash mode is stored in the shared builder, so later rebuilds by updatePreview or
     * captureCallback keep it.
     */
    override fun setFlash(flashOn: Boolean) {
        try {
            mPreviewRequest?.let {
                val flashModel =
                    if (flashOn) {
                        CameraMetadata.FLASH_MODE_TORCH
                    } else {
                        CameraMetadata.FLASH_MODE_OFF
                    }
                it.set(CaptureRequest.FLASH_MODE, flashModel)
                mPreviewSession?.setRepeatingRequest(it.build(), null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val mSurfaceViewCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        // createPreviewSession runs before the flag is set, so the observer can still build the
        // session when the camera opens later.
        override fun surfaceCreated(holder: SurfaceHolder) {
            createPreviewSession()
            mSurfaceViewCreated = true
        }

        override fun surfaceChanged(
            holder: SurfaceHolder, format: Int, width: Int, height: Int
        ) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
        }
    }

    /**
     * The guard skips the call if the decode thread has not been assigned yet.
     */
    override fun setScannerRect(scannerView: ScannerFinderView) {
        if (::mDecodeThread.isInitialized) {
            mDecodeThread.setScannerView(scannerView)
        }
    }

    override fun getFlashMode(): Int {
        // Returns 0, the FLASH_MODE_OFF value, when no preview request exists yet.
        return mPreviewRequest?.get(CaptureRequest.FLASH_MODE) ?: 0
    }

    override fun startPreView() {
        setupCamera()
    }

    /**
     * stopRepeating is wrapped so its failure still lets the session close; clearing the fields
     * lets the next startPreView and Opened state build a fresh session.
     */
    override fun stopPreview() {
        try {
            if (null != mPreviewSession) {
                runCatching { mPreviewSession!!.stopRepeating() }
                mPreviewSession!!.close()
            }
            mCameraDevice?.close()
            mImageReader?.close()
            mPreviewSession = null
            mCameraDevice = null
            mImageReader = null
        } catch (e: Throwable) {
        }

    }

    /**
     * Uses a separate still-capture builder with an AF trigger, so the shared preview builder is
     * untouched; it targets only the preview surface, and pending captures are aborted first.
     */
    @Throws(CameraAccessException::class)
    override fun takePhoto() {
        if (null == mCameraDevice) {
            return
        }
        val captureBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)

        captureBuilder.set(
            CaptureRequest.CONTROL_AF_TRIGGER,
            CameraMetadata.CONTROL_AF_TRIGGER_START
        )
        captureBuilder.addTarget(mSurfaceView!!.holder.surface)

        mPreviewSession?.stopRepeating()
        mPreviewSession?.abortCaptures()
        mPreviewSession?.capture(captureBuilder.build(), captureCallback, mainHandler)
    }

    /**
     * Throws if the camera is not open.
     */
    override fun getCamera(): CameraDevice {
        return mCameraDevice!!
    }

    /**
     * With a special width, tries 480P, 720P, then 1080P for the chosen camera id, returning the
     * first whose frame height reaches it; for 600, 480P's 480 fails and 720P's 720 passes.
     * Otherwise it tries 720P, 1080P, CIF, then QVGA.
     */
    override fun getRecommendProfile(): CamcorderProfile? {
        if (mSpecialWidth != 0 && mCameraId != null && CamcorderProfile.hasProfile(mCameraId!!.toInt(), CamcorderProfile.QUALITY_480P)
            && CamcorderProfile.get(CamcorderProfile.QUALITY_480P).videoFrameHeight >= mSpecialWidth) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else if (mSpecialWidth != 0 && mCameraId != null && CamcorderProfile.hasProfile(mCameraId!!.toInt(), CamcorderProfile.QUALITY_720P)
            && CamcorderProfile.get(CamcorderProfile.QUALITY_720P).videoFrameHeight >= mSpecialWidth) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (mSpecialWidth != 0 && mCameraId != null && CamcorderProfile.hasProfile(mCameraId!!.toInt(), CamcorderProfile.QUALITY_1080P)
            && CamcorderProfile.get(CamcorderProfile.QUALITY_1080P).videoFrameHeight >= mSpecialWidth) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        }

        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        }

        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        }

        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
        }

        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
            return CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
        }

        // When no listed profile exists, the QUALITY_LOW profile is returned.
        var profile: CamcorderProfile? = null
        for (item in CamcorderProfile.QUALITY_LOW until 9) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW)
        }

        return profile
    }

    /**
     * Runs on the background HandlerThread and turns one reader image into a luminance array for
     * the decode thread.
     */
    inner class SaveImageRunnable(private val image: Image?) : Runnable {
        override fun run() {
            try {
                if (null != image) {

                    val best = getBestWH(4f / 3f)
                    val profile = getRecommendProfile()
                    val width = best?.first ?: profile?.videoFrameWidth ?:1920
                    val height = best?.second ?: profile?.videoFrameHeight ?:1080
                    // Sized width*height*3/2 on first use and reused for all later frames; only
                    // the first width*height bytes are filled, for example 786432 of 1179648 at
                    // 1024x768.
                    val yuvBytes = mYuvBuffer ?: ByteArray(width * height * 3 shr 1).also {
                        mYuvBuffer = it
                    }

                    // 通过Y通道解码成byte
                    val yPlane = image.planes[0]
                    // Rows are copied one by one because rowStride can exceed width; positioning
                    // at row*rowStride skips the padding bytes.
                    for (row in 0 until height) {
                        yPlane.buffer.position(row * yPlane.rowStride)
                        yPlane.buffer.get(yuvBytes, row * width, width)
                    }

                    // Closing right after the copy frees a reader slot before decoding starts.
                    image.close()

                    val decodeRes = mDecodeThread
                    // The message carries width as arg1, height as arg2 and the shared byte array
                    // as obj.
                    decodeRes.getHandler().obtainMessage(DecodeMessage.decode, width, height, yuvBytes)
                        .sendToTarget()

                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Allocated lazily by SaveImageRunnable and shared across frames.
     */
    private var mYuvBuffer: ByteArray? = null

    companion object {
        const val TAG = "ApiCamera2Provider"
    }
}
