package com.app.editor.core.math.atom;

import com.app.editor.core.math.process.FormulaFinalizer;
import com.app.editor.core.math.symbol.SymbolTable;

/**
 * A parsed formula: its root row, over the table it was built from.
 */
public class Formula {
    private final SymbolTable table;
    private final Processors processors = new Processors();
    private AtomRow root;

    public Formula(SymbolTable table) {
        this.table = table;
    }

    public SymbolTable getTable() {
        return table;
    }

    public AtomRow getRoot() {
        return root;
    }

    public void setRoot(AtomRow root) {
        this.root = root;
    }

    public Processors getProcessors() {
        return processors;
    }

    @Override
    public String toString() {
        return root.toString();
    }

    /**
     * The passes run over this formula: each is applied as it is registered.
     */
    public final class Processors {
        public void register(FormulaFinalizer finalizer) {
            root.accept(finalizer);
        }
    }
}
