package app.math.editor.core.formula.atoms;

import app.math.editor.core.formula.spacing.SpacingRule;

/**
 * Base of every atom of a formula; toString shows the atom's tree.
 */
public abstract class Atom {

    /**
     * Runs the spacing pass over every row below this atom.
     */
    public void accept(SpacingRule rule) {
    }
}
