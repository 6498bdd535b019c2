/*
 * Decodes an Aztec barcode from a binarized image with ZXing's detector and decoder, first as the
 * symbol appears and then mirrored. The black matrix is read once, and both attempts share one
 * Detector. Whichever attempt decodes supplies the text, raw bytes, bit count and points of the
 * returned Result. The point-callback hint, if given, hears of those points only after a decode
 * succeeds.
 */
package app.barcode.aztec;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.decoder.Decoder;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        // Same as decoding with no hints, so no point callback is notified.
        return decode(image, null);
    }
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> map) throws NotFoundException, FormatException {
        NotFoundException notFoundException;
        FormatException e;
        DecoderResult decoderResult;
        ResultPoint[] points;
        DecoderResult decoderResult2 = null;
        // Reading the black matrix can itself throw NotFoundException, which escapes before either
        // attempt runs.
        Detector miMatrixBitsSource = new Detector(image.getBlackMatrix());
        try {
            AztecDetectorResult detectorResult = miMatrixBitsSource.detect(false);
            points = detectorResult.getPoints();
            decoderResult = new Decoder().decode(detectorResult);
            // Each path clears the variables it does not set, so the retry below sees only the
            // first attempt's outcome.
            e = null;
            notFoundException = null;
        } catch (NotFoundException ex) {
            notFoundException = ex;
            e = null;
            decoderResult = null;
            points = null;
        } catch (FormatException ex) {
            e = ex;
            decoderResult = null;
            points = null;
            notFoundException = null;
        }
        // Retry with the mirrored symbol; the first attempt's error wins if both fail
        if (decoderResult == null) {
            try {
                AztecDetectorResult mirroredResult = miMatrixBitsSource.detect(true);
                // Points switch to the mirrored detection's, so a mirrored success reports the
                // mirrored corner positions.
                points = mirroredResult.getPoints();
                decoderResult2 = new Decoder().decode(mirroredResult);
            } catch (FormatException ex) {
                // Example: the first pass finds no symbol and the mirrored pass fails with a
                // FormatException; the caller still gets the NotFoundException.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (e != null) {
                    throw e;
                }
                throw ex;
            } catch (NotFoundException ex) {
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (e != null) {
                    throw e;
                }
                throw ex;
            }
        } else {
            decoderResult2 = decoderResult;
        }
        if (map != null) {
            // The hint value is cast without a check, so a value of another type fails here with
            // ClassCastException.
            ResultPointCallback callback = (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (callback != null && points != null) {
                for (ResultPoint point : points) {
                    callback.foundPossibleResultPoint(point);
                }
            }
        }
        // The timestamp is the wall-clock time when the result is built, not when the image was
        // captured.
        Result wMiReaderResult = new Result(decoderResult2.getText(), decoderResult2.getRawBytes(), decoderResult2.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = decoderResult2.getByteSegments();
        // Metadata is added only when the decoder supplied it, so a missing key means no data
        // rather than an empty value.
        if (byteSegments != null) {
            wMiReaderResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult2.getECLevel();
        if (ecLevel != null) {
            wMiReaderResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return wMiReaderResult;
    }

    @Override
    public void reset() {
    }
}
