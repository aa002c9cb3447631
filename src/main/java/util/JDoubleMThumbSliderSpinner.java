/*
 * Keeps one spinner beside each thumb of the double slider so that either control updates the
 * other. A spinner edit writes through the superclass setDoubleValue, then calls
 * sliderStateChanged, which copies the slider value back into the spinner. A flag set by the
 * spinner listener and read once by getSpinnerValueIsAdjusting decides whether that path fires the
 * local change event. Without thumb crossing, each spinner's value also moves the bounds of its
 * neighbours' spinners.
 */
package util;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JDoubleMThumbSliderSpinner extends JDoubleMThumbSlider {
	protected boolean spinnerValueIsAdjusting = false;
	/**
	 * thumbNum is already set here because field initializers run after the superclass
	 * constructor.
	 */
	protected JSpinner[] spinners = new JSpinner[thumbNum];
	
	public JDoubleMThumbSliderSpinner() {
		super();
		init();
	}
	public JDoubleMThumbSliderSpinner(int thumbNum) {
		super(thumbNum);
		init();
	}
	private void init() {
		for(int i=0; i<thumbNum; ++i) {
			final int thumb = i;
			// List models keep the default editor; numeric models get a NumberEditor using the
			// JDoubleRound pattern.
			spinners[i] = new JSpinner() {
				protected JComponent createEditor(SpinnerModel model) {
					if (model instanceof SpinnerListModel) {
						return super.createEditor(model);
					}
					return new JSpinner.NumberEditor(this,JDoubleRound.getDecimalFormatPattern());
				}
			};
			//care about edge conditions
			spinners[i].addChangeListener( new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Pushes the neighbours' bounds one step away from this value, e.g. value 0.5
					// with step 0.01 gives the next spinner minimum 0.51 and the previous spinner
					// maximum 0.49.
					if(!thumbCrossing) {
						if(thumb != thumbNum-1)
							((SpinnerNumberModel)spinners[thumb+1].getModel()).setMinimum((Double)spinners[thumb].getValue() + 
								(Double)(((SpinnerNumberModel)spinners[thumb].getModel()).getStepSize()));
						if(thumb != 0)
							((SpinnerNumberModel)spinners[thumb-1].getModel()).setMaximum((Double)spinners[thumb].getValue() - 
								(Double)(((SpinnerNumberModel)spinners[thumb].getModel()).getStepSize()));
					}
					// Marks this change as spinner-driven; sliderStateChanged consumes the mark to
					// decide whether to fire.
					spinnerValueIsAdjusting = true;
					if((Double)spinners[thumb].getValue() != getDoubleValue(thumb)) {
						// Uses the superclass setter because this class's override would write the
						// value back into the spinner.
						JDoubleMThumbSliderSpinner.super.setDoubleValue(thumb, ((Double)spinners[thumb].getValue()).doubleValue());
						JDoubleMThumbSliderSpinner.this.sliderStateChanged(thumb);
					}
				}
			} );
		}
		setDoubleMinMax(0.,1.);
	}

	/**
	 * For a list model the slider value is snapped to the nearest entry, and the event fires on a
	 * spinner-driven change or when the shown value moved. Otherwise the superclass fires only
	 * while dragging, and this adds the event for spinner-driven changes.
	 */
	protected void sliderStateChanged(int thumbIndex) {
		if(spinners[thumbIndex].getModel() instanceof SpinnerListModel) {
			Double oldValue = (Double)spinners[thumbIndex].getValue();
			double newValue = modelValueToDoubleValue(this.getValueAt(thumbIndex));
			spinners[thumbIndex].setValue(newValue);
			if(  (  !getValueIsAdjusting()
				 && getSpinnerValueIsAdjusting()
				 )
			  || oldValue != (Double)spinners[thumbIndex].getValue()
			  )
				fireLocalChangeEvent();
		} else {
			super.sliderStateChanged(thumbIndex);
			spinners[thumbIndex].setValue(getDoubleValue(thumbIndex));
			
			if(  !getValueIsAdjusting()
			  && getSpinnerValueIsAdjusting()
			  )
				fireLocalChangeEvent();
		}
	}

	/**
	 * Each spinner gets a fresh model spread evenly over the range, e.g. 0 to 1 with three thumbs
	 * starts at 0, 0.5 and 1 with step 0.01.
	 */
	public void setDoubleMinMax(double min, double max) {
		super.setDoubleMinMax(min,max);
		for(int i=0; i<thumbNum; ++i) {
			spinners[i].setModel(new JSpinnerDoubleModel(
				thumbNum == 1 ? doubleMin + (doubleMax-doubleMin)/2. :
					doubleMin+i*((doubleMax-doubleMin)/(thumbNum-1)),
				doubleMin,
				doubleMax,
				(doubleMax-doubleMin)/resolution,
				true
				)
			);
			// Moves the slider thumb to the new spinner value.
			this.setDoubleValue(i, (Double)spinners[i].getValue());
		}
	}	
	public void setDoubleValue(int index, double value) {
		super.setDoubleValue(index, value);
		spinners[index].setValue(value);
	}
	public JSpinner[] getSpinners() { return spinners; }
	/**
	 * Read-and-clear, so one spinner edit enables at most one event from later slider updates.
	 */
	private boolean getSpinnerValueIsAdjusting() {
		boolean returnValue = spinnerValueIsAdjusting;
		spinnerValueIsAdjusting = false;
		return returnValue;
	}
	/** Attaches to first spinner a SpinnerListModel containing all given values.
	 * This works only with one thumb control!*/
	public void setSpinnerListModel(double[] values) {
		if(thumbNum != 1) return;
		Double[] modelValues = new Double[values.length];
		for(int i = 0; i<modelValues.length; ++i) {
			modelValues[i] = JDoubleRound.round(values[i]);
		}
		// Non-string values snap to the nearest entry, and ties keep the earlier one, e.g. entries
		// 1, 2, 4 with input 3 give 2.
		spinners[0].setModel(new SpinnerListModel(modelValues) {
			public void setValue(Object elt) {
				if(elt instanceof String)
					super.setValue(elt);
				else {
					Double[] values = this.getList().toArray(new Double[0]);
					//the simplest way to search the nearest
					int nearestIndex = 0;
					double minDistance = Double.MAX_VALUE;
					for(int i=0; i<values.length; i++) {
						double distance = Math.abs((Double)elt-values[i]);
						if(distance < minDistance) {
							minDistance = distance;
							nearestIndex = i;
						}
					}
					super.setValue(values[nearestIndex]);
				}
			}
		});
		((JSpinner.DefaultEditor)spinners[0].getEditor()).getTextField().setEditable(false);
		//forces to verify model
		super.setDoubleValue(0,(Double)spinners[0].getValue());
	}
	/** Restores a JSpinnerDoubleModel on the first spinner with step size = (doubleMax-doubleMin)/resolution.
	 *  This works only with one thumb control!*/
	public void setDefaultSpinnerModel() {
		if(thumbNum != 1) return;
		double value = getDoubleValue(0);
		spinners[0].setModel(new JSpinnerDoubleModel(
				doubleMin + (doubleMax-doubleMin)/2.,
				doubleMin,
				doubleMax,
				(doubleMax-doubleMin)/resolution,
				true
			)
		);
		// Restores the old value, since the new model starts at the midpoint.
		this.setDoubleValue(0,value);
	}
}
