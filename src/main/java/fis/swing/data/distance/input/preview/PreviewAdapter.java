/*
 * Builds the chart for a preview in several steps. The Preview's distances are copied into a 201
 * by 201 raster and exposed as an XY dataset in the input's units. A PreviewRenderer draws that
 * dataset as blocks on an XYPlot with two PreviewAxis axes, and a colour legend is placed on the
 * left. The chart is built on the first getPreviewChart call and cached. The renderer is cached
 * too, so the plot and the legend share one paint scale.
 */
package fis.swing.data.distance.input.preview;

import fis.JInput;
import fis.LocaleFIS;
import fis.data.distance.input.preview.Preview;
import fis.swing.data.distance.input.preview.jfree.PreviewAxis;
import fis.swing.data.distance.input.preview.jfree.PreviewDataset;
import fis.swing.data.distance.input.preview.jfree.PreviewLegend;
import fis.swing.data.distance.input.preview.jfree.PreviewRenderer;
import fis.util.JInputUtil;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.media.jai.RasterFactory;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.title.Title;
import org.jfree.data.xy.XYDataset;

/**
	Preview model.
**/
public class PreviewAdapter {
    private final Preview preview;
    private final JInput input;
    private JFreeChart previewChart;
    private XYBlockRenderer renderer;
    
    public PreviewAdapter(Preview preview, JInput input) {
        this.preview = preview;
        this.input = input;
    }
    public JFreeChart getPreviewChart() {
        if(this.previewChart == null){
            this.previewChart = new JFreeChart(getPreviewPlot());
            // The title reads "<input name>: Difference(FPBased - Euclidean)", with each word
            // localized.
            this.previewChart.setTitle(
                            String.format("%s: %s(%s - %s)",
                                   JInputUtil.getInputName(input),
                                   LocaleFIS.GetString("Difference"),
                                   LocaleFIS.GetString("FPBased"),
                                   LocaleFIS.GetString("Euclidean")));
            // The default legend is replaced by the paint-scale legend. getPreviewPlot has already
            // run at this point, so the legend gets the renderer that is on the plot.
            this.previewChart.removeLegend();
            this.previewChart.addSubtitle(getPreviewLegend());
        }
        return previewChart;
    }
    private Title getPreviewLegend() {
        // Taking the renderer's own paint scale keeps the legend's colours and bounds the same as
        // the blocks'.
        return new PreviewLegend(preview, getPreviewRenderer().getPaintScale());
    }
    private Plot getPreviewPlot() {
        return new XYPlot(
                getPreviewDataset(),
                getDomainAxis(),
                getRangeAxis(),
                getPreviewRenderer());
    }
    private XYBlockRenderer getPreviewRenderer() {
        // Without this cache, the plot and the legend would each build a separate renderer and
        // paint scale.
        return renderer != null ?
                renderer : (renderer = new PreviewRenderer(preview, input));
    }
    private XYDataset getPreviewDataset(){
        return new PreviewDataset(getPreviewRaster(), input);
    }
    private ValueAxis getRangeAxis() {
        // Both axes are built from the same input, so x and y cover the same range.
        return new PreviewAxis(input);
    }
    private ValueAxis getDomainAxis() {
        return new PreviewAxis(input);
    }
    private Raster getPreviewRaster(){
        // 201 by 201 single-band double raster. preview.getDistances() must supply at least
        // 201*201 = 40401 values, read row by row, or setPixels throws.
        WritableRaster distanceRaster =
                RasterFactory.createBandedRaster(DataBuffer.TYPE_DOUBLE, 201, 201, 1, null);
        distanceRaster.setPixels(0, 0, 201, 201, preview.getDistances());
        return distanceRaster;
    }
}
