/*
 * Tests JDoubleMThumbSlider: dragging a thumb through the Metal UI, clamping thumbs one step short
 * of their neighbours, mapping a double range onto the integer models, and the UI chosen for
 * Metal, Motif and Nimbus painting each thumb. Because the look and feel is global, the value in
 * place when each test instance is created is set back after every test. Values map onto 100
 * integer steps over the range.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSliderUI;

import org.junit.After;
import org.junit.Test;

import util.mthumbslider.BasicMThumbSliderUI;
import util.mthumbslider.MetalMThumbSliderUI;
import util.mthumbslider.MotifMThumbSliderUI;

public class JDoubleMThumbSliderTest {
	/**
	 * JUnit makes a new instance for each test, so this is read before each test changes anything.
	 */
	private final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();

	@After
	public void restoreLookAndFeel() throws Exception {
		UIManager.setLookAndFeel(lookAndFeel);
	}

	private static void dispatch(JDoubleMThumbSlider slider, int id, int x) throws Exception {
		// Events are dispatched and waited for on the event thread, at the slider's vertical
		// middle, always with button 1 held.
		SwingUtilities.invokeAndWait(() -> slider.dispatchEvent(new MouseEvent(slider, id,
			System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, slider.getHeight() / 2, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void draggingAThumbMovesItsValueAndFiresChanges() throws Exception {
		JDoubleMThumbSlider slider = new JDoubleMThumbSlider(3);
		// Three thumbs over 0..10; the test expects them to start at 0, 5 and 10.
		slider.setDoubleMinMax(0, 10);
		AtomicInteger changes = new AtomicInteger();
		slider.addChangeListener(e -> changes.incrementAndGet());
		JFrame frame = new JFrame();
		frame.add(slider);
		frame.setSize(400, 80);
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		// The thumbs' positions are laid out once the frame's events are handled.
		new Robot().waitForIdle();
		try {
			// The cast relies on Metal being the look and feel in place when the slider was made.
			MetalMThumbSliderUI ui = (MetalMThumbSliderUI) slider.getUI();
			// The press at 52 is nearest the middle thumb at 50; the drags move it by the
			// pointer's travel, 20, keeping the grab offset, so it ends at 70, or 7.0.
			dispatch(slider, MouseEvent.MOUSE_PRESSED, ui.xPositionForValue(52));
			dispatch(slider, MouseEvent.MOUSE_DRAGGED, ui.xPositionForValue(60));
			dispatch(slider, MouseEvent.MOUSE_DRAGGED, ui.xPositionForValue(72));
			dispatch(slider, MouseEvent.MOUSE_RELEASED, ui.xPositionForValue(72));
			// The middle thumb, at 50, was the nearest; the others stay.
			assertEquals(0.0, slider.getDoubleValue(0), 0.0);
			assertEquals(7.0, slider.getDoubleValue(1), 1e-9);
			assertEquals(10.0, slider.getDoubleValue(2), 0.0);
			// Two changes are expected from the two drags; the press and the release add none.
			assertEquals(2, changes.get());
			assertFalse(slider.getValueIsAdjusting());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void thumbsStopAStepShortOfTheirNeighboursUnlessCrossingIsAllowed() {
		JDoubleMThumbSlider slider = new JDoubleMThumbSlider(3);
		slider.setDoubleMinMax(0, 10);
		// 20 is clamped to 9.9, one step below the thumb at 10.
		slider.setDoubleValue(1, 20);
		assertEquals(9.9, slider.getDoubleValue(1), 1e-9);
		assertEquals(99, slider.getValueAt(1));
		// 9.95 is clamped to 9.8, one step below the middle thumb now at 9.9.
		slider.setDoubleValue(0, 9.95);
		assertEquals(9.8, slider.getDoubleValue(0), 1e-9);
		slider.setThumbCrossing(true);
		// With crossing allowed, the last thumb may pass below the others.
		slider.setDoubleValue(2, 1.5);
		assertEquals(1.5, slider.getDoubleValue(2), 1e-9);
		assertEquals(15, slider.getValueAt(2));
	}

	@Test
	public void minMaxMapsTheModelsOntoTheRange() {
		JDoubleMThumbSlider slider = new JDoubleMThumbSlider(3);
		slider.setDoubleMinMax(-2, 2);
		assertEquals(-2.0, slider.getDoubleValue(0), 1e-9);
		assertEquals(0.0, slider.getDoubleValue(1), 1e-9);
		assertEquals(2.0, slider.getDoubleValue(2), 1e-9);
		// Over -2..2, 0.8 is (0.8 + 2) / 4 of the way, which is 70 of 100.
		slider.setDoubleValue(1, 0.8);
		assertEquals(70, slider.getValueAt(1));
	}

	/** Paints the slider, moves its middle thumb and paints again: a thumb shows where a column of
	 * pixels differs from the bare track's.*/
	private static void assertPaintsEachThumb(String lookAndFeel, Class<?> uiClass) throws Exception {
		// The look and feel is set before the slider is made, so the slider takes that look and
		// feel's UI.
		UIManager.setLookAndFeel(lookAndFeel);
		JDoubleMThumbSlider slider = new JDoubleMThumbSlider(3);
		assertEquals(uiClass, slider.getUI().getClass());
		slider.setSize(300, 40);
		slider.setDoubleMinMax(0, 1);
		slider.setDoubleValue(0, 0.1);
		slider.setDoubleValue(1, 0.5);
		slider.setDoubleValue(2, 0.9);
		BufferedImage before = paint(slider);
		// Value 70 lies between the thumbs at 50 and 90, so its column shows the bare track.
		int bare = columnOf(slider, 70);
		for (int value : new int[] { 10, 50, 90 })
			assertTrue(lookAndFeel + " " + value, differ(before, columnOf(slider, value), bare));
		slider.setDoubleValue(1, 0.3);
		BufferedImage after = paint(slider);
		assertTrue(lookAndFeel, differ(after, columnOf(slider, 30), bare));
		// After the middle thumb moves to 30, column 50 is expected to match the bare track.
		assertFalse(lookAndFeel, differ(after, columnOf(slider, 50), bare));
	}

	private static int columnOf(JDoubleMThumbSlider slider, int value) {
		BasicSliderUI ui = (BasicSliderUI) slider.getUI();
		int x = 0;
		// Scans from the left for the first pixel whose value reaches the one asked for.
		while (ui.valueForXPosition(x) < value)
			x++;
		return x;
	}

	private static boolean differ(BufferedImage image, int x1, int x2) {
		for (int y = 0; y < image.getHeight(); y++)
			if (image.getRGB(x1, y) != image.getRGB(x2, y))
				return true;
		return false;
	}

	private static BufferedImage paint(JDoubleMThumbSlider slider) {
		// Paints off screen at the size set beforehand, with no window shown.
		BufferedImage image = new BufferedImage(slider.getWidth(), slider.getHeight(), BufferedImage.TYPE_INT_ARGB);
		slider.paint(image.getGraphics());
		return image;
	}

	@Test
	public void eachLookAndFeelsUIPaintsTheThumbs() throws Exception {
		// On the event thread, where the slider's resize recomputes its thumb rectangle.
		SwingUtilities.invokeAndWait(() -> {
			try {
				assertPaintsEachThumb("javax.swing.plaf.metal.MetalLookAndFeel", MetalMThumbSliderUI.class);
				assertPaintsEachThumb("com.sun.java.swing.plaf.motif.MotifLookAndFeel", MotifMThumbSliderUI.class);
				assertPaintsEachThumb("javax.swing.plaf.nimbus.NimbusLookAndFeel", BasicMThumbSliderUI.class);
			} catch (Exception e) {
				// A Runnable cannot throw checked exceptions, so they are wrapped; invokeAndWait
				// reports any exception from the task as an InvocationTargetException, which fails
				// the test.
				throw new RuntimeException(e);
			}
		});
	}
}
