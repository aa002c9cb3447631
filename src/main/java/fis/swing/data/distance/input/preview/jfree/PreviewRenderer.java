/*
 * Block renderer for the preview grid. Block colours come from a PreviewColorPaintScale built from
 * the preview, and each block is one grid step wide and high in input units. Tooltips read like
 * "difference(x, y) = z".
 */
package fis.swing.data.distance.input.preview.jfree;

import fis.JInput;
import fis.LocaleFIS;
import fis.data.distance.input.preview.Preview;
import fis.util.JInputUtil;

import org.jfree.chart.labels.StandardXYZToolTipGenerator;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYZDataset;

/**
	Block renderer of XYBlockRenderer.
**/
public class PreviewRenderer extends XYBlockRenderer {
    public PreviewRenderer(Preview preview, JInput input) {
        setPaintScale(new PreviewColorPaintScale(preview));
        // One grid step is range/200. For example, range [0, 10] gives 0.05, the same spacing
        // PreviewDataset uses, so the blocks tile without gaps.
        setBlockWidth(unNormalizeBlockSize(JInputUtil.getInputRange(input)));
        setBlockHeight(unNormalizeBlockSize(JInputUtil.getInputRange(input)));
        setDefaultToolTipGenerator(new StandardXYZToolTipGenerator(){
            public String generateLabelString(XYDataset dataset, int series, int item) {
                // The item array holds the series key followed by the formatted x, y and z values,
                // which is why indices 1 to 3 are used.
                Object[] items = createItemArray((XYZDataset)dataset, series, item);
                return String.format("%s(%s, %s) = %s",
                        LocaleFIS.GetString("Difference").toLowerCase(),
                        items[1],
                        items[2],
                        removeNegativeZero(items[3]));
            }
            private Object removeNegativeZero(Object value) {
                // Drops the leading minus from zero-valued text such as "-0" or "-0.00", so a
                // negative zero shows as zero.
                return String.format("%s", value).replaceAll("^-(?=0(.0*)?$)", "");
            }
        });
    }
    private double unNormalizeBlockSize(double[] range) {
        return (range[1] - range[0]) / 200D;
    }
}
