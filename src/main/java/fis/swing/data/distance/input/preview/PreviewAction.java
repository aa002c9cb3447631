/*
 * Swing action, labelled with the localized "Preview" text, that opens a modal dialog showing the
 * difference chart for one input. Each time it fires, it builds a DefaultPreview of the input and
 * wraps it, together with the input, in a PreviewAdapter. It then binds that adapter to a new
 * JPanelPreview and shows the panel in an option dialog owned by the window of the event source.
 * Any Throwable from these steps is shown in an error dialog instead of being thrown on.
 */
package fis.swing.data.distance.input.preview;

import fis.JInput;
import fis.LocaleFIS;
import fis.data.distance.input.preview.DefaultPreview;
import fis.util.JInputUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import util.swing.SwingUtilities;
import util.swing.dialog.JOptionPaneException;

/**
	Preview window.
**/
public class PreviewAction extends AbstractAction{
    private final JInput input;
    
    public PreviewAction(JInput input) {
        super(LocaleFIS.GetString("Preview"));
        this.input = input;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        try{
            JPanelPreview panelPreview = new JPanelPreview();
            // A new panel and adapter on each trigger give every dialog its own chart, built from
            // the input as it is at that moment.
            panelPreview.bind(new PreviewAdapter(new DefaultPreview(input), input));
            // DEFAULT_OPTION with null options gives the standard single button, and the call
            // blocks until the dialog is closed.
            JOptionPane.showOptionDialog(
                            SwingUtilities.getWindowAncestor(e.getSource()),
                            panelPreview,
                            String.format("%s: %s",
                                    JInputUtil.getInputName(input),
                                    LocaleFIS.GetString("Difference")),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.PLAIN_MESSAGE,
                            null,
                            null,
                            null);
        } catch (Throwable th) {
            // Catching Throwable also covers the Throwable declared by the JPanelPreview
            // constructor.
            JOptionPaneException.show(
                            SwingUtilities.getWindowAncestor(e.getSource()),
                            th);
        }
    }
}
