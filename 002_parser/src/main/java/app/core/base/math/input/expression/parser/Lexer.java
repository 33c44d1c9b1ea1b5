/*
 * Splits a character stream into tokens for a math expression grammar, one token per getNextToken
 * call. In the default state, matchStartSymbol dispatches on the first character. Fixed
 * punctuation is recorded directly, keyword prefixes walk a chain of matchKeywordCharN methods
 * that narrow a bitset of candidate kinds, and every other character runs an NFA in
 * runStateMachine. All matchers write their result into the shared fields matchedKind and
 * matchedLength and return how many characters they read, so getNextToken can push the surplus
 * back into the stream. A quote switches to a second state, where characters are matched one at a
 * time until the next quote.
 */
package app.core.base.math.input.expression.parser;

import java.io.IOException;
import java.io.PrintStream;

import lexer.CharStream;
import lexer.Token;
import lexer.TokenMgrError;

public class Lexer
    implements LexerConstants
{

    /**
     * The state-set buffer has two halves of nine entries each, which runStateMachine alternates
     * between, and stateSeenGeneration holds one stamp per NFA state. Lexing starts in state 0,
     * the DEFAULT entry of lexStateNames.
     */
    public Lexer(CharStream charstream)
    {
        debugStream = System.out;
        lexicalState = 0;
        initialLexicalState = 0;
        stateSeenGeneration = new int[9];
        stateSet = new int[18];
        textBuffer = new StringBuilder();
        currentText = textBuffer;
        charStream = charstream;
    }

    /**
     * Reuses the lexer on a new stream. It returns to the initial lexical state and clears the
     * per-state stamps, so no stamp left from the old input can match the next generation.
     */
    public void reset(CharStream charstream)
    {
        newStateCount = 0;
        matchedLength = 0;
        lexicalState = initialLexicalState;
        charStream = charstream;
        resetStateSetStamps();
    }

    private void resetStateSetStamps()
    {
        // Restarts generation numbering just above Integer.MIN_VALUE and sets every stamp to
        // MIN_VALUE, so no state counts as already added in the next step.
        currentGeneration = 0x80000001;
        for(int i = 9; i-- > 0;)
            stateSeenGeneration[i] = Integer.MIN_VALUE;

    }

    /**
     * Kinds with fixed text in literalImages use that text, and the rest take the stream's current
     * image; for the end-of-input kind 0 the literal is the empty string.
     */
    protected Token makeToken()
    {
        String literal = literalImages[matchedKind];
        String image = literal != null ? literal : charStream.getImage();
        int beginLine = charStream.getBeginLine();
        int beginColumn = charStream.getBeginColumn();
        int endLine = charStream.getEndLine();
        int endColumn = charStream.getEndColumn();
        Token token = Token.newToken(matchedKind, image);
        token.beginLine = beginLine;
        token.endLine = endLine;
        token.beginColumn = beginColumn;
        token.endColumn = endColumn;
        return token;
    }

    /**
     * Turns a candidate bitset at a keyword position into an NFA state. Only position 0 with bit
     * 32L set yields state 1. Every other input yields -1, which matches no case in
     * runStateMachine, so the machine stops after one character.
     */
    private final int matchSingleBit(int stateIndex, long bitset)
    {
        switch(stateIndex)
        {
        case 0:
            if((bitset & 32L) != 0L)
                return 1;
            // fall through

        default:
            return -1;
        }
    }

	/**
	 * Fallback for when the keyword chain cannot continue: the character already read is fed to
	 * runStateMachine with matchLength stateIndex + 1, which is that character's 0-based index.
	 */
	private final int advanceAfterBit(int stateIndex, long bitset) {
		int nextState = matchSingleBit(stateIndex, bitset);
		return runStateMachine(nextState, stateIndex + 1);
	}

	/**
	 * Records a match ending at 0-based index matchLen and returns the number of characters read,
	 * matchLen + 1; getNextToken compares the two to decide how much to push back.
	 */
	private int recordMatch(int matchLen, int kind) {
		matchedKind = kind;
		matchedLength = matchLen;
		return matchLen + 1;
	}

	/**
	 * Kind 5 is recorded as one character, then the next character is fed to the NFA from
	 * stateIndex. If that character is in class B, kind 6 replaces the match with the longer
	 * length. Otherwise getNextToken backs up the extra character, and at end of input the single
	 * character stands.
	 */
	private int recordMatchAndRead(int matchLen, int kind, int stateIndex) {
		matchedKind = kind;
		matchedLength = matchLen;
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			return matchLen + 1;
		}
		return runStateMachine(stateIndex, matchLen + 1);
	}

	/**
	 * Single-character tokens return 1 at once. '$', 'a', 'c', 'l' and 'n' start the keyword chain
	 * with the candidate kinds that begin with that character. Any other character goes to the NFA
	 * from state 0 at index 0.
	 */
	private int matchStartSymbol() {
		switch (currentChar) {
			case 32: // ' '
				return recordMatch(0, 36);
			case 34: // '"'
				return recordMatch(0, 22);
			case 36: // '$'
				return matchKeywordChar2(34091302912L);
			case 40: // '('
				return recordMatch(0, 11);
			case 41: // ')'
				return recordMatch(0, 12);
			case 44: // ','
				return recordMatch(0, 35);
			case 47: // '/'
				return recordMatch(0, 9);
			case 91: // '['
				return recordMatch(0, 13);
			case 93: // ']'
				return recordMatch(0, 14);
			case 94: // '^'
				return recordMatch(0, 4);
			case 95: // '_'
				return recordMatch(0, 8);
			case 97: // 'a'
				return matchKeywordChar2(134217728L);
			case 99: // 'c'
				return matchKeywordChar2(16777216L);
			case 108: // 'l'
				return matchKeywordChar2(67108864L);
			case 110: // 'n'
				return matchKeywordChar2(33554432L);
			case 123: // '{'
				return recordMatch(0, 15);
			case 124: // '|'
				return recordMatch(0, 37);
			case 125: // '}'
				return recordMatch(0, 16);
			case 773: // U+0305
				return recordMatch(0, 17);
			case 8292: // U+2064
				return recordMatch(0, 10);
			case 8315: // U+207B
				return recordMatchAndRead(0, 5, 1);
			case 8968: // U+2308
				return recordMatch(0, 18);
			case 8969: // U+2309
				return recordMatch(0, 19);
			case 8970: // U+230A
				return recordMatch(0, 20);
			case 8971: // U+230B
				return recordMatch(0, 21);
		}
		return runStateMachine(0, 0);
	}

    /**
     * Reads the second character and keeps only the candidates that have that character there. At
     * end of input it returns 1, so only the first character counts as read.
     */
    private int matchKeywordChar2(long bitset)
    {
        try
        {
            currentChar = charStream.readChar();
        }
        catch(IOException _ex)
        {
            matchSingleBit(0, bitset);
            return 1;
        }
        switch(currentChar)
        {
        case 97: // 'a'
            return matchKeywordChar3(bitset, 25769803776L);

        case 98: // 'b'
            return matchKeywordChar3(bitset, 150994944L);

        case 100: // 'd'
            return matchKeywordChar3(bitset, 0x10000000L);

        case 108: // 'l'
            return matchKeywordChar3(bitset, 0x80000000L);

        case 111: // 'o'
            return matchKeywordChar3(bitset, 1L << 26);

        case 112: // 'p'
            return matchKeywordChar3(bitset, 1L << 29);

        case 114: // 'r'
            return matchKeywordChar3(bitset, 1L << 25);

        case 115: // 's'
            return matchKeywordChar3(bitset, 0x40000000L);

        case 118: // 'v'
            return matchKeywordChar3(bitset, 0x100000000L);
        }
        return advanceAfterBit(0, bitset);
    }

	/**
	 * Every matchKeywordCharN step follows the same pattern. It drops the candidates that cannot
	 * have the current character and falls back to the NFA at the previous index if none remain;
	 * otherwise it reads one more character and branches on it. A case returns recordMatch only
	 * while that keyword's bit survives, so a shared prefix such as "$atomicp" stays open until
	 * 'o' or 'r' decides between the two keywords.
	 */
	private int matchKeywordChar3(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(0, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(1, bitset);
			return 2;
		}
		switch (currentChar) {
			case 101: // 'e'
				return matchKeywordChar4(bitset, 4563402752L);

			case 103: // 'g'
				return matchKeywordChar4(bitset, 1L << 26);

			case 105: // 'i'
				return matchKeywordChar4(bitset, 1L << 31);

			case 111: // 'o'
				return matchKeywordChar4(bitset, 1L << 25);

			case 114: // 'r'
				return matchKeywordChar4(bitset, 553648128L);

			case 115: // 's'
				return matchKeywordChar4(bitset, 1L << 27);

			case 116: // 't'
				return matchKeywordChar4(bitset, 25769803776L);

			case 117: // 'u'
				return matchKeywordChar4(bitset, 1L << 30);
		}
		return advanceAfterBit(1, bitset);
	}

	private int matchKeywordChar4(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(1, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(2, bitset);
			return 3;
		}
		switch (currentChar) {
			// Keywords ending in '(' are complete here, and "log(" and "abs(" share this position,
			// told apart by their bits. Trace for "abs(": every letter keeps bit 27, so '('
			// reaches recordMatch(3, 27), which returns 4, and getNextToken needs no backup.
			case 40: // '('
				if ((bitset & 1L << 26) != 0L)
					return recordMatch(3, 26);
				if ((bitset & 1L << 27) != 0L)
					return recordMatch(3, 27);
				break;

			case 99: // 'c'
				return matchKeywordChar5(bitset, 4294967296L);

			case 102: // 'f'
				return matchKeywordChar5(bitset, 1L << 28);

			case 109: // 'm'
				return matchKeywordChar5(bitset, 0xc0000000L);

			case 111: // 'o'
				return matchKeywordChar5(bitset, 26340229120L);

			case 116: // 't'
				return matchKeywordChar5(bitset, 1L << 24);
		}
		return advanceAfterBit(2, bitset);
	}

	private int matchKeywordChar5(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(2, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(3, bitset);
			return 4;
		}
		switch (currentChar) {
			case 40: // '('
				if ((bitset & 1L << 24) != 0L)
					return recordMatch(4, 24);
				if ((bitset & 0x100000000L) != 0L)
					return recordMatch(4, 32);
				break;

			case 100: // 'd'
				return matchKeywordChar6(bitset, 0x20000000L);

			case 101: // 'e'
				return matchKeywordChar6(bitset, 0xc0000000L);

			case 105: // 'i'
				return matchKeywordChar6(bitset, 1L << 28);

			case 109: // 'm'
				return matchKeywordChar6(bitset, 25769803776L);

			case 116: // 't'
				return matchKeywordChar6(bitset, 33554432L);
		}
		return advanceAfterBit(3, bitset);
	}

	private int matchKeywordChar6(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(3, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(4, bitset);
			return 5;
		}
		switch (currentChar) {
			case 40: // '('
				if ((bitset & 1L << 25) != 0L)
					return recordMatch(5, 25);
				break;

			case 101: // 'e'
				return matchKeywordChar7(bitset, 0x20000000L);

			case 105: // 'i'
				return matchKeywordChar7(bitset, 25769803776L);

			case 110: // 'n'
				return matchKeywordChar7(bitset, 1L << 28);

			case 113: // 'q'
				// At 'q' the six-character "$sumeq" is already complete and wins at once.
				// Otherwise the chain continues for "$limeq(", whose '(' is checked in the next
				// step.
				if ((bitset & 1L << 30) != 0L)
					return recordMatch(5, 30);
				return matchKeywordChar7(bitset, 0x80000000L);
		}
		return advanceAfterBit(4, bitset);
	}

	private int matchKeywordChar7(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(4, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(5, bitset);
			return 6;
		}
		switch (currentChar) {
			case 40: // '('
				if ((bitset & 0x80000000L) != 0L)
					return recordMatch(6, 31);
				break;

			case 99: // 'c'
				return matchKeywordChar8(bitset, 25769803776L);

			case 113: // 'q'
				if ((bitset & 1L << 29) != 0L)
					return recordMatch(6, 29);
				break;

			case 116: // 't'
				if ((bitset & 1L << 28) != 0L)
					return recordMatch(6, 28);
				break;
		}
		return advanceAfterBit(5, bitset);
	}

	private int matchKeywordChar8(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(5, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(6, bitset);
			return 7;
		}
		switch (currentChar) {
			case 112: // 'p'
				return matchKeywordChar9(bitset, 25769803776L);
		}
		return advanceAfterBit(6, bitset);
	}

	private int matchKeywordChar9(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(6, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(7, bitset);
			return 8;
		}
		switch (currentChar) {
			case 111: // 'o'
				return matchKeywordChar10(bitset, 8589934592L);

			case 114: // 'r'
				return matchKeywordChar10(bitset, 1L << 34);
		}
		return advanceAfterBit(7, bitset);
	}

	private int matchKeywordChar10(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(7, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(8, bitset);
			return 9;
		}
		switch (currentChar) {
			case 101: // 'e'
				if ((bitset & 1L << 34) != 0L)
					return recordMatch(9, 34);
				break;

			case 115: // 's'
				return matchKeywordChar11(bitset, 8589934592L);
		}
		return advanceAfterBit(8, bitset);
	}

	private int matchKeywordChar11(long activeBits, long expectedBits) {
		long bitset = expectedBits & activeBits;
		if (bitset == 0L)
			return advanceAfterBit(8, activeBits);
		try {
			currentChar = charStream.readChar();
		} catch (IOException _ex) {
			matchSingleBit(9, bitset);
			return 10;
		}
		switch (currentChar) {
			case 116: // 't'
				if ((bitset & 1L << 33) != 0L)
					return recordMatch(10, 33);
				break;
		}
		return advanceAfterBit(9, bitset);
	}

	/**
	 * Inside quotes only a quote is recognised, as kind 40. Any other character returns 1 with no
	 * kind recorded, and getNextToken then gives that single character kind 41.
	 */
	private int matchStringStart() {
		switch (currentChar) {
			case 34: // '"'
				return recordMatch(0, 40);
		}
		return 1;
	}

	static {
		// Each long[4] is a 256-bit set for the characters of one high byte: entry (c & 0xff) >> 6
		// holds bit c & 63, as tested by the inClass methods.
		superscriptMinusBits = new long[] {
			0L, 576460752303423488L, 0L, 0L
		};
	}

	static {
		latinSuperscriptBits = new long[] {
			0L, 0L, 147492887796383744L, 0L
		};
	}

	static {
		superscriptBits = new long[] {
			0L, 572238627652763648L, 0L, 0L
		};
	}

	static {
		squareRootBits = new long[] {
			0x4000000L, 0L, 0L, 0L
		};
	}

	static {
		timesSignBits = new long[] {
			0L, 0L, 0L, 0x800000L
		};
	}

	static {
		arrowBits = new long[] {
			0L, 0L, 0x40000L, 0L
		};
	}

	static {
		mathOperatorBits = new long[] {
			1649300996352L, 208305913856L, 8388676L, 32L
		};
	}

	/**
	 * Fixed text per token kind, indexed by kind. A null entry marks a kind whose text comes from
	 * the input, and the empty string at index 0 is the end-of-input image.
	 */
	public static final String literalImages[] = {
	"", null, null, null, "^", "\u207B", null, null, "_", "/", "\u2064", "(",
	")", "[", "]", "{", "}", "\u0305", "\u2308", "\u2309", "\u230A", "\u230B",
	"\"", null, "cbrt(", "nroot(", "log(", "abs(", "$defint", "$prodeq",
	"$sumeq", "$limeq(", "$vec(", "$atomicpost", "$atomicpre", ",", " ", "|",
	null, null, "\"", null
};
	static final long superscriptMinusBits[];
	static final long latinSuperscriptBits[];
	static final long superscriptBits[];
	static final long squareRootBits[];
	static final long timesSignBits[];
	static final long arrowBits[];
	static final long mathOperatorBits[];
	static final int initialStates[] = {
		0
	};
	public static final String lexStateNames[] = {
	"DEFAULT", "IN_QUOTE"
};
	/**
	 * The lexical state to switch to after each kind, or -1 to stay put. Only the opening quote
	 * (22) enters IN_QUOTE, and only the closing quote (40) leaves it.
	 */
	public static final int nextStateForKind[] = {
	-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
	-1, -1, -1, -1, -1, -1, -1, -1, 1, -1, -1, -1,
	-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
	-1, -1, 0, -1
};
	/**
	 * One bit per kind: a kind whose bit is set produces a token, and any other kind is skipped
	 * and lexing starts over.
	 */
	static final long tokenKindMask[] = {
	4398046510961L
};
	static final long ignoredKindMask[] = {
	14L
};
	static final long emptyBitsetA[] = {
	0L
};
	static final long emptyBitsetB[] = {
	0L
};
	protected CharStream charStream;
	int lexicalState;
	/**
	 * Best match for the current token. matchedLength is the 0-based index of its last character,
	 * so the token spans matchedLength + 1 characters.
	 */
	int matchedKind;
	int matchedLength;
	int newStateCount;
	/**
	 * Stamp for the current NFA step, compared with stateSeenGeneration so that each state is
	 * added at most once per step.
	 */
	int currentGeneration;
	protected int currentChar;
	public PrintStream debugStream;
	private final int stateSeenGeneration[];
	/**
	 * Two halves of nine slots: one holds the states active for the current character, and the
	 * other collects the states for the next character.
	 */
	private final int stateSet[];
	private final StringBuilder textBuffer;
	private StringBuilder currentText;
	int initialLexicalState;

	/**
	 * Character-class tests for the NFA. highByte selects a table, while group and bitMask select
	 * the bit within it; a high byte with no table is outside the class.
	 */
	private static final boolean inClassA(int highByte, int high6, int group,
			long highBit, long bitMask) {
		switch (highByte) {
			case 32:
				return (superscriptMinusBits[group] & bitMask) != 0L;
		}
		return false;
	}

	private static final boolean inClassB(int highByte, int high6, int group,
			long highBit, long bitMask) {
		switch (highByte) {
			case 0:
				return (latinSuperscriptBits[group] & bitMask) != 0L;

			case 32:
				return (superscriptBits[group] & bitMask) != 0L;
		}
		return false;
	}

	private static final boolean inClassC(int highByte, int high6, int group,
			long highBit, long bitMask) {
		switch (highByte) {
			case 34:
				return (squareRootBits[group] & bitMask) != 0L;
		}
		return false;
	}

	private static final boolean inClassD(int highByte, int high6, int group,
			long highBit, long bitMask) {
		switch (highByte) {
			case 0:
				return (timesSignBits[group] & bitMask) != 0L;

			case 33:
				return (arrowBits[group] & bitMask) != 0L;

			case 34:
				return (mathOperatorBits[group] & bitMask) != 0L;
		}
		return false;
	}


    /**
     * Returns the next token, skipping any kind whose tokenKindMask bit is clear. If the stream
     * cannot begin a token, a kind-0 token with matchedLength -1 marks the end of input.
     */
    public Token getNextToken()
    {
        int pos = 0;
        do
        {
            try
            {
                currentChar = charStream.beginToken();
            }
            catch(Exception _ex)
            {
                matchedKind = 0;
                matchedLength = -1;
                return makeToken();
            }
            switch(lexicalState)
            {
            case 0:
                try
                {
                    charStream.backup(0);
                    // skip tabs, line feeds and carriage returns
                    while(currentChar <= 13 && (0x2600L & 1L << currentChar) != 0L)
                        currentChar = charStream.beginToken();
                }
                catch(IOException _ex)
                {
                    continue;
                }
                // Integer.MAX_VALUE means no kind has been found yet.
                matchedKind = Integer.MAX_VALUE;
                matchedLength = 0;
                pos = matchStartSymbol();
                // When nothing past the first character was matched and no kind at or below 39 was
                // recorded, the first character becomes a kind-39 token.
                if(matchedLength == 0 && matchedKind > 39)
                    matchedKind = 39;
                break;

            case 1:
                matchedKind = Integer.MAX_VALUE;
                matchedLength = 0;
                pos = matchStringStart();
                if(matchedLength == 0 && matchedKind > 41)
                    matchedKind = 41;
                break;
            }
            if(matchedKind == Integer.MAX_VALUE)
                break;
            // pos counts the characters read, and matchedLength + 1 counts those in the token; the
            // difference is pushed back. For "lox", the chain reads three characters and records
            // nothing. The token becomes kind 39 at length 0, and the lexer backs up 2, leaving
            // "ox" for the next call.
            if(matchedLength + 1 < pos)
                charStream.backup(pos - matchedLength - 1);
            if((tokenKindMask[matchedKind >> 6] & 1L << (matchedKind & 63)) != 0L)
            {
                Token matchedToken = makeToken();
                if(nextStateForKind[matchedKind] != -1)
                    lexicalState = nextStateForKind[matchedKind];
                return matchedToken;
            }
            if(nextStateForKind[matchedKind] != -1)
                lexicalState = nextStateForKind[matchedKind];
        } while(true);
        // Reached when no kind was matched. The error position is the end of the last read. At end
        // of input it moves past the current character, onto the next line when that character is
        // a line feed or carriage return.
        int errorLine = charStream.getEndLine();
        int errorColumn = charStream.getEndColumn();
        boolean eofSeen = false;
        String errorAfter = null;
        try
        {
            charStream.readChar();
            charStream.backup(1);
        }
        catch(IOException _ex)
        {
            eofSeen = true;
            errorAfter = pos > 1 ? charStream.getImage() : "";
            if(currentChar == 10 || currentChar == 13)
            {
                errorLine++;
                errorColumn = 0;
            } else
            {
                errorColumn++;
            }
        }
        if(!eofSeen)
        {
            charStream.backup(1);
            errorAfter = pos > 1 ? charStream.getImage() : "";
        }
        throw new TokenMgrError(eofSeen, lexicalState, errorLine, errorColumn, errorAfter, currentChar, 0);
    }

	/**
	 * Runs the NFA from nextStateIndex, starting with the current character at index matchLength
	 * and taking one character per iteration. Each step reads states downward from workingSize to
	 * startState and writes their successors from newStateCount in the other half. A kind found in
	 * a step becomes the match at that index. Returns the count of characters read once no state
	 * survives or input ends.
	 */
	private int runStateMachine(int nextStateIndex, int matchLength) {
		int startState = 0;
		// 9 is the first slot of the other half.
		newStateCount = 9;
		int workingSize = 1;
		stateSet[startState] = nextStateIndex;
		int localMatch = Integer.MAX_VALUE;
		do {
			// Resets the stamps before the counter reaches Integer.MAX_VALUE, so a stale stamp can
			// never equal the new one.
			if (++currentGeneration == Integer.MAX_VALUE)
				resetStateSetStamps();
			if (currentChar < 64) {
				long bitMask = 1L << currentChar;
				do
					switch (stateSet[--workingSize]) {
						case 2:
							if (currentChar == 40)
								localMatch = 23;
							break;

						case 0:
							if ((0x7800ac0000000000L & bitMask) != 0L)
								localMatch = 38;
							break;
					}
				while (workingSize != startState);
			} else if (currentChar < 128) {
				long bitMask = 1L << (currentChar & 63);
				do
					switch (stateSet[--workingSize]) {
						case 3:
							// 's', 'q', 'r' and 't' walk states 0, 5, 4 and 3 to state 2, where
							// '(' records kind 23. For "sqrt(" this gives kind 23 at index 4, and
							// the machine returns 5. For "sq+" nothing is recorded and it returns
							// 3, so 's' becomes kind 39 and two characters are backed up.
							if (currentChar == 116)
								stateSet[newStateCount++] = 2;
							break;

						case 4:
							if (currentChar == 114)
								stateSet[newStateCount++] = 3;
							break;

						case 5:
							if (currentChar == 113)
								stateSet[newStateCount++] = 4;
							break;

						case 0:
							if (currentChar == 115)
								stateSet[newStateCount++] = 5;
							break;
					}
				while (workingSize != startState);
			} else {
				// Example: U+2064 has highByte 32, group (0x64 >> 6) = 1 and bitMask 1L << 36.
				int highByte = currentChar >> 8;
				int high6 = highByte >> 6;
				long highBit = 1L << (highByte & 63);
				int group = (currentChar & 0xff) >> 6;
				long bitMask = 1L << (currentChar & 63);
				do
					switch (stateSet[--workingSize]) {
						case 7:
							if (inClassC(highByte, high6, group, highBit,
									bitMask))
								stateSet[newStateCount++] = 2;
							break;

						case 8:
							if (inClassD(highByte, high6, group, highBit,
									bitMask) && localMatch > 38)
								localMatch = 38;
							break;

						case 1:
							if (inClassB(highByte, high6, group, highBit,
									bitMask)) {
								if (localMatch > 6)
									localMatch = 6;
								// Re-adding state 1 lets a run of class B characters extend kind 6
								// one character at a time.
								addStateToSet(1);
							}
							break;

						case 0:
							if (inClassA(highByte, high6, group, highBit,
									bitMask))
								addStateToSet(1);
							if (inClassB(highByte, high6, group, highBit,
									bitMask)) {
								if (localMatch > 6)
									localMatch = 6;
								addStateToSet(1);
							}
							if (inClassC(highByte, high6, group, highBit,
									bitMask))
								stateSet[newStateCount++] = 2;
							if (inClassD(highByte, high6, group, highBit,
									bitMask) && localMatch > 38)
								localMatch = 38;
							break;
					}
				while (workingSize != startState);
			}
			// Commits this step's kind at this index. Later steps can only lengthen the match.
			if (localMatch != Integer.MAX_VALUE) {
				matchedKind = localMatch;
				matchedLength = matchLength;
				localMatch = Integer.MAX_VALUE;
			}
			matchLength++;
			// Swaps the halves: the successors just written become the working set, and the next
			// step writes from the start of the old half.
			workingSize = newStateCount;
			newStateCount = startState;
			startState = 9 - startState;
			// No successor was added, so the last recorded match is final.
			if (workingSize == startState)
				return matchLength;
			try {
				currentChar = charStream.readChar();
			} catch (IOException _ex) {
				return matchLength;
			}
		} while (true);
	}

	/**
	 * Adds a state to the next set at most once per step, using the generation stamp to skip
	 * duplicates.
	 */
	private void addStateToSet(int state) {
		if (stateSeenGeneration[state] == currentGeneration)
			return;
		stateSet[newStateCount++] = state;
		stateSeenGeneration[state] = currentGeneration;
	}


}
