/*
 * Colour-bar legend for the preview chart. It draws a 10-pixel strip at the left edge, with a
 * DistanceAxis and a transparent background.
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.data.distance.input.preview.Preview;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.chart.title.PaintScaleLegend;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.ui.RectangleInsets;

/**
	Preview legend.
**/
public class PreviewLegend extends PaintScaleLegend{
    public PreviewLegend(Preview preview, PaintScale scale) {
        // The axis bounds are taken from the scale itself, so the tick labels match the colours in
        // the strip.
        super(scale, new DistanceAxis(scale.getLowerBound(), scale.getUpperBound()));
        setAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        setMargin(new RectangleInsets(5, 0, 40, 0));
        setStripWidth(10.0);
        setPosition(RectangleEdge.LEFT);
        setBackgroundPaint(null);
    }
}
