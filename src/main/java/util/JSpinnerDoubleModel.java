/*
 * SpinnerNumberModel whose value, bounds and step are rounded through JDoubleRound. setMinimum and
 * setMaximum raise a flag around the superclass call, so fireStateChanged can drop that one
 * notification when the option is on.
 */
package util;

import javax.swing.SpinnerNumberModel;

/** SpinnerNumberModel with rounded double values.
 * Optionally fires no state change when the minimum or maximum is modified. */
public class JSpinnerDoubleModel extends SpinnerNumberModel {
	private boolean minimumChanged = false;
	private boolean maximumChanged = false;
	private boolean noFireStateChangedOnMinMaxModification = false;

	public JSpinnerDoubleModel(double value, double minimum, double maximum, double stepSize) {
		super(JDoubleRound.round(value),JDoubleRound.round(minimum),JDoubleRound.round(maximum),JDoubleRound.round(stepSize));
	}
	public JSpinnerDoubleModel(double value, double minimum, double maximum, double stepSize, boolean noFireStateChangedOnMinMaxModification) {
		super(JDoubleRound.round(value),JDoubleRound.round(minimum),JDoubleRound.round(maximum),JDoubleRound.round(stepSize));
		this.noFireStateChangedOnMinMaxModification = noFireStateChangedOnMinMaxModification;
	}
	/**
	 * The argument must be a Double; it is rounded before being stored.
	 */
	public void setValue(Object value) { super.setValue(JDoubleRound.round(((Double)value).doubleValue()));	}
	public void setMaximum(Comparable maximum) {
		maximumChanged = true;
		super.setMaximum(maximum);
		maximumChanged = false; // an unchanged bound fires nothing
	}
	public void setMinimum(Comparable minimum) {
		minimumChanged = true;
		super.setMinimum(minimum);
		minimumChanged = false; // an unchanged bound fires nothing
	}
	/**
	 * A raised flag drops a single notification and clears itself; value changes still fire.
	 */
	protected void fireStateChanged() {
		if (noFireStateChangedOnMinMaxModification) {
			if (minimumChanged) {
				minimumChanged = false;
				return;
			} else if (maximumChanged) {
				maximumChanged = false;
				return;
			}
		}
		super.fireStateChanged();
	}
}
