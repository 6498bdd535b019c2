/*
 * Carries a detected Aztec symbol's sampled bit grid and corner points, as the base DetectorResult
 * does, plus its format: compact or full, the data block count and the layer count, all fixed at
 * construction.
 */
package app.barcode.aztec;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.ResultPoint;

public final class AztecDetectorResult extends DetectorResult {
    public final boolean compact;
    public final int nbDatablocks;
    public final int nbLayers;

    public AztecDetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int nbDatablocks, int nbLayers) {
        super(bits, points);
        this.compact = compact;
        this.nbDatablocks = nbDatablocks;
        this.nbLayers = nbLayers;
    }

    public int getNbDatablocks() {
        return this.nbDatablocks;
    }

    public int getNbLayers() {
        return this.nbLayers;
    }

    public boolean isCompact() {
        return this.compact;
    }
}
