/*
 * Buffers characters from a CharSource in a circular array and stores each one's line and column
 * in parallel arrays, so a lexer can read ahead, back up and then fetch the current token's text
 * and position. beginToken marks a token's start, readChar advances and refills through
 * fillBuffer, backup steps back for replay, and getImage with the getBegin and getEnd methods read
 * the span from tokenBegin to bufferPos. End of input reaches callers as an IOException from
 * readChar or beginToken.
 */
package lexer;

import java.io.IOException;

public class CharStream {
	int bufferSize;
	/**
	 * Exclusive end of the area fillBuffer may read into; after a wrap it stops short of
	 * tokenBegin so the token's characters are kept.
	 */
	int bufferLimit;
	/**
	 * Index of the current token's first character; it is -1 while beginToken reads, which tells
	 * fillBuffer that nothing needs keeping.
	 */
	int tokenBegin;
	public int bufferPos = -1;
	protected int[] bufferLines;
	protected int[] bufferColumns;
	protected int column = 0;
	protected int line = 1;
	protected boolean prevCharIsCR = false;
	protected boolean prevCharIsLF = false;
	protected CharSource source;
	protected char[] buffer;
	protected int available = 0;
	protected int backupCount = 0;
	protected int tabSize = 1;
	protected boolean trackLineChar = true;
	
	
	/**
	 * Grows the three arrays by 2048 and moves the token to index 0; with wrapAround the token's
	 * tail at the array end is joined to its head at the front, e.g. size 4096, tokenBegin 4000
	 * and bufferPos 10 copy 96 then 10 characters and leave bufferPos at 106.
	 */
	protected void expandBuffer(final boolean wrapAround) {
		final char[] newBuffer = new char[this.bufferSize + 2048];
		final int[] newBufferLines = new int[this.bufferSize + 2048];
		final int[] newBufferColumns = new int[this.bufferSize + 2048];
		try {
			if (wrapAround) {
				System.arraycopy(this.buffer, this.tokenBegin, newBuffer, 0, this.bufferSize - this.tokenBegin);
				System.arraycopy(this.buffer, 0, newBuffer, this.bufferSize - this.tokenBegin, this.bufferPos);
				this.buffer = newBuffer;
				System.arraycopy(this.bufferLines, this.tokenBegin, newBufferLines, 0, this.bufferSize - this.tokenBegin);
				System.arraycopy(this.bufferLines, 0, newBufferLines, this.bufferSize - this.tokenBegin, this.bufferPos);
				this.bufferLines = newBufferLines;
				System.arraycopy(this.bufferColumns, this.tokenBegin, newBufferColumns, 0, this.bufferSize - this.tokenBegin);
				System.arraycopy(this.bufferColumns, 0, newBufferColumns, this.bufferSize - this.tokenBegin, this.bufferPos);
				this.bufferColumns = newBufferColumns;
				this.available = (this.bufferPos += this.bufferSize - this.tokenBegin);
			} else {
				System.arraycopy(this.buffer, this.tokenBegin, newBuffer, 0, this.bufferSize - this.tokenBegin);
				this.buffer = newBuffer;
				System.arraycopy(this.bufferLines, this.tokenBegin, newBufferLines, 0, this.bufferSize - this.tokenBegin);
				this.bufferLines = newBufferLines;
				System.arraycopy(this.bufferColumns, this.tokenBegin, newBufferColumns, 0, this.bufferSize - this.tokenBegin);
				this.bufferColumns = newBufferColumns;
				this.available = (this.bufferPos -= this.tokenBegin);
			}
		} catch (Throwable t) { throw new RuntimeException(t.getMessage()); }
		this.bufferSize += 2048;
		this.bufferLimit = this.bufferSize;
		this.tokenBegin = 0;
	}
	
	
	/**
	 * Once the readable area is full, wraps to index 0 if more than 2048 slots lie before
	 * tokenBegin (or no token is open) and grows the buffer otherwise; at end of input it closes
	 * the source, puts bufferPos back on the last real character and rethrows.
	 */
	protected void fillBuffer() throws IOException {
		if (this.available == this.bufferLimit) {
			if (this.bufferLimit == this.bufferSize) {
				if (this.tokenBegin > 2048) {
					this.available = (this.bufferPos = 0);
					this.bufferLimit = this.tokenBegin;
				} else if (this.tokenBegin < 0) {
					this.available = (this.bufferPos = 0);
				} else {
					this.expandBuffer(false);
				}
			} else if (this.bufferLimit > this.tokenBegin) {
				this.bufferLimit = this.bufferSize;
			} else if (this.tokenBegin - this.bufferLimit < 2048) {
				this.expandBuffer(true);
			} else {
				this.bufferLimit = this.tokenBegin;
			}
		}
		int count;
		try {
			if ((count = this.source.read(this.buffer, this.available, this.bufferLimit - this.available)) == -1) {
				this.source.close();
				throw new IOException();
			}
			this.available += count;
		} catch (IOException e) {
			--this.bufferPos;
			this.backup(0);
			if (this.tokenBegin == -1) {
				this.tokenBegin = this.bufferPos;
			}
			throw e;
		}
	}
	
	
	public char beginToken() throws IOException {
		this.tokenBegin = -1;
		final char c = this.readChar();
		this.tokenBegin = this.bufferPos;
		return c;
	}
	
	
	protected void updateLineColumn(final char c) {
		++this.column;
		if (this.prevCharIsLF) {
			this.prevCharIsLF = false;
			this.column = 1;
			++this.line;
		} else if (this.prevCharIsCR) {
			this.prevCharIsCR = false;
			if (c == '\n') {
				this.prevCharIsLF = true;
			} else {
				this.column = 1;
				++this.line;
			}
		}
		switch (c) {
		case '\t':
			// With tabSize 1 a tab takes one column; with 4, a tab read after column 2 would land
			// on column 4.
			--this.column;
			this.column += this.tabSize - this.column % this.tabSize;
			break;
		case '\n':
			this.prevCharIsLF = true;
			break;
		case '\r':
			this.prevCharIsCR = true;
			break;
		}
		this.bufferLines[this.bufferPos] = this.line;
		this.bufferColumns[this.bufferPos] = this.column;
	}
	
	
	public char readChar() throws IOException {
		if (this.backupCount > 0) {
			// Replayed characters keep the positions stored on first reading, so lines and columns
			// are not counted twice.
			--this.backupCount;
			if (++this.bufferPos == this.bufferSize) {
				this.bufferPos = 0;
			}
			return this.buffer[this.bufferPos];
		}
		if (++this.bufferPos >= this.available) {
			this.fillBuffer();
		}
		final char c = this.buffer[this.bufferPos];
		this.updateLineColumn(c);
		return c;
	}
	
	public int getEndColumn() {
		return this.bufferColumns[this.bufferPos];
	}
	
	public int getEndLine() {
		return this.bufferLines[this.bufferPos];
	}
	
	public int getBeginColumn() {
		return this.bufferColumns[this.tokenBegin];
	}
	
	public int getBeginLine() {
		return this.bufferLines[this.tokenBegin];
	}
	
	
	public void backup(final int amount) {
		this.backupCount += amount;
		if ((this.bufferPos -= amount) < 0) {
			this.bufferPos += this.bufferSize;
		}
	}
	
	public CharStream(final CharSource source, final int line, final int column, final int bufferSize) {
		this.source = source;
		this.line = line;
		// One less because updateLineColumn adds one before storing, so the first character gets
		// the given column.
		this.column = column - 1;
		this.bufferSize = bufferSize;
		this.bufferLimit = this.bufferSize;
		this.buffer = new char[this.bufferSize];
		this.bufferLines = new int[this.bufferSize];
		this.bufferColumns = new int[this.bufferSize];
	}
	
	public CharStream(final CharSource source, final int line, final int column) {
		this(source, line, column, 4096);
	}
	
	
	public void reInit(final CharSource source, final int line, final int column, final int bufferSize) {
		this.source = source;
		this.line = line;
		this.column = column - 1;
		// Arrays are kept when the size matches; bufferPos ends at -1 so the next readChar fills
		// index 0.
		if (this.buffer == null || bufferSize != this.buffer.length) {
			this.bufferSize = bufferSize;
			this.bufferLimit = this.bufferSize;
			this.buffer = new char[this.bufferSize];
			this.bufferLines = new int[this.bufferSize];
			this.bufferColumns = new int[this.bufferSize];
		}
		this.prevCharIsLF = (this.prevCharIsCR = false);
		this.available = (this.backupCount = 0);
		this.bufferPos = (this.tokenBegin = 0);
		this.bufferPos = -1;
	}
	
	public void reInit(final CharSource source, final int line, final int column) {
		this.reInit(source, line, column, 4096);
	}
	
	
	public String getImage() {
		return (this.bufferPos >= this.tokenBegin) ? new String(this.buffer, this.tokenBegin, this.bufferPos - this.tokenBegin + 1)
				: (new String(this.buffer, this.tokenBegin, this.bufferSize - this.tokenBegin) + new String(this.buffer, 0, this.bufferPos + 1));
	}
}
