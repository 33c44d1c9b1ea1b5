package com.app.editor.core.math.builder;

import com.app.editor.core.math.atom.Atom;
import com.app.editor.core.math.atom.AtomRow;
import com.app.editor.core.math.atom.CharAtom;
import com.app.editor.core.math.atom.DelimitedAtom;
import com.app.editor.core.math.atom.TypedAtom;
import com.app.editor.core.math.symbol.AtomType;

/**
 * Moves atoms that stand before a builder's position into a structure typed after them.
 */
public final class SpacingHelper {
    private SpacingHelper() {
    }

    /**
     * Moves what stands just before the position into the fraction's argument 0: a parenthesis
     * group's content, the group dropped, or else the atoms back to the nearest operator or the
     * row's start.
     */
    public static void absorbPreceding(AtomBuilder builder, TypedAtom fraction) {
        AtomRow row = builder.getRow();
        AtomRow numerator = fraction.getArgument(0);
        int end = builder.getPosition();
        int start = end;
        if (row.get(end - 1) instanceof DelimitedAtom && ((DelimitedAtom) row.get(end - 1)).getDefinition() == AtomType.PARENTHESES) {
            start = end - 1;
        } else {
            while (start > 0 && !isOperator(row.get(start - 1))) {
                start--;
            }
        }
        for (int i = start; i < end; i++) {
            numerator.addAtom(row.remove(start));
        }
        numerator.finish();
        builder.setPosition(start);
    }

    /**
     * Moves the one atom before the position, the digit under an overline, to the end of the
     * given row.
     */
    public static void absorbPreceding(AtomBuilder builder, AtomRow target) {
        int position = builder.getPosition();
        if (position > 0) {
            target.addAtom(builder.getRow().remove(position - 1));
            builder.setPosition(position - 1);
        }
    }

    private static boolean isOperator(Atom atom) {
        return atom instanceof CharAtom && ((CharAtom) atom).getSymbol().isOperator();
    }
}
