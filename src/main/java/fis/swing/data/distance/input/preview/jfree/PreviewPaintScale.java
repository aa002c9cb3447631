/*
 * Gray paint scale with every shade inverted, so the lower bound is drawn white and the upper
 * bound black. Bounds come from the preview's distance minimum and maximum, replaced by 0 to 1
 * when their span is under 1e-10. PreviewAbsPaintScale extends this class and reuses isEmptyRange.
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.data.distance.input.preview.Preview;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.GrayPaintScale;

/**
	GrayScale of reversed colors.
**/
public class PreviewPaintScale extends GrayPaintScale{
    public PreviewPaintScale(Preview preview) {
        this(getMin(preview), getMax(preview));
    }
    public PreviewPaintScale(final double min,final double max) {
        // GrayPaintScale rejects a lower bound that is not below the upper one; the 0 to 1
        // fallback of the other constructor avoids that case.
        super(min, max);
    }
    private static double getMin(Preview preview) {
        return getMin(preview.getDistanceMin(), preview.getDistanceMax());
    }
    private static double getMax(Preview preview) {
        return getMax(preview.getDistanceMin(), preview.getDistanceMax());
    }
    private static double getMin(double min, double max) {
        return isEmptyRange(min, max) ? 0.0 : min;
    }
    private static double getMax(double min, double max) {
        return isEmptyRange(min, max) ? 1.0 : max;
    }
    protected static boolean isEmptyRange(double min, double max) {
        return (max - min) < 1e-10;
    }
    public Paint getPaint(double value) {
        // GrayPaintScale returns a Color. Inverting it turns a mid-range gray of 127 into 128.
        return reverseColor((Color)super.getPaint(value));
    }
    private static Color reverseColor(Color color){
        return new Color(
                255 - color.getRed(),
                255 - color.getGreen(),
                255 - color.getBlue());
    }
}
