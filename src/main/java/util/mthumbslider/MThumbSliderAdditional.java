package util.mthumbslider;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSlider;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * What the multi-thumb slider UIs share: one thumb painted per model, and the mouse dragging the
 * thumb it pressed, through the slider's setValueAt, with the slider's value adjusting from press
 * to release.
 */
class MThumbSliderAdditional extends MouseInputAdapter {
	private final MThumbSliderAdditionalUI ui;
	private final MThumbSlider slider;
	/** The thumb taken by the last press, painted on top; -1 before any press.*/
	private int currentThumb = -1;
	private boolean dragging = false;
	/** Distance from the pointer to the centre of the pressed thumb, along the track.*/
	private int offset;

	MThumbSliderAdditional(MThumbSliderAdditionalUI ui, MThumbSlider slider) {
		this.ui = ui;
		this.slider = slider;
	}

	/** Puts this in the place of the look and feel's track listener.*/
	void installUI() {
		for(MouseListener listener : slider.getMouseListeners())
			if(listener instanceof BasicSliderUI.TrackListener) {
				slider.removeMouseListener(listener);
				slider.removeMouseMotionListener((BasicSliderUI.TrackListener)listener);
			}
		slider.addMouseListener(this);
		slider.addMouseMotionListener(this);
	}

	void uninstallUI() {
		slider.removeMouseListener(this);
		slider.removeMouseMotionListener(this);
	}

	/** Paints every thumb, the current one last.*/
	void paintThumbs(Graphics g) {
		Rectangle thumbRect = ui.getThumbRect();
		Rectangle saved = new Rectangle(thumbRect);
		for(int i=0; i<slider.thumbNum; ++i)
			if(i != currentThumb)
				paintThumb(g, i);
		if(currentThumb >= 0)
			paintThumb(g, currentThumb);
		thumbRect.setBounds(saved);
	}

	private void paintThumb(Graphics g, int index) {
		setThumbLocation(slider.getValueAt(index));
		ui.paintThumbAt(g);
	}

	/** Centres the UI's thumb rectangle on value.*/
	void setThumbLocation(int value) {
		Rectangle thumbRect = ui.getThumbRect();
		if(isHorizontal())
			thumbRect.x = ui.xPositionForValue(value) - thumbRect.width / 2;
		else
			thumbRect.y = ui.yPositionForValue(value) - thumbRect.height / 2;
	}

	private boolean isHorizontal() { return slider.getOrientation() == JSlider.HORIZONTAL; }

	private int getPosition(MouseEvent e) { return isHorizontal() ? e.getX() : e.getY(); }

	private int getThumbPosition(int index) {
		int value = slider.getValueAt(index);
		return isHorizontal() ? ui.xPositionForValue(value) : ui.yPositionForValue(value);
	}

	/** Takes the thumb under the pointer, else the nearest one.*/
	public void mousePressed(MouseEvent e) {
		if(!slider.isEnabled())
			return;
		int nearest = 0;
		for(int i=1; i<slider.thumbNum; ++i)
			if(Math.abs(getThumbPosition(i) - getPosition(e)) < Math.abs(getThumbPosition(nearest) - getPosition(e)))
				nearest = i;
		currentThumb = nearest;
		offset = getPosition(e) - getThumbPosition(nearest);
		dragging = true;
		slider.setValueIsAdjusting(true);
		slider.repaint();
	}

	public void mouseDragged(MouseEvent e) {
		if(!dragging)
			return;
		int position = getPosition(e) - offset;
		slider.setValueAt(
			isHorizontal() ? ui.valueForXPosition(position) : ui.valueForYPosition(position),
			currentThumb);
	}

	public void mouseReleased(MouseEvent e) {
		if(!dragging)
			return;
		dragging = false;
		slider.setValueIsAdjusting(false);
		slider.repaint();
	}
}
