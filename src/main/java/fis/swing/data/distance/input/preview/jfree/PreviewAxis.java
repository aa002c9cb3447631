/*
 * Number axis labelled with the input's name, with no margins and its range set to the input's
 * range, so the axis ends exactly at the ends of that range.
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.JInput;
import fis.util.JInputUtil;

import org.jfree.chart.axis.NumberAxis;

/**
	ValueAxis for Input.
**/
public class PreviewAxis extends NumberAxis {
    public PreviewAxis(JInput input) {
        super(JInputUtil.getInputName(input));
        setLowerMargin(0.0);
        setUpperMargin(0.0);
        unNormalizeAxis(JInputUtil.getInputRange(input));
    }
    private void unNormalizeAxis(double[] range) {
        // range is read as a two-element array holding the lower bound, then the upper bound.
        setRange(range[0], range[1]);
    }
}
