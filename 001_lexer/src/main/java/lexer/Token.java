/*
 * Holds a token's kind, text and start and end line and column, plus a next link; newToken returns
 * a plain Token for every kind.
 */
package lexer;

import java.io.Serializable;

public class Token implements Serializable{

	public int kind;

	public int beginLine, beginColumn, endLine, endColumn;

	public String image;

	public Token next;

	public Token() {
	}

	public Token(final int kind, final String image) {
		this.kind = kind;
		this.image = image;
	}

	@Override
	public String toString() {
		return this.image;
	}

	public static Token newToken(final int ofKind, final String image) {
		switch (ofKind) {
		default:
			return new Token(ofKind, image);
		}
	}
	
}
