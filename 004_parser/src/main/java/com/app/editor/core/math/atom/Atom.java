package com.app.editor.core.math.atom;

import com.app.editor.core.math.process.FormulaFinalizer;
import com.app.editor.core.math.symbol.AtomType;

/**
 * Base of every atom of a formula; toString shows the atom's tree.
 */
public abstract class Atom {

    public boolean hasType(AtomType type) {
        return false;
    }

    /**
     * Runs the finalizer over every row below this atom.
     */
    public void accept(FormulaFinalizer finalizer) {
    }
}
