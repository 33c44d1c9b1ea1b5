/*
 * Serves a String to CharStream in chunks: read copies the smallest of maxLength, the room after
 * offset and the characters left, and returns -1 once all are read.
 */
package lexer;

public class StringCharSource implements CharSource
{
    String source;
    int pos = 0, length;

    public StringCharSource(String s)
    {
	source = s;
	length = s.length();
    }

    @Override
    public int read(char[] buffer, int offset, int maxLength)
    {
	int len = length - pos;

	if (len == 0)
	    return -1;
		
	len = buffer.length - offset > maxLength ? maxLength : buffer.length - offset;
	len = len > length - pos ? length - pos : len;

	source.getChars(pos, pos + len, buffer, offset);
		
	pos += len;

	return len;
    }

    @Override
    public void close()
    {
	source = null;
    }
}
