/*
 * Serves a String's characters to CharStream in chunks, tracking how many have been handed out.
 */
package expr.lexer;

/**
 * Reads characters from a String.
 */
public class StringCharSource implements CharSource
{

    @Override
    public int read(char[] cbuf, int off, int len)
    {
        // The count is capped by room in cbuf after off, by len and by characters left; with 10
        // characters, position 8 and len 5 it copies 2, and the next call returns -1.
        int remaining = length - position;
        if (remaining == 0)
            return -1; // EOF
        int count = cbuf.length - off;
        if (count > len)
            count = len;
        if (count > remaining)
            count = remaining;
        input.getChars(position, position + count, cbuf, off);
        position += count;
        return count;
    }

    @Override
    public void close()
    {
        input = null;
    }

    public StringCharSource(String input)
    {
        this.input = input;
        length = input.length();
    }

    String input;
    int position = 0;
    int length;
}
