/*
 * Turns a CharStream into Token objects for a small math notation, in two lexical states: DEFAULT,
 * and IN_QUOTE between double quotes. getNextToken marks a token start and calls the matcher for
 * the current state; in DEFAULT, matchFirstChar ends one-character literals at once, walks longer
 * ones such as "sqrt(" or "$sumeq" through the matchLiteralDfa chain, and sends other characters
 * to runNfa, which tests the bit tables through the hasTransition helpers. The matchers leave the
 * best kind and its end in matchedKind and matchLength and return how many characters they read,
 * so getNextToken can back up to the match end before makeToken builds the token.
 */
package lexer;

import java.io.IOException;
import java.io.PrintStream;

public class TokenManager implements TokenSource
{
    public  PrintStream out = System.out;
    /**
     * Each table is four longs, one bit per low-byte value: the hasTransition helpers choose a
     * table by a character's high byte and test bit (c & 63) of word (c & 255) >> 6.
     */
    static final long[] superscriptMinusBits = new long[]{
            0L,
            576460752303423488L,
            0L,
            0L
    };
    static final long[] latinSuperscriptBits = new long[]{
            0L,
            0L,
            147492887796383744L,
            0L
    };
    static final long[] superscriptBits = new long[]{
            0L,
            572238627652763648L,
            0L,
            0L
    };
    static final long[] timesSignBits = new long[]{
            0L,
            0L,
            0L,
            8388608L
    };
    static final long[] arrowBits = new long[]{
            0L,
            0L,
            262144L,
            0L
    };
    static final long[] mathOperatorBits = new long[]{
            1649300996352L,
            208305913856L,
            8388676L,
            32L
    };
    /**
     * Indexed by token kind; a fixed image where the kind has one spelling, null where makeToken
     * copies the matched text from the stream.
     */
    public static final String[] literalImages = new String[]{
            "",
            null,
            null,
            null,
            "^",
            "\u207b",
            null,
            null,
            "_",
            "/",
            "(",
            ")",
            "[",
            "]",
            "{",
            "}",
            "\u2308",
            "\u2309",
            "\u230a",
            "\u230b",
            "\"",
            "sqrt(",
            "cbrt(",
            "nroot(",
            "log(",
            "abs(",
            "$defint",
            "$prodeq",
            "$sumeq",
            "$limeq(",
            "$vec(",
            "$atomicpost",
            "$atomicpre",
            ",",
            " ",
            "|",
            null,
            null,
            "\"",
            null,
    };
    static final int[] emptyState = new int[]{
            0
    };
    int lexState = 0;
    int defaultLexState = 0;
    /**
     * Top of the half of stateStack that pushState is filling during runNfa.
     */
    int stackSize;
    /**
     * Counter bumped once per character in runNfa; pushState compares it with stateSet to skip
     * duplicate states.
     */
    int generation;
    /**
     * Index, counted from the token start, of the last character of the best match, so that match
     * is matchLength + 1 characters long.
     */
    int matchLength;
    /**
     * Kind of the best match so far; Integer.MAX_VALUE while none has been found.
     */
    int matchedKind;
    public static final String[] lexStateNames = new String[]{
            "DEFAULT",
            "IN_QUOTE"
    };
    /**
     * Lexical state to enter after each kind, -1 for no change: kind 20, the opening quote, enters
     * IN_QUOTE and kind 38, the closing one, returns to DEFAULT.
     */
    public static final int[] nextLexState = new int[]{
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            0,
            -1
    };
    /**
     * One bit per kind, kind k at bit k & 63 of word k >> 6, the layout getNextToken tests.
     */
    static final long[] tokenKinds = new long[]{
            1099511627633L
    };
    static final long[] skipKinds = new long[]{
            14L
    };
    static final long[] moreKinds = new long[]{
            0L
    };
    static final long[] stateMask9 = new long[]{
            0L
    };
    private final StringBuilder imageBuffer = new StringBuilder();
    private StringBuilder currentImage = imageBuffer;
    
    
    /**
     * Gives the state runNfa starts in when a literal walk stops at this depth: only depth 0 with
     * bit 5 (kind 5) set yields state 1; otherwise -1, a state with no transitions, so runNfa
     * returns right after the current character.
     */
    private final int stepState(int passedState, long active) {
        switch (passedState) {
            case 0: {
                if ((active & 32L) != 0L) {
                    return 1;
                }
                return -1;
            }
            default: {
                return -1;
            }
        }
    }

    
    /**
     * passedState + 1 is the index of the character in curChar: for "lx", matchLiteralDfa0 reads
     * 'x' at index 1 and calls scanState(0, active0).
     */
    private final int scanState(int passedState, long active) {
        return runNfa(this.stepState(passedState, active), passedState + 1);
    }

    
    /**
     * Records a literal whose last character is at index pos and returns pos + 1, the count read;
     * '(' gives matchLength 0 and returns 1.
     */
    private int stopAt(int pos, int ofKind) {
        this.matchedKind = ofKind;
        this.matchLength = pos;
        return pos + 1;
    }

    
    /**
     * Each mask passed to matchLiteralDfa0 has bit k set for each kind k whose image starts with
     * this character, e.g. bits 26 to 32 for '$'; characters with no case start runNfa in state 0
     * at index 0.
     */
    private int matchFirstChar() {
        switch (this.curChar) {
            default: {
                return this.runNfa(0, 0);

            }
            case 32: {
                return this.stopAt(0, 34);
            }
            case '\"': {
                return this.stopAt(0, 20);
            }
            case '$': {
                return this.matchLiteralDfa0(8522825728L);
            }
            case '(': {
                return this.stopAt(0, 10);
            }
            case ')': {
                return this.stopAt(0, 11);
            }
            case ',': {
                return this.stopAt(0, 33);
            }
            case '/': {
                return this.stopAt(0, 9);
            }
            case '[': {
                return this.stopAt(0, 12);
            }
            case ']': {
                return this.stopAt(0, 13);
            }
            case '^': {
                return this.stopAt(0, 4);
            }
            case '_': {
                return this.stopAt(0, 8);
            }
            case 'a': {
                return this.matchLiteralDfa0(33554432L);
            }
            case 'c': {
                return this.matchLiteralDfa0(4194304L);
            }
            case 'l': {
                return this.matchLiteralDfa0(16777216L);
            }
            case 'n': {
                return this.matchLiteralDfa0(8388608L);
            }
            case 's': {
                return this.matchLiteralDfa0(2097152L);
            }
            case '{': {
                return this.stopAt(0, 14);
            }
            case '|': {
                return this.stopAt(0, 35);
            }
            case '}': {
                return this.stopAt(0, 15);
            }
            case '\u207b': {
                return this.stopAtWithLookahead(0, 5, 1);
            }
            case '\u2308': {
                return this.stopAt(0, 16);
            }
            case '\u2309': {
                return this.stopAt(0, 17);
            }
            case '\u230a': {
                return this.stopAt(0, 18);
            }
            case '\u230b': {
            }
        }
        return this.stopAt(0, 19);
    }

    
    /**
     * Reads the second character and hands on the mask of kinds continuing with it; end of input
     * here returns 1 with no kind set, which getNextToken turns into a one-character kind 37
     * match.
     */
    private int matchLiteralDfa0(long active0) {
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(0, active0);
            return 1;
        }
        switch (this.curChar) {
            default: {
                return this.scanState(0, active0);
            }
            case 'a': {
                return this.matchLiteralDfa1(active0, 6442450944L);
            }
            case 'b': {
                return this.matchLiteralDfa1(active0, 37748736L);
            }
            case 'd': {
                return this.matchLiteralDfa1(active0, 67108864L);
            }
            case 'l': {
                return this.matchLiteralDfa1(active0, 536870912L);
            }
            case 'o': {
                return this.matchLiteralDfa1(active0, 16777216L);
            }
            case 'p': {
                return this.matchLiteralDfa1(active0, 134217728L);
            }
            case 'q': {
                return this.matchLiteralDfa1(active0, 2097152L);
            }
            case 'r': {
                return this.matchLiteralDfa1(active0, 8388608L);
            }
            case 's': {
                return this.matchLiteralDfa1(active0, 268435456L);
            }
            case 'v': {
                return this.matchLiteralDfa1(active0, 1073741824L);
            }
        }
    }

    
    /**
     * Each matchLiteralDfaN keeps the kinds present in both masks, reads the next character and
     * branches on it; an empty set passes the character already read to scanState one depth back,
     * and end of input returns the count read so far.
     */
    private int matchLiteralDfa1(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(0, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(1, active);
            return 2;
        }
        switch (this.curChar) {
            default: {
                return this.scanState(1, active);
            }
            case 'e': {
                return this.matchLiteralDfa2(active, 1140850688L);
            }
            case 'g': {
                return this.matchLiteralDfa2(active, 16777216L);
            }
            case 'i': {
                return this.matchLiteralDfa2(active, 536870912L);
            }
            case 'o': {
                return this.matchLiteralDfa2(active, 8388608L);
            }
            // Bits 21, 22 and 27, since "sqrt(", "cbrt(" and "$prodeq" all have 'r' at index 2;
            // intersecting with active keeps only the one whose first two characters matched.
            case 'r': {
                return this.matchLiteralDfa2(active, 140509184L);
            }
            case 's': {
                return this.matchLiteralDfa2(active, 33554432L);
            }
            // $atomicpost and $atomicpre share one mask until index 8, where matchLiteralDfa7
            // splits them on 'o' or 'r'.
            case 't': {
                return this.matchLiteralDfa2(active, 6442450944L);
            }
            case 'u': {
                return this.matchLiteralDfa2(active, 268435456L);
            }
        }
    }

    
    private int matchLiteralDfa2(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(1, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(2, active);
            return 3;
        }
        switch (this.curChar) {
            case 'c': {
                return this.matchLiteralDfa3(active, 1073741824L);
            }
            case 'f': {
                return this.matchLiteralDfa3(active, 67108864L);
            }
            case 'm': {
                return this.matchLiteralDfa3(active, 805306368L);
            }
            case 'o': {
                return this.matchLiteralDfa3(active, 6585057280L);
            }
            case 't': {
                return this.matchLiteralDfa3(active, 6291456L);
            }
            // '(' at index 3 completes "log(" or "abs(", e.g. "log(" returns 4 with matchLength 3,
            // so getNextToken backs up nothing.
            case '(': {
                if ((active & 16777216L) != 0L) {
                    return this.stopAt(3, 24);
                } else if ((active & 33554432L) != 0L) {
                    return this.stopAt(3, 25);
                }
                break;
            }
        }
        return this.scanState(2, active);
    }

    
    private int matchLiteralDfa3(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(2, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(3, active);
            return 4;
        }
        switch (this.curChar) {
            default: {
                break;
            }
            case 'd': {
                return this.matchLiteralDfa4(active, 134217728L);
            }
            case 'e': {
                return this.matchLiteralDfa4(active, 805306368L);
            }
            case 'i': {
                return this.matchLiteralDfa4(active, 67108864L);
            }
            case 'm': {
                return this.matchLiteralDfa4(active, 6442450944L);
            }
            case 't': {
                return this.matchLiteralDfa4(active, 8388608L);
            }
            case '(': {
                if ((active & 2097152L) != 0L) {
                    return this.stopAt(4, 21);
                } else if ((active & 4194304L) != 0L) {
                    return this.stopAt(4, 22);
                } else if ((active & 1073741824L) != 0L) {
                    return this.stopAt(4, 30);
                }
                break;
            }
        }
        return this.scanState(3, active);
    }

    
    private int matchLiteralDfa4(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(3, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(4, active);
            return 5;
        }
        switch (this.curChar) {
            default: {
                break;
            }
            case 'e': {
                return this.matchLiteralDfa5(active, 134217728L);
            }
            case 'i': {
                return this.matchLiteralDfa5(active, 6442450944L);
            }
            case 'n': {
                return this.matchLiteralDfa5(active, 67108864L);
            }
            // Index 5: 'q' completes "$sumeq", or continues "$limeq(" toward its '(' at index 6.
            case 'q': {
                if ((active & 268435456L) != 0L) {
                    return this.stopAt(5, 28);
                }
                return this.matchLiteralDfa5(active, 536870912L);
            }

            case '(': {
                if ((active & 8388608L) != 0L) {
                    return this.stopAt(5, 23);
                }
                break;
            }
        }
        return this.scanState(4, active);
    }

    
    private int matchLiteralDfa5(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(4, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(5, active);
            return 6;
        }
        switch (this.curChar) {
            default: {
                break;
            }
            case 'c': {
                return this.matchLiteralDfa6(active, 6442450944L);
            }
            case 'q': {
                if ((active & 134217728L) != 0L) {
                    return this.stopAt(6, 27);
                }
                break;
            }
            case 't': {
                if ((active & 67108864L) != 0L) {
                    return this.stopAt(6, 26);
                }
                break;
            }

            case '(': {
                if ((active & 536870912L) != 0L) {
                    return this.stopAt(6, 29);
                }
                break;
            }
        }
        return this.scanState(5, active);
    }

    
    private int matchLiteralDfa6(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(5, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(6, active);
            return 7;
        }
        switch (this.curChar) {
            case 'p': {
                return this.matchLiteralDfa7(active, 6442450944L);
            }
            default: {
                return this.scanState(6, active);
            }
        }
    }

    
    private int matchLiteralDfa7(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(6, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(7, active);
            return 8;
        }
        switch (this.curChar) {
            case 'o': {
                return this.matchLiteralDfa8(active, 2147483648L);
            }
            case 'r': {
                return this.matchLiteralDfa8(active, 4294967296L);
            }
            default: {
                return this.scanState(7, active);
            }
        }
    }

    
    private int matchLiteralDfa8(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(7, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(8, active);
            return 9;
        }
        switch (this.curChar) {
            case 's': {
                return this.matchLiteralDfa9(active, 2147483648L);
            }
            default: {
                break;
            }
            // Index 9 'e' completes "$atomicpre"; "$atomicpost" needs one more character in
            // matchLiteralDfa9.
            case 'e': {
                if ((active & 4294967296L) != 0L) {
                    return this.stopAt(9, 32);
                }
                break;
            }
        }
        return this.scanState(8, active);
    }

    
    private int matchLiteralDfa9(long active0, long mask0) {
        long active;
        if (((active = (mask0 & active0)) == 0L)) {
            return this.scanState(8, active0);
        }
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            this.stepState(9, active);
            return 10;
        }
        switch (this.curChar) {
            default: {
                break;
            }
            case 't': {
                if ((active & 2147483648L) != 0L) {
                    return this.stopAt(10, 31);
                }
                break;
            }
        }
        return this.scanState(9, active);
    }

    
    private int stopAtWithLookahead(int pos, int ofKind, int afterKind) {
        this.matchedKind = ofKind;
        this.matchLength = pos;
        try {
            this.curChar = this.input.readChar();
        } catch (IOException ex) {
            return pos + 1;
        }
        return this.runNfa(afterKind, pos + 1);
    }

    
    // Steps the NFA over the input until no state stays active; returns the position reached.
    private int runNfa(int passedState, int passedIndex) {
        // stateStack holds two halves of three slots: states for the current character are popped
        // from one while pushState fills the other, and resetMask is the base of the half being
        // popped.
        int resetMask = 0;
        // New states start at slot 3 while the start state is popped from slot 0.
        this.stackSize = 3;
        int sp = 1;
        this.stateStack[0] = passedState;
        // Lowest kind accepted on the current character; the candidateKind > k checks keep the
        // smaller kind when several apply.
        int candidateKind = Integer.MAX_VALUE;
        while (true) {
            // Before the counter could overflow, resetGenerations restarts it and stateSet, so no
            // stale entry looks current.
            if (++this.generation == Integer.MAX_VALUE) { this.resetGenerations(); }
            // Under 64 only state 0 has a transition, and no state has one from 64 to 127.
            if (this.curChar < 64) {
                long passedBit = 1L << this.curChar;
                do {
                    switch (this.stateStack[--sp]) {
                        case 0: {
                            // No state is pushed here, so kind 36 covers just this one character
                            // and the scan stops after it.
                            if ((0x7800ac0000000000L & passedBit) != 0L) {
                                candidateKind = 36;
                            }
                        }
                        default: {
                            continue;
                        }
                    }
                } while ((sp != resetMask));
            } else if (this.curChar < 128) {
                final long passedBit = 1L << (this.curChar & 63);
                do {
                    switch (this.stateStack[--sp]) {
                        default: {
                            continue;
                        }
                    }
                } while (sp != resetMask);
            } else {
                // Above 127: from state 0 a hasTransitionA character only leads to state 1, a
                // hasTransitionB character is accepted as kind 6 and also leads there, and state 1
                // repeats on hasTransitionB, so a run of them forms one kind 6 match.
                final int hiByte = this.curChar >> 8;
                final int hiIndex = hiByte >> 6;
                final long hiMask = 1L << (hiByte & 63);
                final int loIndex = (this.curChar & 255) >> 6;
                final long loMask = 1L << (this.curChar & 63);
                do {
                    switch (this.stateStack[--sp]) {
                        default: {
                            continue;
                        }
                        case 0: {
                            if (TokenManager.hasTransitionA(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                this.pushState(1);
                            }
                            if (TokenManager.hasTransitionB(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                if (candidateKind > 6) {
                                    candidateKind = 6;
                                }
                                this.pushState(1);
                            }
                            if (TokenManager.hasTransitionC(hiByte, hiIndex, loIndex, hiMask, loMask) && candidateKind > 36) {
                                candidateKind = 36;
                            }
                            continue;
                        }
                        case 1: {
                            if (TokenManager.hasTransitionB(hiByte, hiIndex, loIndex, hiMask, loMask)) {
                                if (candidateKind > 6) {
                                    candidateKind = 6;
                                }
                                this.pushState(1);
                            }
                            continue;
                        }
                        case 2: {
                            if (TokenManager.hasTransitionC(hiByte, hiIndex, loIndex, hiMask, loMask) && candidateKind > 36) {
                                candidateKind = 36;
                            }
                            continue;
                        }
                    }
                } while (sp != resetMask);
            }
            // Recording after every character keeps the longest accepted prefix, with matchLength
            // as its last index.
            if (candidateKind != Integer.MAX_VALUE) {
                matchedKind = candidateKind;
                matchLength = passedIndex;
                candidateKind = Integer.MAX_VALUE;
            }
            passedIndex += 1;
            // Swap halves: sp takes the top of the states just pushed, stackSize returns to the
            // old base for the next pushes, and resetMask flips between 0 and 3.
            sp = stackSize;
            stackSize = resetMask;
            resetMask = 3 - resetMask;
            // Nothing was pushed, so no state can read another character; passedIndex now counts
            // the characters read.
            if (sp == resetMask) {
                return passedIndex;
            }
            try {
                curChar = this.input.readChar();
            }
            catch (IOException ex) {
                // End of input keeps whatever match was recorded.
                return passedIndex;
            }
        }
    }

    
    /**
     * Only '"' is a literal inside quotes, kind 38; any other character returns 1 with no kind,
     * which getNextToken turns into a one-character kind 39 match.
     */
    private int matchSecondState() {
        switch (curChar) {
            case '"': {
                return stopAt(0, 38);
            }
            default: {
                return 1;
            }
        }
    }

    /**
     * Kinds with an image in literalImages use it, others copy the text from tokenBegin to
     * bufferPos; the positions come from the stream's stored line and column for those two ends.
     */
    protected Token makeToken() {
        String image = literalImages[matchedKind];
        if (image == null) { image = input.getImage(); }
        final int beginLine = input.getBeginLine();
        final int beginColumn = input.getBeginColumn();
        final int endLine = input.getEndLine();
        final int endColumn = input.getEndColumn();
        final Token token = Token.newToken(matchedKind, image);
        token.beginLine = beginLine;
        token.endLine = endLine;
        token.beginColumn = beginColumn;
        token.endColumn = endColumn;
        return token;
    }
    
    /**
     * The three hasTransition helpers test whether a character of 128 or above belongs to a
     * transition set; hiByte selects the high byte and hiIndex and hiMask are unused.
     */
    private static final boolean hasTransitionA(final int hiByte, final int hiIndex, final int loIndex, final long hiMask, final long loMask) {
        switch (hiByte) {
        	case 32:
        		return (superscriptMinusBits[loIndex] & loMask) != 0L;
            default:
            	return false;	
        }
    }

    
    /**
     * Characters accepted here are the ones runNfa records as kind 6; high bytes 0 and 32 each
     * have their own table.
     */
    private static final boolean hasTransitionB(final int hiByte, final int hiIndex, final int loIndex, final long hiMask, final long loMask) {
        switch (hiByte) {
        	case 0:
        		return (latinSuperscriptBits[loIndex] & loMask) != 0L;
			case 32:
				return (superscriptBits[loIndex] & loMask) != 0L;
				
            default:
            	return false;	
        }
    }

    
    /**
     * Characters accepted here become kind 36 in runNfa; high bytes 0, 33 and 34 each have their
     * own table.
     */
    private static final boolean hasTransitionC(final int hiByte, final int hiIndex, final int loIndex, final long hiMask, final long loMask) {
        switch (hiByte) {
        	case 0:
        		return (timesSignBits[loIndex] & loMask) != 0L;
			case 33:
				return (arrowBits[loIndex] & loMask) != 0L;
				
			case 34:
				return (mathOperatorBits[loIndex] & loMask) != 0L;
            default:
                return false;
        }
    }

    
    /**
     * Repeats until a kind marked in tokenKinds is matched: start a token, run the matcher for
     * lexState, back up unused characters, then return the token or, for other kinds, apply any
     * state change and loop. End of input at a token start gives the kind 0 token; leaving the
     * loop without a kind throws TokenMgrError with the position and text.
     */
    public Token getNextToken() {
        int pos = 0;
        tokenLoop: while (true) {
            try {
                this.curChar = this.input.beginToken();
            } catch (Exception ex) {
                // beginToken hit end of input; kind 0 with matchLength -1 builds the end-of-input
                // token from literalImages[0].
                matchedKind = 0;
                matchLength = -1;
                return makeToken();
            }
            switch (this.lexState) {
                case 0: {
                    try {
                        this.input.backup(0);
                        // skip tab, line feed and carriage return
                        while (this.curChar <= '\r' && (0x2600L & 1L << this.curChar) != 0L) { this.curChar = this.input.beginToken(); }
                    } catch (IOException ex) {
                        // Input ended during skipping; continue restarts the loop at beginToken,
                        // whose failure gives the end-of-input token.
                        continue tokenLoop;
                    }
                    this.matchedKind = Integer.MAX_VALUE;
                    this.matchLength = 0;
                    pos = this.matchFirstChar();
                    // Only an empty match is replaced, so any character no literal or NFA state
                    // accepts is still consumed alone as kind 37.
                    if (this.matchLength == 0 && this.matchedKind > 37) { this.matchedKind = 37; }
                    break;
                }
                case 1: {
                    this.matchedKind = Integer.MAX_VALUE;
                    this.matchLength = 0;
                    pos = this.matchSecondState();
                    if (this.matchLength == 0 && this.matchedKind > 39) { this.matchedKind = 39; }
                    break;
                }
                default: {
                    break;
                }
            }
            if (this.matchedKind == Integer.MAX_VALUE) {
                break;
            }
            // pos counts characters read and matchLength + 1 those matched, so the rest go back;
            // e.g. "lo" then end of input gives pos 2 and kind 37 with matchLength 0, so one
            // character is backed up and the image is "l".
            if (this.matchLength + 1 < pos) { this.input.backup(pos - this.matchLength - 1); }
            // tokenKinds marks the kinds that become tokens; other kinds, such as those in
            // skipKinds, loop for another token.
            if ((TokenManager.tokenKinds[this.matchedKind >> 6] & 1L << (this.matchedKind & 63)) != 0L) {
                final Token matchedToken = this.makeToken();
                // The new state applies from the next call, after this token is built.
                if (nextLexState[this.matchedKind] != -1) { this.lexState = nextLexState[this.matchedKind]; }
                return matchedToken;
            }
            
            if (nextLexState[this.matchedKind] != -1) { this.lexState = nextLexState[this.matchedKind]; }
        }
        int errLine = this.input.getEndLine();
        int errColumn = this.input.getEndColumn();
        String errString = null;
        boolean err = false;
        // A one-character lookahead decides the error details: at end of input the column moves
        // one past the last character, or to column 0 of the next line after CR or LF; the text is
        // empty when at most one character was read.
        try {
            this.input.readChar();
            this.input.backup(1);
        } catch (IOException ex) {
            err = true;
            errString = ((pos <= 1) ? "" : this.input.getImage());
            if (this.curChar == 10 || this.curChar == 13) {
                errLine++;
                errColumn = 0;
            } else {
                errColumn++;
            }
        }
        if (!err) {
            this.input.backup(1);
            errString = ((pos <= 1) ? "" : this.input.getImage());
        }
        throw new TokenMgrError(err, this.lexState, errLine, errColumn, errString, this.curChar, 0);
    }
    /**
     * Generation in which each NFA state was last pushed, one slot per state number.
     */
    private final int[] stateSet = new int[3];
    protected int curChar;
    /**
     * Skips a state already pushed for this character, which keeps each half of stateStack within
     * three slots.
     */
    private void pushState(final int state) {
        if (stateSet[state] != this.generation) {
            this.stateStack[this.stackSize++] = state;
            stateSet[state] = this.generation;
        }
    }

    
    protected CharStream input;
    
    private final int[] stateStack = new int[3 * 2];
    
    public TokenManager(final CharStream input) {
        this.input = input;
    }

    
    /**
     * Binds a new stream and returns to the default lexical state; matchedKind is set afresh by
     * getNextToken.
     */
    public void reset(final CharStream input) {
        matchLength = 0;
        this.stackSize = 0;
        lexState = defaultLexState;
        this.input = input;
        this.resetGenerations();
    }

    
    /**
     * Integer.MIN_VALUE lies below -2147483647, where generation restarts and from which it only
     * grows, so no entry matches a later generation.
     */
    private void resetGenerations() {
        this.generation = -2147483647;
        int i = 3;
        while (i-- > 0) {
            this.stateSet[i] = Integer.MIN_VALUE;
        }
    }
}
