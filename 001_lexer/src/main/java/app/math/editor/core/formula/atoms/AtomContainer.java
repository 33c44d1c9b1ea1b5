/*
 * Keeps an ordered list of child atoms for AtomRow and the other containers, with positions from 0
 * to end(), where add(atom) appends. accept lets the rule edit this container's own list before it
 * visits each child, and toString joins the children's strings with no separator.
 */
package app.math.editor.core.formula.atoms;

import app.math.editor.core.formula.spacing.SpacingRule;
import app.math.editor.core.formula.symbols.MathGlyph;

import java.util.ArrayList;
import java.util.List;

/**
 * An atom holding atoms in order.
 */
public abstract class AtomContainer extends Atom {
    protected final List<Atom> atoms = new ArrayList<>();

    public void add(Atom atom) {
        atoms.add(atom);
    }

    /**
     * The position may equal size() to append; any position outside 0 to size() throws from the
     * list.
     */
    public void add(int position, Atom atom) {
        atoms.add(position, atom);
    }

    public void addSymbol(MathGlyph glyph) {
        add(new CharacterAtom(glyph));
    }

    public Atom get(int index) {
        return atoms.get(index);
    }

    public Atom remove(int index) {
        return atoms.remove(index);
    }

    public int size() {
        return atoms.size();
    }

    /**
     * The position after the last atom.
     */
    public int end() {
        return atoms.size();
    }

    @Override
    public void accept(SpacingRule rule) {
        // The rule runs before the loop, so any atoms it removes from this list are gone before
        // the loop iterates, and the list is not changed while it is being walked.
        rule.apply(this);
        for (Atom atom : atoms) {
            atom.accept(rule);
        }
    }

    @Override
    public String toString() {
        // For atoms x, + and 1 this prints x+1.
        StringBuilder sb = new StringBuilder();
        for (Atom atom : atoms) {
            sb.append(atom);
        }
        return sb.toString();
    }
}
