/*
 * Tests the preview of an input partition's distance difference. For a grid of point pairs,
 * DefaultPreview computes each pair's distance in the fuzzy partition minus its scaled Euclidean
 * distance. PreviewAdapter then turns the results into a JFreeChart block plot with a paint scale
 * and tooltips, and the three paint scales are also checked directly. The default locale is fixed
 * once before all tests, so numbers in tooltip text are compared in a known format. The failure
 * test runs a watcher thread that finds and closes the error dialog, so the action under test can
 * finish.
 */
package fis.swing.data.distance.input.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fis.JInput;
import fis.data.distance.input.preview.DefaultPreview;
import fis.data.distance.input.preview.Preview;
import fis.swing.data.distance.input.preview.jfree.PreviewAbsPaintScale;
import fis.swing.data.distance.input.preview.jfree.PreviewColorPaintScale;
import fis.swing.data.distance.input.preview.jfree.PreviewPaintScale;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.data.xy.XYZDataset;
import org.junit.BeforeClass;
import org.junit.Test;

public class PreviewTest {
    /** Three sets over [0, 10]: kernels [0, 2], {5} and [8, 10]. */
    private static final JInput THREE_SETS = new JInput("Temperature", 0, 10,
            new double[] { 0, 0, 2, 5 },
            new double[] { 2, 5, 5, 8 },
            new double[] { 5, 8, 10, 10 });
    /** Two sets crossing linearly over the whole range, so the FP distance is the Euclidean one. */
    private static final JInput LINEAR = new JInput("Linear", -1, 3,
            new double[] { -1, -1, -1, 3 },
            new double[] { -1, 3, 3, 3 });

    @BeforeClass
    public static void useEnglishNumbers() {
        // Tooltips are compared as text such as "0.36", which needs a decimal point rather than a
        // locale's comma.
        Locale.setDefault(Locale.US);
    }

    private static XYPlot plotOf(JInput input) {
        // Builds the chart the same way the preview action would: DefaultPreview computes the
        // values and PreviewAdapter wraps them in a chart.
        JFreeChart chart = new PreviewAdapter(new DefaultPreview(input), input).getPreviewChart();
        return (XYPlot) chart.getPlot();
    }

    private static int itemAt(XYZDataset dataset, double x, double y) {
        // Grid coordinates come from floating-point steps and may not equal the literal exactly,
        // so x and y are matched within 1e-9.
        for (int item = 0; item < dataset.getItemCount(0); item++)
            if (Math.abs(dataset.getXValue(0, item) - x) < 1e-9 && Math.abs(dataset.getYValue(0, item) - y) < 1e-9)
                return item;
        // Throwing here makes a point missing from the grid fail the test, instead of returning an
        // index that would read some other cell.
        throw new AssertionError("no item at " + x + ", " + y);
    }

    @Test
    public void chartHoldsTheDifferenceAtAPointInTheInputsUnits() {
        XYZDataset dataset = (XYZDataset) plotOf(THREE_SETS).getDataset();
        // 201 points per axis over [0, 10] give a step of 0.05 with both ends included, so 2.2,
        // 7.6, 0 and 2 all fall on grid points.
        assertEquals(201 * 201, dataset.getItemCount(0));
        // 2.2 lies at 14/15 in the low set and 1/15 in the medium one: position 1/15. 7.6 lies at
        // 2/15 in the medium set and 13/15 in the high one: position 28/15.
        int item = itemAt(dataset, 2.2, 7.6);
        // The positions differ by 27/15 = 1.8, halved for the two gaps between three sets to 0.9;
        // the Euclidean distance 5.4 over the range 10 is 0.54, so the difference is 0.36.
        double expected = (28.0 / 15 - 1.0 / 15) / 2 - 5.4 / 10;
        assertEquals(expected, dataset.getZValue(0, item), 1e-9);
        // Both in the kernel of the low set: FP distance 0, Euclidean 0.2.
        assertEquals(-0.2, dataset.getZValue(0, itemAt(dataset, 0.0, 2.0)), 1e-9);
        // The distances are symmetric.
        assertEquals(expected, dataset.getZValue(0, itemAt(dataset, 7.6, 2.2)), 1e-9);
    }

    @Test
    public void partitionMatchingTheEuclideanDistanceGivesZerosAndScalesFallBack() {
        // With two sets, the position of x is (x + 1) / 4, so the distance between a and b is |a -
        // b| / 4, the Euclidean distance over the range length 4, and every difference is zero.
        Preview preview = new DefaultPreview(LINEAR);
        for (double distance : preview.getDistances())
            assertEquals(0.0, distance, 1e-12);
        // Minimum and maximum are both 0 here; each scale is expected to fall back to [0, 1]
        // rather than a range of zero width.
        PaintScale[] scales = { new PreviewColorPaintScale(preview), new PreviewPaintScale(preview),
                new PreviewAbsPaintScale(preview) };
        for (PaintScale scale : scales) {
            assertEquals(0.0, scale.getLowerBound(), 0.0);
            assertEquals(1.0, scale.getUpperBound(), 0.0);
        }
        // The chart's legend and renderer take the fallback too.
        XYBlockRenderer renderer = (XYBlockRenderer) plotOf(LINEAR).getRenderer();
        assertEquals(1.0, renderer.getPaintScale().getUpperBound(), 0.0);
    }

    @Test
    public void colourScaleIsRedWhiteBlue() {
        // The bounds are unequal, so negatives are scaled against 0.5 and positives against 2:
        // -0.25 and 1.0 are each half way, leaving 128 in the other two channels.
        PreviewColorPaintScale scale = new PreviewColorPaintScale(-0.5, 2.0);
        assertEquals(Color.red, scale.getPaint(-0.5));
        assertEquals(Color.white, scale.getPaint(0.0));
        assertEquals(Color.blue, scale.getPaint(2.0));
        // Half way to either end is half as saturated, and values past the ends are clamped.
        assertEquals(new Color(255, 128, 128), scale.getPaint(-0.25));
        assertEquals(new Color(128, 128, 255), scale.getPaint(1.0));
        assertEquals(Color.blue, scale.getPaint(5.0));
        assertEquals(Color.red, scale.getPaint(-5.0));
    }

    @Test
    public void grayAndAbsoluteScalesEnds() {
        // Unlike the colour scale, the gray scale puts white at its lower bound rather than at
        // zero.
        PreviewPaintScale gray = new PreviewPaintScale(-3.0, 2.0);
        assertEquals(Color.white, gray.getPaint(-3.0));
        assertEquals(Color.black, gray.getPaint(2.0));
        Preview preview = new DefaultPreview(THREE_SETS);
        PreviewAbsPaintScale absolute = new PreviewAbsPaintScale(preview);
        // The absolute scale's upper bound is the larger magnitude of the two extremes, so its
        // paint depends only on the size of a value, as the ±0.1 check shows.
        double largest = Math.max(-preview.getDistanceMin(), preview.getDistanceMax());
        assertEquals(largest, absolute.getUpperBound(), 0.0);
        assertEquals(Color.white, absolute.getPaint(0.0));
        assertEquals(Color.black, absolute.getPaint(-largest));
        assertEquals(absolute.getPaint(0.1), absolute.getPaint(-0.1));
    }

    @Test
    public void tooltipNamesTheDifferenceWithoutNegativeZero() {
        XYPlot plot = plotOf(THREE_SETS);
        XYZDataset dataset = (XYZDataset) plot.getDataset();
        XYBlockRenderer renderer = (XYBlockRenderer) plot.getRenderer();
        int item = itemAt(dataset, 2.2, 7.6);
        // The same point as the difference test, where the expected value works out to 0.36.
        assertEquals("difference(2.2, 7.6) = 0.36",
                renderer.getToolTipGenerator(0, item).generateToolTip(dataset, 0, item));
        // Three evenly spaced triangles match the Euclidean distance, up to rounding: -1.1e-16 at
        // (5.65, 0) would show as "-0".
        JInput even = new JInput("Even", 0, 10,
                new double[] { 0, 0, 0, 5 }, new double[] { 0, 5, 5, 10 }, new double[] { 5, 10, 10, 10 });
        plot = plotOf(even);
        dataset = (XYZDataset) plot.getDataset();
        int small = itemAt(dataset, 5.65, 0.0);
        // Confirms the value really is a tiny negative number, so the next check shows that the
        // tooltip turns it into "0".
        assertTrue(dataset.getZValue(0, small) < 0);
        assertEquals("difference(5.65, 0) = 0",
                plot.getRenderer().getToolTipGenerator(0, small).generateToolTip(dataset, 0, small));
    }

    @Test
    public void failureIsShownInAnErrorDialog() throws Exception {
        // An empty range gives the chart's axes no length.
        JInput empty = new JInput("Empty", 5, 5, new double[] { 0, 5, 5, 10 }, new double[] { 5, 5, 5, 10 });
        // Holds the type and text of the first dialog the watcher finds; it stays null until then,
        // which also keeps the watcher looping.
        AtomicReference<String> shown = new AtomicReference<>();
        // The watcher runs on its own thread so it can close a dialog while actionPerformed is
        // still running on this one.
        Thread closer = new Thread(() -> {
            while (shown.get() == null) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        // The cast expects the dialog's first content component to be a
                        // JOptionPane, as in dialogs that JOptionPane creates.
                        JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                        shown.set(pane.getMessageType() + ": " + pane.getMessage());
                        window.dispose();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a watcher that never sees a dialog does not keep the JVM running.
        closer.setDaemon(true);
        closer.start();
        new PreviewAction(empty).actionPerformed(
                new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "Preview"));
        // Waits at most ten seconds; if no dialog appeared, shown is still null and the next
        // assertion fails.
        closer.join(10000);
        assertNotNull(shown.get());
        // The prefix is the integer message type followed by ": ", as built in the watcher; the
        // full text is the failure message.
        assertTrue(shown.get(), shown.get().startsWith(JOptionPane.ERROR_MESSAGE + ": "));
    }
}
