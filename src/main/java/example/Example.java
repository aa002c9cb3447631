/*
 * Builds the sample data on the main thread and then the window on the event thread. A fuzzy input
 * with three trapezoidal sets feeds the preview button. A 20 x 20 grid of sin·cos values feeds the
 * surface plot, and six points feed the scatter plot. The three-thumb slider prints its thumb
 * values on every change, and its spinners are laid out below it.
 */
package example;

import com.sun.j3d.utils.picking.PickResult;

import fis.JInput;
import fis.swing.data.distance.input.preview.PreviewAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.freehep.j3d.plot.OutputInferBinned2DData;
import org.freehep.j3d.plot.SurfacePlot2;
import org.freehep.j3d.plot.View3DScatterPlot;
import org.freehep.j3d.plot.ViewUnbinned3DData;

import util.JDoubleMThumbSliderSpinner;

/**
 * Shows every part of the library in one window: the distance preview of a sample input, a slider
 * with three thumbs and their spinners, a surface plot and a scatter plot. A click on either plot
 * prints the data point clicked.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // A range [0, 10] with three fuzzy sets: low, medium and high.
        JInput input = new JInput("Temperature", 0, 10,
                new double[] { 0, 0, 2, 5 },
                new double[] { 2, 5, 5, 8 },
                new double[] { 5, 8, 10, 10 });

        // A 20 x 20 grid over [0, 10] x [0, 10]: two counts, then the values column by column.
        double[] grid = new double[2 + 20 * 20];
        // The two counts come first, so the value for (i, j) sits at 2 + i * 20 + j; for example,
        // i = 1 and j = 3 land at index 25.
        grid[0] = grid[1] = 20;
        for (int i = 0; i < 20; i++)
            for (int j = 0; j < 20; j++)
                grid[2 + i * 20 + j] = Math.sin(i / 4.0) * Math.cos(j / 5.0);
        final SurfacePlot2 surface = new SurfacePlot2(new String[] { "x", "y", "f(x, y)" }) {
            public void processLeftClick(PickResult pickResult) {
                System.out.println("Surface: " + getPickIntersectionPoint(pickResult));
            }
        };
        surface.setData(new OutputInferBinned2DData(grid, 0, 10, 0, 10), null, false);

        final View3DScatterPlot scatter = new View3DScatterPlot() {
            public void processLeftClick(PickResult pickResult) {
                // The picked shape's user data is cast to the point's index, which getItemData
                // then looks up.
                int index = (Integer) pickResult.getObject().getUserData();
                System.out.println("Point " + index + ": " + getItemData(index));
            }
        };
        // Three parallel arrays of six values each, one entry per point.
        scatter.setData(new ViewUnbinned3DData(
                new double[] { 1, 2, 3, 4, 5, 6 },
                new double[] { 3, 1, 4, 1, 5, 9 },
                new double[] { 2, 7, 1, 8, 2, 8 }));

        // All Swing components are created, added and shown inside this task on the event dispatch
        // thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

            JDoubleMThumbSliderSpinner slider = new JDoubleMThumbSliderSpinner(3);
            slider.setDoubleMinMax(0, 10);
            // Reads each of the three thumbs by index, so the printed line covers all of them
            // after any change.
            slider.addChangeListener(e -> System.out.println("Thumbs: "
                    + slider.getDoubleValue(0) + ", " + slider.getDoubleValue(1) + ", " + slider.getDoubleValue(2)));
            JPanel spinners = new JPanel(new GridLayout(1, 3));
            for (JSpinner spinner : slider.getSpinners())
                spinners.add(spinner);

            JPanel controls = new JPanel(new BorderLayout());
            controls.add(new JButton(new PreviewAction(input)), BorderLayout.WEST);
            controls.add(slider, BorderLayout.CENTER);
            controls.add(spinners, BorderLayout.SOUTH);

            JPanel plots = new JPanel(new GridLayout(1, 2));
            // GridLayout splits the width evenly, so each plot canvas gets 450 x 450 once pack
            // applies this preferred size.
            plots.setPreferredSize(new Dimension(900, 450));
            plots.add(surface);
            plots.add(scatter);

            frame.add(controls, BorderLayout.NORTH);
            frame.add(plots, BorderLayout.CENTER);
            // Packing before setVisible sizes the frame to the controls above and the 900 x 450
            // plots below.
            frame.pack();
            frame.setVisible(true);
        });
    }
}
