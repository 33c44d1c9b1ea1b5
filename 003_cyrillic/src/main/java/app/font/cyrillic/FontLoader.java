package app.font.cyrillic;

import app.font.FontBase;

/**
 * The public way to the fonts of this package, which are package-private: a font by its class
 * name.
 */
public final class FontLoader {
    private FontLoader() {
    }

    public static FontBase load(String name) {
        switch (name) {
            case "CyrillicFont":
                return new CyrillicFont(name);
            case "CyrillicFont2":
                return new CyrillicFont2(name);
            case "GreekGlyphSet":
                return new GreekGlyphSet(name);
            default:
                throw new IllegalArgumentException("No font named " + name);
        }
    }
}
