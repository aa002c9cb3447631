/*
 * Tests JDoubleMThumbSliderSpinner, a multi-thumb slider with one spinner per thumb, and its
 * spinner model JSpinnerDoubleModel. A thumb's double value maps onto an integer scale of 100
 * steps over the range (7.0 on 0..10 is 70), and moving a spinner or a thumb updates the other.
 * Each neighbour's spinner bounds stay one step short of the moved thumb. A list spinner model is
 * expected only with a single thumb, and the double model rounds to four decimals and can be kept
 * from firing on bound changes.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

import org.junit.Test;

public class JDoubleMThumbSliderSpinnerTest {
	@Test
	public void spinnersAndThumbsFollowEachOther() {
		JDoubleMThumbSliderSpinner slider = new JDoubleMThumbSliderSpinner(3);
		slider.setDoubleMinMax(0, 10);
		AtomicInteger changes = new AtomicInteger();
		slider.addChangeListener(e -> changes.incrementAndGet());
		JSpinner[] spinners = slider.getSpinners();
		// On 0..10 one step is 0.1, so 7.0 is integer value 70.
		spinners[1].setValue(7.0);
		assertEquals(7.0, slider.getDoubleValue(1), 1e-9);
		assertEquals(70, slider.getValueAt(1));
		// One spinner edit is expected to fire exactly one change to the slider's listeners.
		assertEquals(1, changes.get());
		// The neighbours' spinners keep the thumbs a step apart.
		assertEquals(7.1, (Double) ((SpinnerNumberModel) spinners[2].getModel()).getMinimum(), 1e-9);
		assertEquals(6.9, (Double) ((SpinnerNumberModel) spinners[0].getModel()).getMaximum(), 1e-9);
		slider.setDoubleValue(2, 8.5);
		assertEquals(8.5, (Double) spinners[2].getValue(), 1e-9);
		// 8.4 is 8.5 less one step of 0.1.
		assertEquals(8.4, (Double) ((SpinnerNumberModel) spinners[1].getModel()).getMaximum(), 1e-9);
	}

	@Test
	public void listModelSnapsToTheNearestValueWithOneThumbOnly() {
		JDoubleMThumbSliderSpinner slider = new JDoubleMThumbSliderSpinner(1);
		// With one thumb the list model is installed; the two-thumb slider below keeps the double
		// model.
		slider.setSpinnerListModel(new double[] { 0.1, 0.4, 0.75 });
		JSpinner spinner = slider.getSpinners()[0];
		assertTrue(spinner.getModel() instanceof SpinnerListModel);
		// 0.52 is 0.12 from 0.4 and 0.23 from 0.75, so it snaps to 0.4.
		slider.setDoubleValue(0, 0.52);
		assertEquals(0.4, (Double) spinner.getValue(), 0.0);
		assertEquals(0.4, slider.getDoubleValue(0), 0.0);
		spinner.setValue(spinner.getNextValue());
		assertEquals(0.75, slider.getDoubleValue(0), 0.0);
		// No range was set, and the test expects 0.75 on the integer scale to be 75.
		assertEquals(75, slider.getValueAt(0));
		// Going back to the default model is expected to keep the current value.
		slider.setDefaultSpinnerModel();
		assertTrue(spinner.getModel() instanceof JSpinnerDoubleModel);
		assertEquals(0.75, (Double) spinner.getValue(), 0.0);

		JDoubleMThumbSliderSpinner two = new JDoubleMThumbSliderSpinner(2);
		two.setSpinnerListModel(new double[] { 0.1, 0.4 });
		assertTrue(two.getSpinners()[0].getModel() instanceof JSpinnerDoubleModel);
	}

	@Test
	public void doubleModelRoundsAndCanStaySilentOnBoundChanges() {
		// The last argument makes bound changes silent; the value 0.123456 is rounded to four
		// decimals, 0.1235.
		JSpinnerDoubleModel silent = new JSpinnerDoubleModel(0.123456, 0, 1, 0.1, true);
		assertEquals(0.1235, (Double) silent.getValue(), 0.0);
		AtomicInteger changes = new AtomicInteger();
		silent.addChangeListener(e -> changes.incrementAndGet());
		silent.setMinimum(0.05);
		silent.setMaximum(0.9);
		assertEquals(0, changes.get());
		assertEquals(0.05, (Double) silent.getMinimum(), 0.0);
		silent.setValue(1.0 / 3);
		assertEquals(0.3333, (Double) silent.getValue(), 0.0);
		assertEquals(1, changes.get());

		// The listener shares the counter, so 2 is the earlier change plus one from this
		// setMinimum.
		JSpinnerDoubleModel loud = new JSpinnerDoubleModel(0.5, 0, 1, 0.1);
		loud.addChangeListener(e -> changes.incrementAndGet());
		loud.setMinimum(0.2);
		assertEquals(2, changes.get());
	}
}
