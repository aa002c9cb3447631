package util.jfree.data.xy;

import java.awt.image.Raster;

import org.jfree.data.xy.AbstractXYZDataset;

/**
 * XYZ dataset over a raster: one series, one item per pixel in row order, x its column, y its row
 * and z its band-0 sample.
 */
public class RasterDataset extends AbstractXYZDataset {
    private final Raster raster;

    public RasterDataset(Raster raster) {
        this.raster = raster;
    }
    public int getSeriesCount() {
        return 1;
    }
    public Comparable getSeriesKey(int series) {
        return "raster";
    }
    public int getItemCount(int series) {
        return raster.getWidth() * raster.getHeight();
    }
    /**
     * The boxed values go through getXValue, getYValue and getZValue, so a subclass that rescales
     * those is read the same way by renderers and tooltips.
     */
    public Number getX(int series, int item) {
        return getXValue(series, item);
    }
    public Number getY(int series, int item) {
        return getYValue(series, item);
    }
    public Number getZ(int series, int item) {
        return getZValue(series, item);
    }
    public double getXValue(int series, int item) {
        return item % raster.getWidth();
    }
    public double getYValue(int series, int item) {
        return item / raster.getWidth();
    }
    public double getZValue(int series, int item) {
        return raster.getSampleDouble(
                raster.getMinX() + item % raster.getWidth(),
                raster.getMinY() + item / raster.getWidth(),
                0);
    }
}
