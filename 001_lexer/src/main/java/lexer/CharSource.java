/*
 * Chunked character supply for CharStream; read returns -1 at end of input.
 */
package lexer;

public interface CharSource {
	int read(char[] b, int off, int maxLength);
	void close();
}
