package app.coefficients;

/**
 * Holder of a coefficient table: the path commands (M, L, Q) of its sequence, their sixty
 * coordinates, the scale and the two coefficients. A subclass fills them in.
 */
public abstract class BaseCoefficientTable {
    protected String sequence;
    protected double scale;
    protected double coefficientB;
    protected double coefficientC;
    protected double[] coefficients;

    public String getSequence() {
        return sequence;
    }

    public double getScale() {
        return scale;
    }

    public double getCoefficientB() {
        return coefficientB;
    }

    public double getCoefficientC() {
        return coefficientC;
    }

    public double[] getCoefficients() {
        return coefficients.clone();
    }
}
