/*
 * Splits formula text into tokens whose kinds index FormulaParserApi.tokenImage. getNextToken
 * skips carriage returns, tabs and line feeds in the default state. matchDefault then picks a kind
 * from the first character and tries every keyword that starts with it, reading ahead into a
 * buffer and backing the stream up to the end of the longest match. A quote switches lexState, and
 * each following character becomes its own token until the closing quote.
 */
package com.a.a.a.b.e.parser;

import com.app.editor.core.math.symbol.SymbolTable;

import java.io.IOException;

import lexer.CharStream;
import lexer.Token;

/**
 * The lexer of FormulaParser, in the numbering of FormulaParserApi.tokenImage. The longest match
 * wins; carriage returns, tabs and line feeds are skipped outside quotes.
 */
public class TokenFactory {
    public static final String[] lexStateNames = { "DEFAULT", "IN_QUOTE" };

    private static final String[] KEYWORDS = { "sqrt(", "\u221a(", "cbrt(", "nroot(", "log(", "abs(", "$defint",
        "$prodeq", "$sumeq", "$limeq(", "$int", "$prod", "$sum", "$vec(", "$atomicpost", "$atomicpre" };
    private static final int[] KEYWORD_KINDS = { 22, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36 };
    private static final String SINGLES = "^_/()[]{}\u0305\u2308\u2309\u230a\u230b\", |";
    /**
     * Parallel to SINGLES, index for index. The quote at index 14 gives kind 21, which opens a
     * quote.
     */
    private static final int[] SINGLE_KINDS = { 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 37, 38, 39 };
    private static final String SUPERSCRIPTS = "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079\u207a\u207b";

    int lexState;
    private CharStream input;
    private final StringBuilder ahead = new StringBuilder();

    public TokenFactory(CharStream input) {
        this.input = input;
    }

    /**
     * Reuses this lexer on new input, back in the default state.
     */
    public void reset(CharStream input) {
        this.input = input;
        // Back to DEFAULT, so an unclosed quote in the earlier text does not carry over.
        lexState = 0;
    }

    public Token getNextToken() {
        char c;
        try {
            c = input.beginToken();
            while (lexState == 0 && (c == '\r' || c == '\t' || c == '\n')) {
                c = input.beginToken();
            }
        } catch (IOException end) {
            // An IOException from beginToken is taken as the end of input and gives the kind 0
            // token with an empty image.
            return token(0, "");
        }
        int kind;
        if (lexState == 1) {
            kind = c == '"' ? 42 : 43;
            lexState = c == '"' ? 0 : 1;
        } else {
            kind = matchDefault(c);
            lexState = kind == 21 ? 1 : 0;
        }
        return token(kind, input.getImage());
    }

    private int matchDefault(char first) {
        ahead.setLength(0);
        ahead.append(first);
        int kind = 41;
        int length = 1;
        if (SUPERSCRIPTS.indexOf(first) >= 0) {
            while (read(length) && SUPERSCRIPTS.indexOf(ahead.charAt(length)) >= 0) {
                length++;
            }
            kind = length == 1 && first == '\u207b' ? 5 : 6;
        } else if (SINGLES.indexOf(first) >= 0) {
            kind = SINGLE_KINDS[SINGLES.indexOf(first)];
        } else if (SymbolTable.OPERATORS.indexOf(first) >= 0) {
            kind = 40;
        }
        for (int i = 0; i < KEYWORDS.length; i++) {
            String keyword = KEYWORDS[i];
            // Only a longer keyword can replace the current match, so $sumeq, listed before $sum,
            // keeps its place. For $sum$int, $sumeq fails against the six characters read, and
            // $sum matches with length 4.
            if (keyword.length() > length && keyword.charAt(0) == first && read(keyword.length() - 1)
                    && ahead.substring(0, keyword.length()).equals(keyword)) {
                kind = KEYWORD_KINDS[i];
                length = keyword.length();
            }
        }
        // Hands back the read-ahead characters past the match (6 − 4 = 2 in that example), so the
        // next token starts at $int.
        input.backup(ahead.length() - length);
        return kind;
    }

    /**
     * Reads ahead until the character at index is held; false when the input ends first.
     */
    private boolean read(int index) {
        try {
            while (ahead.length() <= index) {
                ahead.append(input.readChar());
            }
            return true;
        } catch (IOException end) {
            return false;
        }
    }

    private Token token(int kind, String image) {
        Token token = Token.newToken(kind, image);
        token.beginLine = input.getBeginLine();
        token.beginColumn = input.getBeginColumn();
        token.endLine = input.getEndLine();
        token.endColumn = input.getEndColumn();
        return token;
    }
}
