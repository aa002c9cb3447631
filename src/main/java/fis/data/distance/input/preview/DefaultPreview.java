package fis.data.distance.input.preview;

import fis.JInput;

/**
	FP-based distance minus Euclidean distance between every pair of 201 values sampled over the
	input's range, both distances scaled to [0, 1].
**/
public class DefaultPreview implements Preview {
    private static final int SIZE = 201;
    private final double[] distances = new double[SIZE * SIZE];
    private double distanceMin = Double.POSITIVE_INFINITY;
    private double distanceMax = Double.NEGATIVE_INFINITY;
    
    public DefaultPreview(JInput input) {
        double lower = input.getLower();
        double width = input.getUpper() - lower;
        double[] values = new double[SIZE];
        double[] positions = new double[SIZE];
        for(int i = 0; i < SIZE; i++) {
            values[i] = lower + i * width / (SIZE - 1);
            positions[i] = getPosition(input, values[i]);
        }
        for(int j = 0; j < SIZE; j++) {
            for(int i = 0; i < SIZE; i++) {
                // Row order: x_i along a row, x_j from row to row.
                double fpDistance = Math.abs(positions[i] - positions[j]) / (input.getNbMF() - 1);
                double euclideanDistance = Math.abs(values[i] - values[j]) / width;
                double distance = fpDistance - euclideanDistance;
                distances[j * SIZE + i] = distance;
                distanceMin = Math.min(distanceMin, distance);
                distanceMax = Math.max(distanceMax, distance);
            }
        }
    }
    /**
     * Position of x along the partition: the mean of the sets' indices weighted by the membership
     * degrees of x. It is k in the kernel of set k.
     */
    private static double getPosition(JInput input, double x) {
        double weighted = 0.0;
        double sum = 0.0;
        for(int k = 0; k < input.getNbMF(); k++) {
            double degree = input.getMembershipDegree(k, x);
            weighted += k * degree;
            sum += degree;
        }
        return weighted / sum;
    }
    public double[] getDistances() {
        return distances;
    }
    public double getDistanceMin() {
        return distanceMin;
    }
    public double getDistanceMax() {
        return distanceMax;
    }
}
