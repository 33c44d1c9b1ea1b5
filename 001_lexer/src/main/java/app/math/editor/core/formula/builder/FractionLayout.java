package app.math.editor.core.formula.builder;

import app.math.editor.core.formula.atoms.Atom;
import app.math.editor.core.formula.atoms.AtomRow;
import app.math.editor.core.formula.atoms.CharacterAtom;
import app.math.editor.core.formula.atoms.CompositeAtom;
import app.math.editor.core.formula.atoms.DelimitedAtom;
import app.math.editor.core.formula.symbols.SpecialSymbol;

/**
 * Lays out a fraction typed after its numerator.
 */
public final class FractionLayout {
    private FractionLayout() {
    }

    /**
     * Moves what stands just before the builder's position into the fraction's argument 0: a
     * parenthesis group's content, the group dropped, or else the atoms back to the nearest
     * operator or the row's start.
     */
    public static void collectNumerator(BoxBuilder builder, CompositeAtom fraction) {
        AtomRow row = builder.currentRow();
        AtomRow numerator = fraction.getArgument(0);
        int end = builder.getPosition();
        int start = end;
        if (end > 0 && row.get(end - 1) instanceof DelimitedAtom
                && ((DelimitedAtom) row.get(end - 1)).getDelimiter() == SpecialSymbol.PARENTHESES) {
            start = end - 1;
        } else {
            while (start > 0 && !isOperator(row.get(start - 1))) {
                start--;
            }
        }
        for (int i = start; i < end; i++) {
            numerator.add(row.remove(start));
        }
        numerator.normalize();
        builder.moveTo(start);
    }

    private static boolean isOperator(Atom atom) {
        return atom instanceof CharacterAtom && ((CharacterAtom) atom).getGlyph().isOperator();
    }
}
