package app.math.editor.core.formula.atoms;

import app.math.editor.core.formula.symbols.SpecialSymbol;

/**
 * A row of atoms: the formula's root, each argument, each row of a delimited atom.
 */
public class AtomRow extends AtomContainer {

    /**
     * A row that holds nothing but one parenthesis group holds that group's content instead.
     */
    public void normalize() {
        if (atoms.size() == 1 && atoms.get(0) instanceof DelimitedAtom) {
            DelimitedAtom group = (DelimitedAtom) atoms.get(0);
            if (group.getDelimiter() == SpecialSymbol.PARENTHESES) {
                atoms.clear();
                atoms.addAll(group.getRow(0).atoms);
            }
        }
    }

    public void clear() {
        atoms.clear();
    }
}
