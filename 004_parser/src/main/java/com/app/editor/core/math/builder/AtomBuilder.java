package com.app.editor.core.math.builder;

import com.app.editor.core.math.atom.AtomRow;
import com.app.editor.core.math.symbol.SymbolTable;

/**
 * An editing position: a row and the place in it where atoms go.
 */
public class AtomBuilder {
    private final SymbolTable table;
    private AtomRow row;
    private int position;

    public AtomBuilder(SymbolTable table) {
        this.table = table;
    }

    public SymbolTable getTable() {
        return table;
    }

    /**
     * Starts at the end of the formula's root row.
     */
    public void setRoot(AtomRow root) {
        setRow(root);
        setPosition(root.size());
    }

    public void setRow(AtomRow row) {
        this.row = row;
    }

    public AtomRow getRow() {
        return row;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
