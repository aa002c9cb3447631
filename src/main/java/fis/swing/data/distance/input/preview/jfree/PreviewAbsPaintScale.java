/*
 * Gray scale over magnitudes. Its bounds run from 0 to the larger absolute value of the preview's
 * distance bounds, and getPaint shades each value by its absolute value. For example, min -3 and
 * max 2 give the range 0 to 3, so -3 and 3 get the same shade.
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.data.distance.input.preview.Preview;

import java.awt.Paint;

/**
	Paint scale of absolute values, from zero to the largest magnitude.
**/
public class PreviewAbsPaintScale extends PreviewPaintScale{
    public PreviewAbsPaintScale(Preview preview) {
        super(0.0, getMax(preview));
    }
    private static double getMax(final Preview preview) {
        return getMax(preview.getDistanceMin(), preview.getDistanceMax());
    }
    private static double getMax(double min, double max) {
        return
            isEmptyRange(min, max) ?
                1.0 : Math.max(Math.abs(min), Math.abs(max));
    }
    public Paint getPaint(double value) {
        return super.getPaint(Math.abs(value));
    }
}
