package com.app.editor.core.math.process;

import com.app.editor.core.math.atom.AtomList;
import com.app.editor.core.math.atom.CharAtom;

/**
 * The pass run over a finished formula: removes the blanks that the input left in rows, outside
 * text.
 */
public class FormulaFinalizer {

    public void apply(AtomList list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof CharAtom && ((CharAtom) list.get(i)).isBlank()) {
                list.remove(i);
            }
        }
    }
}
