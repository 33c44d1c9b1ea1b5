/*
 * Turns a formula string into a tree of atoms: parse balances the count of '|' characters, resets
 * the token chain, parses into a root AtomRow and then applies SpacingRule to the whole tree. The
 * public parse* methods form a recursive-descent grammar; each one consumes tokens through
 * consumeToken and appends composites or glyphs to the container it is given. Choices are made
 * either by peeking one token with nextTokenType, whose result is cached in currentType, or by
 * predict* methods that run match* scanners over the same linked token chain without moving
 * currentToken. nestingDepth and separatorCount are shared by parseAbsolute and isAtBoundary to
 * tell an opening bar from a closing one. Every decision point stamps errorMarks, and every
 * prediction is saved in memoTable, so a failed consume can list the expected token kinds and
 * replay the lookaheads that were tried.
 */
package lexer;

import app.math.editor.core.formula.atoms.Atom;
import app.math.editor.core.formula.atoms.AtomContainer;
import app.math.editor.core.formula.atoms.AtomRow;
import app.math.editor.core.formula.atoms.CharacterAtom;
import app.math.editor.core.formula.atoms.CompositeAtom;
import app.math.editor.core.formula.atoms.DelimitedAtom;
import app.math.editor.core.formula.atoms.Formula;
import app.math.editor.core.formula.builder.BoxBuilder;
import app.math.editor.core.formula.builder.FractionLayout;
import app.math.editor.core.formula.builder.SymbolBuilder;
import app.math.editor.core.formula.spacing.SpacingRule;
import app.math.editor.core.formula.symbols.MathContext;
import app.math.editor.core.formula.symbols.MathGlyph;
import app.math.editor.core.formula.symbols.SpecialSymbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Recursive-descent parser for math formulas, in JavaCC-generated style.
 */
public class LatexParser implements TokenSource {
    /**
     * Symbol table supplied by the public constructor; every glyph, operator, delimiter and
     * composite template is looked up through it.
     */
    private MathContext mathContext;
    /**
     * Positioned at the target row's end by parseFraction and parseParenthesized before they hand
     * it to layout helpers; parse also points it at the new root.
     */
    private BoxBuilder boxBuilder;
    private SymbolBuilder symbolBuilder;

    /**
     * Number of absolute-value bars currently open; parseAbsolute raises and lowers it, and reset
     * sets it back to zero.
     */
    private int nestingDepth;
    /**
     * Bars in the input not yet consumed by parseAbsolute; parse sets it to an even count, and
     * each opening or closing bar lowers it by one.
     */
    private int separatorCount;

    /**
     * Tokens it returns are linked through Token.next, so lookahead and consumption walk one
     * shared chain and a token is fetched only once.
     */
    public TokenManager tokenScanner;
    CharStream charStream;

    /**
     * Last consumed token; its next links hold any tokens already scanned ahead. It starts as an
     * empty placeholder so the first consume can follow its next link.
     */
    public Token currentToken;
    public Token lookaheadToken;
    /**
     * Kind of the token after currentToken, or -1 when not yet peeked; consumeToken resets it, so
     * each switch after a consume peeks afresh.
     */
    private int currentType;

    /**
     * Lookahead cursor used only by the match* scanners; it moves along the chain while
     * currentToken stays put.
     */
    private Token scanPosition;
    /**
     * Furthest token the current lookahead has reached; matchToken charges the budget only when
     * stepping past it.
     */
    private Token scanStart;
    /**
     * Tokens the current lookahead may still charge; when a match uses the last one, matchToken
     * throws lookaheadSignal to end the scan as a success.
     */
    private int lookaheadLimit;

    private boolean inBracketCheck = false;
    /**
     * isAtBoundary's answer captured inside matchExpression, deciding whether the bar alternative
     * is tried during lookahead.
     */
    private boolean bracketMatched;

    /**
     * Count of successful consumes; it stamps positions in errorMarks and memo entries so they can
     * be compared with the failure position.
     */
    private int tokenCounter;
    /**
     * One slot per decision point in the parse methods; a slot holds the tokenCounter at which
     * that point last took its default branch, or -1.
     */
    private final int[] errorMarks = new int[25];
    /**
     * Row i belongs to errorMarks slot i: bit j of expectedLow marks token kind j, and bit j of
     * expectedHigh marks kind 32 + j, as acceptable at that point.
     */
    private static int[] expectedLow;
    private static int[] expectedHigh;

    /**
     * One chain of recorded lookaheads per predict* method; slot numbers 0 to 6 are the ones
     * passed to saveLookahead and used again by replayLookaheads.
     */
    private final LookaheadEntry[] memoTable = new LookaheadEntry[7];
    /**
     * True only while replayLookaheads runs; it makes matchToken log each kind it tries.
     */
    private boolean inRecovery = false;
    /**
     * Counts successful consumes up to 101, when consumeToken prunes stale memo entries and starts
     * again from zero.
     */
    private int cacheCounter = 0;

    /**
     * One shared exception reused for every early stop of a lookahead; with no stack trace,
     * throwing it costs little.
     */
    private static final LookaheadFailure lookaheadSignal;
    /**
     * Expected token-kind sequences gathered for the ParseException; each int[] is one sequence.
     */
    private List<int[]> alternatives = new ArrayList<>();
    private int[] currentAlternative;
    /**
     * Kind that consumeToken wanted when it failed, or -1 once buildParseError has taken it.
     */
    private int failedType = -1;
    /**
     * Kinds met along the current replay path, indexed by distance from currentToken minus one;
     * recordAlternative ignores distances of 100 or more, so indexes stay inside the array.
     */
    private int[] currentPath = new int[100];
    private int pathLength;

    static {
        // Both tables and the sentinel must exist before any instance fails a consume or ends a
        // lookahead, since buildParseError and matchToken read them.
        initExpectedLow();
        initExpectedHigh();
        lookaheadSignal = new LookaheadFailure();
    }

    /**
     * Builds the stream, scanner and memo table over an empty source by chaining to the other
     * constructor; parse later resets them onto the real input.
     */
    public LatexParser(MathContext mathContext) {
        this(new StringCharSource(""));
        this.mathContext = mathContext;
        this.boxBuilder = new BoxBuilder(mathContext);
        this.symbolBuilder = new SymbolBuilder(mathContext);
    }

    /**
     * Maps one character of a superscript-digits token to the ordinary digit or sign atom; the
     * enclosing superscript composite supplies the raised position. Any other character throws
     * UnsupportedOperationException, which is not a ParseException.
     */
    private static Atom superscriptAtom(MathContext mathContext, char c) {
        // Superscript one, two and three are not in the U+2070 block but at U+00B9, U+00B2 and
        // U+00B3, so they are handled by the separate checks below; U+2071 to U+2073 are left out
        // of the range.
        if (c >= '\u2070' && c <= '\u2079' && c != '\u2071' && c != '\u2072' && c != '\u2073') {
            // map the superscript digit onto its plain ASCII digit
            int digit = c - '\u2070' + 48;
            // For example U+2075 gives 5 + 48 = 53, the character '5', which is looked up as a
            // plain symbol.
            String str = Character.toString((char) digit);
            return symbolAtom(str, mathContext);
        }
        if (c == '\u00b9') {
            return symbolAtom("1", mathContext);
        }
        if (c == '\u00b2') {
            return symbolAtom("2", mathContext);
        }
        if (c == '\u00b3') {
            return symbolAtom("3", mathContext);
        }
        // Superscript plus and minus go to the operator table, not the symbol table used for
        // digits.
        if (c == '\u207a') {
            return operatorAtom("+", mathContext);
        }
        if (c == '\u207b') {
            return operatorAtom("-", mathContext);
        }
        throw new UnsupportedOperationException("Not a supported superscript");
    }

    private static Atom symbolAtom(String content, MathContext mathContext) {
        MathGlyph symbol = mathContext.getSymbol(content);
        return new CharacterAtom(symbol);
    }

    private static Atom operatorAtom(String content, MathContext mathContext) {
        MathGlyph operator = mathContext.getOperator(content);
        return new CharacterAtom(operator);
    }

    /**
     * Picks the glyph table by precedence: operator first, then named symbol, and the plain symbol
     * table for anything the first two do not recognise.
     */
    private static MathGlyph lookupGlyph(String content, MathContext mathContext) {
        MathGlyph result = null;
        if (mathContext.isOperator(content)) {
            result = mathContext.getOperator(content);
        } else {
            if (mathContext.isNamedSymbol(content)) {
                result = mathContext.getNamedSymbol(content);
            } else {
                result = mathContext.getSymbol(content);
            }
        }
        return result;
    }

    /**
     * Counts every '|' character in the raw text, wherever it appears; for example "|x|+|y" gives
     * 3.
     */
    private int countSeparators(String latex) {
        int count = 0;
        int i = 0;
        while (i < latex.length()) {
            char c = latex.charAt(i);
            i++;
            if (c == '|') {
                count++;
            }
        }
        return count;
    }

    /**
     * Says whether a bar may open a new absolute value. Outside any bar it always may. Inside one,
     * the last consumed token must be of kind 36, 35 or 10, and more unread bars must remain than
     * bars are open. Example "||x||": count 4; after the first opener depth is 1 and count 3, and
     * the current token is that bar, so 1 < 3 opens a nested value; after the second opener depth
     * and count are both 2, so the next bar closes, leaving depth 1 and count 1, and the last bar
     * closes too.
     */
    private boolean isAtBoundary() {
        if (nestingDepth == 0) {
            return true;
        }
        return (this.currentToken.kind == 36 || this.currentToken.kind == 35 || this.currentToken.kind == 10)
                && nestingDepth < separatorCount;
    }

    /**
     * Parses a formula string into a Formula.
     */
    public Formula parse(String latex) throws ParseException {
        separatorCount = countSeparators(latex);
        // an odd number of '|' gets a closing one appended
        if (separatorCount % 2 != 0) {
            // Example: "|x" has one bar, so it becomes "|x|" and separatorCount becomes 2.
            latex = latex + "|";
            separatorCount++;
        }

        // Must run after the text is final, because the reset stream reads the possibly extended
        // string.
        reset(new StringCharSource(latex));
        Formula formula = new Formula(mathContext);
        AtomRow root = new AtomRow();
        formula.setRoot(root);
        boxBuilder.moveTo(root);

        // The top level uses parseAtomList, where kind 33 is an ordinary literal rather than an
        // argument separator.
        parseAtomList(root);

        // Spacing is applied once, after the whole tree is built, by visiting the root.
        formula.getRoot().accept(new SpacingRule());
        return formula;
    }

    /**
     * Parses a run of atoms and characters.
     */
    public final void parseSequence(AtomContainer parent) throws ParseException {
        do {
            // Checks one token for whether any atom or character starts here; false ends the loop
            // without consuming anything.
            if (predictExpression(1)) {
                // A structured atom takes priority over a single character when both could start
                // at this token.
                if (predictAtom(1)) {
                    parseAtom(parent);
                    continue;
                }
                {
                    switch ((currentType == -1) ? nextTokenType() : currentType) {
                        case 34:
                        case 36:
                        case 37:
                            parseCharacter(parent);
                            continue;
                    }
                }
                // If consumeToken(-1) fails to match, it throws the detailed error built using
                // errorMarks[0]; otherwise the plain ParseException below is thrown.
                errorMarks[0] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
            }
            return;
        } while (true);
    }

    /**
     * Parses a single structured atom: scripts, fractions, radicals, operators, accents,
     * logarithms, absolute values, brackets, groups or text.
     */
    public final void parseAtom(AtomContainer parent) throws ParseException {
        // Kinds with a fixed meaning are handled first; the bar and bracket cases need the extra
        // checks under default.
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 4:
                parseSuperscript(parent);
                return;
            case 6:
                parseSuperscriptChars(parent);
                return;
            case 8:
                parseSubscript(parent);
                return;
            case 9:
                parseFraction(parent);
                return;
            case 23:
                parseRadical(parent);
                return;
            case 24:
                parseLogarithm(parent);
                return;
            case 21:
            case 22:
            case 25:
            case 29:
            case 30:
                parseAccent(parent);
                return;
            case 26:
            case 27:
            case 28:
                parseBigOperator(parent);
                return;
            case 31:
            case 32:
                parseTripleOperator(parent);
                return;
            default:
                errorMarks[1] = tokenCounter;
                // isAtBoundary keeps a closing bar from being read as a new opener. The same test
                // inside matchExpression makes the predictors reject such a bar, so parseSequence
                // stops before it and parseAbsolute can consume it as the closer.
                if (predictAbsoluteValue(Integer.MAX_VALUE) && isAtBoundary()) {
                    parseAbsolute(parent);
                    return;
                }
                switch ((currentType == -1) ? nextTokenType() : currentType) {
                    case 10:
                    case 12:
                        parseParenthesized(parent);
                        return;
                    case 14:
                        parseGroup(parent);
                        return;
                    case 16:
                    case 18:
                        parseFloorCeil(parent);
                        return;
                    case 20:
                        parseText(parent);
                        return;
                    default:
                        errorMarks[2] = tokenCounter;
                        consumeToken(-1);
                        throw new ParseException();
                }
        }
    }

    /**
     * Same loop as parseSequence, but driven by predictOperand and predictItem and also taking
     * kind 33 as a literal; used at the root, inside accents and inside brackets.
     */
    public final void parseAtomList(AtomContainer row) throws ParseException {
        do {
            if (predictOperand(1)) {
                if (predictItem(1)) {
                    parseAtom(row);
                    continue;
                }
                {
                    switch ((currentType == -1) ? nextTokenType() : currentType) {
                        case 33:
                        case 34:
                        case 36:
                        case 37:
                            parseLiteral(row);
                            continue;
                    }
                }
                errorMarks[3] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
            }
            return;
        } while (true);
    }

    /**
     * Reads one operand after a caret or fraction token. Leading kind-34 tokens are skipped, an
     * optional kind-36 token becomes a sign glyph, and then comes either one structured atom or a
     * run of kind-37 tokens, which may carry a script and a bracketed group. At most one trailing
     * script follows. The while loop repeats only for skipped kind-34 tokens; every other path
     * returns or throws in one pass.
     */
    public final void parseScriptedAtom(AtomContainer args) throws ParseException {
        Token sign = null;
        while (true) {
            switch ((currentType == -1) ? nextTokenType() : currentType) {
                case 34:
                    // Kind-34 tokens here are consumed and dropped, and the loop peeks again.
                    consumeToken(34);
                    break;
                default:
                    errorMarks[4] = tokenCounter;
                    {
                        switch ((currentType == -1) ? nextTokenType() : currentType) {
                            case 36:
                                sign = consumeToken(36);
                                break;
                            default:
                                errorMarks[5] = tokenCounter;
                                break;
                        }
                    }
                    // The sign is added before the operand, so it comes first in args.
                    if (sign != null) {
                        args.add(new CharacterAtom(lookupGlyph(sign.image, mathContext)));
                    }

                    // A structured atom is preferred over a plain run when the next token can
                    // start one.
                    if (predictSegment(1)) {
                        parseAtom(args);
                    } else {
                        literals:
                        switch ((currentType == -1) ? nextTokenType() : currentType) {
                            case 37:
                                // Each kind-37 token becomes its own glyph; the run stops at the
                                // first token of another kind.
                                while (true) {
                                    parseLiteralRun(args);
                                    switch ((currentType == -1) ? nextTokenType() : currentType) {
                                        case 37:
                                            continue;
                                        default:
                                            errorMarks[6] = tokenCounter;
                                            {
                                                // A script directly after the run is attached to
                                                // args here, before the optional bracketed group.
                                                switch ((currentType == -1) ? nextTokenType() : currentType) {
                                                    case 4:
                                                    case 6:
                                                    case 8:
                                                        {
                                                            switch ((currentType == -1) ? nextTokenType() : currentType) {
                                                                case 4:
                                                                    parseSuperscript(args);
                                                                    break;
                                                                case 6:
                                                                    parseSuperscriptChars(args);
                                                                    break;
                                                                case 8:
                                                                    parseSubscript(args);
                                                                    break;
                                                                default:
                                                                    errorMarks[7] = tokenCounter;
                                                                    consumeToken(-1);
                                                                    throw new ParseException();
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        errorMarks[8] = tokenCounter;
                                                        break;
                                                }
                                            }
                                            {
                                                switch ((currentType == -1) ? nextTokenType() : currentType) {
                                                    case 10:
                                                    case 12:
                                                        parseParenthesized(args);
                                                        break;
                                                    default:
                                                        errorMarks[9] = tokenCounter;
                                                        break;
                                                }
                                            }
                                            // Leaves the outer switch, so the error branch under
                                            // default is not reached after a run.
                                            break literals;
                                    }
                                }
                            // Neither an atom nor a kind-37 run is next, so the operand is
                            // missing.
                            default:
                                errorMarks[10] = tokenCounter;
                                consumeToken(-1);
                                throw new ParseException();
                        }
                    }

                    // At most one script may follow the operand; with none the method simply
                    // returns.
                    switch ((currentType == -1) ? nextTokenType() : currentType) {
                        case 4:
                        case 6:
                        case 8:
                            {
                                switch ((currentType == -1) ? nextTokenType() : currentType) {
                                    case 4:
                                        parseSuperscript(args);
                                        return;
                                    case 6:
                                        parseSuperscriptChars(args);
                                        return;
                                    case 8:
                                        parseSubscript(args);
                                        return;
                                }
                            }
                            errorMarks[11] = tokenCounter;
                            consumeToken(-1);
                            throw new ParseException();
                        default:
                            errorMarks[12] = tokenCounter;
                            return;
                    }
            }
        }
    }

    /**
     * The superscript composite is appended to row as a sibling after its base, not wrapped around
     * it; its single argument holds the operand read by parseScriptedAtom.
     */
    public final void parseSuperscript(AtomContainer row) throws ParseException {
        consumeToken(4);
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.SUPERSCRIPT));
        AtomRow regularRow = new AtomRow();
        parseScriptedAtom(regularRow);
        // The argument row is normalized before it is attached.
        regularRow.normalize();
        composite.setArgument(0, regularRow);
        row.add(composite);
    }

    /**
     * Handles a token made of superscript characters: each character becomes a plain atom inside
     * one superscript composite. For example an image of U+00B2 followed by U+207B yields the
     * symbol "2" then the operator "-".
     */
    public final void parseSuperscriptChars(AtomContainer row) throws ParseException {
        Token tok = null;
        Atom symbol = null;
        tok = consumeToken(6);
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.SUPERSCRIPT));
        AtomRow regularRow = new AtomRow();
        composite.setArgument(0, regularRow);
        row.add(composite);
        int i = 0;
        while (i < tok.image.length()) {
            char c = tok.image.charAt(i++);
            // A character superscriptAtom cannot map throws UnsupportedOperationException, after
            // the composite has already been added to row.
            symbol = superscriptAtom(mathContext, c);
            regularRow.add(symbol);
        }
    }

    /**
     * A subscript argument is either a brace group of kinds 14 and 15 around a sequence, or one
     * character of kind 34, 36 or 37; unlike the superscript it does not go through
     * parseScriptedAtom or normalize.
     */
    public final void parseSubscript(AtomContainer row) throws ParseException {
        consumeToken(8);
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.SUBSCRIPT));
        AtomRow regularRow = new AtomRow();
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 14:
                consumeToken(14);
                parseSequence(regularRow);
                consumeToken(15);
                break;
            case 34:
            case 36:
            case 37:
                parseCharacter(regularRow);
                break;
            default:
                errorMarks[13] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
        composite.setArgument(0, regularRow);
        row.add(composite);
    }

    /**
     * Parses a fraction; the denominator is read after the fraction token.
     */
    public final void parseFraction(AtomContainer row) throws ParseException {
        consumeToken(9);
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.FRAC));
        AtomRow numerator = new AtomRow();
        // The cast requires row to be an AtomRow; any other container throws ClassCastException.
        boxBuilder.setRow((AtomRow) row);
        boxBuilder.moveTo(row.end());
        composite.setArgument(0, numerator);
        FractionLayout.collectNumerator(boxBuilder, composite);
        AtomRow denominator = new AtomRow();

        // The denominator is one operand as read by parseScriptedAtom: a sign, then an atom or a
        // run of kind-37 tokens, then an optional script.
        parseScriptedAtom(denominator);

        denominator.normalize();
        composite.setArgument(1, denominator);
        row.add(composite);
    }

    /**
     * Token 23, a sequence, kind 33, a second sequence, then kind 11. The first sequence becomes
     * argument 1 and the second argument 0, so the written order is the reverse of the composite's
     * argument order.
     */
    public final void parseRadical(AtomContainer row) throws ParseException {
        consumeToken(23);
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.NROOT));
        AtomRow firstRow = new AtomRow();
        parseSequence(firstRow);
        consumeToken(33);

        AtomRow secondRow = new AtomRow();
        parseSequence(secondRow);
        composite.setArgument(1, firstRow);
        composite.setArgument(0, secondRow);
        row.add(composite);
        consumeToken(11);
    }

    /**
     * One of kinds 26 to 28, then kind 10, a sequence, kind 33, a second sequence and kind 11; the
     * composite is chosen by the token's image through SpecialSymbol.fromName, and the arguments
     * keep the written order.
     */
    public final void parseBigOperator(AtomContainer row) throws ParseException {
        Token tok = null;
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 26:
                tok = consumeToken(26);
                break;
            case 27:
                tok = consumeToken(27);
                break;
            case 28:
                tok = consumeToken(28);
                break;
            default:
                errorMarks[14] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
        consumeToken(10);
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.fromName(tok.image)));
        AtomRow firstRow = new AtomRow();
        parseSequence(firstRow);
        consumeToken(33);

        AtomRow secondRow = new AtomRow();
        parseSequence(secondRow);
        composite.setArgument(0, firstRow);
        composite.setArgument(1, secondRow);
        row.add(composite);
        consumeToken(11);
    }

    /**
     * Like parseBigOperator, but with kinds 31 or 32 and three sequences separated by two kind-33
     * tokens.
     */
    public final void parseTripleOperator(AtomContainer row) throws ParseException {
        Token tok = null;
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 31:
                tok = consumeToken(31);
                break;
            case 32:
                tok = consumeToken(32);
                break;
            default:
                errorMarks[15] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
        consumeToken(10);

        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.fromName(tok.image)));
        AtomRow firstRow = new AtomRow();
        parseSequence(firstRow);
        consumeToken(33);
        AtomRow secondRow = new AtomRow();
        parseSequence(secondRow);
        consumeToken(33);

        AtomRow thirdRow = new AtomRow();
        parseSequence(thirdRow);
        composite.setArgument(0, firstRow);
        composite.setArgument(1, secondRow);
        composite.setArgument(2, thirdRow);
        row.add(composite);
        consumeToken(11);
    }

    /**
     * Accent tokens carry their own opening text and are closed by kind 11. The argument is read
     * with parseAtomList, so kind-33 tokens inside become literals.
     */
    public final void parseAccent(AtomContainer row) throws ParseException {
        Token tok = null;
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 21:
                tok = consumeToken(21);
                break;
            case 22:
                tok = consumeToken(22);
                break;
            case 25:
                tok = consumeToken(25);
                break;
            case 29:
                tok = consumeToken(29);
                break;
            case 30:
                tok = consumeToken(30);
                break;
            default:
                errorMarks[16] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
        // The accent name is the token image without its last character; a five-character image
        // gives a four-character name.
        String accentName = tok.image.substring(0, tok.image.length() - 1);
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.fromName(accentName)));
        AtomRow regularRow = new AtomRow();
        parseAtomList(regularRow);
        composite.setArgument(0, regularRow);
        row.add(composite);
        consumeToken(11);
    }

    /**
     * Takes one sequence, or two separated by kind 33, and ends with kind 11. With one sequence it
     * becomes argument 1 and argument 0 stays empty. With two, the first becomes argument 0 and
     * the second argument 1; for example tokens for "2", kind 33 and "x" give (2, x).
     */
    public final void parseLogarithm(AtomContainer row) throws ParseException {
        consumeToken(24);

        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.LOG));
        AtomRow regularRow = new AtomRow();
        AtomRow base = new AtomRow();
        parseSequence(base);
        composite.setArgument(0, regularRow);
        composite.setArgument(1, base);
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 33:
                consumeToken(33);
                parseSequence(regularRow);
                composite.setArgument(0, base);
                composite.setArgument(1, regularRow);
                break;
            default:
                errorMarks[17] = tokenCounter;
                break;
        }
        consumeToken(11);

        row.add(composite);
    }

    /**
     * Opens with kind 10 or 12, reads the contents with parseAtomList and closes with kind 11 or
     * 13; either closer is accepted after either opener.
     */
    public final void parseParenthesized(AtomContainer row) throws ParseException {
        Token open = null;
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 10:
                open = consumeToken(10);
                break;
            case 12:
                open = consumeToken(12);
                break;
            default:
                errorMarks[18] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
        boxBuilder.setRow((AtomRow) row);
        boxBuilder.moveTo(row.end());
        // The bracket is inserted at row's end through boxBuilder, keyed by the first character of
        // the opening token's image.
        symbolBuilder.insertBracket(boxBuilder, open.image.charAt(0));
        AtomRow regularRow = boxBuilder.currentRow();
        // The row the builder reports after insertion receives the contents, and is emptied first
        // so it holds only what is parsed here.
        regularRow.clear();
        parseAtomList(regularRow);
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 11:
                consumeToken(11);
                break;
            case 13:
                consumeToken(13);
                break;
            default:
                errorMarks[19] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Kind 16 selects CEIL and kind 18 selects FLOOR; either closer, 17 or 19, is accepted. The
     * delimited atom is added to row before its single content row is parsed.
     */
    public final void parseFloorCeil(AtomContainer row) throws ParseException {
        Token tok = null;
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 16:
                tok = consumeToken(16);
                break;
            case 18:
                tok = consumeToken(18);
                break;
            default:
                errorMarks[20] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }

        SpecialSymbol specialCharacter = 16 == tok.kind ? SpecialSymbol.CEIL : SpecialSymbol.FLOOR;
        DelimitedAtom delimited = new DelimitedAtom(mathContext.getDelimiter(specialCharacter), 0);
        row.add(delimited);
        AtomRow regularRow = new AtomRow();
        parseSequence(regularRow);
        delimited.addRow(regularRow);
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 17:
                consumeToken(17);
                break;
            case 19:
                consumeToken(19);
                break;
            default:
                errorMarks[21] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Both the opening and the closing bar lower separatorCount, so it keeps counting the bars
     * still unread, which isAtBoundary compares with nestingDepth. If the contents throw, the
     * counters stay raised until the next parse call recomputes separatorCount and reset clears
     * nestingDepth.
     */
    public final void parseAbsolute(AtomContainer row) throws ParseException {
        consumeToken(35);
        nestingDepth++;
        separatorCount--;
        CompositeAtom composite = new CompositeAtom(mathContext.getComposite(SpecialSymbol.ABS));
        AtomRow regularRow = new AtomRow();
        parseSequence(regularRow);
        composite.setArgument(0, regularRow);
        row.add(composite);
        consumeToken(35);
        nestingDepth--;
        separatorCount--;
    }

    /**
     * A brace group holds one or more rows separated by kind 33, each added to one CURLY delimited
     * atom; finish runs only after the closing kind 15.
     */
    public final void parseGroup(AtomContainer row) throws ParseException {
        consumeToken(14);
        AtomRow regularRow = new AtomRow();
        DelimitedAtom delimited = new DelimitedAtom(mathContext.getDelimiter(SpecialSymbol.CURLY), 0);
        row.add(delimited);

        parseSequence(regularRow);
        delimited.addRow(regularRow);

        AtomRow nextRow = new AtomRow();
        while (true) {
            // With an unlimited budget the whole next row is scanned, so a kind-33 token starts a
            // new row only if a valid row sequence follows it.
            if (predictRowSeparator(Integer.MAX_VALUE)) {
                consumeToken(33);
                parseSequence(nextRow);
                delimited.addRow(nextRow);

                // Each row gets a new AtomRow, so rows already added are not shared or refilled.
                nextRow = new AtomRow();
            } else {
                break;
            }
        }
        consumeToken(15);
        delimited.finish(mathContext);
    }

    /**
     * Token 20, any number of kind-39 tokens each added as one symbol, then kind 38; with no
     * kind-39 token the row stays empty.
     */
    public final void parseText(AtomContainer row) throws ParseException {
        Token quoted = null;
        consumeToken(20);
        AtomRow regularRow = new AtomRow();
        DelimitedAtom delimited = new DelimitedAtom(mathContext.getDelimiter(SpecialSymbol.APOSTROPHES), 0);
        delimited.addRow(regularRow);
        row.add(delimited);
        textLoop:
        while (true) {
            switch ((currentType == -1) ? nextTokenType() : currentType) {
                case 39:
                    quoted = consumeToken(39);

                    regularRow.add(new CharacterAtom(mathContext.getSymbol(quoted.image)));
                    continue;
                default:
                    errorMarks[22] = tokenCounter;
                    break textLoop;
            }
        }
        consumeToken(38);
    }

    /**
     * Accepts kinds 34, 36 and 37 and adds the looked-up glyph to row.
     */
    public final void parseCharacter(AtomContainer row) throws ParseException {
        Token tok = null;
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 34:
                tok = consumeToken(34);
                break;
            case 36:
                tok = consumeToken(36);
                break;
            case 37:
                tok = consumeToken(37);
                break;
            default:
                errorMarks[23] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
        row.addSymbol(lookupGlyph(tok.image, mathContext));
    }

    /**
     * Same as parseCharacter but also accepts kind 33, which is how parseAtomList treats that
     * token as text.
     */
    public final void parseLiteral(AtomContainer row) throws ParseException {
        Token tok = null;
        switch ((currentType == -1) ? nextTokenType() : currentType) {
            case 33:
                tok = consumeToken(33);
                break;
            case 34:
                tok = consumeToken(34);
                break;
            case 36:
                tok = consumeToken(36);
                break;
            case 37:
                tok = consumeToken(37);
                break;
            default:
                errorMarks[24] = tokenCounter;
                consumeToken(-1);
                throw new ParseException();
        }
        row.addSymbol(lookupGlyph(tok.image, mathContext));
    }

    public final void parseLiteralRun(AtomContainer row) throws ParseException {
        Token tok = null;
        tok = consumeToken(37);
        row.addSymbol(lookupGlyph(tok.image, mathContext));
    }

    /**
     * Each predictor starts its scanner at currentToken without consuming. A scanner returns true
     * on mismatch, so the result is inverted; a LookaheadFailure means the budget ran out with
     * everything matched, which counts as a match. The finally block records the call in memo slot
     * 0 whether or not it matched.
     */
    private boolean predictExpression(int amount) {
        lookaheadLimit = amount;
        scanPosition = currentToken;
        scanStart = scanPosition;
        try {
            return !matchSequence();
        } catch (LookaheadFailure e) {
            return true;
        } finally {
            saveLookahead(0, amount);
        }
    }

    /**
     * Same scheme as predictExpression, using matchExpressionItem and memo slot 1.
     */
    private boolean predictAtom(int amount) {
        lookaheadLimit = amount;
        scanPosition = currentToken;
        scanStart = scanPosition;
        try {
            return !matchExpressionItem();
        } catch (LookaheadFailure e) {
            return true;
        } finally {
            saveLookahead(1, amount);
        }
    }

    /**
     * matchAbsoluteValue reads a single token, so an Integer.MAX_VALUE budget cannot run out and
     * the answer is just whether that token is kind 35; memo slot 2.
     */
    private boolean predictAbsoluteValue(int amount) {
        lookaheadLimit = amount;
        scanPosition = currentToken;
        scanStart = scanPosition;
        try {
            return !matchAbsoluteValue();
        } catch (LookaheadFailure e) {
            return true;
        } finally {
            saveLookahead(2, amount);
        }
    }

    /**
     * Same scheme with matchOperand and memo slot 3; it mirrors parseAtomList's choice between an
     * atom and a literal.
     */
    private boolean predictOperand(int amount) {
        lookaheadLimit = amount;
        scanPosition = currentToken;
        scanStart = scanPosition;
        try {
            return !matchOperand();
        } catch (LookaheadFailure e) {
            return true;
        } finally {
            saveLookahead(3, amount);
        }
    }

    /**
     * Same scheme with matchOperandExpression and memo slot 4.
     */
    private boolean predictItem(int amount) {
        lookaheadLimit = amount;
        scanPosition = currentToken;
        scanStart = scanPosition;
        try {
            return !matchOperandExpression();
        } catch (LookaheadFailure e) {
            return true;
        } finally {
            saveLookahead(4, amount);
        }
    }

    /**
     * Same scheme with matchFullExpression and memo slot 5; parseScriptedAtom uses it to prefer an
     * atom over a kind-37 run.
     */
    private boolean predictSegment(int amount) {
        lookaheadLimit = amount;
        scanPosition = currentToken;
        scanStart = scanPosition;
        try {
            return !matchFullExpression();
        } catch (LookaheadFailure e) {
            return true;
        } finally {
            saveLookahead(5, amount);
        }
    }

    /**
     * Same scheme with matchRowSequence and memo slot 6, run with an unlimited budget so the whole
     * next row is checked.
     */
    private boolean predictRowSeparator(int amount) {
        lookaheadLimit = amount;
        scanPosition = currentToken;
        scanStart = scanPosition;
        try {
            return !matchRowSequence();
        } catch (LookaheadFailure e) {
            return true;
        } finally {
            saveLookahead(6, amount);
        }
    }

    // The match* scanners return true when the input does NOT match.

    private boolean matchDecorated() {
        // Tries each accent opener kind in turn, rewinding to mark after each miss, then needs
        // kind 11; with a one-token budget the scan ends successfully on the opener alone.
        Token mark = scanPosition;
        if (matchToken(25)) {
            scanPosition = mark;
            if (matchToken(30)) {
                scanPosition = mark;
                if (matchToken(29)) {
                    scanPosition = mark;
                    if (matchToken(21)) {
                        scanPosition = mark;
                        if (matchToken(22)) {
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
     * Matches a single character of kind 37, 36 or 34, the other branch of parseSequence's loop.
     */
    private boolean matchSubscriptTail() {
        if (matchSubscriptOperand()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 14, zero or more sequences, zero or more kind-33 row sequences, then kind 15.
     */
    private boolean matchBraceGroup() {
        if (matchToken(14)) {
            return true;
        }
        if (matchRepeatedSequence()) {
            return true;
        }
        Token mark;
        // Zero-or-more loop: mark before each try, stop at the first failure and rewind to the
        // last mark, so the tokens of the failed try are not kept.
        do {
            mark = scanPosition;
        } while (!matchRowSequence());
        scanPosition = mark;
        if (matchToken(15)) {
            return true;
        }
        return false;
    }

    /**
     * Ordered alternatives following parseAtom's cases; after each miss the cursor is rewound to
     * mark so the next alternative starts from the same token.
     */
    private boolean matchExpression() {
        Token mark = scanPosition;
        if (matchCaretSection()) {
            scanPosition = mark;
            if (matchSuperscriptDigitsSection()) {
                scanPosition = mark;
                if (matchSubscriptSection()) {
                    scanPosition = mark;
                    if (matchFractionSection()) {
                        scanPosition = mark;
                        if (matchRadicalSection()) {
                            scanPosition = mark;
                            if (matchLogSection()) {
                                scanPosition = mark;
                                if (matchBigOperatorSection()) {
                                    scanPosition = mark;
                                    if (matchOperatorSection()) {
                                        scanPosition = mark;
                                        if (matchDecoratedSection()) {
                                            scanPosition = mark;
                                            // isAtBoundary reads currentToken and the counters,
                                            // not scanPosition, so the bar alternative is judged
                                            // from the parser's committed position; when it says
                                            // no, that alternative is skipped as if it had failed.
                                            inBracketCheck = true;
                                            bracketMatched = isAtBoundary();
                                            inBracketCheck = false;

                                            if (!bracketMatched || matchDoubleBarSection()) {
                                                scanPosition = mark;
                                                if (matchParenSection()) {
                                                    scanPosition = mark;
                                                    if (matchFloor()) {
                                                        scanPosition = mark;
                                                        if (matchBraceSection()) {
                                                            scanPosition = mark;
                                                            if (matchTextSection()) {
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
        return false;
    }

    /**
     * An expression item, or else a single character, which is what one pass of parseSequence
     * accepts.
     */
    private boolean matchSequence() {
        Token mark = scanPosition;
        if (matchExpressionItem()) {
            scanPosition = mark;
            if (matchSubscriptTail()) {
                return true;
            }
        }
        return false;
    }

    private boolean matchExpressionItem() {
        if (matchExpression()) {
            return true;
        }
        return false;
    }

    private boolean matchCaret() {
        if (matchToken(4)) {
            return true;
        }
        return false;
    }

    /**
     * Never fails: zero sequences also count as a match, leaving the cursor at the last good mark.
     */
    private boolean matchRepeatedSequence() {
        Token mark;
        do {
            mark = scanPosition;
        } while (!matchSequence());
        scanPosition = mark;
        return false;
    }

    /**
     * First token 31 or 32, then kinds 10, 33, 33 and 11; with a one-token budget only the first
     * token decides.
     */
    private boolean matchOperator() {
        Token mark = scanPosition;
        if (matchToken(31)) {
            scanPosition = mark;
            if (matchToken(32)) {
                return true;
            }
        }
        if (matchToken(10)) {
            return true;
        }
        if (matchToken(33)) {
            return true;
        }
        if (matchToken(33)) {
            return true;
        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    private boolean matchSuperscriptDigits() {
        if (matchToken(6)) {
            return true;
        }
        return false;
    }

    /**
     * Checks a kind-35 token and then a second one; with a one-token budget the scan ends
     * successfully after the first.
     */
    private boolean matchDoubleBar() {
        if (matchToken(35)) {
            return true;
        }
        if (matchToken(35)) {
            return true;
        }
        return false;
    }

    private boolean matchFullExpression() {
        if (matchExpression()) {
            return true;
        }
        return false;
    }

    /**
     * Opener 18 or 16, then closer 19 or 17, each pair tried with a rewind between.
     */
    private boolean matchFloorCeil() {
        Token mark = scanPosition;
        if (matchToken(18)) {
            scanPosition = mark;
            if (matchToken(16)) {
                return true;
            }
        }
        Token mark2 = scanPosition;
        if (matchToken(19)) {
            scanPosition = mark2;
            if (matchToken(17)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opener 26, 28 or 27, then kinds 10, 33 and 11.
     */
    private boolean matchBigOperator() {
        Token mark = scanPosition;
        if (matchToken(26)) {
            scanPosition = mark;
            if (matchToken(28)) {
                scanPosition = mark;
                if (matchToken(27)) {
                    return true;
                }
            }
        }
        if (matchToken(10)) {
            return true;
        }
        if (matchToken(33)) {
            return true;
        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    /**
     * One token of kind 37, 36, 34 or 33, the set parseLiteral accepts.
     */
    private boolean matchScriptedOperand() {
        Token mark = scanPosition;
        if (matchToken(37)) {
            scanPosition = mark;
            if (matchToken(36)) {
                scanPosition = mark;
                if (matchToken(34)) {
                    scanPosition = mark;
                    if (matchToken(33)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * One token of kind 37, 36 or 34, the set parseCharacter accepts.
     */
    private boolean matchSubscriptOperand() {
        Token mark = scanPosition;
        if (matchToken(37)) {
            scanPosition = mark;
            if (matchToken(36)) {
                scanPosition = mark;
                if (matchToken(34)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchScriptedTerminal() {
        if (matchScriptedOperand()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 23 followed by 33 and 11.
     */
    private boolean matchRadical() {
        if (matchToken(23)) {
            return true;
        }
        if (matchToken(33)) {
            return true;
        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    /**
     * An expression, or else a single literal token, mirroring the two branches of parseAtomList.
     */
    private boolean matchOperand() {
        Token mark = scanPosition;
        if (matchOperandExpression()) {
            scanPosition = mark;
            if (matchScriptedTerminal()) {
                return true;
            }
        }
        return false;
    }

    private boolean matchOperandExpression() {
        if (matchExpression()) {
            return true;
        }
        return false;
    }

    /**
     * Opener 10 or 12, zero or more operands, then closer 11 or 13, as parseParenthesized reads
     * them.
     */
    private boolean matchParenthesized() {
        Token mark = scanPosition;
        if (matchToken(10)) {
            scanPosition = mark;
            if (matchToken(12)) {
                return true;
            }
        }
        if (matchOperandRun()) {
            return true;
        }
        Token mark2 = scanPosition;
        if (matchToken(11)) {
            scanPosition = mark2;
            if (matchToken(13)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchTextRun() {
        if (matchToken(39)) {
            return true;
        }
        return false;
    }

    private boolean matchSubscriptPart() {
        if (matchSubscriptOperand()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 35 alone; the boundary condition is applied by the caller.
     */
    private boolean matchAbsoluteValue() {
        if (matchToken(35)) {
            return true;
        }
        return false;
    }

    /**
     * Kind 14, zero or more sequences, kind 15: the braced form of a subscript argument.
     */
    private boolean matchBracedList() {
        if (matchToken(14)) {
            return true;
        }
        if (matchRepeatedSequence()) {
            return true;
        }
        if (matchToken(15)) {
            return true;
        }
        return false;
    }

    private boolean matchTextSection() {
        if (matchTextBlock()) {
            return true;
        }
        return false;
    }

    /**
     * Never fails: zero operands also count as a match.
     */
    private boolean matchOperandRun() {
        Token mark;
        do {
            mark = scanPosition;
        } while (!matchOperand());
        scanPosition = mark;
        return false;
    }

    private boolean matchBraceSection() {
        if (matchBraceGroup()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 20, zero or more kind-39 tokens, then kind 38, as parseText reads them.
     */
    private boolean matchTextBlock() {
        if (matchToken(20)) {
            return true;
        }
        Token mark;
        do {
            mark = scanPosition;
        } while (!matchTextRun());
        scanPosition = mark;
        if (matchToken(38)) {
            return true;
        }
        return false;
    }

    private boolean matchFloor() {
        if (matchFloorCeil()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 8, then either a braced list or a single character, the two forms parseSubscript
     * accepts.
     */
    private boolean matchSubscriptToken() {
        if (matchToken(8)) {
            return true;
        }
        Token mark = scanPosition;
        if (matchBracedList()) {
            scanPosition = mark;
            if (matchSubscriptPart()) {
                return true;
            }
        }
        return false;
    }

    private boolean matchParenSection() {
        if (matchParenthesized()) {
            return true;
        }
        return false;
    }

    private boolean matchRowBreak() {
        if (matchToken(33)) {
            return true;
        }
        return false;
    }

    private boolean matchDoubleBarSection() {
        if (matchDoubleBar()) {
            return true;
        }
        return false;
    }

    private boolean matchDecoratedSection() {
        if (matchDecorated()) {
            return true;
        }
        return false;
    }

    private boolean matchOperatorSection() {
        if (matchOperator()) {
            return true;
        }
        return false;
    }

    private boolean matchBigOperatorSection() {
        if (matchBigOperator()) {
            return true;
        }
        return false;
    }

    private boolean matchLogSection() {
        if (matchLog()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 24, an optional kind 33, then kind 11.
     */
    private boolean matchLog() {
        if (matchToken(24)) {
            return true;
        }
        Token mark = scanPosition;
        // Optional step: a miss rewinds to mark, a hit keeps the advanced cursor.
        if (matchRowBreak()) {
            scanPosition = mark;
        }
        if (matchToken(11)) {
            return true;
        }
        return false;
    }

    private boolean matchRadicalSection() {
        if (matchRadical()) {
            return true;
        }
        return false;
    }

    private boolean matchFractionSection() {
        if (matchFractionToken()) {
            return true;
        }
        return false;
    }

    private boolean matchSubscriptSection() {
        if (matchSubscriptToken()) {
            return true;
        }
        return false;
    }

    /**
     * Kind 33 followed by zero or more sequences; parseGroup uses it to decide whether another row
     * follows.
     */
    private boolean matchRowSequence() {
        if (matchToken(33)) {
            return true;
        }
        if (matchRepeatedSequence()) {
            return true;
        }
        return false;
    }

    private boolean matchSuperscriptDigitsSection() {
        if (matchSuperscriptDigits()) {
            return true;
        }
        return false;
    }

    private boolean matchCaretSection() {
        if (matchCaret()) {
            return true;
        }
        return false;
    }

    private boolean matchFractionToken() {
        if (matchToken(9)) {
            return true;
        }
        return false;
    }

    /**
     * Row i belongs to errorMarks slot i; buildParseError reads the rows as bit masks.
     */
    private static void initExpectedLow() {
        expectedLow = new int[]{0, -2096304, 1397760, 0, 0, 0, 0, 336, 336, 5120, 0, 336, 336, 16384, 469762048, Integer.MIN_VALUE, 1650458624, 0, 5120, 10240, 327680, 655360, 0, 0, 0};
    }

    private static void initExpectedHigh() {
        expectedHigh = new int[]{52, 1, 0, 54, 4, 16, 32, 0, 0, 0, 32, 0, 0, 52, 0, 1, 0, 2, 0, 0, 0, 0, 128, 52, 54};
    }

    public LatexParser(CharSource source) {
        charStream = new CharStream(source, 1, 1);
        tokenScanner = new TokenManager(charStream);
        currentToken = new Token();
        currentType = -1;
        tokenCounter = 0;
        for (int i = 0; i < 25; i++) {
            errorMarks[i] = -1;
        }
        // Each slot needs a head entry because saveLookahead dereferences memoTable[type] without
        // a null check.
        for (int i = 0; i < memoTable.length; i++) {
            memoTable[i] = new LookaheadEntry();
        }
    }

    /**
     * Reset the parser for a new source.
     */
    public void reset(CharSource source) {
        // A stream or scanner is created only if the other constructor has not already made one.
        if (charStream == null) {
            charStream = new CharStream(source, 1, 1);
        } else {
            // The existing stream and scanner are reused. The memo table is rebuilt and the
            // nesting depth cleared so nothing from the previous input is replayed.
            charStream.reInit(source, 1, 1);
        }
        if (tokenScanner == null) {
            tokenScanner = new TokenManager(charStream);
        }
        // The scanner is always pointed at the reinitialised stream, whether it is new or reused.
        tokenScanner.reset(charStream);
        currentToken = new Token();
        currentType = -1;
        tokenCounter = 0;
        // separatorCount is not touched here; parse sets it before calling reset.
        nestingDepth = 0;
        for (int i = 0; i < 25; i++) {
            errorMarks[i] = -1;
        }
        for (int i = 0; i < memoTable.length; i++) {
            memoTable[i] = new LookaheadEntry();
        }
    }

    /**
     * Moves currentToken one step along the chain, asking the scanner only when no lookahead has
     * fetched the next token yet. On a kind match it raises tokenCounter and returns the token. On
     * a mismatch it restores currentToken, so the position is unchanged, records the wanted kind
     * and throws the error from buildParseError.
     */
    private Token consumeToken(int expectedKind) throws ParseException {
        Token prev;
        if ((prev = currentToken).next != null) {
            currentToken = currentToken.next;
        } else {
            currentToken = currentToken.next = tokenScanner.getNextToken();
        }
        // Clears the cached peek so the next switch looks at the token after the new currentToken.
        currentType = -1;
        if (currentToken.kind == expectedKind) {
            tokenCounter++;
            // Every 101st successful consume, entries whose tokenIndex is behind tokenCounter drop
            // their saved token. Replay only uses entries ahead of tokenCounter, so nothing it
            // needs is lost, and old tokens are no longer held.
            if (++cacheCounter > 100) {
                cacheCounter = 0;
                for (int i = 0; i < memoTable.length; i++) {
                    for (LookaheadEntry e = memoTable[i]; e != null; e = e.next) {
                        if (e.tokenIndex < tokenCounter) {
                            e.savedToken = null;
                        }
                    }
                }
            }
            return currentToken;
        }
        currentToken = prev;
        failedType = expectedKind;
        throw buildParseError();
    }

    /**
     * Advances the scan position; returns true when the scanned token does not have the given kind.
     */
    private boolean matchToken(int type) {
        // The budget is charged only when stepping onto a token beyond scanStart; re-walking
        // tokens after a rewind costs nothing until the cursor passes the furthest point again.
        if (scanPosition == scanStart) {
            lookaheadLimit--;
            if (scanPosition.next == null) {
                // A token fetched here is linked into the chain, so consumeToken and nextTokenType
                // reuse it later instead of scanning it again.
                scanPosition = scanPosition.next = tokenScanner.getNextToken();
                scanStart = scanPosition;
            } else {
                scanPosition = scanPosition.next;
                scanStart = scanPosition;
            }
        } else {
            scanPosition = scanPosition.next;
        }
        // During replay, the distance from currentToken to the cursor tells recordAlternative at
        // which step of an expected sequence this kind was tried.
        if (inRecovery) {
            int distance = 0;
            Token t = currentToken;
            while (t != null && t != scanPosition) {
                distance++;
                t = t.next;
            }
            if (t != null) {
                recordAlternative(type, distance);
            }
        }
        if (scanPosition.kind != type) {
            return true;
        }
        // A match that uses the last of the budget on a fresh token ends the whole lookahead as a
        // success. Example: with a budget of 1, the first matchToken steps to the token after
        // currentToken and the budget drops to 0; if the kind matches, the signal is thrown, so
        // only that token decides.
        if (lookaheadLimit == 0 && scanPosition == scanStart) {
            throw lookaheadSignal;
        }
        return false;
    }

    /**
     * Peeks one token past currentToken, fetching and linking it if needed, and caches its kind in
     * currentType.
     */
    private int nextTokenType() {
        lookaheadToken = currentToken.next;
        if (lookaheadToken == null) {
            currentType = (currentToken.next = tokenScanner.getNextToken()).kind;
            return currentType;
        } else {
            currentType = lookaheadToken.kind;
            return currentType;
        }
    }

    /**
     * Builds token-kind paths during replay: a kind one step beyond the path's end extends it;
     * otherwise a non-empty path is copied out as a candidate sequence and cut back to distance,
     * with this kind at its end.
     */
    private void recordAlternative(int type, int distance) {
        // currentPath holds 100 entries, so deeper steps are ignored.
        if (distance >= 100) {
            return;
        }
        if (distance == pathLength + 1) {
            currentPath[pathLength++] = type;
        } else if (pathLength != 0) {
            currentAlternative = new int[pathLength];
            for (int i = 0; i < pathLength; i++) {
                currentAlternative[i] = currentPath[i];
            }
            for (int[] existing : alternatives) {
                if (existing.length == currentAlternative.length) {
                    boolean same = true;
                    for (int j = 0; j < currentAlternative.length; j++) {
                        if (existing[j] != currentAlternative[j]) {
                            same = false;
                            break;
                        }
                    }
                    if (same) {
                        alternatives.add(currentAlternative);
                        break;
                    }
                }
            }
            // buildParseError calls with distance 0, which can never extend the path because
            // pathLength + 1 is at least 1; that call only deals with the pending path and leaves
            // pathLength alone.
            if (distance != 0) {
                pathLength = distance;
                currentPath[distance - 1] = type;
            }
        }
    }

    /**
     * Create a ParseException for the current error state.
     */
    public ParseException buildParseError() {
        alternatives.clear();
        // One flag per token kind, 0 to 39.
        boolean[] seen = new boolean[40];
        if (failedType >= 0) {
            seen[failedType] = true;
            failedType = -1;
        }
        for (int i = 0; i < 25; i++) {
            // Only slots stamped at the current position count. For example, if parseSubscript's
            // default branch set errorMarks[13] to 7 and the failure happens with tokenCounter 7,
            // row 13 of both tables adds its kinds.
            if (errorMarks[i] == tokenCounter) {
                for (int j = 0; j < 32; j++) {
                    // Shift binds tighter than &, so this tests bit j of the row.
                    if ((expectedLow[i] & 1 << j) != 0) {
                        seen[j] = true;
                    }
                    if ((expectedHigh[i] & 1 << j) != 0) {
                        seen[32 + j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < 40; i++) {
            if (seen[i]) {
                currentAlternative = new int[1];
                currentAlternative[0] = i;
                alternatives.add(currentAlternative);
            }
        }
        pathLength = 0;
        // Path state is cleared before replay so only sequences from the replayed lookaheads are
        // built.
        replayLookaheads();
        recordAlternative(0, 0);
        int[][] result = new int[alternatives.size()][];
        for (int i = 0; i < alternatives.size(); i++) {
            result[i] = alternatives.get(i);
        }
        return new ParseException(currentToken, result, tokenImage, tokenScanner == null ? null : TokenManager.lexStateNames[tokenScanner.lexState]);
    }

    /**
     * Re-runs each recorded lookahead that reached beyond tokenCounter, from its saved token and
     * with its original budget, while inRecovery makes matchToken log every kind it tries. The
     * slot number selects the scanner, matching the slot each predictor passed to saveLookahead.
     */
    private void replayLookaheads() {
        inRecovery = true;
        for (int i = 0; i < 7; i++) {
            try {
                LookaheadEntry entry = memoTable[i];
                do {
                    // Entries at or behind tokenCounter are skipped; these include the ones
                    // consumeToken pruned, so a null savedToken is never replayed.
                    if (entry.tokenIndex > tokenCounter) {
                        lookaheadLimit = entry.depth;
                        scanPosition = entry.savedToken;
                        scanStart = scanPosition;
                        switch (i) {
                            case 0:
                                matchSequence();
                                break;
                            case 1:
                                matchExpressionItem();
                                break;
                            case 2:
                                matchAbsoluteValue();
                                break;
                            case 3:
                                matchOperand();
                                break;
                            case 4:
                                matchOperandExpression();
                                break;
                            case 5:
                                matchFullExpression();
                                break;
                            case 6:
                                matchRowSequence();
                                break;
                        }
                    }
                    entry = entry.next;
                } while (entry != null);
            } catch (LookaheadFailure e) {
            }
        }
        // Cleared so ordinary lookaheads stop logging kinds.
        inRecovery = false;
    }

    /**
     * Reuses the first entry in the slot's chain that is not ahead of tokenCounter, appending a
     * new one if every entry is still ahead, then stamps it. tokenIndex is tokenCounter + amount -
     * lookaheadLimit, one past the furthest token the scan charged: with tokenCounter 5, a budget
     * of 1 fully used gives 6. With Integer.MAX_VALUE and 3 tokens charged, the sum wraps but the
     * subtraction wraps back, giving 8.
     */
    private void saveLookahead(int type, int amount) {
        LookaheadEntry e;
        for (e = memoTable[type]; e.tokenIndex > tokenCounter; e = e.next) {
            if (e.next == null) {
                LookaheadEntry newEntry = new LookaheadEntry();
                e.next = newEntry;
                e = newEntry;
                break;
            }
        }
        e.tokenIndex = tokenCounter + amount - lookaheadLimit;
        e.savedToken = currentToken;
        e.depth = amount;
    }

    /**
     * Internal record of a lookahead call, replayed when building a parse error.
     */
    static final class LookaheadEntry {
        int tokenIndex;
        Token savedToken;
        int depth;
        LookaheadEntry next;
    }

    /**
     * Internal sentinel for recursive descent backtracking.
     */
    private static final class LookaheadFailure extends RuntimeException {
        /**
         * Returns itself without capturing a stack trace, so throwing the shared instance stays
         * cheap.
         */
        @Override
        public Throwable fillInStackTrace() { return this; }
    }
}
