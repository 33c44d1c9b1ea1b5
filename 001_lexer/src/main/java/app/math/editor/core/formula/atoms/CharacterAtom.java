/*
 * Wraps one MathGlyph as a leaf atom that prints as the glyph's text; isBlank is true for text
 * that is only whitespace, and those are the atoms the spacing pass removes.
 */
package app.math.editor.core.formula.atoms;

import app.math.editor.core.formula.symbols.MathGlyph;

/**
 * One character of a formula.
 */
public class CharacterAtom extends Atom {
    private final MathGlyph glyph;

    public CharacterAtom(MathGlyph glyph) {
        this.glyph = glyph;
    }

    public MathGlyph getGlyph() {
        return glyph;
    }

    public boolean isBlank() {
        return glyph.getText().isBlank();
    }

    @Override
    public String toString() {
        return glyph.getText();
    }
}
