/*
 * Reads a VIN with the back camera and returns it to the caller. CameraScreen binds a
 * LifecycleCameraController, sends each analysis frame to analyzeFrame, and draws a dark scan
 * strip and usage tips over the preview. analyzeFrame turns the frame upright, crops a strip and
 * runs VINUtils.process on the activity's lifecycleScope. The first non-null result that flips the
 * view model's scanning flag reaches applyResult, which passes the text and bitmap to detectVin.
 * ShowVINDialog shows the result while vm.getProcessing() is true; confirming returns the text
 * under "OCR_RESULT" and finishes. Meanwhile a loop refocuses the camera every two seconds, and
 * BottomFlash toggles the torch through the same controller.
 */
package com.raldarex.app.diag

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldarex.app.diag.models.VinScanViewModel
import com.raldarex.app.diag.vin.VINUtils
import com.raldarex.businesslib.activity.BaseActivity
import com.raldarex.businesslib.ui.DialogUI
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * CameraScreen, BottomFlash and ShowVINDialog each call viewModel() from the activity, so they
 * share one VinScanViewModel and with it the scanning flag, torch state and recognised text.
 */
class VINRecognitionActivity : BaseActivity() {

    @Composable
    fun CameraScreen(vm: VinScanViewModel = viewModel()) {
        val context = LocalContext.current
        val previewView = remember { PreviewView(context) }
        val controller = remember { LifecycleCameraController(context) }
        // A single-thread executor runs the analyzer off the main thread and handles one frame at
        // a time.
        val cameraExecutor = remember { Executors.newSingleThreadExecutor() }

        controller.apply {
            bindToLifecycle(LocalLifecycleOwner.current)

            setCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA)
            setImageAnalysisTargetSize(CameraController.OutputSize(AspectRatio.RATIO_16_9))
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so OCR always
            // works on the newest frame instead of a backlog.
            setImageAnalysisBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        }

        val scanCanvasHeightPx = with(LocalDensity.current) { 80.dp.toPx() }

        // Gives the 80 dp strip as a fraction of the display height, so analyzeFrame can scale its
        // crop to any frame size. For example, at density 3 the strip is 240 px; on a 2400 px
        // display the ratio is 0.1, so a frame 1920 px tall gets a crop 192 px high.
        val scanHeightRatio =
            scanCanvasHeightPx / resources.displayMetrics.heightPixels.toFloat()

        // Runs once, on first composition. It clears scanning so that analyzeFrame accepts frames,
        // and starts the OCR setup.
        DisposableEffect(Unit) {
            vm.scanning.set(false)
            VINUtils.initOcrAsync()

            onDispose { }
        }

        // Frames arrive on cameraExecutor. analyzeFrame must close each ImageProxy, or CameraX
        // stops delivering frames.
        controller.setImageAnalysisAnalyzer(cameraExecutor) { imageProxy ->
            analyzeFrame(vm, scanHeightRatio, this@VINRecognitionActivity, imageProxy)
        }

        var loadCanvas by remember { mutableStateOf(false) }
        // Keeps the strip and tips hidden for the first 300 ms, then fades them in.
        LaunchedEffect(Unit) {
            delay(300)
            loadCanvas = true
        }


        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            AndroidView(
                factory = {
                    previewView.apply {
                        this.controller = controller
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
            )

            AnimatedVisibility(loadCanvas, enter = fadeIn(), exit = fadeOut()) {

                Canvas(modifier = Modifier.fillMaxWidth()) {
                    // The strip starts 160 dp from the top and is 80 dp high. It uses the same 5%
                    // side margins as the crop in analyzeFrame.
                    val height = 80.dp.toPx()
                    val width = size.width
                    drawRect(
                        color = Color(0x99000000),
                        topLeft = Offset(width * 0.05f, 160.dp.toPx()),
                        size = Size(width * 0.9f, height)
                    )
                }
            }

            AnimatedVisibility(
                loadCanvas,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                val precautions = stringResource(R.string.tip_scan_vin_precautions)
                val locationDesc = stringResource(R.string.tip_vin_location_desc)
                // Each bold blue heading is followed by text in a ParagraphStyle span. Compose
                // starts a new paragraph at such a span, so every body text sits below its heading
                // with 26 sp line height.
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(Color(0xFF18B7F9), fontWeight = FontWeight.Bold)) {
                            append(stringResource(R.string.title_kind_tip))
                            append(":")
                        }
                        withStyle(style = ParagraphStyle(lineHeight = 26.sp)) {
                            append(precautions)
                        }
                        append("\n")
                        withStyle(SpanStyle(Color(0xFF18B7F9), fontWeight = FontWeight.Bold)) {
                            append(
                                stringResource(R.string.tip_vin_location)
                            )
                            append(":")
                        }
                        withStyle(style = ParagraphStyle(lineHeight = 26.sp)) {
                            append(locationDesc)
                        }
                    },
                    modifier = Modifier
                        .padding(20.dp)
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    color = AppTheme.colors.textColor,
                    lineHeight = 24.sp
                )
            }
            // Receives the same controller, so the torch switch acts on the camera bound above.
            BottomFlash(
                Modifier.align(Alignment.BottomCenter),
                cameraController = controller
            )
            // Composed last, so the back button lies above the preview and overlays and gets the
            // taps.
            TopBackComponent()
        }

        // After a first 2 s wait, asks for autofocus every 2 s. cameraControl stays null until the
        // camera is bound, and those rounds are skipped. The loop ends when CameraScreen leaves
        // the composition and its coroutine is cancelled.
        LaunchedEffect(Unit) {
            delay(2
                    * 1000)
            while (true) {
                controller.cameraControl?.let { cameraControl ->
                    focusOnCenter(previewView, cameraControl)
                }
                delay((2 * 1000).toLong())
            }
        }
    }

    companion object {
         @JvmStatic
         fun analyzeFrame(vm: VinScanViewModel, scanCanvasHeightRatio : Float, activity: VINRecognitionActivity, imageProxy: ImageProxy) {
            // Rotating by rotationDegrees makes the bitmap upright. For example, 90° turns a
            // 1920x1080 buffer into 1080x1920, so the crop below uses screen orientation.
            val bmp = imageProxy.toBitmap().let { bitmap ->
                val rotation = Matrix().apply { postRotate(imageProxy.imageInfo.rotationDegrees.toFloat()) }
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotation, true)
            }
            // Closed right after the bitmap is copied, which frees CameraX to deliver the next
            // frame even while OCR is still running.
            imageProxy.close()
            // While scanning is true, each frame is dropped after closing, so no new OCR starts.
            if (bmp != null && !vm.scanning.get()) {
                // Crop the scan strip: 5% side margins, starting at 20% of the frame height
                val offsetX = (bmp.width * 0.05f)
                val offsetY = (bmp.height * 0.2f)
                val width = bmp.width - (offsetX * 2)
                // For a 1080x1920 frame with ratio 0.1, the crop starts at (54, 384) and is
                // 972x192. offsetY plus height must stay within the bitmap (ratio at most 0.8), or
                // createBitmap throws.
                val height = bmp.height * scanCanvasHeightRatio
                val analyze = Bitmap.createBitmap(
                    bmp,
                    offsetX.toInt(), offsetY.toInt(),
                    width.toInt(), height.toInt()
                )
                // The OCR runs in a coroutine on the activity's lifecycleScope, so it is cancelled
                // when the activity is destroyed.
                activity.lifecycleScope.launch {
                    val res = VINUtils.process(analyze)
                    if (res != null) {
                        // Several frames can be in OCR at once. compareAndSet lets only the first
                        // result that wins the flag apply, and later ones are dropped while
                        // scanning stays true.
                        if (vm.scanning.compareAndSet(false, true)) {
                            activity.applyResult(vm, res)
                        }
                    }
                }
            }
        }
    }


    /**
     * The icon follows the view model's torch state, so it redraws whenever that state changes.
     */
    @Composable
    fun BottomFlash(
        modifier: Modifier = Modifier,
        vm: VinScanViewModel = viewModel(),
        cameraController: LifecycleCameraController
    ) {
        Image(
            painter = painterResource(
                if (vm.getTorchOn()) R.drawable.icon_flashlight_on
                else R.drawable.icon_flashlight_off
            ),
            contentDescription = null,
            modifier = modifier
                .windowInsetsPadding(WindowInsets.systemBars)
                .padding(top = 0.dp, bottom = 40.dp)
                .size(60.dp)
                .clickableSingle {
                    // Toggles first, then reads the new state back, so the camera torch and the
                    // icon always get the same value.
                    vm.toggleTorch()
                    cameraController.enableTorch(vm.getTorchOn())
                }
        )
    }


    /**
     * Shown only while getProcessing() is true. It requires vm.bitmap to be set by then, because
     * the !! throws on null.
     */
    @Composable
    fun ShowVINDialog(vm: VinScanViewModel = viewModel()) {
        if (vm.getProcessing()) {
            // An edit longer than 17 characters is ignored, and the previous text stays. Retry
            // only resets the model. Confirm sets RESULT_OK with the text, resets, and closes the
            // activity.
            DialogUI(
                vm.getVinText(),
                bitmap = vm.bitmap!!,
                title = stringResource(R.string.recognition_result),
                onTextChange = {
                    if (it.length <= 17)
                        vm.setVinText(it)
                },
                onRetry = {
                    vm.reset()
                },
                onConfirm = {
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("OCR_RESULT", vm.getVinText())
                    })
                    vm.reset()
                    finish()
                }
            )
        }
    }


    /**
     * A spacer as tall as the status bar pushes a row the height of the action bar below it.
     * ImmersionBar returns that height in pixels, so it is converted to dp. Tapping the back icon
     * finishes without setResult, so the caller gets RESULT_CANCELED.
     */
    @Composable
    fun TopBackComponent() {
        val height = com.gyf.immersionbar.ImmersionBar.getActionBarHeight(this)
        val topHeight = with(LocalDensity.current) {
            height.toDp()
        }
        Column {
            Spacer(
                Modifier
                    .windowInsetsTopHeight(WindowInsets.systemBars)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topHeight),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_back_phone),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(46.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { finish() }
                        )
                        .padding(start = 20.dp, end = 10.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }

    /**
     * Expects the crop bitmap under ResultMetadataType.OTHER. The cast throws if it is missing or
     * of another type, and in that case detectVin is not called.
     */
    fun applyResult(vm: VinScanViewModel, value: Result) {
        val bmp = value.resultMetadata[ResultMetadataType.OTHER] as Bitmap
        vm.detectVin(value.text, bmp)
    }

    /**
     * Autofocus only (FLAG_AF), at the horizontal centre and 50 px below 20% of the view height.
     * For example, a view 2400 px tall gives y = 530. Each request cancels itself after 3 s unless
     * a newer one arrives first.
     */
    fun focusOnCenter(
        previewView: PreviewView,
        cameraControl: CameraControl
    ) {
        val meteringPointFactory = previewView.meteringPointFactory

        // Horizontal center of the PreviewView
        val centerX = previewView.width / 2f

        // Vertically, focus near the top of the scan area
        val centerPoint = meteringPointFactory.createPoint(centerX, (previewView.height * 0.2f) + 50)


        // Trigger auto-focus at that point
        val focusMeteringAction = FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF)
            .setAutoCancelDuration(3, TimeUnit.SECONDS)
            .build()

        cameraControl.startFocusAndMetering(focusMeteringAction)
    }


    /**
     * enableEdgeToEdge lets the content draw behind the system bars. This is why BottomFlash and
     * TopBackComponent pad themselves by the systemBars insets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            FoxComposeTheme(false) {
                CameraScreen()
                ShowVINDialog()
            }
        }
    }
}
