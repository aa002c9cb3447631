/*
 * Tests the data classes and builders behind the 3D plots. Binned data comes as a flat array: the
 * column count, the row count, then each column's values listed from the lowest y up. Local
 * coordinates run from -0.5 to 0.5, with local y counting from the top of the range down. The
 * tests check colouring from the minimum (blue) to the maximum (red), the fallback for data that
 * does not vary, point-mode geometry and its update, tick choice, and where tick values are
 * placed.
 */
package org.freehep.j3d.plot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Group;
import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import javax.vecmath.Color3b;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Test;

public class PlotDataTest {
    @Test
    public void binnedDataReadsColumnsFromTheBottomUpAndColoursBlueToRed() throws Exception {
        // Two columns over x in [0, 1], three rows over y in [10, 30], each listed from y = 10 up.
        OutputInferBinned2DData data = new OutputInferBinned2DData(
                new double[] { 2, 3, 1, 2, 3, 4, 5, 6 }, 0, 1, 10, 30);
        // Local (-0.5, -0.5) is the first bin: x at its minimum, y at its maximum.
        assertEquals(new Point3f(0, 30, 3), data.localPointToInferedPoint(new Point3d(-0.5, -0.5, 0)));
        // Local x 0.4 lies in the right of two columns, each 0.5 wide, and local y 0.4 in the
        // bottom of three rows, which is y = 10 and holds value 4.
        assertEquals(new Point3f(1, 10, 4), data.localPointToInferedPoint(new Point3d(0.4, 0.4, 0)));
        // Local x -0.1 lies in the left column and local y 0.0 in the middle row, y = 20, which
        // holds value 2.
        assertEquals(new Point3f(0, 20, 2), data.localPointToInferedPoint(new Point3d(-0.1, 0.0, 0)));
        assertEquals(1f, data.zMin(), 0f);
        assertEquals(6f, data.zMax(), 0f);
        // Row indexes count from the top, like local y, so row 2 of column 0 is y = 10, the
        // minimum 1, and row 0 of column 1 is y = 30, the maximum 6.
        assertEquals(new Color3b((byte) 0, (byte) 0, (byte) 255), data.colorAt(0, 2));
        assertEquals(new Color3b((byte) 255, (byte) 0, (byte) 0), data.colorAt(1, 0));
    }

    @Test
    public void flatDataIsColouredOverZeroToOne() throws Exception {
        OutputInferBinned2DData data = new OutputInferBinned2DData(
                new double[] { 2, 2, 0.5, 0.5, 0.5, 0.5 }, 0, 1, 0, 1);
        assertEquals(0f, data.zMin(), 0f);
        assertEquals(1f, data.zMax(), 0f);
        assertEquals(new Color3b((byte) 0, (byte) 255, (byte) 0), data.colorAt(1, 1));
    }

    @Test
    public void scatterDataThatDoesNotVaryStandsInTheMiddle() {
        // Only x varies, so the unvarying y and z are expected at 0.5, and the first x, the
        // minimum, at 0.
        ViewNormalizedUnbinned3DData data = new ViewNormalizedUnbinned3DData(new ViewUnbinned3DData(
                new double[] { 1, 3 }, new double[] { 2, 2 }, new double[] { 5, 5 }), 0f);
        assertEquals(new Point3f(0, 0.5f, 0.5f), data.pointAt(0));
        assertEquals(new Color3b((byte) 0, (byte) 255, (byte) 0), data.colorAt(0));
    }

    @Test
    public void pointModeShowsItsPointsAndUpdatesThem() throws Exception {
        SurfaceBuilder2 builder = new SurfaceBuilder2();
        builder.setDrawSurface(false);
        Switch plot = (Switch) builder.buildContent(new NormalizedBinned2DData(
                new OutputInferBinned2DData(new double[] { 2, 2, 1, 2, 3, 4 }, 0, 1, 0, 1)));
        // The builder returns a Switch; its selected child is the point shape because the surface
        // is turned off.
        Shape3D shown = (Shape3D) plot.getChild(plot.getWhichChild());
        // Bin (0, 0), at the top of column 0, comes first. The minimum scales to 0 and gets no point.
        Point3f first = new Point3f();
        ((PointArray) shown.getGeometry()).getCoordinate(0, first);
        // Column 0 holds 1 at y = 0 and 2 at the top; the top bin centres at (-0.25, -0.25), and
        // over the range 1..4 the value 2 scales to 1/3.
        assertEquals(new Point3f(-0.25f, -0.25f, 1 / 3f), first);
        // The test re-reads the same Shape3D, so it expects the update to change the geometry
        // already shown rather than replace the node; the top of column 0 is now 3, scaling to
        // 2/3.
        builder.updatePlot(new NormalizedBinned2DData(
                new OutputInferBinned2DData(new double[] { 2, 2, 1, 3, 2, 4 }, 0, 1, 0, 1)));
        ((PointArray) shown.getGeometry()).getCoordinate(0, first);
        assertEquals(new Point3f(-0.25f, -0.25f, 2 / 3f), first);
    }

    @Test
    public void axisTicksAreRoundValuesOverTheRange() {
        ExtendedAxisBuilder axis = new ExtendedXAxisBuilder();
        axis.createLabelsNTicks(0, 10);
        // Ticks stay inside the range: 0.6..9.4 steps by 2 from 2 to 8, and -30..1008 takes 0, 500
        // and 1000, dropping -500 and 1500.
        assertArrayEquals(new double[] { 0, 5, 10 }, axis.getTicks(), 1e-12);
        axis.createLabelsNTicks(0.6, 9.4);
        assertArrayEquals(new double[] { 2, 4, 6, 8 }, axis.getTicks(), 1e-12);
        axis.createLabelsNTicks(0.13, 0.87);
        assertArrayEquals(new double[] { 0.2, 0.4, 0.6, 0.8 }, axis.getTicks(), 1e-12);
        axis.createLabelsNTicks(-30, 1008);
        assertArrayEquals(new double[] { 0, 500, 1000 }, axis.getTicks(), 1e-9);
        axis.createLabelsNTicks(5, 5);
        // A range of zero width gives its single value as the only tick.
        assertArrayEquals(new double[] { 5 }, axis.getTicks(), 0);
    }

    /** Where the axis's tick values stand: the bottom left and top right corner of each text. */
    private static List<float[]> valueBoxes(ExtendedAxisBuilder axis) {
        // Boxes are measured with a 36 point SansSerif font, on the assumption that the labels use
        // that font.
        FontMetrics metrics = new Canvas().getFontMetrics(new Font("SansSerif", Font.PLAIN, 36));
        // The first child of the axis node is expected to hold one TransformGroup per tick, in
        // tick order, each wrapping the tick's Text2D.
        Group content = (Group) ((Group) axis.getNode()).getChild(0);
        List<float[]> boxes = new ArrayList<>();
        for (int i = 0; i < axis.getTicks().length; i++) {
            TransformGroup group = (TransformGroup) content.getChild(i);
            Transform3D at = new Transform3D();
            group.getTransform(at);
            Vector3f corner = new Vector3f();
            // The transform's translation is the label's origin, taken as its bottom left corner.
            at.get(corner);
            // Text2D takes 1/256 a unit to a pixel.
            String value = ((Text2D) group.getChild(0)).getString();
            // Each box is {left, bottom, right, top}.
            boxes.add(new float[] { corner.x, corner.y,
                    corner.x + metrics.stringWidth(value) / 256f, corner.y + metrics.getHeight() / 256f });
        }
        return boxes;
    }

    @Test
    public void tickValuesStandClearOfTheirTickMarksAndOfEachOther() {
        ExtendedAxisBuilder[] axes = { new ExtendedXAxisBuilder(), new ExtendedYAxisBuilder() };
        double[][] ranges = { { 10, 40 }, { -3, 3 } };
        for (int a = 0; a < axes.length; a++) {
            axes[a].createLabelsNTicks(ranges[a][0], ranges[a][1]);
            // apply builds the axis nodes from the ticks created just before.
            axes[a].apply();
            Point3f onAxis = axes[a].pointAt(0f);
            // The outside vector points away from the plot, so projecting onto it measures how far
            // a point stands out from the axis.
            Vector3f outside = axes[a].getOutside();
            float[] previous = null;
            for (float[] box : valueBoxes(axes[a])) {
                // The corner nearest the axis stands out past the tick marks, 0.03 long.
                float near = Math.min(box[0] * outside.x, box[2] * outside.x) + Math.min(box[1] * outside.y, box[3] * outside.y);
                assertTrue(near - (onAxis.x * outside.x + onAxis.y * outside.y) > 0.03f);
                if (previous != null)
                    assertTrue(previous[2] <= box[0] || box[2] <= previous[0]
                            || previous[3] <= box[1] || box[3] <= previous[1]);
                previous = box;
            }
        }
    }
}
