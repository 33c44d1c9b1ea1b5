package app.math.editor.core.formula.builder;

import app.math.editor.core.formula.atoms.AtomRow;
import app.math.editor.core.formula.symbols.MathContext;

/**
 * An editing position: a row and the place in it where atoms go.
 */
public class BoxBuilder {
    private final MathContext context;
    private AtomRow row;
    private int position;

    public BoxBuilder(MathContext context) {
        this.context = context;
    }

    public MathContext getContext() {
        return context;
    }

    /**
     * Moves to the end of the given row.
     */
    public void moveTo(AtomRow row) {
        this.row = row;
        this.position = row.end();
    }

    /**
     * Moves to a position in the current row.
     */
    public void moveTo(int position) {
        this.position = position;
    }

    public void setRow(AtomRow row) {
        this.row = row;
    }

    public AtomRow currentRow() {
        return row;
    }

    public int getPosition() {
        return position;
    }
}
