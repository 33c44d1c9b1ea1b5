/*
 * Parses a linear text form of a formula into a tree of atoms. parse first balances the '|'
 * characters and resets the token stream, then hands a fresh root row to parseItems; from there
 * the recursive parse methods consume tokens with expect and append CharAtom, TypedAtom or
 * DelimitedAtom nodes built from the SymbolTable. Choices between alternatives are made by the
 * speculate methods. Each one runs a match method over the same token chain with a separate
 * cursor, where a true result means mismatch and the shared BacktrackException means the token
 * budget was used up on a match; five of the seven are called with a budget of one token. Every
 * speculation is memoized per slot, and every choice point stamps its position in expectedTokens,
 * so on failure buildError can list the token kinds and replayed token paths that would have been
 * accepted. depth and separators decide whether a kind-39 token opens a new absolute value or
 * closes the current one.
 */
package com.a.a.a.b.e.parser;

import com.app.editor.core.math.builder.SpacingHelper;
import com.app.editor.core.math.builder.AtomBuilder;
import com.app.editor.core.math.builder.DelimiterBuilder;
import com.app.editor.core.math.process.FormulaFinalizer;
import com.app.editor.core.math.symbol.SymbolTable;
import com.app.editor.core.math.symbol.AtomType;
import com.app.editor.core.math.symbol.Symbol;
import com.app.editor.core.math.atom.Atom;
import com.app.editor.core.math.atom.AtomList;
import com.app.editor.core.math.atom.AtomRow;
import com.app.editor.core.math.atom.CharAtom;
import com.app.editor.core.math.atom.DelimitedAtom;
import com.app.editor.core.math.atom.Formula;
import com.app.editor.core.math.atom.TypedAtom;

import java.util.ArrayList;
import java.util.List;

import lexer.CharSource;
import lexer.CharStream;
import lexer.ParseException;
import lexer.StringCharSource;
import lexer.Token;

public class FormulaParser implements FormulaParserApi {
    private SymbolTable symbols;
    private AtomBuilder atomBuilder;
    private DelimiterBuilder delimiterBuilder;

    /**
     * Number of absolute-value groups currently open. parseAbs raises it while it parses a body
     * and lowers it afterwards, and canEnd treats 0 as top level.
     */
    private int depth;
    /**
     * Starts as the count of '|' characters in the balanced input and drops by one for each
     * kind-39 token that parseAbs consumes; canEnd compares it with depth.
     */
    private int separators;
    public TokenFactory tokenizer;

    CharStream input;
    /**
     * Last token consumed by expect. It starts as an empty Token, and its next links chain the
     * tokens read so far; both the committed parse and the speculative cursor walk this one chain.
     */
    public Token tokenHead;
    public Token nextToken;

    /**
     * Cached kind of the token after tokenHead, or -1 when it is not known yet. Each dispatch
     * switch calls lookaheadType only when it is -1, and expect sets it back to -1 after every
     * consume.
     */
    private int lookahead;

    /**
     * Speculative cursor. The match methods move it forward and rewind it to a saved start between
     * alternatives, and tokenHead is never touched.
     */
    private Token lookaheadPos;
    /**
     * Furthest token the current scan has reached. Only steps past it count against scanLimit, so
     * re-reading tokens after a rewind costs nothing from the budget.
     */
    private Token scanEnd;
    /**
     * Number of new tokens the current scan may still read. When it is 0 and the token at scanEnd
     * matches, matchToken throws backtrackSignal.
     */
    private int scanLimit;

    private boolean inOperatorCheck = false;
    /**
     * Result of canEnd taken inside matchAtom. When it is false, the absolute-value alternative
     * counts as mismatched.
     */
    private boolean operatorFollows;

    /**
     * Count of tokens that expect has consumed successfully. It is the position stamp for the
     * choice points in expectedTokens and for the memo entries.
     */
    private int errorPos;
    /**
     * One stamp for each of the 26 choice points. Each default branch of a dispatch switch writes
     * errorPos here, so buildError can tell which choice points were reached at the failing token.
     * A value of -1 means the point has not been reached since the last reset.
     */
    private final int[] expectedTokens = new int[26];
    /**
     * Filled by initFirstBits and read only by buildError.
     */
    private static int[] firstBits;
    private static int[] firstBitsHigh;
    /**
     * One chain per speculate method, slots 0 to 6. An entry records where a scan started, its
     * budget and how far it reached, so replayMemo can rerun the scans that went past the failure
     * point.
     */
    private final MemoEntry[] memo = new MemoEntry[7];
    /**
     * True only while replayMemo runs. It makes matchToken record each kind it tries into the
     * alternative paths.
     */
    private boolean speculating = false;
    /**
     * Successful consumes since the last memo sweep in expect. It is reset each time it passes
     * 100.
     */
    private int memoCount = 0;
    /**
     * Reusing one instance means a throw allocates nothing. Because fillInStackTrace is
     * overridden, no stack is captured either.
     */
    private static final BacktrackException backtrackSignal = new BacktrackException();
    /**
     * Expected-token sequences gathered by buildError, each an int[] of token kinds. buildError
     * clears the list at its start.
     */
    private List<int[]> collected = new ArrayList<>();
    private int[] currentSeq;
    /**
     * Kind that the failing expect asked for. buildError reads it and sets it back to -1.
     */
    private int expectedToken = -1;
    /**
     * Token kinds seen at distances 1, 2 and so on from tokenHead during replay. pathLength counts
     * the valid entries, and recordAlternative ignores distances of 100 or more, which keeps
     * writes inside the buffer.
     */
    private int[] pathBuffer = new int[100];
    private int pathLength;

    static {
        // Filled once when the class loads, so buildError can read the tables in any instance.
        initFirstBits();
        initFirstBitsHigh();
    }

    /**
     * Delegates with an empty source, so the stream, tokenizer, stamps and memo exist before any
     * input arrives; parse later swaps in the real text through reset. Both builders use the same
     * SymbolTable as the parser.
     */
    public FormulaParser(SymbolTable symbols) {
        this(new StringCharSource(""));

        this.symbols = symbols;
        atomBuilder = new AtomBuilder(symbols);
        delimiterBuilder = new DelimiterBuilder(symbols);
    }

    /**
     * Maps one character of a kind-6 token image to an atom. U+2070 and U+2074 to U+2079 become
     * the digit at the same offset, for example U+2075 gives offset 5 and the symbol "5". U+00B9,
     * U+00B2 and U+00B3 become 1, 2 and 3, and U+207A and U+207B become the operators + and -. Any
     * other character throws UnsupportedOperationException, which is not a ParseException and
     * passes through parse as it is.
     */
    private static Atom superscriptAtom(SymbolTable symbols, char c) {
        // U+2071 to U+2073 are excluded from the offset rule, so the digits 1, 2 and 3 come only
        // from the Latin-1 code points below.
        if (c >= 0x2070 && c <= 0x2079 && c != 0x2071 && c != 0x2072 && c != 0x2073) {
            String s = Character.toString((char)(c - 0x2070 + '0'));
            return symbolAtom(s, symbols);
        } else if (c == 0x00b9) {
            return symbolAtom("1", symbols);
        } else if (c == 0x00b2) {
            return symbolAtom("2", symbols);
        } else if (c == 0x00b3) {
            return symbolAtom("3", symbols);
        } else if (c == 0x207a) {
            return operatorAtom("+", symbols);
        } else if (c == 0x207b) {
            return operatorAtom("-", symbols);
        } else {
            throw new UnsupportedOperationException("Not a supported superscript");
        }
    }

    private static Atom symbolAtom(String name, SymbolTable symbols) {
        return new CharAtom(symbols.getSymbol(name));
    }

    private static Atom operatorAtom(String name, SymbolTable symbols) {
        return new CharAtom(symbols.getOperator(name));
    }

    /**
     * Resolves a token image with a fixed priority. An operator wins over a named symbol, and an
     * image that is neither falls back to getSymbol, so an image known both as an operator and as
     * a named symbol becomes the operator.
     */
    private static Symbol lookupSymbol(String name, SymbolTable symbols) {
        final Symbol symbol;

        if (symbols.isOperator(name)) {
            symbol = symbols.getOperator(name);
        } else if (symbols.isNamedSymbol(name)) {
            symbol = symbols.getNamedSymbol(name);
        } else {
            symbol = symbols.getSymbol(name);
        }

        return symbol;
    }

    private int countBars(String value) {
        int n = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == '|') {
                n++;
            }
        }
        return n;
    }

    /**
     * Decides whether a kind-39 token may open a new absolute value here. At top level it always
     * may. Inside a group it may only right after a token of kind 40, 39 or 10, and only while
     * depth is below separators. Example: depth 1, last token kind 39 and separators 3 gives 1 <
     * 3, so true; with separators 1 the result is false, the token is not taken as an opener, and
     * parseAbs consumes it as the closer.
     */
    private boolean canEnd() {
        return depth == 0 || ((tokenHead.kind == 40 || tokenHead.kind == 39 || tokenHead.kind == 10) && depth < separators);
    }

    /**
     * Bars are counted before reset runs, because reset leaves separators alone. The root AtomRow
     * is given to both the Formula and atomBuilder, then filled by parseItems. The
     * FormulaFinalizer is registered only after parseItems returns.
     */
    public Formula parse(String value) throws ParseException {
        separators = countBars(value);

        // An odd count gets one '|' appended so the bars can pair up; for example "|x" becomes
        // "|x|" and separators becomes 2.
        if (separators % 2 != 0) {
            value += '|';
            separators++;
        }

        reset(new StringCharSource(value));

        Formula formula = new Formula(symbols);
        AtomRow atomList = new AtomRow();
        formula.setRoot(atomList);
        atomBuilder.setRoot(atomList);
        parseItems(atomList);
        formula.getProcessors().register(new FormulaFinalizer());
        return formula;
    }
    
    /**
     * Each round, speculateSequence looks at one token. A token that starts an atom goes to
     * parseAtom, and a token of kind 40, 41 or 38 becomes a plain symbol. The loop stops at the
     * first token that is neither, such as kind 37 or 11, and leaves it for the caller to expect.
     */
    public final void parseSequence(AtomList atomList) throws ParseException {
        while (speculateSequence(1)) {
            if (speculateAtom(1)) {
                parseAtom(atomList);
            } else {
                switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                case 40:
                case 41:
                case 38:
                    parseSymbol(atomList);
                    break;
                default:
                    // Stamps this choice point, then asks for kind -1. When the next token has any
                    // other kind, expect throws the detailed error from buildError; the plain
                    // throw after it runs only if expect returns.
                    expectedTokens[0] = errorPos;
                    expect(-1);
                    throw new ParseException();
                }
            }
        }
    }
    
    /**
     * Dispatches on the next token's kind to the parser for the construct that starts with it.
     * Unlisted kinds fall into the default branch, which checks first for an absolute value and
     * then for the bracket-like forms. Kinds 6, 4 and 8 are listed after default, but a switch
     * matches them regardless of their order.
     */
    public final void parseAtom(AtomList atomList) throws ParseException {
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 34:
        case 30:
        case 22:
        case 23:
        case 26:
            parseFunction(atomList);
            break;
        case 25:
            parseLog(atomList);
            break;
        case 28:
        case 29:
        case 27:
        case 33:
        case 32:
        case 31:
            parseLimitOperator(atomList);
            break;
        case 36:
        case 35:
            parseLargeOperator(atomList);
            break;
        case 9:
            parseFraction(atomList);
            break;
        case 16:
            parseRepeatingDecimal(atomList);
            break;
        case 24:
            parseNthRoot(atomList);
            break;
        default:
            expectedTokens[1] = errorPos;
            // The budget is unbounded, but matchAbsEnd reads a single token, so absAhead is true
            // exactly when the next token has kind 39. canEnd then decides whether that token may
            // open a group here.
            boolean absAhead = speculateItems(Integer.MAX_VALUE);
            if (absAhead && canEnd()) {
                parseAbs(atomList);
            } else {
                switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                case 17:
                case 19:
                    parseFloorCeil(atomList);
                    break;
                case 10:
                case 12:
                    parseParenthesized(atomList);
                    return;
                case 21:
                    parseText(atomList);
                    return;
                case 14:
                    parseCurly(atomList);
                    return;
                default:
                    expectedTokens[2] = errorPos;
                    expect(-1);
                    throw new ParseException();
                }
            }
            break;
        case 6:
            parseSuperscriptText(atomList);
            break;
        case 4:
            parseSuperscript(atomList);
            break;
        case 8:
            parseSubscript(atomList);
            break;

        }
    }
    /**
     * Works like parseSequence at item level. speculateBracketed also accepts a kind-37 token, so
     * such a token is added as a simple symbol and does not end the loop. This is used for the
     * root, function arguments, bracket contents and braced subscripts.
     */
    public final void parseItems(AtomList atomList) throws ParseException {
        while (speculateBracketed(1)) {
            if (speculateParen(1)) {
                parseAtom(atomList);
            } else {
                switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                case 41:
                case 40:
                case 38:
                case 37:
                    parseSimpleSymbol(atomList);
                    break;
                default:
                    expectedTokens[3] = errorPos;
                    expect(-1);
                    throw new ParseException();
                }
            }
        } 
    }

    /**
     * Parses the operand for parseSuperscript and a fraction denominator. Leading kind-38 tokens
     * are dropped, and an optional kind-40 token is added as a symbol. Then comes either one atom
     * or a run of kind-41 tokens, and after either one, at most one script is attached before
     * control returns.
     */
    public final void parseBracketed(AtomList atomList) throws ParseException {
        Token sign = null;
        
        while (true) {
            switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
            case 38:
                expect(38);
                continue;
            default:
                expectedTokens[4] = errorPos;
                switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                case 40:
                    sign = expect(40);
                    break;
                default:
                    expectedTokens[5] = errorPos;
                }

                if (sign != null) {
                    atomList.addAtom(new CharAtom(lookupSymbol(sign.image, symbols)));
                }
                
                // One token decides. The start of an atom is parsed as a whole; otherwise the
                // operand must be a run of kind-41 tokens, or the error pattern is raised.
                boolean atomAhead = speculateCapped(1);
                if (atomAhead) {
                    parseAtom(atomList);
                } else {
                    closing:
                    switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                    case 41:
                        while (true) {
                            // Each kind-41 token is added as a symbol, and the loop repeats while
                            // more follow. An optional script and an optional bracket group then
                            // complete the operand, and break closing skips the error default.
                            parseClosingParen(atomList);
                            switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                            case 41:
                                continue;
                            default:
                                expectedTokens[6] = errorPos;
                                switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                                case 4:
                                case 6:
                                case 8:
                                    switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                                    case 4:
                                        parseSuperscript(atomList);
                                        break;
                                    case 6:
                                        parseSuperscriptText(atomList);
                                        break;
                                    case 8:
                                        parseSubscript(atomList);
                                        break;
                                    default:
                                        expectedTokens[7] = errorPos;
                                        expect(-1);
                                        throw new ParseException();
                                    }
                                    break;
                                default:
                                    expectedTokens[8] = errorPos;
                                    break;
                                }
                                switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                                case 10:
                                case 12:
                                    parseParenthesized(atomList);
                                    break;
                                default:
                                    expectedTokens[9] = errorPos;
                                    break;
                                }
                                break closing;
                            }
                        }
                    default:
                        expectedTokens[10] = errorPos;
                        expect(-1);
                        throw new ParseException();
                    }
                }
                // Only one script of kind 8, 4 or 6 is taken here, and any further script is left
                // to the caller.
                switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                case 8:
                case 4:
                case 6:
                    switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
                    case 6:
                        parseSuperscriptText(atomList);
                        return;
                    case 8:
                        parseSubscript(atomList);
                        return;
                    case 4:
                        parseSuperscript(atomList);
                        return;
                    default:
                        expectedTokens[11] = errorPos;
                        expect(-1);
                        throw new ParseException();
                    }
                default:
                    expectedTokens[12] = errorPos;
                    break;
                }
                return;
            }
        }
    }

    /**
     * The SUPERSCRIPT atom is added before its row is filled. A character that superscriptAtom
     * rejects therefore throws when the atom is already in atomList.
     */
    public final void parseSuperscriptText(AtomList atomList) throws ParseException {
        Token t = expect(6);
        TypedAtom atom = new TypedAtom(symbols.getDefinition(AtomType.SUPERSCRIPT));
        AtomRow inner = new AtomRow();
        atom.setArgument(0, inner);
        atomList.addAtom(atom);
        for (int i = 0; i < t.image.length(); i++) {
            inner.addAtom(superscriptAtom(symbols, t.image.charAt(i)));
        }
    }

    /**
     * The operand row is finished before it is attached, and the atom is added only after
     * parseBracketed returned without error.
     */
    public final void parseSuperscript(AtomList atomList) throws ParseException {
        expect(4);
        TypedAtom atom = new TypedAtom(symbols.getDefinition(AtomType.SUPERSCRIPT));
        AtomRow inner = new AtomRow();
        parseBracketed(inner);
        inner.finish();
        atom.setArgument(0, inner);
        atomList.addAtom(atom);
 
    }

    /**
     * Before the denominator is read, atomBuilder is pointed at the end of the row and passed,
     * together with the fraction, to SpacingHelper.absorbPreceding; an empty numerator row is
     * already set as argument 0 at that point. The denominator is finished before it is attached.
     * The cast requires atomList to be an AtomRow.
     */
    public final void parseFraction(AtomList atomList) throws ParseException {
        expect(9);
        TypedAtom fraction = new TypedAtom(symbols.getDefinition(AtomType.FRAC));
        AtomRow numerator = new AtomRow();
        atomBuilder.setRow((AtomRow)atomList);
        atomBuilder.setPosition(atomList.size());
        fraction.setArgument(0, numerator);
        SpacingHelper.absorbPreceding(atomBuilder, fraction);
        AtomRow denominator = new AtomRow();
        parseBracketed(denominator);
        denominator.finish();
        fraction.setArgument(1, denominator);
        // An invisible plus before the fraction marks a mixed number
        if (atomList.get(atomList.size() - 1) != null && atomList.get(atomList.size() - 1).toString().equals("\u2064")) {
            // The marker check runs after absorbPreceding, so it sees whatever that call left at
            // the end of the row. After removing the marker, the builder position is set again to
            // match the shorter row.
            atomList.remove(atomList.size() - 1);
            atomBuilder.setPosition(atomList.size());
            fraction.setMixed(true);
        }
        atomList.addAtom(fraction);
    }

    /**
     * With the builder at the end of the row, if the atom two places from the end is already a
     * RECURRING_DECIMAL, absorbPreceding extends that atom's body. Otherwise a new one is created
     * with an empty body, filled the same way and appended. Example: a row of size 3 whose atom at
     * index 1 is a RECURRING_DECIMAL reuses that atom, while a row of size 1 always creates a new
     * one.
     */
    public final void parseRepeatingDecimal(AtomList atomList) throws ParseException {
        expect(16);
        AtomRow body = new AtomRow();
        atomBuilder.setRow((AtomRow)atomList);
        atomBuilder.setPosition(atomList.size());
        if ((atomList.size() > 1 && (atomList.get(atomList.size() - 2)).hasType(AtomType.RECURRING_DECIMAL))) {
            TypedAtom atom = (TypedAtom) atomList.get(atomList.size() - 2);
            SpacingHelper.absorbPreceding(atomBuilder, atom.getArgument(0));
        } else {
            TypedAtom atom = new TypedAtom(symbols.getDefinition(AtomType.RECURRING_DECIMAL));
            atom.setArgument(0, body);
            SpacingHelper.absorbPreceding(atomBuilder, atom.getArgument(0));
            atomList.addAtom(atom);
        }
    }

    /**
     * After kind 8 comes either a single symbol token of kind 40, 38 or 41, or a pair of kind 14
     * and 15 tokens around items parsed by parseItems.
     */
    public final void parseSubscript(AtomList atomList) throws ParseException {
        expect(8);
        TypedAtom sub = new TypedAtom(symbols.getDefinition(AtomType.SUBSCRIPT));
        AtomRow subAtom = new AtomRow();

        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 40:
        case 38:
        case 41:
            parseSymbol(subAtom);
            break;
        case 14:
            expect(14);
            parseItems(subAtom);
            expect(15);
            break;
        default:
            expectedTokens[13] = errorPos;
            expect(-1);
            throw new ParseException();
        }
        sub.setArgument(0, subAtom);
        atomList.addAtom(sub);
    }

    /**
     * Reads kind 24, an index sequence, kind 37, a radicand sequence and kind 11. The radicand
     * goes to argument 0 and the index to argument 1, the reverse of reading order. The atom is
     * appended before kind 11 is checked, so a missing closer raises the error after the list
     * already holds the root.
     */
    public final void parseNthRoot(AtomList list) throws ParseException {
        expect(24);
        TypedAtom root = new TypedAtom(symbols.getDefinition(AtomType.NROOT));
        AtomRow indexList = new AtomRow();
        parseSequence(indexList);
        expect(37);
        AtomRow radicandList = new AtomRow();
        parseSequence(radicandList);
        root.setArgument(1, indexList);
        root.setArgument(0, radicandList);
        list.addAtom(root);
        expect(11);
    }

    /**
     * Takes one of six operator kinds, then kind 10, a lower sequence, kind 37 and an upper
     * sequence. A further kind 37 adds a body as a third argument, and kind 11 is required either
     * way. The definition is looked up from the operator token's full image.
     */
    public final void parseLimitOperator(AtomList list) throws ParseException {
        final Token name;
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 28:
            name = expect(28);
            break;
        case 27:
            name = expect(27);
            break;
        case 33:
            name = expect(33);
            break;
        case 31:
            name = expect(31);
            break;
        case 32:
            name = expect(32);
            break;
        case 29:
            name = expect(29);
            break;
        default:
            expectedTokens[14] = errorPos;
            expect(-1);
            throw new ParseException();
        }
        expect(10);
        TypedAtom limitOp = new TypedAtom(symbols.getDefinition(AtomType.fromName(name.image)));
        AtomRow subList = new AtomRow();
        parseSequence(subList);
        expect(37);
        AtomRow supList = new AtomRow();
        parseSequence(supList);

        limitOp.setArgument(0, subList);
        limitOp.setArgument(1, supList);

        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 37:
            expect(37);
            AtomRow bodyList = new AtomRow();
            parseSequence(bodyList);
            limitOp.addArgument(bodyList);
            break;
        default:
            expectedTokens[15] = errorPos;
            break;
        }
        expect(11);
        list.addAtom(limitOp);
    }

    /**
     * Has the same layout as parseLimitOperator, but all three sequences and both kind-37
     * separators are required, and they fill arguments 0, 1 and 2 in reading order. The atom is
     * appended before the closing kind 11 is checked.
     */
    public final void parseLargeOperator(AtomList list) throws ParseException {
        Token name = null;
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 36:
            name = expect(36);
            break;
        case 35:
            name = expect(35);
            break;
        default:
            expectedTokens[16] = errorPos;
            expect(-1);
            throw new ParseException();
        }

        expect(10);
        TypedAtom largeOp = new TypedAtom(symbols.getDefinition(AtomType.fromName(name.image)));
        AtomRow subList = new AtomRow();
        parseSequence(subList);
        expect(37);
        AtomRow supList = new AtomRow();
        parseSequence(supList);
        expect(37);
        AtomRow opList = new AtomRow();
        parseSequence(opList);
        largeOp.setArgument(0, subList);
        largeOp.setArgument(1, supList);
        largeOp.setArgument(2, opList);
        list.addAtom(largeOp);
        expect(11);
    }

    /**
     * A function token carries its opening bracket in its image, so only kind 11 follows the
     * argument. The argument is parsed with parseItems, so kind-37 tokens inside it become
     * symbols.
     */
    public final void parseFunction(AtomList list) throws ParseException {
        Token name;
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 30:
            name = expect(30);
            break;
        case 26:
            name = expect(26);
            break;
        case 34:
            name = expect(34);
            break;
        case 22:
            name = expect(22);
            break;
        case 23:
            name = expect(23);
            break;
        default:
            expectedTokens[17] = errorPos;
            expect(-1);
            throw new ParseException();
        }
        // The token ends with the opening bracket
        String functionName = name.image.substring(0, name.image.length() - 1);
        // Example: an image of U+221A followed by the bracket leaves U+221A after trimming, and
        // the definition is then looked up under sqrt.
        if (functionName.equals("\u221a")) {
            functionName = "sqrt";
        }
        TypedAtom func = new TypedAtom(symbols.getDefinition(AtomType.fromName(functionName)));
        AtomRow inner = new AtomRow();
        parseItems(inner);
        func.setArgument(0, inner);    
        list.addAtom(func);
        expect(11);
    }

    /**
     * Reads kind 25, one sequence, optionally kind 37 and a second sequence, and then kind 11.
     * With one sequence, argument 1 holds it and argument 0 is an empty row. With two sequences,
     * argument 0 holds the first and argument 1 the second. Setting the arguments before the
     * optional part means the one-sequence layout is already in place when no kind 37 follows.
     */
    public final void parseLog(AtomList list) throws ParseException {
        expect(25);
        TypedAtom log = new TypedAtom(symbols.getDefinition(AtomType.LOG));
        AtomRow firstList = new AtomRow();
        AtomRow secondList = new AtomRow();
        parseSequence(firstList);
        log.setArgument(0, secondList);
        log.setArgument(1, firstList);
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 37:
            expect(37);
            parseSequence(secondList);
            log.setArgument(0, firstList);
            log.setArgument(1, secondList);
            break;
        default:
            expectedTokens[18] = errorPos;
            break;
        }
        expect(11);
        list.addAtom(log);
    }

    /**
     * openDelimiter receives the builder, positioned at the end of the row, and the first
     * character of the opening image. The row the builder points at afterwards is cleared and
     * filled by parseItems. Either closing kind, 11 or 13, is accepted whichever opener was used.
     * The cast requires list to be an AtomRow.
     */
    public final void parseParenthesized(AtomList list) throws ParseException {
        Token open = null;
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 10:
            open = expect(10);
            break;
        case 12:
            open = expect(12);
            break;
        default:
            expectedTokens[19] = errorPos;
            expect(-1);
            throw new ParseException();
        }
        
        atomBuilder.setRow((AtomRow)list);
        atomBuilder.setPosition(list.size());
        delimiterBuilder.openDelimiter(atomBuilder, open.image.charAt(0));
        AtomRow inner = atomBuilder.getRow();
        inner.clear();
        parseItems(inner);
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 11:
            expect(11);
            break;
        case 13:
            expect(13);
            break;
        default:
            expectedTokens[20] = errorPos;
            expect(-1);
            throw new ParseException();

        }
    }

    // Parse floor or ceil as a delimited item
    public final void parseFloorCeil(AtomList list) throws ParseException {
        Token opener = null;
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 19:
            opener = expect(19);
            break;
        case 17:
            opener = expect(17);
            break;
        default:
            expectedTokens[21] = errorPos;
            expect(-1);
            throw new ParseException();
        }
        // Opener kind 17 selects CEIL and kind 19 selects FLOOR, and either closing kind, 20 or
        // 18, is accepted. The delimited atom is added before its single row is parsed.
        final AtomType type = 17 == opener.kind ? AtomType.CEIL : AtomType.FLOOR;
        DelimitedAtom atom = new DelimitedAtom(symbols.getDelimiterDefinition(type), 0);
        list.addAtom(atom);
        AtomRow inner = new AtomRow();
        parseSequence(inner);
        atom.addRow(inner);
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 20:
            expect(20);
            break;
        case 18:
            expect(18);
            break;
        default:
            expectedTokens[22] = errorPos;
            expect(-1);
            throw new ParseException();
        }
    }

    /**
     * While the body is parsed, depth counts this group, so canEnd can tell a nested opener from
     * the closer; separators drops once for each bar consumed. Example: for "|x|" separators goes
     * 2, 1, 0 and depth goes 0, 1, 0. An error in the body leaves depth raised until the next
     * reset.
     */
    public final void parseAbs(AtomList list) throws ParseException {
        expect(39);
        depth++;
        separators--;

        TypedAtom atom = new TypedAtom(symbols.getDefinition(AtomType.ABS));
        AtomRow body = new AtomRow();
        parseSequence(body);
        atom.setArgument(0, body);
        list.addAtom(atom);
        expect(39);
        depth--;
        separators--;
    }

    /**
     * Builds one row per part: the first sequence, then one more row for each kind-37 separator,
     * then the closing kind 15. complete runs only after all rows are added, and each part gets a
     * fresh AtomRow.
     */
    public final void parseCurly(AtomList list) throws ParseException {
        AtomRow body = null;
        expect(14);
        body = new AtomRow();
        DelimitedAtom curly = new DelimitedAtom(symbols.getDelimiterDefinition(AtomType.CURLY), 0);
        list.addAtom(curly);
        parseSequence(body);
        curly.addRow(body);
        body = new AtomRow();
        // The budget is unbounded, so this is true exactly when a kind-37 token comes next. The
        // scan over the sequence that follows only feeds the memo.
        while (speculateCurly(Integer.MAX_VALUE)) {
            expect(37);
            parseSequence(body);
            curly.addRow(body);
            body = new AtomRow();
        }
        expect(15);
        curly.complete(symbols);
    }

    /**
     * The single row is attached and added before it is filled. Each kind-43 token becomes the
     * symbol named by its image, and the first token of any other kind must be kind 42.
     */
    public final void parseText(AtomList list) throws ParseException {
        Token token = null;
        AtomRow current = null;
        expect(21);
        current = new AtomRow();
        DelimitedAtom atom = new DelimitedAtom(symbols.getDelimiterDefinition(AtomType.APOSTROPHES), 0);
        atom.addRow(current);
        list.addAtom(atom);
        while (true) {
            switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
            case 43:
                token = expect(43);
                current.addAtom(new CharAtom(symbols.getSymbol(token.image)));
                continue;
            default:
                expectedTokens[23] = errorPos;
                expect(42);
                return;
            }
        }
    }

    /**
     * Adds one token of kind 38, 41 or 40 as a symbol resolved by lookupSymbol.
     */
    public final void parseSymbol(AtomList list) throws ParseException {
        Token token = null;
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 38:
            token = expect(38);
            break;
        case 41:
            token = expect(41);
            break;
        case 40:
            token = expect(40);
            break;
        default:
            expectedTokens[24] = errorPos;
            expect(-1);
            throw new ParseException();
        }

        list.addSymbol(lookupSymbol(token.image, symbols));
    }

    /**
     * Same as parseSymbol, but kind 37 is accepted too; parseItems relies on this to keep such
     * tokens in the row.
     */
    public final void parseSimpleSymbol(AtomList list) throws ParseException {
        Token token = null;
        switch ((lookahead == -1) ? lookaheadType() : lookahead ) {
        case 37:
            token = expect(37);
            break;
        case 38:
            token = expect(38);
            break;
        case 40:
            token = expect(40);
            break;
        case 41:
            token = expect(41);
            break;
        default:
            expectedTokens[25] = errorPos;
            expect(-1);
            throw new ParseException();
        }

        list.addSymbol(lookupSymbol(token.image, symbols));
    }
    
    public final void parseClosingParen(AtomList list) throws ParseException {
        Token close = null;
        close = expect(41);
        list.addSymbol(lookupSymbol(close.image, symbols));
    }

    // Speculative lookahead: true when the tokens ahead match, the result is memoized per slot
    private boolean speculateSequence(int amount) {
        // All speculate methods follow this pattern. The cursor and scanEnd start at tokenHead
        // with a budget of amount new tokens, and the mismatch flag of the match method is
        // inverted. A BacktrackException means every token within the budget matched, which counts
        // as true. memoize runs in finally, so every outcome is stored. Example: with amount 1 and
        // a matching next token, scanLimit drops to 0 and matchToken throws.
        scanLimit = amount;
        scanEnd = lookaheadPos = tokenHead;
        try {
            return !matchSequence();
        } catch (BacktrackException backtrack) {
            return true;
        } finally {
            memoize(0, amount);
        }
    }
    private boolean speculateAtom(int amount) {
        scanLimit = amount;
        scanEnd = lookaheadPos = tokenHead;
        try {
            return !matchExpressionOnce();
        } catch (BacktrackException backtrack) {
            return true;
        } finally {
            memoize(1, amount);
        }
    }

    private boolean speculateItems(int amount) {
        // With Integer.MAX_VALUE the budget never reaches 0, so the answer comes from the full
        // match, and matchAbsEnd reads one token.
        scanLimit = amount;
        scanEnd = lookaheadPos = tokenHead;
        try {
            return !matchAbsEnd();
        } catch (BacktrackException backtrack) {
            return true;
        } finally {
            memoize(2, amount);
        }
    }

    private boolean speculateBracketed(int amount) {
        scanLimit = amount;
        scanEnd = lookaheadPos = tokenHead;
        try {
            return !matchItemPiece();
        } catch (BacktrackException backtrack) {
            return true;
        } finally {
            memoize(3, amount);
        }
    }

    private boolean speculateParen(int amount) {
        scanLimit = amount;
        scanEnd = lookaheadPos = tokenHead;
        try {
            return !matchExpressionPiece();
        } catch (BacktrackException backtrack) {
            return true;
        } finally {
            memoize(4, amount);
        }
    }

    private boolean speculateCapped(int amount) {
        scanLimit = amount;
        scanEnd = lookaheadPos = tokenHead;
        try {
            return !matchExpressionStart();
        } catch (BacktrackException backtrack) {
            return true;
        } finally {
            memoize(5, amount);
        }
    }

    private boolean speculateCurly(int amount) {
        // Unbounded like speculateItems; matchItem scans a kind-37 token and then every sequence
        // element that follows it.
        scanLimit = amount;
        scanEnd = lookaheadPos = tokenHead;
        try {
            return !matchItem();
        } catch (BacktrackException backtrack) {
            return true;
        } finally {
            memoize(6, amount);
        }
    }

    // The match methods below return true when the tokens ahead do NOT match
    private boolean matchSuperscriptTextAtom() {
        if (matchSuperscriptChars()) {
            return true;
        }

        return false;
    }

    private boolean matchBracketSymbol() {
        if (matchRightBracket()) {
            return true;
        }
        return false;
    }

    /**
     * Tries each alternative from the same start, rewinding between tries, and returns true only
     * when all of them mismatch. It covers the same constructs as parseAtom.
     */
    private boolean matchAtom() {
        Token start = lookaheadPos;
        if (matchCaret()) {
            lookaheadPos = start;
            if (matchSuperscriptTextAtom()) {
                lookaheadPos = start;
                if (matchSubscriptAtom()) {
                    lookaheadPos = start;
                    if (matchFractionAtom()) {
                        lookaheadPos = start;
                        if (matchRepeatingDecimalAtom()) {
                            lookaheadPos = start;
                            if (matchNthRootAtom()) {
                                lookaheadPos = start;
                                if (matchLogAtom()) {
                                    lookaheadPos = start;
                                    if (matchLimitOperatorAtom()) {
                                        lookaheadPos = start;
                                        if (matchLargeOperatorAtom()) {
                                            lookaheadPos = start;
                                            if (matchFunctionAtom()) {
                                                lookaheadPos = start;
                                                // canEnd looks at tokenHead, the last committed
                                                // token, not at the scan position. When it is false,
                                                // the absolute-value alternative is skipped without
                                                // reading any token.
                                                inOperatorCheck = true;
                                                operatorFollows = canEnd();
                                                inOperatorCheck = false;
                                                if (!operatorFollows || matchAbsAtom()) {
                                                    lookaheadPos = start;
                                                    if (matchParenthesizedAtom()) {
                                                        lookaheadPos = start;
                                                        if (matchFloorCeilAtom()) {
                                                            lookaheadPos = start;
                                                            if (matchCurlyAtom()) {
                                                                lookaheadPos = start;
                                                                if (matchTextAtom()) {
                                                                    return true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean matchCaret() {
        if (matchCaretToken()) {
            return true;
        }
        return false;
    }

    private boolean matchExpressionOnce() {
        if (matchAtom()) {
            return true;
        }
        return false;
    }

    /**
     * A sequence element is either an atom or a single token of kind 41, 40 or 38.
     */
    private boolean matchSequence() {
        Token start = lookaheadPos;
        if (matchExpressionOnce()) {
            lookaheadPos = start;
            if (matchBracketSymbol()) {
                return true;
            }

        }
        return false;
    }

    /**
     * Checks the operator kind, then kind 10, kind 37, an optional kind 37 and kind 11, in that
     * order. A budget-1 scan stops after the first token, so the later checks run only in longer
     * scans and during replay.
     */
    private boolean matchLimitOperator() {
        Token start = lookaheadPos;
        if (matchToken(27)) {
            lookaheadPos = start;
            if (matchToken(29)) {
                lookaheadPos = start;
                if (matchToken(28)) {
                    lookaheadPos = start;
                    if (matchToken(31)) {
                        lookaheadPos = start;
                        if (matchToken(32)) {
                            lookaheadPos = start;
                            if (matchToken(33)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        if (matchToken(10)) {
            return true;
        }
        if (matchToken(37)) {
            return true;
        }
        // If the optional token mismatches, the cursor is rewound so the same token is tested
        // against kind 11.
        start = lookaheadPos;
        if (matchSpecialSymbol()) {
            lookaheadPos = start;
        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    private boolean matchRightBracket() {
        Token start = lookaheadPos;
        if (matchToken(41)) {
            lookaheadPos = start;
            if (matchToken(40)) {
                lookaheadPos = start;
                if (matchToken(38)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Zero-or-more loop. On the first failed element it rewinds to where that attempt began, and
     * it never reports a mismatch, so an empty run is accepted.
     */
    private boolean matchSequenceRepeat() {
        Token start;
        do {
            start = lookaheadPos;
        } while (!matchSequence());
        lookaheadPos = start;

        return false;
    }

    private boolean matchTextChar() {
        if (matchToken(43)) {
            return true;
        }
        return false;
    }

    private boolean matchNthRoot() {
        if (matchToken(24)) {
            return true;
        }
        if (matchToken(37)) {
            return true;
        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    /**
     * Kind 21, then kind-43 tokens with the same zero-or-more rewind, then kind 42.
     */
    private boolean matchText() {
        Token start;
        if (matchToken(21)) {
            return true;
        }

        do {
            start = lookaheadPos;
        } while (!matchTextChar());

        lookaheadPos = start;
        if (matchToken(42)) {
            return true;
        }
        return false;
    }

    private boolean matchSubscriptSymbol() {
        if (matchRightBracket()) {
            return true;
        }
        return false;
    }

    private boolean matchBracedItems() {
        if (matchToken(14)) {
            return true;
        }
        if (matchItemPieces()) {
            return true;
        }
        if (matchToken(15)) {
            return true;
        }
        return false;
    }

    /**
     * Kind 8, then either a brace group of item pieces or a single token of kind 41, 40 or 38,
     * both tried from the same start.
     */
    private boolean matchSubscript() {
        if (matchToken(8)) {
            return true;
        }
        Token start = lookaheadPos;
        if (matchBracedItems()) {
            lookaheadPos = start;
            if (matchSubscriptSymbol()) {
                return true;
            }

        }
        return false;
    }

    /**
     * Matches one separator part: kind 37 followed by any number of sequence elements.
     */
    private boolean matchItem() {
        if (matchToken(37)) {
            return true;
        }

        if (matchSequenceRepeat()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 14, a run of sequence elements, a run of separator parts, then kind 15.
     */
    private boolean matchCurly() {
        Token start;
        if (matchToken(14)) {
            return true;
        }
        if (matchSequenceRepeat()) {
            return true;
        }
        do {
            start = lookaheadPos;
        } while (!matchItem());

        lookaheadPos = start;
        if (matchToken(15)) {
            return true;
        }
        return false;
    }

    private boolean matchRepeatingDecimal() {
        if (matchToken(16)) {
            return true;
        }
        return false;
    }

    /**
     * Checks kind 39 twice in a row; with a one-token budget only the first check runs.
     */
    private boolean matchAbsBars() {
        if (matchToken(39)) {
            return true;
        }
        if (matchToken(39)) {
            return true;
        }
        return false;
    }

    private boolean matchFraction() {
        if (matchToken(9)) {
            return true;
        }
        return false;
    }

    /**
     * Either opener, kind 19 or 17, directly followed by either closer, kind 20 or 18; each pair
     * is tried from its own saved start.
     */
    private boolean matchFloorCeil() {
        Token start = lookaheadPos;

        if (matchToken(19)) {
            lookaheadPos = start;
            if (matchToken(17)) {
                return true;
            }


        }
        start = lookaheadPos;
        if (matchToken(20)) {
            lookaheadPos = start;
            if (matchToken(18)) {
                return true;
            }

        }
        return false;
    }

    private boolean matchCaretToken() {
        if (matchToken(4)) {
            return true;
        }
        return false;
    }

    /**
     * Opener kind 10 or 12, then a run of item pieces, then closer kind 11 or 13.
     */
    private boolean matchParenthesized() {
        Token start = lookaheadPos;
        if (matchToken(10)) {
            lookaheadPos = start;
            if (matchToken(12)) {
                return true;
            }
        }
        if (matchItemPieces()) {
            return true;

        }

        start = lookaheadPos;
        if (matchToken(11)) {
            lookaheadPos = start;
            if (matchToken(13)) {
                return true;
            }

        }
        return false;
    }

    private boolean matchSuperscriptChars() {
        if (matchToken(6)) {
            return true;
        }
        return false;
    }

    private boolean matchLogSeparator() {
        if (matchToken(37)) {
            return true;
        }
        return false;
    }

    private boolean matchExpressionStart() {
        if (matchAtom()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 25, an optional kind 37 that is rewound on mismatch, then kind 11.
     */
    private boolean matchLog() {
        if (matchToken(25)) {
            return true;
        }
        Token start = lookaheadPos;
        if (matchLogSeparator()) {
            lookaheadPos = start;

        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    private boolean matchItemSymbol() {
        if (matchItemSymbolToken()) {
            return true;
        }

        return false;
    }

    private boolean matchExpressionPiece() {
        if (matchAtom()) {
            return true;
        }
        return false;
    }

    /**
     * An item piece differs from a sequence element only in also accepting a single token of kind
     * 37.
     */
    private boolean matchItemPiece() {
        Token start = lookaheadPos;
        if (matchExpressionPiece()) {
            lookaheadPos = start;
            if (matchItemSymbol()) {
                return true;
            }

        }

        return false;
    }

    /**
     * One of the five function kinds, followed by kind 11.
     */
    private boolean matchFunction() {
        Token start = lookaheadPos;
        if (matchToken(26)) {
            lookaheadPos = start;
            if (matchToken(34)) {
                lookaheadPos = start;
                if (matchToken(30)) {
                    lookaheadPos = start;
                    if (matchToken(22)) {
                        lookaheadPos = start;
                        if (matchToken(23)) {
                            return true;
                        }
                    }

                }

            }

        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    /**
     * Same zero-or-more pattern as matchSequenceRepeat, applied to item pieces.
     */
    private boolean matchItemPieces() {
        Token start;
        do {
            start = lookaheadPos;
        } while (!matchItemPiece());

        lookaheadPos = start;

        return false;
    }

    private boolean matchAbsEnd() {
        if (matchToken(39)) {
            return true;
        }
        return false;
    }

    private boolean matchTextAtom() {
        if (matchText()) {
            return true;

        }
        return false;
    }

    private boolean matchCurlyAtom() {
        if (matchCurly()) {
            return true;
        }
        return false;
    }

    private boolean matchFloorCeilAtom() {
        if (matchFloorCeil()) {
            return true;
        }

        return false;
    }

    private boolean matchParenthesizedAtom() {
        if (matchParenthesized()) {
            return true;
        }

        return false;
    }

    /**
     * Kind 35 or 36, then kind 10, two kind-37 tokens and kind 11.
     */
    private boolean matchLargeOperator() {
        Token start = lookaheadPos;
        if (matchToken(35)) {
            lookaheadPos = start;
            if (matchToken(36)) {
                return true;
            }

        }

        if (matchToken(10)) {
            return true;
        }
        if (matchToken(37)) {
            return true;
        }
        if (matchToken(37)) {
            return true;
        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    private boolean matchAbsAtom() {
        if (matchAbsBars()) {
            return true;

        }

        return false;
    }

    private boolean matchFunctionAtom() {
        if (matchFunction()) {
            return true;
        }

        return false;
    }

    private boolean matchLargeOperatorAtom() {
        if (matchLargeOperator()) {
            return true;
        }

        return false;
    }

    private boolean matchLimitOperatorAtom() {
        if (matchLimitOperator()) {
            return true;
        }

        return false;
    }

    private boolean matchLogAtom() {
        if (matchLog()) {
            return true;
        }

        return false;
    }

    private boolean matchSpecialSymbol() {
        if (matchToken(37)) {
            return true;
        }
        return false;
    }

    private boolean matchNthRootAtom() {
        if (matchNthRoot()) {
            return true;

        }
        return false;
    }

    private boolean matchRepeatingDecimalAtom() {
        if (matchRepeatingDecimal()) {
            return true;

        }
        return false;
    }

    private boolean matchFractionAtom() {
        if (matchFraction()) {
            return true;

        }
        return false;
    }

    private boolean matchItemSymbolToken() {
        Token start = lookaheadPos;
        if (matchToken(41)) {
            lookaheadPos = start;
            if (matchToken(40)) {
                lookaheadPos = start;
                if (matchToken(38)) {
                    lookaheadPos = start;
                    if (matchToken(37)) {
                        return true;
                    }
                }

            }

        }
        return false;
    }

    private boolean matchSubscriptAtom() {
        if (matchSubscript()) {
            return true;

        }
        return false;
    }

    /**
     * Each table has 26 entries, one for each slot of expectedTokens. Bit j of an entry here marks
     * kind j, and bit j of the matching entry in firstBitsHigh marks kind 32 + j.
     */
    private static void initFirstBits() {
        firstBits = new int[]{
            0, -4127920, 2774016, 0, 0, 0, 0, 336, 336, 5120, 0, 336, 336, 16384, -1207959552, 0, 0, 1153433600, 0, 5120, 10240, 655360, 1310720, 0, 0, 0
        };
    }

    private static void initFirstBitsHigh() {
        firstBitsHigh = new int[]{
            832, 31, 0, 864, 64, 256, 512, 0, 0, 0, 512, 0, 0, 832, 3, 32, 24, 4, 32, 0, 0, 0, 0, 2048, 832, 864
        };
    }

    public FormulaParser(CharSource in) {
        input = new CharStream(in, 1, 1);
        tokenizer = new TokenFactory(input);
        tokenHead = new Token();
        lookahead = -1;
        errorPos = 0;

        for (int i = 0; i < 26; i++) {
            expectedTokens[i] = -1;
        }
        for (int i = 0; i < memo.length; i++) {
            memo[i] = new MemoEntry();
        }
    }

    /**
     * Reuses the existing stream and tokenizer, and restores head, peek cache, position, stamps,
     * memo and bar depth so a previous input does not affect errors or bars.
     */
    public void reset(CharSource in) {
        // separators is not touched here, so parse must set it before it calls reset.
        if (input == null) {
            input = new CharStream(in, 1, 1);
        } else {
            input.reInit(in, 1, 1);
        }

        if (tokenizer == null) {
            tokenizer = new TokenFactory(input);
        }

        tokenizer.reset(input);
        tokenHead = new Token();
        lookahead = -1;
        errorPos = 0;
        depth = 0;
        for (int i = 0; i < 26; i++) {
            expectedTokens[i] = -1;
        }
        for (int i = 0; i < memo.length; i++) {
            memo[i] = new MemoEntry();
        }
    }

        /**
         * Consumes the next token if it has the requested kind. It follows an existing next link
         * when speculation already read that token; otherwise it pulls a new token from the
         * tokenizer and links it in. On failure tokenHead is restored and the requested kind is
         * saved for buildError before the error is thrown, so a failed expect leaves the position
         * unchanged.
         */
        private Token expect(int type) throws ParseException {
            Token last = tokenHead;

            if (last.next != null) {
                tokenHead = tokenHead.next;
            } else {
                tokenHead = tokenHead.next = tokenizer.getNextToken();
            }
            lookahead = -1;

            if (tokenHead.kind == type) {
                errorPos++;
                // Every 100 consumes, memo entries stamped behind the new position drop their
                // start token. replayMemo only reruns entries ahead of errorPos, and errorPos only
                // grows until a reset rebuilds the memo.
                if (++memoCount > 100) {
                    memoCount = 0;

                    for (int i = 0; i < memo.length; i++) {
                        for (MemoEntry memoEntry = memo[i]; memoEntry != null; memoEntry = memoEntry.next) {
                            if (memoEntry.pos < errorPos) {
                                memoEntry.token = null;
                            }
                        }
                    }
                }
                return tokenHead;

            } else {
                tokenHead = last;
                expectedToken = type;
                throw buildError();

            }

        }
        
    /**
     * Advances the cursor by one token and returns true on mismatch. A step past scanEnd costs one
     * token of budget and reads or reuses the next link, while a step behind scanEnd after a
     * rewind is free. During replay, the distance from tokenHead is measured, with the token right
     * after tokenHead at distance 1, and the kind is recorded whether it matches or not.
     */
    private boolean matchToken(int type) {
        if (lookaheadPos == scanEnd) {
            scanLimit--;
            if (lookaheadPos.next == null) {
                lookaheadPos = lookaheadPos.next = tokenizer.getNextToken();
                scanEnd = lookaheadPos;
            } else {
                lookaheadPos = lookaheadPos.next;
                scanEnd = lookaheadPos;
            }
        } else {
            lookaheadPos = lookaheadPos.next;
        }
        if (speculating) {
            int distance = 0;
            Token t;
            for (t = tokenHead; t != null && t != lookaheadPos; t = t.next) {
                distance++;
            }
            if (t != null) {
                recordAlternative(type, distance);
            }
        }
        if (lookaheadPos.kind != type) {
            return true;
        }
        // A match on the last token the budget allows ends the scan with backtrackSignal; a
        // mismatch on that token returns normally.
        if (scanLimit == 0 && lookaheadPos == scanEnd) {
            throw backtrackSignal;
        }
        return false;
    }

    /**
     * Reads the token after tokenHead from the tokenizer when it has not been read yet, links it
     * in, and caches its kind until the next expect.
     */
    private int lookaheadType() {
        nextToken = tokenHead.next;
        if (nextToken == null) {
            lookahead = (tokenHead.next = tokenizer.getNextToken()).kind;
        } else {
            lookahead = nextToken.kind;
        }
        return lookahead;
    }
    
    /**
     * A kind at distance pathLength + 1 extends the path; for example, kinds at distances 1, 2 and
     * 3 build a path of three. Any other distance first copies the current path into currentSeq
     * and compares it with the collected sequences, then cuts the path back to that distance and
     * writes the kind at its end. Distance 0, sent by buildError, only flushes the path.
     */
    private void recordAlternative(int tokenVal, int pos) {
        if (pos >= 100) {
            return;
        }
        if (pos == pathLength + 1) {
            pathBuffer[pathLength++] = tokenVal;
        } else if (pathLength != 0) {
            currentSeq = new int[pathLength];
            for (int i = 0; i < pathLength; i++) {
                currentSeq[i] = pathBuffer[i];
            }
            matchLoop:
            for (int[] sequence : collected) {
                if (sequence.length == currentSeq.length) {
                    boolean identical = true;
                    for (int i = 0; i < currentSeq.length; i++) {
                        if (sequence[i] != currentSeq[i]) {
                            identical = false;
                            continue matchLoop;
                        }
                    }
                    if (identical){
                        collected.add(currentSeq);
                        break;
                    }
                }
            }
            if (pos != 0) {
                pathBuffer[(pathLength = pos) - 1] = tokenVal;
            }
        }
    }
    
    /**
     * Expected kinds come from three sources: the kind the failing expect asked for, the table
     * entries of every choice point stamped with the current errorPos, and the longer paths found
     * by replaying memoized scans. Each single kind becomes a one-element sequence. The final
     * recordAlternative(0, 0) flushes the last replayed path before the list is copied into the
     * array.
     */
    public ParseException buildError() {
        collected.clear();
        boolean[] expectedList = new boolean[44];

        if (expectedToken >= 0) {
            expectedList[expectedToken] = true;
            expectedToken = -1;
        }

        // Example: if slot 3 holds the current errorPos, every bit set in firstBits[3] and
        // firstBitsHigh[3] marks its kind as expected.
        for (int i = 0; i < 26; i++) {
            if (expectedTokens[i] == errorPos) {
                for (int j = 0; j < 32; j++) {
                    if ((firstBits[i] & 1 << j) != 0) {
                        expectedList[j] = true;
                    }
                    if ((firstBitsHigh[i] & 1 << j) != 0) {
                        expectedList[32 + j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < 44; i++) {
            if (expectedList[i]) {
                currentSeq = new int[1];
                currentSeq[0] = i;
                collected.add(currentSeq);
            }
        }
        // Clearing pathLength makes each replayed path start from distance 1.
        pathLength = 0;
        replayMemo();
        recordAlternative(0, 0);
        
        int[][] alternatives = new int[collected.size()][];
        for (int i = 0; i < collected.size(); i++) {
            alternatives[i] = collected.get(i);
        }
        // Passes the current token, the alternatives, tokenImage and the name of the tokenizer's
        // lexical state, or null when there is no tokenizer.
        return new ParseException(tokenHead, alternatives, tokenImage, tokenizer == null ? null : TokenFactory.lexStateNames[tokenizer.lexState]);
    }
    
    /**
     * Using the match method of each slot, reruns every memoized scan from its saved start token
     * with its saved budget. The try wraps the whole walk of a chain, so a BacktrackException ends
     * the current slot and moves on to the next one.
     */
    private void replayMemo() {
        speculating = true;
        for (int i = 0; i < 7; i++) {
            try {
                for (MemoEntry e = memo[i]; e != null; e = e.next) {
                    // Only scans that reached past the failing position can add paths beyond it.
                    if (e.pos > errorPos) {
                        scanLimit = e.limit;
                        scanEnd = e.token;
                        lookaheadPos = e.token;

                        switch (i) {
                        case 0:
                            matchSequence();
                            break;
                        case 1:
                            matchExpressionOnce();
                            break;
                        case 2:
                            matchAbsEnd();
                            break;
                        case 3:
                            matchItemPiece();
                            break;
                        case 4:
                            matchExpressionPiece();
                            break;
                        case 5:
                            matchExpressionStart();
                            break;
                        case 6:
                            matchItem();
                            break;
                        default:
                        }

                    }
                }
            } catch (BacktrackException backtrack) {
                
            }

        }
        speculating = false;
    }

    /**
     * Stores the outcome of a scan in slot n. Entries stamped beyond errorPos are kept for
     * replayMemo, the first entry at or behind errorPos is overwritten, and a new entry is
     * appended when there is none. The stamp is errorPos plus the number of new tokens the scan
     * read. Example: errorPos 5, an unbounded budget and three tokens read give pos 8, while a
     * budget-1 scan gives 6.
     */
    private void memoize(int n, int amount) {
        MemoEntry e = memo[n];
        for (; e.pos > errorPos; e = e.next) {
            if (e.next == null) {
                e = e.next = new MemoEntry();
                break;
            }
        }
        e.pos = errorPos + amount - scanLimit;
        e.token = tokenHead;
        e.limit = amount;
    }
    
    /**
     * pos is the reach stamp, token is the tokenHead the scan started from, limit is the budget,
     * and next links the next entry of the same slot.
     */
    static final class MemoEntry {
        int pos;
        Token token;
        int limit;
        MemoEntry next;
    }

    /**
     * Serves only as a signal from matchToken to the speculate methods and replayMemo.
     */
    private static final class BacktrackException extends RuntimeException {
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
