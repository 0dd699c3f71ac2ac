package com.cyrinor.beehive.core.internal.opexpression.parser;

import java.io.IOException;
import java.io.Reader;

/**
 * The character input of the OPExpressionParserTokenManager. It reads the whole expression,
 * translates Java unicode escapes (backslash, 'u', four hex digits) into the characters they
 * stand for and keeps the line and column of every character for error messages.
 */
public class JavaCharStream
{
	private char[] buffer;
	private int[] lines;
	private int[] columns;
	private int length;

	/**
	 * Index of the next character to read.
	 */
	private int pos = 0;

	/**
	 * Index of the first character of the current token.
	 */
	private int tokenBegin = 0;

	/**
	 * Constructor
	 *
	 * @param reader the expression
	 * @param startline the line of the first character
	 * @param startcolumn the column of the first character
	 * @param buffersize the initial size of the buffer
	 * @throws IllegalArgumentException if the expression cannot be read or holds a broken unicode escape
	 */
	public JavaCharStream(Reader reader, int startline, int startcolumn, int buffersize)
	{
		StringBuilder raw = new StringBuilder(Math.max(buffersize, 16));
		char[] chunk = new char[Math.max(buffersize, 16)];
		try
		{
			int n;
			while ((n = reader.read(chunk)) != -1)
			{
				raw.append(chunk, 0, n);
			}
		}
		catch (IOException ex)
		{
			throw new IllegalArgumentException("Could not read expression.", ex);
		}

		buffer = new char[raw.length()];
		lines = new int[raw.length()];
		columns = new int[raw.length()];

		int line = startline;
		int column = startcolumn;
		int i = 0;
		while (i < raw.length())
		{
			char c = raw.charAt(i);
			int consumed = 1;
			// An even number of backslashes before 'u' means the escape itself is escaped.
			if (c == '\\' && i + 1 < raw.length() && raw.charAt(i + 1) == 'u' && !isEscaped(raw, i))
			{
				int j = i + 1;
				while (j < raw.length() && raw.charAt(j) == 'u')
				{
					j++;
				}
				if (j + 4 > raw.length())
				{
					throw new IllegalArgumentException("Invalid unicode escape at line " + line + ", column " + column + ".");
				}
				try
				{
					c = (char)Integer.parseInt(raw.substring(j, j + 4), 16);
				}
				catch (NumberFormatException ex)
				{
					throw new IllegalArgumentException("Invalid unicode escape at line " + line + ", column " + column + ".", ex);
				}
				consumed = j + 4 - i;
			}
			buffer[length] = c;
			lines[length] = line;
			columns[length] = column;
			length++;
			if (c == '\n')
			{
				line++;
				column = 1;
			}
			else
			{
				column += consumed;
			}
			i += consumed;
		}
	}

	private static boolean isEscaped(CharSequence raw, int backslash)
	{
		int count = 0;
		for (int k = backslash - 1; k >= 0 && raw.charAt(k) == '\\'; k--)
		{
			count++;
		}
		return (count % 2) == 1;
	}

	/**
	 * Starts a new token with the next character and returns it.
	 *
	 * @return the first character of the token
	 * @throws IOException at the end of the input
	 */
	public char BeginToken() throws IOException
	{
		tokenBegin = pos;
		return readChar();
	}

	/**
	 * @return the next character
	 * @throws IOException at the end of the input
	 */
	public char readChar() throws IOException
	{
		if (pos >= length)
		{
			// Reading past the end still moves on, so a following backup(1) stays balanced.
			pos++;
			throw new IOException("End of expression.");
		}
		return buffer[pos++];
	}

	/**
	 * Steps back over characters that were read.
	 *
	 * @param amount the number of characters
	 */
	public void backup(int amount)
	{
		pos -= amount;
		if (pos < tokenBegin)
		{
			pos = tokenBegin;
		}
	}

	/**
	 * @return the text of the current token
	 */
	public String GetImage()
	{
		int end = Math.min(pos, length);
		return new String(buffer, tokenBegin, Math.max(end - tokenBegin, 0));
	}

	public int getBeginLine()
	{
		return lineAt(tokenBegin);
	}

	public int getBeginColumn()
	{
		return columnAt(tokenBegin);
	}

	public int getEndLine()
	{
		return lineAt(Math.min(pos, length) - 1);
	}

	public int getEndColumn()
	{
		return columnAt(Math.min(pos, length) - 1);
	}

	private int lineAt(int index)
	{
		if (length == 0)
		{
			return 1;
		}
		return lines[Math.max(0, Math.min(index, length - 1))];
	}

	private int columnAt(int index)
	{
		if (length == 0)
		{
			return 1;
		}
		if (index >= length)
		{
			return columns[length - 1] + 1;
		}
		return columns[Math.max(0, index)];
	}
}
