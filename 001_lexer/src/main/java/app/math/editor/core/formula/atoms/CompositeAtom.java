/*
 * Holds a composite symbol and one AtomRow per argument. The array is sized from the symbol's
 * argument count and filled with empty rows, so no slot is null until setArgument puts one there.
 * Spacing visits the argument rows in order.
 */
package app.math.editor.core.formula.atoms;

import app.math.editor.core.formula.spacing.SpacingRule;
import app.math.editor.core.formula.symbols.SpecialSymbol;

import java.util.Arrays;
import java.util.StringJoiner;

/**
 * A structure with a fixed number of argument rows, such as a fraction or a root.
 */
public class CompositeAtom extends Atom {
    private final SpecialSymbol composite;
    private final AtomRow[] arguments;

    public CompositeAtom(SpecialSymbol composite) {
        this.composite = composite;
        this.arguments = new AtomRow[composite.getArgumentCount()];
        // Gives every slot its own empty row, so an argument that is never set still prints as an
        // empty slot.
        Arrays.setAll(arguments, i -> new AtomRow());
    }

    public void setArgument(int index, AtomRow row) {
        arguments[index] = row;
    }

    public AtomRow getArgument(int index) {
        return arguments[index];
    }

    @Override
    public void accept(SpacingRule rule) {
        for (AtomRow argument : arguments) {
            argument.accept(rule);
        }
    }

    @Override
    public String toString() {
        // A FRAC with rows 1 and y+1 prints frac(1, y+1), and an empty argument 0 prints as log(,
        // 8).
        StringJoiner joiner = new StringJoiner(", ", composite.getName() + "(", ")");
        for (AtomRow argument : arguments) {
            joiner.add(argument.toString());
        }
        return joiner.toString();
    }
}
