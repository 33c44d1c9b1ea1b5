package com.a.a.a.b.e.parser;

import com.app.editor.core.math.atom.Formula;

import lexer.ParseException;

/**
 * The formula parser's public call, and the display names of the 44 token kinds TokenFactory
 * gives, indexed by kind.
 */
public interface FormulaParserApi {

    String[] tokenImage = {
        "<EOF>", "\"\\r\"", "\"\\t\"", "\"\\n\"", "\"^\"", "\"\\u207b\"", "<POWERN>", "<INDEXDIGIT>", "\"_\"",
        "\"/\"", "\"(\"", "\")\"", "\"[\"", "\"]\"", "\"{\"", "\"}\"", "\"\\u0305\"",
        "\"\\u2308\"", "\"\\u2309\"", "\"\\u230a\"", "\"\\u230b\"", "\"\\\"\"", "<SQRT>", "\"cbrt(\"", "\"nroot(\"",
        "\"log(\"", "\"abs(\"", "\"$defint\"", "\"$prodeq\"", "\"$sumeq\"", "\"$limeq(\"", "\"$int\"", "\"$prod\"", "\"$sum\"",
        "\"$vec(\"", "\"$atomicpost\"", "\"$atomicpre\"", "\",\"", "\" \"", "\"|\"", "<OPERATOR>", "<ELSE>", "\"\\\"\"", "<CHAR>"
    };

    /**
     * Parses formula text into a Formula; an empty text is an empty formula.
     */
    Formula parse(String text) throws ParseException;
}
