package app.math.editor.core.formula.spacing;

import app.math.editor.core.formula.atoms.AtomContainer;
import app.math.editor.core.formula.atoms.CharacterAtom;

/**
 * The pass run over a finished formula: removes the blanks that the input left in rows, outside
 * text.
 */
public class SpacingRule {

    public void apply(AtomContainer container) {
        for (int i = container.size() - 1; i >= 0; i--) {
            if (container.get(i) instanceof CharacterAtom && ((CharacterAtom) container.get(i)).isBlank()) {
                container.remove(i);
            }
        }
    }
}
