import app.font.FontBase;
import app.font.cyrillic.FontLoader;

/**
 * Prints width, height, depth and italic correction of each character given, in the named font.
 * Usage: java -cp target/classes examples/FontMetrics.java CyrillicFont Ж
 */
public class FontMetrics {
    public static void main(String[] args) {
        FontBase font = FontLoader.load(args[0]);
        for (int i = 1; i < args.length; i++) {
            for (char c : args[i].toCharArray()) {
                double[] m = font.getMetrics(c);
                if (m == null) {
                    System.out.printf("%c (U+%04X): not in %s%n", c, (int) c, args[0]);
                } else {
                    System.out.printf("%c (U+%04X): width %s, height %s, depth %s, italic %s%n",
                            c, (int) c, m[0], m[1], m[2], m[3]);
                }
            }
        }
    }
}
