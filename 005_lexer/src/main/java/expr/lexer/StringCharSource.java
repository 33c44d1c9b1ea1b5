package expr.lexer;

/**
 * Reads characters from a String.
 */
public class StringCharSource implements CharSource
{

    @Override
    public int read(char[] cbuf, int off, int len)
    {
        // Characters left in the string; none left means end of input.
        int c = length - position;
        if (c == 0)
            return -1; // EOF
        // The count is capped by space in cbuf, by len and by what remains.
        int bee = cbuf.length - off;
        if (bee > len)
            bee = len;
        if (bee > c)
            bee = c;
        input.getChars(position, position + bee, cbuf, off);
        position += bee;
        return bee;
    }

    @Override
    public void close()
    {
        // After close, further reads fail because input is null, unless nothing remains and -1 is
        // returned first.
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
