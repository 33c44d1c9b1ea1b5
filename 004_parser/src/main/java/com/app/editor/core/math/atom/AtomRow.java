package com.app.editor.core.math.atom;

import com.app.editor.core.math.symbol.AtomType;

/**
 * A row of atoms: the formula's root, each argument, each row of a delimited atom.
 */
public class AtomRow extends AtomList {

    /**
     * A row that holds nothing but one parenthesis group holds that group's content instead.
     */
    public void finish() {
        if (atoms.size() == 1 && atoms.get(0) instanceof DelimitedAtom) {
            DelimitedAtom group = (DelimitedAtom) atoms.get(0);
            if (group.getDefinition() == AtomType.PARENTHESES) {
                atoms.clear();
                atoms.addAll(group.getRow(0).atoms);
            }
        }
    }

    public void clear() {
        atoms.clear();
    }
}
