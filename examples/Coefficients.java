import app.coefficients.CoefficientTable;

/**
 * Prints the coefficient table for a radius: the path commands, scale, the two coefficients and
 * the sixty coordinates. Usage: java -cp target/classes examples/Coefficients.java 0.95
 */
public class Coefficients {
    public static void main(String[] args) {
        CoefficientTable table = new CoefficientTable(Double.parseDouble(args[0]));
        System.out.println("sequence: " + table.getSequence());
        System.out.println("scale: " + table.getScale());
        System.out.println("coefficientB: " + table.getCoefficientB() + ", coefficientC: " + table.getCoefficientC());
        double[] c = table.getCoefficients();
        for (int i = 0; i < c.length; i += 2) {
            System.out.printf("%2d: %.4f %.4f%n", i, c[i], c[i + 1]);
        }
    }
}
