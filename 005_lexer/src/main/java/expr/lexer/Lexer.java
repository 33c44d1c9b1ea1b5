/*
 * Turns the characters of a CharStream into Tokens, one per getNextToken call, keeping the current
 * lexical state between calls. Each call marks a token start, passes over some control characters,
 * and tries matches for the current state: in DEFAULT, matchFirstChar handles single-character
 * literals and walks the matchKeywordChar chain for multi-character literals, falling back to
 * runNfa for superscripts and operator symbols, while IN_QUOTE only knows the closing quote. The
 * match steps leave the best match in matchedKind and matchedPos and return how many characters
 * they read, and getNextToken pushes the surplus back. nextStateOnKind enters IN_QUOTE after kind
 * 20 and returns to DEFAULT after kind 34.
 */
package expr.lexer;

import java.io.IOException;
import java.io.PrintStream;

import lexer.TokenMgrError;

/**
 * Expression lexer that produces valid mathematical tokens for the mathematics
 * language.
 */
public class Lexer implements TokenSource {
    //
    // Output stream; System.out by default.
    public PrintStream debugStream = System.out;

    //
    // Character class bitmasks, indexed by (low byte >> 6) of the current
    // character, used by the hasMove tests below.
    static final long[] superscriptMinusBits = {
            0x0L, 0x800000000000000L, 0x0L, 0x0L, };
    static final long[] latinSuperscriptBits = {
            0x0L, 0x0L, 0x20c000000000000L, 0x0L, };
    static final long[] superscriptBits = {
            0x0L, 0x7f1000000000000L, 0x0L, 0x0L, };
    static final long[] timesSignBits = {
            0x0L, 0x0L, 0x0L, 0x800000L, };
    static final long[] arrowBits = {
            0x0L, 0x0L, 0x40000L, 0x0L, };
    static final long[] mathOperatorBits = {
            0x18002000100L, 0x3080000000L, 0x800044L, 0x20L, };
    static final int[] emptyInts = {
    };

    //
    // Fixed images of the token kinds; null where the image is taken from
    // the input.
    public static final String[] tokenImages = {"", null, null, null, "^",
            "\u207B", null, null, "_", "/", "(", ")", "[", "]", "{", "}",
            "\u2308", "\u2309", "\u230A", "\u230B", "\"", "sqrt(",
            "nroot(", "log(", "abs(", "$defint", "$prodeq", "$sumeq", "$limeq(", "$vec(",
            ",", " ", null, null, "\"", null, };

    //
    // Lexer internal variables
    int lexState = 0;
    int defaultLexState = 0;
    /**
     * matchedKind is the kind of the longest match so far, Integer.MAX_VALUE for none, and
     * matchedPos the offset of its last character from the token start; stackTop and generation
     * drive runNfa's state lists.
     */
    int stackTop, generation, matchedPos, matchedKind;

    //
    // Names of the lexical states.
    public static final String[] lexStateNames = {
            "DEFAULT",
            "IN_QUOTE",
    };

    //
    // This table contains elements whose elements (int type) represent new
    // lexical states to enter upon matching tokens.
    public static final int[] nextStateOnKind = {
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, -1,

    };

    //
    // Bit set of the token kinds that getNextToken returns; other matched
    // kinds are passed over.
    static final long[] tokenKinds = {
            0xfffffff71L,
    };
    //
    // Bit set of the token kinds that are skipped.
    static final long[] skipKinds = {
            0xeL,
    };

    //
    // The input character stream.
    protected CharStream charStream;

    //
    // State bookkeeping for runNfa: the generation in which each state was
    // last pushed, and the list of active states (two halves of three).
    private final int[] stateMarks = new int[3];
    private final int[] stateStack = new int[6];

    //
    // These are part of the mathematical lexer.
    //
    protected int currentChar;

    //
    // A set of private helper functions used for determining valid states.
    private final int stateAfterBit(int startState, long bits) {
        // Returns 1 only for start state 0 with bit 0x20 set, and -1 in every other case.
        switch (startState) {
            case 0:
                return (bits & 0x20L) != 0L ? 1 : -1;

            default:
                return -1;
        }
    }

    private final int advanceState(int startState, long bits) {
        // Used when a literal chain fails: runNfa resumes at position startState + 1, the offset
        // of currentChar, and a state of -1 makes no moves, so it only returns the number of
        // characters read.
        int newState = stateAfterBit(startState, bits);
        return runNfa(newState, startState + 1);
    }

    private int recordMatch(int position, int kind) {
        // Returns position + 1, the number of characters the match used.
        matchedKind = kind;
        matchedPos = position;
        return position + 1;
    }

    //
    // Start of the DEFAULT state: single-character literals, and the first
    // character of the keyword literals (sqrt(, nroot(, log(, abs(, $...).
    private int matchFirstChar() {
        // Bit n in the masks passed down the chain stands for token kind n still possible: 's'
        // starts with bit 21 alone (sqrt(), '$' with bits 25 to 29; characters without a case go
        // to runNfa from state 0.
        switch (currentChar) {
            case 32:
                return recordMatch(0, 31);
            case 34:
                return recordMatch(0, 20);
            case 36:
                return matchKeywordChar2(0x3e000000L);
            case 40:
                return recordMatch(0, 10);
            case 41:
                return recordMatch(0, 11);
            case 44:
                return recordMatch(0, 30);
            case 47:
                return recordMatch(0, 9);
            case 91:
                return recordMatch(0, 12);
            case 93:
                return recordMatch(0, 13);
            case 94:
                return recordMatch(0, 4);
            case 95:
                return recordMatch(0, 8);
            case 97:
                return matchKeywordChar2(0x1000000L);
            case 108:
                return matchKeywordChar2(0x800000L);
            case 110:
                return matchKeywordChar2(0x400000L);
            case 115:
                return matchKeywordChar2(0x200000L);
            case 123:
                return recordMatch(0, 14);
            case 125:
                return recordMatch(0, 15);
            case 8315:
                // Superscript minus is recorded as kind 5 at once, then runNfa continues from
                // state 1, so following characters that pass hasMoveB replace it with a longer
                // kind 6 match.
                return recordMatchWithState(0, 5, 1);
            case 8968:
                return recordMatch(0, 16);
            case 8969:
                return recordMatch(0, 17);
            case 8970:
                return recordMatch(0, 18);
            case 8971:
                return recordMatch(0, 19);
            default:
                return runNfa(0, 0);
        }
    }

    //
    // Second character of the keyword literals
    private int matchKeywordChar2(long bits) {
        try {
            // If input ends after one character, 1 is returned as the count read and nothing is
            // recorded.
            currentChar = charStream.readNextChar();
        } catch (IOException e) {
            stateAfterBit(0, bits);
            return 1;
        }

        // Each case passes the kinds whose literal has this character second; the next step
        // intersects them with the set it was given.
        switch (currentChar) {
            case 98:
                return matchKeywordChar3(bits, 0x1000000L);
            case 100:
                return matchKeywordChar3(bits, 0x2000000L);
            case 108:
                return matchKeywordChar3(bits, 0x10000000L);
            case 111:
                return matchKeywordChar3(bits, 0x800000L);
            case 112:
                return matchKeywordChar3(bits, 0x4000000L);
            case 113:
                return matchKeywordChar3(bits, 0x200000L);
            case 114:
                return matchKeywordChar3(bits, 0x400000L);
            case 115:
                return matchKeywordChar3(bits, 0x8000000L);
            case 118:
                return matchKeywordChar3(bits, 0x20000000L);
            default:
        }

        // No literal has this second character, so the state machine takes over at offset 1.
        return advanceState(0, bits);
    }

    //
    // Third character of the keyword literals
    private int matchKeywordChar3(long old0, long active0) {
        long allBits;

        allBits = active0 & old0;
        // An empty intersection means this character ruled out every remaining literal, so the
        // state machine examines it from its own offset.
        if (allBits == 0L) {
            return advanceState(0, old0);
        }
        try {
            currentChar = charStream.readNextChar();
        } catch (IOException e) {
            stateAfterBit(1, allBits);
            return 2;
        }
        switch (currentChar) {
            case 101:
                return matchKeywordChar4(allBits, 0x22000000L);
            case 103:
                return matchKeywordChar4(allBits, 0x800000L);
            case 105:
                return matchKeywordChar4(allBits, 0x10000000L);
            case 111:
                return matchKeywordChar4(allBits, 0x400000L);
            case 114:
                return matchKeywordChar4(allBits, 0x4200000L);
            case 115:
                return matchKeywordChar4(allBits, 0x1000000L);
            case 117:
                return matchKeywordChar4(allBits, 0x8000000L);
            default:
                return advanceState(1, allBits);
        }
    }

    //
    // Fourth character of the keyword literals; completes log( and abs(
    private int matchKeywordChar4(long old1, long active1) {
        long allBits;
        allBits = active1 & old1;
        if (allBits == 0L) {
            return advanceState(1, old1);
        }
        try {
            currentChar = charStream.readNextChar();
        } catch (IOException e) {
            stateAfterBit(2, allBits);
            return 3;
        }
        switch (currentChar) {
            case 40:
                // A ( here completes log( or abs( if that kind's bit survived; for log( the set
                // stays bit 23 through o and g, and kind 23 is recorded at offset 3, returning 4.
                if ((allBits & 0x800000L) != 0L) {
                    return recordMatch(3, 23);
                }
                if ((allBits & 0x1000000L) != 0L) {
                    return recordMatch(3, 24);
                }
                break;
            case 99:
                return matchKeywordChar5(allBits, 0x20000000L);
            case 102:
                return matchKeywordChar5(allBits, 0x2000000L);
            case 109:
                return matchKeywordChar5(allBits, 0x18000000L);
            case 111:
                return matchKeywordChar5(allBits, 0x4400000L);
            case 116:
                return matchKeywordChar5(allBits, 0x200000L);
            default:
        }

        return advanceState(2, allBits);
    }

    //
    // Fifth character of the keyword literals
    private int matchKeywordChar5(long old2, long active2) {
        long allBits;

        allBits = active2 & old2;
        if (allBits == 0L) {
            return advanceState(2, old2);
        }
        try {
            currentChar = charStream.readNextChar();
        } catch (IOException e) {
            stateAfterBit(3, allBits);
            return 4;
        }
        switch (currentChar) {
            case 40:
                // A ( at offset 4 completes sqrt( or $vec(.
                if ((allBits & 0x200000L) != 0L) {
                    return recordMatch(4, 21);
                }
                if ((allBits & 0x20000000L) != 0L) {
                    return recordMatch(4, 29);
                }
                break;
            case 100:
                return matchKeywordChar6(allBits, 0x4000000L);
            case 101:
                return matchKeywordChar6(allBits, 0x18000000L);
            case 105:
                return matchKeywordChar6(allBits, 0x2000000L);
            case 116:
                return matchKeywordChar6(allBits, 0x400000L);
            default:
        }

        return advanceState(3, allBits);
    }

    //
    // Sixth character of the keyword literals
    private int matchKeywordChar6(long old3, long active3) {
        long allBits;

        allBits = active3 & old3;
        if (allBits == 0L) {
            return advanceState(3, old3);
        }
        try {
            currentChar = charStream.readNextChar();
        } catch (IOException e) {
            stateAfterBit(4, allBits);
            return 5;
        }
        switch (currentChar) {
            case 40:
                if ((allBits & 0x400000L) != 0L) {
                    return recordMatch(5, 22);
                }
                break;
            case 101:
                return matchKeywordChar7(allBits, 0x4000000L);
            case 110:
                return matchKeywordChar7(allBits, 0x2000000L);
            case 113:
                // $sumeq ends on this q at offset 5; $limeq( shares the q, and its bit survives
                // only on the other branch, which needs one more character.
                if ((allBits & 0x8000000L) != 0L) {
                    return recordMatch(5, 27);
                }
                return matchKeywordChar7(allBits, 0x10000000L);
            default:
        }

        return advanceState(4, allBits);
    }

    //
    // Seventh character of the keyword literals
    private int matchKeywordChar7(long old4, long active4) {
        long allBits;

        allBits = active4 & old4;
        if (allBits == 0L) {
            return advanceState(4, old4);
        }
        try {
            currentChar = charStream.readNextChar();
        } catch (IOException e) {
            stateAfterBit(5, allBits);
            return 6;
        }
        switch (currentChar) {
            // Seventh characters complete $limeq(, $prodeq and $defint at offset 6.
            case 40:
                if ((allBits & 0x10000000L) != 0L) {
                    return recordMatch(6, 28);
                }
                break;
            case 113:
                if ((allBits & 0x4000000L) != 0L) {
                    return recordMatch(6, 26);
                }
                break;
            case 116:
                if ((allBits & 0x2000000L) != 0L) {
                    return recordMatch(6, 25);
                }
                break;
            default:
        }

        return advanceState(5, allBits);
    }

    /**
     * Records kind at position, then gives the next character to runNfa in newState one offset
     * later; at end of input it returns position + 1 and the recorded match stands.
     */
    private int recordMatchWithState(int position, int kind, int newState) {
        matchedKind = kind;
        matchedPos = position;
        try {
            currentChar = charStream.readNextChar();
        } catch (IOException e) {
            return position + 1;
        }
        return runNfa(newState, position + 1);
    }

    //
    // Runs the state machine for operators and superscripts from the given
    // state at the given position; returns the position after the last
    // character read.
    private int runNfa(int state, int position) {
        int high = 0;
        // Current states are read downward from start to high while new ones are pushed from
        // stackTop, which starts in the upper half of stateStack.
        stackTop = 3;
        int start = 1;
        stateStack[0] = state;
        // Among moves at one position the lowest kind number wins, hence the currentKind > k
        // tests.
        int currentKind = Integer.MAX_VALUE;
        for (; ; ) {
            if (++generation == Integer.MAX_VALUE) {
                resetStateMarks();
            }
            // Below 64 the character's bit is 1L << c in a single mask word; characters from 64 to
            // 127 have no moves here.
            if (currentChar < 64) {
                long actMask = 1L << currentChar;
                do {
                    switch (stateStack[--start]) {
                        case 0:
                            if ((0x7800ac0000000000L & actMask) != 0L) {
                                currentKind = 32;
                            }
                            break;

                        default:
                            break;
                    }
                } while (start != high);
            } else if (currentChar < 128) {
                long actMask = 1L << (currentChar & 077);
                do {
                    switch (stateStack[--start]) {

                        default:
                            break;
                    }
                } while (start != high);
            } else {
                // Beyond ASCII the high byte picks the table inside the hasMove tests and the low
                // byte picks one of four 64-bit words and a bit; for U+2215 that is hiByte 34,
                // loIndex 0 and bit 21.
                int hiByte = (currentChar >> 8);
                int hiIndex = hiByte >> 6;
                long hiMask = 1L << (hiByte & 077);
                int loIndex = (currentChar & 0xff) >> 6;
                long loMask = 1L << (currentChar & 077);

                do {
                    switch (stateStack[--start]) {
                        case 0:
                            // A hasMoveA character records nothing itself but enters state 1,
                            // which records kind 6 only when a hasMoveB character follows.
                            if (hasMoveA(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                pushState(1);
                            }
                            if (hasMoveB(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                if (currentKind > 6) {
                                    currentKind = 6;
                                }
                                pushState(1);
                            }
                            if (hasMoveC(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                if (currentKind > 32) {
                                    currentKind = 32;
                                }
                            }
                            break;
                        case 1:
                            // State 1 pushes itself again, so a run of hasMoveB characters grows
                            // one kind 6 match.
                            if (!hasMoveB(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                break;
                            }
                            if (currentKind > 6) {
                                currentKind = 6;
                            }
                            pushState(1);
                            break;
                        case 2:
                            if (hasMoveC(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                if (currentKind > 32) {
                                    currentKind = 32;
                                }
                            }
                            break;

                        default:
                            break;
                    }
                } while (start != high);
            }
            // A match at this offset overwrites the earlier one, so the longest match is kept.
            if (currentKind != Integer.MAX_VALUE) {
                matchedKind = currentKind;
                matchedPos = position;
                currentKind = Integer.MAX_VALUE;
            }
            // position now counts the characters read.
            ++position;
            // switch to the other half of the state list; stop when no state was pushed
            if ((start = stackTop) == (high = 3 - (stackTop = high)))
                break;
            try {
                currentChar = charStream.readNextChar();
            } catch (IOException e) {
                // End of input stops the scan; the last recorded match stands.
                break;
            }
        }

        return position;
    }

    private int startSecondary() {
        // In IN_QUOTE only a double quote matches, as kind 34; any other character returns 1 with
        // no match and getNextToken makes it a one-character kind 35, so "ab" in quotes lexes as
        // kinds 20, 35, 35 and 34.
        switch (currentChar) {
            case 34:
                return recordMatch(0, 34);

            default:
                return 1;
        }
    }

    //
    // Superscript minus
    private static final boolean hasMoveA(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask) {
        switch (hiByte) {
            case 32:
                return ((superscriptMinusBits[loIndex] & loMask) != 0L);
            default:
                return false;
        }
    }

    //
    // Superscript digits and signs
    private static final boolean hasMoveB(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask) {
        switch (hiByte) {
            case 0:
                return ((latinSuperscriptBits[loIndex] & loMask) != 0L);
            case 32:
                return ((superscriptBits[loIndex] & loMask) != 0L);
            default:
                return false;
        }
    }

    //
    // Operator symbols outside ASCII
    private static final boolean hasMoveC(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask) {
        switch (hiByte) {
            case 0:
                return ((timesSignBits[loIndex] & loMask) != 0L);
            case 33:
                return ((arrowBits[loIndex] & loMask) != 0L);
            case 34:
                return ((mathOperatorBits[loIndex] & loMask) != 0L);
            default:
                return false;
        }
    }

    //
    // Constructs our token instance using the internal elements:
    protected Token createToken() {
        // Kinds with a fixed image reuse it; those with null, such as 32 and 33, copy the stream
        // text from tokenBegin to bufferPos.
        String image = tokenImages[matchedKind];
        if (image == null) {
            image = charStream.getImage();
        }
        int beginLine = charStream.getBeginLine();
        int beginColumn = charStream.getBeginColumn();
        int endLine = charStream.getEndLine();
        int endColumn = charStream.getEndColumn();
        Token t = Token.newToken(matchedKind, image);
        t.beginLine = beginLine;
        t.beginColumn = beginColumn;
        t.endLine = endLine;
        t.endColumn = endColumn;

        return t;
    }

    //
    // Returns the next token, passing over skipped kinds; throws a
    // TokenMgrError when no token matches the input.
    public Token getNextToken() {
        int curPos = 0;
        EOFLoop:
        for (; ; ) {
            try {
                // beginToken marks the token start; failing here means end of input, and kind 0
                // becomes the end token.
                currentChar = charStream.beginToken();
            } catch (Exception e) {
                // No character belongs to the end token; its positions come from tokenBegin, which
                // fillBuffer set when the read failed.
                matchedKind = 0;
                matchedPos = -1;
                return createToken();
            }
            switch (lexState) {
                case 0:
                    try {
                        charStream.backup(0);
                        // Characters at or below 13 whose bit is set in the mask are passed over,
                        // each beginToken call moving the token start past them.
                        while (currentChar <= 13 && (0x2600L & (1L << currentChar)) != 0L)
                            currentChar = charStream.beginToken();
                    } catch (IOException e1) {
                        // Input ended while skipping; the next beginToken fails and yields the end
                        // token.
                        continue EOFLoop;
                    }
                    matchedKind = Integer.MAX_VALUE;
                    matchedPos = 0;
                    // matchFirstChar returns the number of characters read; when the best match is
                    // still at offset 0 with a kind above 33, or none, kind 33 takes that single
                    // character.
                    curPos = matchFirstChar();
                    if (matchedPos == 0 && matchedKind > 33) {
                        matchedKind = 33;
                    }
                    break;
                case 1:
                    matchedKind = Integer.MAX_VALUE;
                    matchedPos = 0;
                    curPos = startSecondary();
                    if (matchedPos == 0 && matchedKind > 35) {
                        matchedKind = 35;
                    }
                    break;
                default:
            }
            if (matchedKind != Integer.MAX_VALUE) {
                // The characters after the match are read again next time: for logx the chain
                // reads 4 with no match, kind 33 takes l, and 3 are backed up.
                if (matchedPos + 1 < curPos)
                    charStream.backup(curPos - matchedPos - 1);
                // Kinds whose bit is clear in tokenKinds, such as 1 to 3, change state but return
                // no token.
                if ((tokenKinds[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                    Token matchedToken = createToken();
                    if (nextStateOnKind[matchedKind] != -1) {
                        lexState = nextStateOnKind[matchedKind];
                    }
                    return (matchedToken);
                }
                // Kinds that are not returned still switch the lexical state before the loop reads
                // on.
                if (nextStateOnKind[matchedKind] != -1) {
                    lexState = nextStateOnKind[matchedKind];
                }
                continue;
            }
            // With no kind matched, the error reports the last character read and checks for end
            // of input by reading one more character; at end of input the column moves past it, or
            // to the next line after CR or LF.
            int error_line = charStream.getEndLine();
            int error_column = charStream.getEndColumn();
            String error_after = null;
            boolean EOFSeen = false;
            try {
                charStream.readNextChar();
                charStream.backup(1);
            } catch (IOException e1) {
                EOFSeen = true;
                error_after = curPos <= 1 ? "" : charStream.getImage();
                if (currentChar == '\n' || currentChar == '\r') {
                    error_line++;
                    error_column = 0;
                } else
                    error_column++;
            }
            if (!EOFSeen) {
                charStream.backup(1);
                error_after = curPos <= 1 ? "" : charStream.getImage();
            }
            throw new TokenMgrError(EOFSeen, lexState, error_line,
                    error_column, error_after, currentChar, 0);
        }
    }

    private void pushState(int stateID) {
        // Adds a state to the list being built at most once per generation, so one position never
        // runs a state twice.
        if (stateMarks[stateID] != generation) {
            stateStack[stackTop++] = stateID;
            stateMarks[stateID] = generation;
        }
    }

    public Lexer(CharStream stream) {
        charStream = stream;
    }

    //
    // Resets the lexer onto a new char stream, back in the default lexical
    // state.
    public void reset(CharStream charStream) {
        // Returns to the default state on the new stream and restarts the generation bookkeeping.
        stackTop = 0;
        matchedPos = 0;
        lexState = defaultLexState;
        this.charStream = charStream;
        resetStateMarks();
    }

    //
    // Restarts the generation counter and clears the state marks.
    private void resetStateMarks() {
        // Marks are set to Integer.MIN_VALUE, which generation never equals since it starts above
        // it and is incremented before use; runNfa calls this before generation reaches
        // Integer.MAX_VALUE.
        generation = -0x7fffffff;
        int i = 3;
        while (i-- > 0) stateMarks[i] = Integer.MIN_VALUE;
    }
}
