/*
 * Diverging paint scale used by PreviewRenderer. Its bounds come from the preview's distance
 * minimum and maximum, falling back to 0 to 1 when they span less than 1e-10. getPaint clamps the
 * value to the bounds and builds a colour whose channels grow with the value's share of the bound
 * on its side. It then inverts every channel, so zero is white, positive values shade towards blue
 * and negative values towards red.
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.data.distance.input.preview.Preview;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.PaintScale;

/**
	PaintScale with zero in the middle, white at zero fading to blue for positive and red for negative values.
**/
public class PreviewColorPaintScale implements PaintScale{
    private final double min;
    private final double max;
    
    public PreviewColorPaintScale(Preview preview) {
        this(getMin(preview), getMax(preview));
    }
    public PreviewColorPaintScale(final double min,final double max) {
        this.min = min;
        this.max = max;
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
    /**
     * Also true when max is below min, so reversed bounds fall back to 0 to 1 as well.
     */
    protected static boolean isEmptyRange(double min, double max) {
        return (max - min) < 1e-10;
    }
    public double getLowerBound() {
        return min;
    }
    public double getUpperBound() {
        return max;
    }
    public Paint getPaint(double value) {
        // Clamping keeps value/min and value/max within 0..1, so channels stay in 0..255. For
        // example, with min -4 and max 8, value 4 gives 127 and ends as (128,128,255), while -2
        // gives (255,128,128).
        return reverseColor(getColorPaint(Math.min(Math.max(value, min), max)));
    }
    private Color reverseColor(Color color){
        return new Color(
                255 - color.getRed(),
                255 - color.getGreen(),
                255 - color.getBlue());
    }
    private Color getColorPaint(double value){
        return
                value > 0 ?
                        getBluePaint(value)
                        : getRedPaint(value);
    }
    private Color getRedPaint(double value){
        return new Color(0, getRed(value), getRed(value), 255);
    }
    private Color getBluePaint(double value){
        return new Color(getBlue(value), getBlue(value), 0, 255);
    }
    private int getRed(double value){
        // Division by min only happens for a negative value, which after clamping means min is
        // negative too, so both the divisor and the ratio are well defined.
        return value < 0 ? (int)(value/min * 255) : 0;
    }
    private int getBlue(double value){
        return value > 0 ? (int)(value/max * 255) : 0;
    }
}
