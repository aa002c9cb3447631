package util.mthumbslider;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Metal look of MThumbSlider: the look and feel's track, ticks, labels and thumb, one thumb per model.
 * @see MThumbSliderAdditional
 */
public class MetalMThumbSliderUI extends MetalSliderUI implements MThumbSliderAdditionalUI {
	private final MThumbSliderAdditional additional;

	public MetalMThumbSliderUI(MThumbSlider slider) {
		additional = new MThumbSliderAdditional(this, slider);
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		additional.installUI();
	}

	public void uninstallUI(JComponent c) {
		additional.uninstallUI();
		super.uninstallUI(c);
	}

	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		additional.paintThumbs(g);
	}

	/** Metal colours and fills the track apart at the thumb rectangle, which stands at JSlider's own
	 * value, shown by no thumb: the track is painted with that rectangle at the minimum.*/
	public void paintTrack(Graphics g) {
		Rectangle thumbAtValue = new Rectangle(thumbRect);
		additional.setThumbLocation(slider.getMinimum());
		super.paintTrack(g);
		thumbRect.setBounds(thumbAtValue);
	}

	/** Left empty: paint draws the thumbs, one per model.*/
	public void paintThumb(Graphics g) {}

	public void paintThumbAt(Graphics g) { super.paintThumb(g); }

	public Rectangle getThumbRect() { return thumbRect; }

	public int xPositionForValue(int value) { return super.xPositionForValue(value); }

	public int yPositionForValue(int value) { return super.yPositionForValue(value); }
}
