/*
 * Stand-in for Java Advanced Imaging's RasterFactory, which no package registry serves here. It
 * holds only the method that this project calls, built on java.awt.image.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.BandedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class RasterFactory {
    /**
     * A writable raster with one bank per band, of any data type that BandedSampleModel takes
     * (doubles included), its upper left corner at location, or at (0, 0) where that is null.
     */
    public static WritableRaster createBandedRaster(int dataType, int width, int height,
                                                    int bands, Point location) {
        return Raster.createWritableRaster(
                new BandedSampleModel(dataType, width, height, bands), location);
    }
}
