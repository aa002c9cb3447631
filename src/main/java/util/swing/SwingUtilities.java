package util.swing;

import java.awt.Component;
import java.awt.Window;

/**
 * Swing helpers that take any event source.
 */
public class SwingUtilities {
    /**
     * The window that holds source where it is a component, else null.
     */
    public static Window getWindowAncestor(Object source) {
        return source instanceof Component ?
                javax.swing.SwingUtilities.getWindowAncestor((Component)source) : null;
    }
}
