/*
 * Number axis labelled with the localized "Difference" text and fixed to the given bounds; it
 * serves as the scale of the colour legend.
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.LocaleFIS;

import org.jfree.chart.axis.NumberAxis;

/**
	ValueAxis of paint scale.
**/
public class DistanceAxis extends NumberAxis{
    public DistanceAxis(double lower, double upper) {
        super(LocaleFIS.GetString("Difference"));
        setRange(lower, upper);
    }
}
