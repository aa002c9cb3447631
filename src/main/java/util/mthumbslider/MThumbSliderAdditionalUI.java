package util.mthumbslider;

import java.awt.Graphics;
import java.awt.Rectangle;

/** What MThumbSliderAdditional needs of a look and feel's slider UI.*/
interface MThumbSliderAdditionalUI {
	/** The UI's thumb rectangle, which its paintThumb draws at.*/
	Rectangle getThumbRect();
	/** Paints the look and feel's thumb at the thumb rectangle.*/
	void paintThumbAt(Graphics g);
	int xPositionForValue(int value);
	int yPositionForValue(int value);
	int valueForXPosition(int xPos);
	int valueForYPosition(int yPos);
}
