/*
 * XY dataset over a raster whose x and y values are converted to the input's units. The coordinate
 * from RasterDataset is divided by 200, matching the 201-point grid built in PreviewAdapter. The
 * resulting fraction is then mapped linearly onto the input range.
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.JInput;
import fis.util.JInputUtil;

import java.awt.image.Raster;

import util.jfree.data.xy.RasterDataset;

/**
	Dataset of RasterDataset.
**/
public class PreviewDataset extends RasterDataset {
    private final JInput input;
    
    public PreviewDataset(Raster raster, JInput input) {
        super(raster);
        this.input = input;
    }
    public double getXValue(int series, int item) {
        return unNormalizeInput(
                super.getXValue(series, item) / 200D,
                JInputUtil.getInputRange(input));
    }
    private double unNormalizeInput(double value, double[] range) {
        // Linear map from 0..1 onto the range. For example, range [10, 30] with fraction 0.25
        // gives 15.
        return range[0] + value * (range[1] - range[0]);
    }
    public double getYValue(int series, int item) {
        return unNormalizeInput(
                super.getYValue(series, item) / 200D,
                JInputUtil.getInputRange(input));
    }
}
