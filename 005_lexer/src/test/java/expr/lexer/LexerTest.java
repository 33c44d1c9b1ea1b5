/*
 * Lexes strings with the Lexer behind its TokenSource interface, recording kind:image up to the
 * end token. This numbering differs from TokenFactory's: nroot( is 22 here, not 24.
 */
package expr.lexer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LexerTest {

    private static List<String> tokens(String text) {
        TokenSource lexer = new Lexer(new CharStream(new StringCharSource(text), 1, 1));
        List<String> result = new ArrayList<>();
        Token token;
        do {
            token = lexer.getNextToken();
            result.add(token.kind + ":" + token.image);
        } while (token.kind != 0);
        return result;
    }

    @Test
    void formulaGivesKindsAndImagesInOrder() {
        // Inside quotes, each character is 35 and the closing quote is 34.
        assertEquals(List.of("22:nroot(", "33:x", "6:\u00b2", "30:,", "31: ", "33:3", "11:)", "32:+",
                "20:\"", "35:a", "35: ", "35:b", "34:\"", "0:"), tokens("nroot(x\u00b2, 3)+\"a b\""));
    }

    @Test
    void keywordsSuperscriptsAndSkippedBlanks() {
        assertEquals(List.of("21:sqrt(", "33:\u221a", "10:(", "27:$sumeq", "32:\u00d7", "5:\u207b", "6:\u207b\u00b2", "0:"),
                tokens("sqrt(\t\u221a(\n$sumeq\r\u00d7\u207b\t\u207b\u00b2"));
    }

    @Test
    void aKeywordPrefixFallsBackToSingleCharacters() {
        assertEquals(List.of("33:l", "33:o", "33:$", "33:s", "33:u", "0:"), tokens("lo$su"));
    }
}
