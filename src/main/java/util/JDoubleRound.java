package util;

/** Rounds doubles to a fixed number of decimals.*/
public class JDoubleRound {
	private static final int DECIMALS = 4;
	private static final double SCALE = Math.pow(10, DECIMALS);

	public static double round(double value) { return Math.round(value * SCALE) / SCALE; }

	/** DecimalFormat pattern that shows the rounded decimals.*/
	public static String getDecimalFormatPattern() { return "0." + "0".repeat(DECIMALS); }
}
