package expr.lexer;

/**
 * An interface for char input sources.
 */
public interface CharSource {
    /**
     * Read characters into a portion of an array.
     *
     * @param cbuf The destination buffer.
     * @param off  The offset at which to start storing characters.
     * @param len  The maximum number of characters to read.
     * @return The number of characters read, or -1 if the end of the source has been reached.
     */
    int read(char[] cbuf, int off, int len);

    /**
     * Close the stream once you're done.
     */
    void close();
}
