/*
 * Holds a typed structure's arguments as rows in order and shows them as name(arg, arg), prefixed
 * by mixed when that flag is set.
 */
package com.app.editor.core.math.atom;

import com.app.editor.core.math.process.FormulaFinalizer;
import com.app.editor.core.math.symbol.AtomType;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * A structure with argument rows, such as a fraction or a root; a limit operator may take an
 * optional last row. A mixed number's fraction shows as mixedfrac.
 */
public class TypedAtom extends Atom {
    private final AtomType definition;
    private final List<AtomRow> arguments = new ArrayList<>();
    private boolean mixed;

    public TypedAtom(AtomType definition) {
        this.definition = definition;
        // Pre-fills one empty row per argument so setArgument can replace by index. An argument
        // never filled shows as empty, as in log(, 8).
        for (int i = 0; i < definition.getArgumentCount(); i++) {
            arguments.add(new AtomRow());
        }
    }

    public void setArgument(int index, AtomRow row) {
        arguments.set(index, row);
    }

    public AtomRow getArgument(int index) {
        return arguments.get(index);
    }

    /**
     * Appends a row past the type's count, such as the optional third row of sumeq.
     */
    public void addArgument(AtomRow row) {
        arguments.add(row);
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    @Override
    public boolean hasType(AtomType type) {
        return definition == type;
    }

    @Override
    public void accept(FormulaFinalizer finalizer) {
        // Forwards only to the argument rows, since this atom holds no list of its own for the
        // finalizer.
        for (AtomRow argument : arguments) {
            argument.accept(finalizer);
        }
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(", ", (mixed ? "mixed" : "") + definition.getName() + "(", ")");
        for (AtomRow argument : arguments) {
            joiner.add(argument.toString());
        }
        return joiner.toString();
    }
}
