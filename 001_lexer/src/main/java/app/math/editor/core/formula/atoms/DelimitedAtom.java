package app.math.editor.core.formula.atoms;

import app.math.editor.core.formula.spacing.SpacingRule;
import app.math.editor.core.formula.symbols.MathContext;
import app.math.editor.core.formula.symbols.SpecialSymbol;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Delimiters round one or more rows; a grid (a matrix) keeps its cells row by row, columns at a
 * time.
 */
public class DelimitedAtom extends Atom {
    private SpecialSymbol delimiter;
    private int columns;
    private List<AtomRow> rows = new ArrayList<>();

    /**
     * @param columns the columns of a grid, 0 for a plain list
     */
    public DelimitedAtom(SpecialSymbol delimiter, int columns) {
        this.delimiter = delimiter;
        this.columns = columns;
    }

    public void addRow(AtomRow row) {
        rows.add(row);
    }

    public AtomRow getRow(int index) {
        return rows.get(index);
    }

    public SpecialSymbol getDelimiter() {
        return delimiter;
    }

    /**
     * Runs once after a curly list's last row: a list whose every row holds just one curly list,
     * all of the same length, becomes a grid of that many columns; any other list stays.
     */
    public void finish(MathContext context) {
        List<AtomRow> cells = new ArrayList<>();
        int width = -1;
        for (AtomRow row : rows) {
            DelimitedAtom list = onlyList(row);
            if (list == null || (width != -1 && list.rows.size() != width)) {
                return;
            }
            width = list.rows.size();
            cells.addAll(list.rows);
        }
        delimiter = context.getDelimiter(SpecialSymbol.MATRIX);
        columns = width;
        rows = cells;
    }

    /**
     * The one plain curly list a row holds beside blanks, or null.
     */
    private static DelimitedAtom onlyList(AtomRow row) {
        DelimitedAtom list = null;
        for (Atom atom : row.atoms) {
            if (atom instanceof CharacterAtom && ((CharacterAtom) atom).isBlank()) {
                continue;
            }
            if (list != null || !(atom instanceof DelimitedAtom) || ((DelimitedAtom) atom).delimiter != SpecialSymbol.CURLY) {
                return null;
            }
            list = (DelimitedAtom) atom;
        }
        return list;
    }

    @Override
    public void accept(SpacingRule rule) {
        if (delimiter != SpecialSymbol.APOSTROPHES) {
            for (AtomRow row : rows) {
                row.accept(rule);
            }
        }
    }

    @Override
    public String toString() {
        String open = String.valueOf(delimiter.getOpen());
        String close = String.valueOf(delimiter.getClose());
        StringJoiner joiner = new StringJoiner(", ", open, close);
        if (columns == 0) {
            rows.forEach(row -> joiner.add(row.toString()));
            return joiner.toString();
        }
        for (int i = 0; i < rows.size(); i += columns) {
            StringJoiner line = new StringJoiner(", ", open, close);
            rows.subList(i, i + columns).forEach(row -> line.add(row.toString()));
            joiner.add(line.toString());
        }
        return joiner.toString();
    }
}
