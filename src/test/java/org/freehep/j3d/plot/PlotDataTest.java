package org.freehep.j3d.plot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.vecmath.Color3b;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.Test;

public class PlotDataTest {
    @Test
    public void binnedDataReadsColumnsFromTheBottomUpAndColoursBlueToRed() throws Exception {
        // Two columns over x in [0, 1], three rows over y in [10, 30], each listed from y = 10 up.
        OutputInferBinned2DData data = new OutputInferBinned2DData(
                new double[] { 2, 3, 1, 2, 3, 4, 5, 6 }, 0, 1, 10, 30);
        // Local (-0.5, -0.5) is the first bin: x at its minimum, y at its maximum.
        assertEquals(new Point3f(0, 30, 3), data.localPointToInferedPoint(new Point3d(-0.5, -0.5, 0)));
        assertEquals(new Point3f(1, 10, 4), data.localPointToInferedPoint(new Point3d(0.4, 0.4, 0)));
        assertEquals(new Point3f(0, 20, 2), data.localPointToInferedPoint(new Point3d(-0.1, 0.0, 0)));
        assertEquals(1f, data.zMin(), 0f);
        assertEquals(6f, data.zMax(), 0f);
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
    public void axisTicksAreRoundValuesOverTheRange() {
        ExtendedAxisBuilder axis = new ExtendedXAxisBuilder();
        axis.createLabelsNTicks(0, 10);
        assertArrayEquals(new double[] { 0, 5, 10 }, axis.getTicks(), 1e-12);
        axis.createLabelsNTicks(0.6, 9.4);
        assertArrayEquals(new double[] { 2, 4, 6, 8 }, axis.getTicks(), 1e-12);
        axis.createLabelsNTicks(0.13, 0.87);
        assertArrayEquals(new double[] { 0.2, 0.4, 0.6, 0.8 }, axis.getTicks(), 1e-12);
        axis.createLabelsNTicks(-30, 1008);
        assertArrayEquals(new double[] { 0, 500, 1000 }, axis.getTicks(), 1e-9);
        axis.createLabelsNTicks(5, 5);
        assertArrayEquals(new double[] { 5 }, axis.getTicks(), 0);
    }
}
