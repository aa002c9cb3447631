package util.mthumbslider;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JSlider;

/**
 * A slider with several thumbs, each with its own model.
 * JSlider's constructor calls updateUI before the fields below are set, so the UIs read the
 * models only when they paint or handle the mouse.
 */
public class MThumbSlider extends JSlider {
	protected int thumbNum;
	protected BoundedRangeModel[] sliderModels;

	/** Constructs a slider with two thumbs.*/
	public MThumbSlider() {
		this(2);
	}

	public MThumbSlider(int thumbNum) {
		this.thumbNum = thumbNum;
		sliderModels = new BoundedRangeModel[thumbNum];
		for(int i=0; i<thumbNum; ++i)
			sliderModels[i] = new DefaultBoundedRangeModel();
	}

	public int getValueAt(int index) { return sliderModels[index].getValue(); }

	public void setValueAt(int value, int index) {
		sliderModels[index].setValue(value);
		repaint();
	}
}
