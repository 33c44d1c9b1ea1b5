/*
 * Buffers characters from a CharSource in a circular array and records, beside each buffered
 * character, the line and column where it was read, so the lexer can later ask for a token's text
 * and positions. beginToken marks where a token starts, readNextChar hands out characters, and
 * backup pushes characters back so that readNextChar replays them from the buffer. When reading
 * reaches the end of filled data, fillBuffer wraps to the front, grows the arrays, or pulls more
 * input, and end of input surfaces as an IOException.
 */
package expr.lexer;

import java.io.IOException;

/**
 * Buffered character stream that records the line and column of each
 * character read.
 */
public class CharStream {
  public CharStream(CharSource reader,
      int startline, int startcolumn, int buffersize) {
    this.reader = reader;
    // The column starts one below startcolumn because updateLineColumn increments before
    // recording, so the first character gets startcolumn.
    line = startline; column = startcolumn - 1;

    available = bufferSize = buffersize;
    buffer = new char[buffersize];
    bufferLines = new int[buffersize];
    bufferColumns = new int[buffersize];
  }

  public CharStream(CharSource reader, int startline, int startcolumn) {
    this(reader, startline, startcolumn, 4096);
  }

  public void reInit(CharSource reader,
      int startline, int startcolumn, int buffersize) {
    this.reader = reader;
    line = startline; column = startcolumn - 1;

    if (buffer == null || buffersize != buffer.length) {
      available = bufferSize = buffersize;
      buffer = new char[buffersize];
      bufferLines = new int[buffersize];
      bufferColumns = new int[buffersize];
    }
    prevCharIsLF = prevCharIsCR = false;
    tokenBegin = inBuf = maxNextCharInd = 0;
    bufferPos = -1;
  }

  public void reInit(CharSource reader,
      int startline, int startcolumn) {
    reInit(reader, startline, startcolumn, 4096);
  }

  public String getImage() {
    // When bufferPos is below tokenBegin the token wraps past the array end; with bufferSize 8,
    // tokenBegin 6 and bufferPos 1 the image is indices 6, 7, 0 and 1.
    if (bufferPos >= tokenBegin)
      return new String(buffer, tokenBegin, bufferPos - tokenBegin + 1);
    else
      return new String(buffer, tokenBegin, bufferSize - tokenBegin) +
          new String(buffer, 0, bufferPos + 1);
  }

  public int bufferPos = -1;
  public  int getBeginColumn() { return bufferColumns[tokenBegin]; }
  public  int getBeginLine() { return bufferLines[tokenBegin]; }
  public  int getEndColumn() { return bufferColumns[bufferPos]; }
  public  int getEndLine() { return bufferLines[bufferPos]; }

  public  void backup(int amount) {
    // inBuf counts characters waiting to be replayed; bufferPos moves back and wraps, so bufferPos
    // 1 backed up by 3 in a buffer of 8 becomes 6.
    inBuf += amount;
    if ((bufferPos -= amount) < 0)
      bufferPos += bufferSize;
  }

  public  char beginToken() throws IOException {
    // With tokenBegin at -1 during this read, fillBuffer may restart at index 0 without keeping
    // any earlier token.
    tokenBegin = -1;
    char c = readNextChar();
    tokenBegin = bufferPos;

    return c;
  }

  public  char readNextChar() throws IOException {
    // Replayed characters keep the line and column stored when first read, so updateLineColumn is
    // not run again.
    if (inBuf > 0) {
      --inBuf;

      if (++bufferPos == bufferSize)
        bufferPos = 0;

      return buffer[bufferPos];
    }

    if (++bufferPos >= maxNextCharInd)
      fillBuffer();

    char c = buffer[bufferPos];

    updateLineColumn(c);
    return c;
  }

  /**
   * Updates line and column for the character just read.
   */
  private  void updateLineColumn(char c) {
    column++;

    // A line break takes effect on the character after it, so the newline keeps the line it ends;
    // an LF right after CR stays on the CR's line and carries the break on, so CRLF counts once.
    if (prevCharIsLF) {
      prevCharIsLF = false;
      line += (column = 1);
    }
    else if (prevCharIsCR) {
      prevCharIsCR = false;

      if (c == '\n') {
        prevCharIsLF = true;
      }
      else line += (column = 1);
    }

    switch (c) {
      case '\r':
        prevCharIsCR = true;
        break;

      case '\n':
        prevCharIsLF = true;
        break;

      case '\t':
        // Tabs move to the next multiple of tabSize: with tabSize 4 and the tab counted at column
        // 6, column drops to 5, then 5 + 3 = 8; with tabSize 1 a tab takes one column.
        column--;
        column += (tabSize - (column % tabSize));
        break;

      default:
        break;
    }

    bufferLines[bufferPos] = line;
    bufferColumns[bufferPos] = column;
  }

  protected CharSource reader;
  protected char[]			buffer;
  protected int				maxNextCharInd = 0;
  protected int				inBuf = 0;

  protected int				tabSize = 1;
  protected boolean			trackLineColumn = true;
  protected boolean			prevCharIsLF = false;
  protected boolean			prevCharIsCR = false;

  int				bufferSize;
  /**
   * Upper index for the next fill, held below bufferSize while a wrapped fill runs in front of
   * tokenBegin so the current token is not overwritten.
   */
  int				available;
  int				tokenBegin;
  protected int[]				bufferLines;
  protected int[]				bufferColumns;

  protected int				column = 0;
  protected int				line = 1;

  /**
   * Buffer expansion
   * @param wrapAroundPreBuffer wrap read around buffer
   */
  protected void expandBuffer(boolean wrapAroundPreBuffer) {
    // Copies only from tokenBegin on, so the token starts at index 0 and bufferPos and
    // maxNextCharInd shift by the same amount; when wrapping, the part at the array start is
    // appended after the tail.
    char[] newbuffer = new char[bufferSize + 2048];
    int newBufferLine[] = new int[bufferSize + 2048];
    int newBufferColumn[] = new int[bufferSize + 2048];

    try {
      if (wrapAroundPreBuffer) {
        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
        System.arraycopy(buffer, 0, newbuffer, bufferSize - tokenBegin, bufferPos);
        buffer = newbuffer;

        System.arraycopy(bufferLines, tokenBegin, newBufferLine, 0, bufferSize - tokenBegin);
        System.arraycopy(bufferLines, 0, newBufferLine, bufferSize - tokenBegin, bufferPos);
        bufferLines = newBufferLine;

        System.arraycopy(bufferColumns, tokenBegin, newBufferColumn, 0, bufferSize - tokenBegin);
        System.arraycopy(bufferColumns, 0, newBufferColumn, bufferSize - tokenBegin, bufferPos);
        bufferColumns = newBufferColumn;

        maxNextCharInd = (bufferPos += (bufferSize - tokenBegin));
      }
      else {
        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
        buffer = newbuffer;

        System.arraycopy(bufferLines, tokenBegin, newBufferLine, 0, bufferSize - tokenBegin);
        bufferLines = newBufferLine;

        System.arraycopy(bufferColumns, tokenBegin, newBufferColumn, 0, bufferSize - tokenBegin);
        bufferColumns = newBufferColumn;

        maxNextCharInd = (bufferPos -= tokenBegin);
      }
    }
    catch (Throwable t) {
      throw new Error(t.getMessage());
    }

    available = (bufferSize += 2048);
    tokenBegin = 0;
  }

  /**
   * Fill buffer from stream
   */
  protected void fillBuffer() throws IOException {
    // At the array end, a token starting past 2048 lets the fill wrap to index 0 up to tokenBegin
    // (bufferSize 4096, tokenBegin 3000 give available 3000), no token wraps freely, else the
    // arrays grow.
    if (maxNextCharInd == available) {
      if (available == bufferSize) {
        if (tokenBegin > 2048) {
          bufferPos = maxNextCharInd = 0;
          available = tokenBegin;
        }
        else if (tokenBegin < 0) {
          bufferPos = maxNextCharInd = 0;
        }
        else expandBuffer(false);
      }
      else if (available > tokenBegin)
        available = bufferSize;
      else if ((tokenBegin - available) < 2048)
        expandBuffer(true);
      else
        available = tokenBegin;
    }

    int i;
    try {
      // A -1 closes the source and becomes an IOException, the end-of-input signal the callers
      // catch.
      if ((i = reader.read(buffer, maxNextCharInd, available - maxNextCharInd)) == -1) {
        reader.close();
        throw new IOException();
      }

      maxNextCharInd += i;
      return;
    }
    catch (IOException e) {
      // Undoes readNextChar's increment; backup(0) wraps a resulting -1 to the last index, and
      // tokenBegin gets a valid index if the failure came inside beginToken.
      --bufferPos;
      backup(0);

      if (tokenBegin == -1) {
        tokenBegin = bufferPos;
      }

      throw e;
    }
  }
}
