/*
 * Loads each font by name, checks one glyph's four metrics and one character the font lacks, and
 * checks that an unknown name throws. The kern tests use an anonymous FontBase to show that pairs
 * stop at the shorter array, and a loaded font to show the 0.0 default.
 */
package app.font.cyrillic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.font.FontBase;
import org.junit.jupiter.api.Test;

class FontLoaderTest {

    @Test
    void cyrillicFontReadsItsFigures() {
        FontBase font = FontLoader.load("CyrillicFont");
        assertArrayEquals(new double[] { 1.194448, 0.683332, 0.0, 0.0 }, font.getMetrics('\u0416'));
        assertNull(font.getMetrics('A'));
    }

    @Test
    void cyrillicFont2ReadsItsFigures() {
        FontBase font = FontLoader.load("CyrillicFont2");
        assertArrayEquals(new double[] { 1.366656, 0.686111, 0.0, 0.0 }, font.getMetrics('\u0416'));
        assertNull(font.getMetrics('\u0394'));
    }

    @Test
    void greekGlyphSetReadsItsFigures() {
        FontBase font = FontLoader.load("GreekGlyphSet");
        assertArrayEquals(new double[] { 0.525, 0.653, 0, 0 }, font.getMetrics('\u0394'));
        assertNull(font.getMetrics('\u0416'));
    }

    @Test
    void unknownFontNameIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> FontLoader.load("Arial"));
    }

    @Test
    void kernPairsTakeEachIndexBothArraysHold() {
        // glyphCount 1 only sets the starting size of the glyph map, so two glyphs still fit.
        FontBase font = new FontBase(1, "test", 0.4, 0.3, 1.0, '\0') {
            @Override
            protected void defineGlyphs() {
                addGlyph('A', new double[] { 1, 1, 0, 0 }, null, new char[] { 'V', 'W' },
                        new double[] { -0.1, -0.2, -0.3 }, null, '\0', null);
                addGlyph('B', new double[] { 1, 1, 0, 0 }, null, new char[] { 'V', 'W' },
                        new double[] { -0.5 }, null, '\0', null);
            }
        };
        assertEquals(-0.1, font.getKern('A', 'V'));
        assertEquals(-0.2, font.getKern('A', 'W'));
        assertEquals(-0.5, font.getKern('B', 'V'));
        assertEquals(0.0, font.getKern('B', 'W'));
        // Pairs are keyed by the first character, and V has no pairs of its own, so the empty-map
        // default gives 0.0.
        assertEquals(0.0, font.getKern('V', 'A'));
    }

    @Test
    void kernValuesWithoutCharactersMakeNoPairs() {
        FontBase font = FontLoader.load("CyrillicFont");
        // getKern returns 0.0 whenever the first character has no pairs or no entry for the next
        // one.
        assertEquals(0.0, font.getKern('\u0416', '\u0416'));
    }
}
