package org.freehep.j3d.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.j3d.utils.picking.PickResult;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.After;
import org.junit.Test;

/**
 * The plots shown in a window, clicked through their PickAndClickBehavior with mouse events.
 */
public class PlotsTest {
    private JFrame frame;

    @After
    public void closeWindow() {
        if (frame != null)
            frame.dispose();
    }

    private void show(Canvas3D plot) throws Exception {
        frame = new JFrame();
        frame.add(plot);
        frame.setSize(400, 400);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        new Robot().waitForIdle();
    }

    private static void mouse(Canvas3D canvas, int id, Point2d pixel) {
        canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                (int) Math.round(pixel.x), (int) Math.round(pixel.y), 1, false, MouseEvent.BUTTON1));
    }

    /** Repeats an event until the behavior, which starts with the live scene, has answered. */
    private static <T> T await(Runnable event, Supplier<T> answer) throws InterruptedException {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            event.run();
            Thread.sleep(100);
        }
        return answer.get();
    }

    /** Moves the pointer to pixel, then clicks there. */
    private static <T> T click(Canvas3D canvas, Point2d pixel, AtomicReference<T> clicked) throws InterruptedException {
        clicked.set(null);
        return await(() -> {
            mouse(canvas, MouseEvent.MOUSE_MOVED, pixel);
            mouse(canvas, MouseEvent.MOUSE_CLICKED, pixel);
        }, clicked::get);
    }

    /** The pixel at which a point of local coordinates is seen. */
    private static Point2d pixelOf(Canvas3D canvas, Transform3D localToVworld, Point3d local) {
        Point3d point = new Point3d(local);
        localToVworld.transform(point);
        Transform3D vworldToImagePlate = new Transform3D();
        canvas.getVworldToImagePlate(vworldToImagePlate);
        vworldToImagePlate.transform(point);
        Point3d eye = new Point3d();
        canvas.getCenterEyeInImagePlate(eye);
        // Where the line from the eye through the point meets the image plate, z = 0.
        Point3d onPlate = new Point3d();
        onPlate.interpolate(eye, point, eye.z / (eye.z - point.z));
        Point2d pixel = new Point2d();
        canvas.getPixelLocationFromImagePlate(onPlate, pixel);
        return pixel;
    }

    /** 5 x 4 bins over [0, 8] x [0, 30], each column listed from y = 0 up, of value at (x, y). */
    private static OutputInferBinned2DData surface(double factor) throws Exception {
        double[] values = new double[2 + 5 * 4];
        values[0] = 5;
        values[1] = 4;
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 4; j++)
                values[2 + 4 * i + j] = factor * value(2 * i, 10 * j);
        return new OutputInferBinned2DData(values, 0, 8, 0, 30);
    }

    /** Rises away from the front corner of the view, so that no bin hides another. */
    private static double value(double x, double y) {
        return 100 - x - 2 * y;
    }

    @Test
    public void clickOnTheSurfaceGivesTheDataPointOfTheBin() throws Exception {
        AtomicReference<PickResult> moved = new AtomicReference<>();
        AtomicReference<Point3f> clicked = new AtomicReference<>();
        SurfacePlot2 plot = new SurfacePlot2() {
            public void processIntersection(PickResult pickResult) {
                moved.set(pickResult);
            }
            public void processLeftClick(PickResult pickResult) {
                clicked.set(getPickIntersectionPoint(pickResult));
            }
        };
        plot.setData(surface(1), null, false);
        show(plot);
        Point2d centre = new Point2d(plot.getWidth() / 2, plot.getHeight() / 2);
        PickResult pick = await(() -> mouse(plot, MouseEvent.MOUSE_MOVED, centre), moved::get);
        assertNotNull("no pick at the centre", pick);
        // Bin (1, 2) of the surface: x = 2, and y = 10, the third value from the top of the range.
        // Its vertex stands at the bin's centre, at the height of its value scaled over 32..100.
        Point3d vertex = new Point3d(-0.5 + 1.5 / 5, -0.5 + 2.5 / 4, (value(2, 10) - 32) / 68);
        Point2d pixel = pixelOf(plot, pick.getLocalToVworld(), vertex);
        assertEquals(new Point3f(2, 10, (float) value(2, 10)), click(plot, pixel, clicked));

        // New values on the live plot: the same shape, so the same vertex, twice as high.
        plot.setData(surface(2), null, false);
        assertEquals(new Point3f(2, 10, (float) (2 * value(2, 10))), click(plot, pixel, clicked));

        Shape3D shape = (Shape3D) ((Group) plot.plot).getChild(0);
        plot.setDrawSurface(false);
        assertTrue(shape.getGeometry() instanceof PointArray);
        plot.setDrawSurface(true);
        assertFalse(shape.getGeometry() instanceof PointArray);
        plot.setSectionVisible(true);
        plot.setSectionCoordinates(0.2f, 1);
        plot.setDefaultzoneCoordinates(0.3f);
        plot.setXAxisLabel("width");
        plot.addDefaultValueIndicator(0);
        assertEquals(new Point3f(2, 10, (float) (2 * value(2, 10))), click(plot, pixel, clicked));
        assertEquals("width", plot.getXAxisLabel());
    }

    /** The centre of a scatter item in its own coordinates. */
    private static Point3d centreOf(Shape3D item) {
        GeometryArray geometry = (GeometryArray) item.getGeometry();
        Point3d sum = new Point3d();
        Point3d vertex = new Point3d();
        for (int i = 0; i < geometry.getVertexCount(); i++) {
            geometry.getCoordinate(i, vertex);
            sum.add(vertex);
        }
        sum.scale(1.0 / geometry.getVertexCount());
        return sum;
    }

    private static Point2d pixelOf(View3DScatterPlot plot, int index) {
        Shape3D item = (Shape3D) plot.plot[index];
        Transform3D localToVworld = new Transform3D();
        item.getLocalToVworld(localToVworld);
        return pixelOf(plot, localToVworld, centreOf(item));
    }

    @Test
    public void clickOnAScatterPointGivesItsIndex() throws Exception {
        AtomicReference<Integer> clicked = new AtomicReference<>();
        View3DScatterPlot plot = new View3DScatterPlot() {
            public void processLeftClick(PickResult pickResult) {
                clicked.set((Integer) pickResult.getObject().getUserData());
            }
        };
        plot.setData(new ViewUnbinned3DData(
                new double[] { 1, 2, 3, 4 }, new double[] { 3, 1, 4, 1 }, new double[] { 2, 7, 1, 8 }));
        show(plot);
        // The view places the points on the canvas once it has drawn a frame.
        await(() -> { }, () -> plot.getView().getFrameNumber() > 0 ? true : null);
        assertEquals(Integer.valueOf(2), click(plot, pixelOf(plot, 2), clicked));
        assertEquals(new Point3f(3, 4, 1), plot.getItemData(2));

        // Moved points, one of them greyed out, still answer clicks; a label set before stays.
        plot.setYAxisLabel("depth");
        plot.setData(new ViewUnbinned3DData(
                new double[] { 1, 2, 3, 4 }, new double[] { 3, 5, 4, 1 }, new double[] { 2, 7, 6, 8 }));
        assertEquals("depth", plot.getYAxisLabel());
        plot.setItemActive(2, false);
        assertEquals(new Point3f(3, 4, 6), plot.getItemData(2));
        assertEquals(Integer.valueOf(2), click(plot, pixelOf(plot, 2), clicked));
        assertEquals(Integer.valueOf(1), click(plot, pixelOf(plot, 1), clicked));
    }
}
