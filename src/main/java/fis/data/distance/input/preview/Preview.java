package fis.data.distance.input.preview;

/**
	Distances between the sampled values of an input, in row order, with their bounds.
**/
public interface Preview {
    public double[] getDistances();
    public double getDistanceMin();
    public double getDistanceMax();
}
