/*
 * Hosts one JFreeChart in a Swing panel that uses a grid-bag layout. The panel starts empty, and
 * bind adds the chart from a PreviewAdapter wrapped in a ChartPanel. That ChartPanel is created on
 * the first call and reused, so the chart shown is always the one from the first bind.
 */
package fis.swing.data.distance.input.preview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class JPanelPreview extends JPanel
{
    //private
    private ChartPanel chartPanel;
    //constructor
    public JPanelPreview() throws Throwable
    {
        initialize();
    }
    //private
    private void initialize(){
        setLayout(new GridBagLayout());
    }
    //public
    public void bind(PreviewAdapter previewAdapter){
        // Cell (0,1) with weights 1.0 and fill NONE keeps the chart centred at its preferred size
        // while the panel takes up any extra space.
        add(
                getChartPanel(previewAdapter.getPreviewChart()),
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    }
    private ChartPanel getChartPanel(JFreeChart previewChart) {
        // Created lazily, so later calls ignore the chart passed in and return the first panel.
        if(chartPanel == null){
            chartPanel = new ChartPanel(previewChart);
            // Zooming is turned off on both axes. Below 200 pixels in either direction, JFreeChart
            // draws the chart at 200 and scales it down.
            chartPanel.setDomainZoomable(false);
            chartPanel.setRangeZoomable(false);
            chartPanel.setMinimumDrawWidth(200);
            chartPanel.setMinimumDrawHeight(200);
        }
        return chartPanel;
    }
}
