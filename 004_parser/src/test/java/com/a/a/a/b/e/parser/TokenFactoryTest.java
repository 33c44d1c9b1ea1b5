/*
 * Runs TokenFactory over a string and records each token as kind:image, up to and including the
 * kind 0 end token.
 */
package com.a.a.a.b.e.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import lexer.CharStream;
import lexer.StringCharSource;
import lexer.Token;
import org.junit.jupiter.api.Test;

class TokenFactoryTest {

    private static List<String> tokens(String text) {
        TokenFactory lexer = new TokenFactory(new CharStream(new StringCharSource(text), 1, 1));
        List<String> result = new ArrayList<>();
        Token token;
        do {
            token = lexer.getNextToken();
            result.add(token.kind + ":" + token.image);
        } while (token.kind != 0);
        return result;
    }

    @Test
    void keywordsRootsAndSuperscripts() {
        // Tabs, line feeds and carriage returns vanish between tokens, and $sum$int splits into
        // $sum and $int.
        assertEquals(List.of("24:nroot(", "22:sqrt(", "22:\u221a(", "29:$sumeq", "33:$sum", "31:$int", "5:\u207b",
                "6:\u207b\u00b2\u00b3", "0:"), tokens("nroot(sqrt(\t\u221a(\n$sumeq\r$sum$int\u207b\t\u207b\u00b2\u00b3"));
    }

    @Test
    void operatorsQuotesAndSingleCharacters() {
        // Inside quotes, the space and the parenthesis are kind 43, not 38 and 10. After the
        // closing quote, the parenthesis is 10 again.
        assertEquals(List.of("40:+", "40:\u2064", "41:x", "16:\u0305", "38: ", "21:\"", "43:a", "43: ", "43:(", "42:\"",
                "10:(", "39:|", "37:,", "0:"), tokens("+\u2064x\u0305 \"a (\"(|,"));
    }

    @Test
    void aKeywordPrefixFallsBackToSingleCharacters() {
        // Each keyword prefix fails its read-ahead and falls back to kind 41 per character.
        assertEquals(List.of("41:l", "41:o", "41:$", "41:s", "41:u", "0:"), tokens("lo$su"));
    }
}
