package app.math.editor.core.formula.atoms;

import app.math.editor.core.formula.symbols.MathContext;

/**
 * A parsed formula: its root row, over the catalogue it was built from.
 */
public class Formula {
    private final MathContext context;
    private AtomRow root;

    public Formula(MathContext context) {
        this.context = context;
    }

    public MathContext getContext() {
        return context;
    }

    public AtomRow getRoot() {
        return root;
    }

    public void setRoot(AtomRow root) {
        this.root = root;
    }

    @Override
    public String toString() {
        return root.toString();
    }
}
