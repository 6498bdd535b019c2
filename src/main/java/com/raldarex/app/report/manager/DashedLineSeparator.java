/*
 * Draws a dashed horizontal line for iText separators, so divider cells can show dashes instead of
 * dots. It reuses the parent's gap and line width and adds a dash length and phase.
 */
package com.raldarex.app.report.manager;

import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;

public final class DashedLineSeparator extends DottedLineSeparator
{
	public float dashLength;
	public float dashPhase;

	public DashedLineSeparator(float dashLength, float dashPhase) {
		this.dashLength = dashLength;
		this.dashPhase = dashPhase;
	}

	@Override
	public void draw(PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
		if (canvas == null) {
			return;
		} else {
			canvas.saveState();
			canvas.setLineWidth(lineWidth);
			// Dashes of dashLength are followed by gaps of the inherited gap, starting dashPhase
			// into the pattern; saving and restoring the state keeps this dash setting from
			// affecting later drawing.
			canvas.setLineDash(dashLength, gap, dashPhase);
			drawLine(canvas, llx, urx, y);
			canvas.restoreState();
			return;
		}
	}
}
