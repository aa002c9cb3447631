package util;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import util.mthumbslider.BasicMThumbSliderUI;
import util.mthumbslider.MThumbSlider;
import util.mthumbslider.MetalMThumbSliderUI;
import util.mthumbslider.MotifMThumbSliderUI;

/**
 * Implementation of MThumbSlider for doubles.
 * @see util.mthumbslider.MThumbSlider
 */
public class JDoubleMThumbSlider extends MThumbSlider {
	protected int resolution;
	/** doubleValue contains the current thumbs double values.
	 *  previousDoubleValue contains the previous thumbs double values.
	 *  They are compared to decide if an element has been changed or not.*/
	private double[] doubleValue = null;
	private double[] previousDoubleValue = null;

	protected double doubleMin, doubleMax;

	/** Listeners notified by fireLocalChangeEvent instead of the slider's own listener list.*/
	private EventListenerList localListenerList = new EventListenerList();

	protected boolean thumbCrossing = false;
	/** Minimal model distance kept between neighbouring thumbs while thumbCrossing is off.*/
	protected int thumbMinimalDistance = 1;

	/** Constructs a JDoubleMThumbSlider with a default resolution of 100.*/
	public JDoubleMThumbSlider() {
		super();
		init();
	}

	/** Constructs a JDoubleMThumbSlider with the given number of thumbs and a default resolution of 100.*/
	public JDoubleMThumbSlider(int thumbNum) {
		super(thumbNum);
		init();
	}

	private void init() {
		doubleValue = new double[thumbNum];
		previousDoubleValue = new double[thumbNum];
		resolution = 100;
		for(int i=0; i<thumbNum; ++i) {
			final int thumb = i;
			this.sliderModels[i] = new DefaultBoundedRangeModel(
				thumbNum != 1 ? i * (resolution/(thumbNum -1)) : resolution/2,
				0, 0, resolution);
			sliderModels[i].addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) { sliderStateChanged(thumb); }
			});
		}
		doubleMin = sliderModels[0].getMinimum();
		doubleMax = sliderModels[0].getMaximum();
		for(int i=0; i<thumbNum; ++i)
			previousDoubleValue[i] = doubleValue[i] = sliderModels[i].getValue();
	}

	public void setDoubleMinMax(double min, double max) {
		doubleMin = min;
		doubleMax = max;
		for(int i=0; i<thumbNum; ++i)
			previousDoubleValue[i] = doubleValue[i] = modelValueToDoubleValue(sliderModels[i].getValue());
	}
	public double getDoubleMax() { return doubleMax; }
	public double getDoubleMin() { return doubleMin; }

	protected double modelValueToDoubleValue(int modelValue) { return JDoubleRound.round(doubleMin + (double)(modelValue)/resolution*(doubleMax-doubleMin));	}

	protected int doubleValueToModelValue(double doubleValue) { return (int)JDoubleRound.round((doubleValue-doubleMin)/(doubleMax-doubleMin)*resolution); }	

	/** Sets the double value of index*/
	public void setDoubleValue(int index, double doubleValue) { 
		previousDoubleValue[index] = this.doubleValue[index] = doubleValue;
		int modelValue = doubleValueToModelValue(doubleValue);
		this.setValueAt(modelValue, index);
		if(getValueAt(index) != modelValue)
			previousDoubleValue[index] = this.doubleValue[index] = modelValueToDoubleValue(getValueAt(index));
	}	
	/** Gets the double value of index.*/
	public double getDoubleValue( int index) { return doubleValue[index];	}

	//override to include edge thumb behavior
	public void setValueAt( int n, int index) {
		if(thumbCrossing)
			super.setValueAt(n, index);
		else {
			//edge thumbs behaviour
			int previousThumbValue =
				index == 0 ? 0 : getValueAt(index-1) + thumbMinimalDistance;
			int nextThumbValue =
				index == thumbNum-1 ? resolution : getValueAt(index+1) - thumbMinimalDistance;
			super.setValueAt(Math.min(Math.max(previousThumbValue, n), nextThumbValue), index);
		}
	}

	/** called by stateChanged of each slider.
	 * update JDoubleMThumbSlider and fires a special change event implemented within this class.*/
	protected void sliderStateChanged(int thumbIndex) {
		if(getValueIsAdjusting()) {
			doubleValue[thumbIndex] = modelValueToDoubleValue(sliderModels[thumbIndex].getValue());
			if(doubleValue[thumbIndex] != previousDoubleValue[thumbIndex]) {
				previousDoubleValue[thumbIndex] = doubleValue[thumbIndex];
				fireLocalChangeEvent();
			}
		}
	}

	public void updateUI() {
		updateLabelUIs();
		String lookAndFeelName = UIManager.getLookAndFeel().getName();
			if (lookAndFeelName.startsWith("Metal"))
				setUI(new MetalMThumbSliderUI(this));
			else if (lookAndFeelName.startsWith("CDE/"))
				setUI(new MotifMThumbSliderUI(this));
			else
				setUI(new BasicMThumbSliderUI(this));
	}

	/** If thumbCrossing the thumbs can cross each other.*/
	public void setThumbCrossing(boolean thumbCrossing) { this.thumbCrossing = thumbCrossing; }

	/** Registers listener to the list of ChangeListeners.*/
	public void addChangeListener(ChangeListener cl) {
		localListenerList.add(ChangeListener.class, cl);
	}

	/** Returns the registered ChangeListeners.*/
	public ChangeListener[] getChangeListeners() {
		return localListenerList.getListeners(
			ChangeListener.class);
	}

	/** Removes listener from the list of ChangeListeners.*/
	public void removeChangeListener(ChangeListener cl) {
		localListenerList.remove(ChangeListener.class, cl);
	}

	protected void fireLocalChangeEvent() {
		ChangeListener[] listeners = this.getChangeListeners();
		for(int i=0; i<listeners.length; ++i)
			listeners[i].stateChanged(new ChangeEvent(this));
	}
}
