/*
 * Keeps child atoms in an ordered list that rows and the finalizer pass edit in place. toString
 * concatenates the children without separators, so 2 followed by x shows as 2x.
 */
package com.app.editor.core.math.atom;

import com.app.editor.core.math.process.FormulaFinalizer;
import com.app.editor.core.math.symbol.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * An atom holding atoms in order.
 */
public abstract class AtomList extends Atom {
    protected final List<Atom> atoms = new ArrayList<>();

    public void addAtom(Atom atom) {
        atoms.add(atom);
    }

    public void addAtom(int position, Atom atom) {
        atoms.add(position, atom);
    }

    public void addSymbol(Symbol symbol) {
        addAtom(new CharAtom(symbol));
    }

    /**
     * The atom at index, or null outside the list.
     */
    public Atom get(int index) {
        // Out-of-range indexes, including −1, give null rather than throwing, so a caller can look
        // before position 0.
        return index >= 0 && index < atoms.size() ? atoms.get(index) : null;
    }

    public Atom remove(int index) {
        return atoms.remove(index);
    }

    public int size() {
        return atoms.size();
    }

    @Override
    public void accept(FormulaFinalizer finalizer) {
        // The finalizer edits this list before the loop over the children starts, so removing
        // atoms does not disturb that loop.
        finalizer.apply(this);
        for (Atom atom : atoms) {
            atom.accept(finalizer);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Atom atom : atoms) {
            sb.append(atom);
        }
        return sb.toString();
    }
}
