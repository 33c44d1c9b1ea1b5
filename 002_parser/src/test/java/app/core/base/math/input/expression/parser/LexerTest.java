package app.core.base.math.input.expression.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import lexer.CharStream;
import lexer.StringCharSource;
import lexer.Token;
import org.junit.jupiter.api.Test;

class LexerTest {

    private static List<String> tokens(String text) {
        Lexer lexer = new Lexer(new CharStream(new StringCharSource(text), 1, 1));
        List<String> result = new ArrayList<>();
        Token token;
        // The loop is a do-while, so the end token of kind 0, whose image is empty, is also
        // recorded; every list ends with 0:.
        do {
            token = lexer.getNextToken();
            result.add(token.kind + ":" + token.image);
        } while (token.kind != 0);
        return result;
    }

    @Test
    void formulaGivesKindsAndImagesInOrder() {
        // The blank after the comma is kind 36, but the blank inside the quotes is kind 41, like
        // the letters there, so text between quotes is lexed differently.
        assertEquals(List.of("25:nroot(", "39:x", "6:\u00b2", "35:,", "36: ", "39:3", "12:)", "38:+",
                "22:\"", "41:a", "41: ", "41:b", "40:\"", "0:"), tokens("nroot(x\u00b2, 3)+\"a b\""));
    }

    @Test
    void keywordsSuperscriptsAndSkippedBlanks() {
        // Tab, newline and carriage return give no tokens here. A superscript minus alone is kind
        // 5, but followed by ² it joins one kind-6 token.
        assertEquals(List.of("23:sqrt(", "23:\u221a(", "30:$sumeq", "38:\u00d7", "5:\u207b", "6:\u207b\u00b2",
                "10:\u2064", "17:\u0305", "0:"), tokens("sqrt(\t\u221a(\n$sumeq\r\u00d7\u207b\t\u207b\u00b2\u2064\u0305"));
    }

    @Test
    void aKeywordPrefixFallsBackToSingleCharacters() {
        // lo$su is the start of keywords but matches none in full, so each character comes back on
        // its own as kind 39.
        assertEquals(List.of("39:l", "39:o", "39:$", "39:s", "39:u", "0:"), tokens("lo$su"));
    }
}
