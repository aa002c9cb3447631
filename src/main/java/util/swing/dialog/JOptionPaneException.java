package util.swing.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows a throwable in an error dialog.
 */
public class JOptionPaneException {
    /**
     * Blocks until the dialog over parent is closed. The text is the throwable's message, or its
     * class name where it has none.
     */
    public static void show(Component parent, Throwable th) {
        JOptionPane.showMessageDialog(
                parent,
                th.getMessage() != null ? th.getMessage() : th.getClass().getName(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
    }
}
