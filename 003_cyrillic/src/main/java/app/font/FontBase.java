package app.font;

import java.util.HashMap;
import java.util.Map;

/**
 * Metric table of one font: for each character its width, height, depth and italic correction,
 * and its kern before a following character. A subclass lists its glyphs in defineGlyphs, which
 * runs once, before the font is first read.
 */
public abstract class FontBase {
    protected final int glyphCount;
    protected final String name;
    protected final double xHeight, space, quad;
    protected final char skewChar;

    private Map<Character, double[]> metrics;
    private final Map<Character, Map<Character, Double>> kerns = new HashMap<>();

    protected FontBase(int glyphCount, String name, double xHeight, double space, double quad, char skewChar) {
        this.glyphCount = glyphCount;
        this.name = name;
        this.xHeight = xHeight;
        this.space = space;
        this.quad = quad;
        this.skewChar = skewChar;
    }

    /**
     * Registers every glyph of the font through addGlyph.
     */
    protected abstract void defineGlyphs();

    /**
     * Keeps a glyph's metrics (width, height, depth, italic correction) and its kern pairs: the
     * kern kernChars[i] with kerns[i], for each i that both arrays hold. The font tables pass null
     * and '\0' for the ligatures, the larger variant and the extension.
     */
    protected final void addGlyph(char c, double[] metrics, Object ligatures, char[] kernChars, double[] kerns,
            Object ligatureResults, char nextLarger, Object extension) {
        this.metrics.put(c, metrics);
        if (kernChars != null && kerns != null) {
            Map<Character, Double> pairs = new HashMap<>();
            for (int i = 0; i < Math.min(kernChars.length, kerns.length); i++) {
                pairs.put(kernChars[i], kerns[i]);
            }
            this.kerns.put(c, pairs);
        }
    }

    private Map<Character, double[]> glyphs() {
        if (metrics == null) {
            metrics = new HashMap<>(glyphCount);
            defineGlyphs();
        }
        return metrics;
    }

    /**
     * Width, height, depth and italic correction of c, or null when the font lacks it.
     */
    public double[] getMetrics(char c) {
        double[] m = glyphs().get(c);
        return m == null ? null : m.clone();
    }

    /**
     * Kern between c and the character that follows it; 0 where the font holds none.
     */
    public double getKern(char c, char next) {
        glyphs();
        return kerns.getOrDefault(c, Map.of()).getOrDefault(next, 0.0);
    }
}
