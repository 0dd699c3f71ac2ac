package com.cyrinor.beehive.core.internal.opexpression.parser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Splits an object path expression into tokens.
 *
 * <p>The tokens are: identifiers (a letter, '_' or '$', then letters, digits, '_', '$' or '.'),
 * numbers (digits with an optional fraction and exponent), string literals in single or double
 * quotes (a backslash escapes the next character, a doubled quote stands for the quote), the
 * punctuation <code>( ) , :</code> and the operators
 * <code>|| &amp;&amp; ! == != &gt; &lt; &gt;= &lt;= + - * / % &amp;</code> together with the words
 * <code>OR XOR AND NOT EQ NE GT LT GE LE MOD</code>, in any case. A string literal whose text
 * starts with a type name in round brackets, e.g. <code>"(Integer)5"</code>, is a constructor
 * literal. Blanks, tabs and line breaks separate tokens.
 */
public class OPExpressionParserTokenManager
{
	public static final int EOF = 0;
	public static final int IDENTIFIER = 1;
	public static final int NUMBER = 2;
	public static final int SINGLE_QUOTED_STRING = 3;
	public static final int DOUBLE_QUOTED_STRING = 4;
	public static final int CONSTRUCTOR = 5;
	public static final int LPAREN = 6;
	public static final int RPAREN = 7;
	public static final int COMMA = 8;
	public static final int COLON = 9;
	public static final int OR = 10;
	public static final int XOR = 11;
	public static final int AND = 12;
	public static final int NOT = 13;
	/** "==": equality of numbers or objects */
	public static final int EQUALS = 14;
	/** "!=" */
	public static final int NOT_EQUALS = 15;
	/** "EQ": equality of the string forms */
	public static final int STRING_EQUALS = 16;
	/** "NE" */
	public static final int STRING_NOT_EQUALS = 17;
	public static final int GREATER_THAN = 18;
	public static final int LESSER_THAN = 19;
	public static final int GREATER_EQUALS = 20;
	public static final int LESSER_EQUALS = 21;
	public static final int PLUS = 22;
	public static final int MINUS = 23;
	public static final int MULT = 24;
	public static final int DIV = 25;
	public static final int MOD = 26;
	/** "&amp;": string concatenation */
	public static final int CONCAT = 27;

	/**
	 * Names of the token kinds, for error messages.
	 */
	public static final String[] tokenImage = {
		"<EOF>", "<IDENTIFIER>", "<NUMBER>", "<SINGLE_QUOTED_STRING>", "<DOUBLE_QUOTED_STRING>", "<CONSTRUCTOR>",
		"\"(\"", "\")\"", "\",\"", "\":\"", "\"OR\"", "\"XOR\"", "\"AND\"", "\"NOT\"", "\"==\"", "\"!=\"", "\"EQ\"", "\"NE\"",
		"\">\"", "\"<\"", "\">=\"", "\"<=\"", "\"+\"", "\"-\"", "\"*\"", "\"/\"", "\"%\"", "\"&\"",
	};

	private static final Map<String, Integer> WORDS = new HashMap<String, Integer>();

	static
	{
		WORDS.put("OR", OR);
		WORDS.put("XOR", XOR);
		WORDS.put("AND", AND);
		WORDS.put("NOT", NOT);
		WORDS.put("EQ", STRING_EQUALS);
		WORDS.put("NE", STRING_NOT_EQUALS);
		WORDS.put("GT", GREATER_THAN);
		WORDS.put("LT", LESSER_THAN);
		WORDS.put("GE", GREATER_EQUALS);
		WORDS.put("LE", LESSER_EQUALS);
		WORDS.put("MOD", MOD);
	}

	private final JavaCharStream input_stream;

	/**
	 * Constructor
	 *
	 * @param stream the characters of the expression
	 */
	public OPExpressionParserTokenManager(JavaCharStream stream)
	{
		input_stream = stream;
	}

	/**
	 * Reads the next token. At the end of the expression a token of kind EOF is returned.
	 *
	 * @return the token
	 * @throws IllegalArgumentException if the expression holds a character that starts no token
	 *             or a string literal that is not closed
	 */
	public Token getNextToken()
	{
		char c;
		// skip white space
		do
		{
			try
			{
				c = input_stream.BeginToken();
			}
			catch (IOException eof)
			{
				return newToken(EOF, "");
			}
		}
		while (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f');

		if (Character.isLetter(c) || c == '_' || c == '$')
		{
			readWhile(IDENTIFIER);
			String image = input_stream.GetImage();
			Integer word = WORDS.get(image.toUpperCase(Locale.ENGLISH));
			return newToken(word == null ? IDENTIFIER : word.intValue(), image);
		}
		if (Character.isDigit(c))
		{
			return readNumber();
		}
		if (c == '\'' || c == '"')
		{
			return readString(c);
		}

		switch (c)
		{
			case '(':
				return newToken(LPAREN, "(");
			case ')':
				return newToken(RPAREN, ")");
			case ',':
				return newToken(COMMA, ",");
			case ':':
				return newToken(COLON, ":");
			case '+':
				return newToken(PLUS, "+");
			case '-':
				return newToken(MINUS, "-");
			case '*':
				return newToken(MULT, "*");
			case '/':
				return newToken(DIV, "/");
			case '%':
				return newToken(MOD, "%");
			case '|':
				if (next('|'))
				{
					return newToken(OR, "||");
				}
				break;
			case '&':
				return newToken(next('&') ? AND : CONCAT, input_stream.GetImage());
			case '!':
				return newToken(next('=') ? NOT_EQUALS : NOT, input_stream.GetImage());
			case '=':
				if (next('='))
				{
					return newToken(EQUALS, "==");
				}
				break;
			case '>':
				return newToken(next('=') ? GREATER_EQUALS : GREATER_THAN, input_stream.GetImage());
			case '<':
				return newToken(next('=') ? LESSER_EQUALS : LESSER_THAN, input_stream.GetImage());
			default:
				break;
		}
		throw new IllegalArgumentException("Lexical error at line " + input_stream.getBeginLine() + ", column "
						+ input_stream.getBeginColumn() + ": unexpected \"" + input_stream.GetImage() + "\".");
	}

	/**
	 * Reads the next character if it is the expected one.
	 */
	private boolean next(char expected)
	{
		try
		{
			if (input_stream.readChar() == expected)
			{
				return true;
			}
		}
		catch (IOException eof)
		{
			// the backup below steps over the end as well
		}
		input_stream.backup(1);
		return false;
	}

	private void readWhile(int kind)
	{
		while (true)
		{
			char c;
			try
			{
				c = input_stream.readChar();
			}
			catch (IOException eof)
			{
				input_stream.backup(1);
				return;
			}
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.'))
			{
				input_stream.backup(1);
				return;
			}
		}
	}

	private Token readNumber()
	{
		readDigits();
		// fraction, only if a digit follows the point
		if (next('.'))
		{
			if (!readDigits())
			{
				input_stream.backup(1);
			}
		}
		// exponent
		if (next('e') || next('E'))
		{
			boolean sign = next('+') || next('-');
			if (!readDigits())
			{
				input_stream.backup(sign ? 2 : 1);
			}
		}
		return newToken(NUMBER, input_stream.GetImage());
	}

	/**
	 * @return whether at least one digit was read
	 */
	private boolean readDigits()
	{
		boolean any = false;
		while (true)
		{
			char c;
			try
			{
				c = input_stream.readChar();
			}
			catch (IOException eof)
			{
				input_stream.backup(1);
				return any;
			}
			if (!Character.isDigit(c))
			{
				input_stream.backup(1);
				return any;
			}
			any = true;
		}
	}

	private Token readString(char quote)
	{
		try
		{
			while (true)
			{
				char c = input_stream.readChar();
				if (c == '\\')
				{
					input_stream.readChar();
				}
				else if (c == quote)
				{
					// a doubled quote stands for the quote itself
					if (!next(quote))
					{
						break;
					}
				}
			}
		}
		catch (IOException eof)
		{
			throw new IllegalArgumentException("Lexical error at line " + input_stream.getBeginLine() + ", column "
							+ input_stream.getBeginColumn() + ": string literal is not closed.");
		}
		String image = input_stream.GetImage();
		int kind = (quote == '\'') ? SINGLE_QUOTED_STRING : DOUBLE_QUOTED_STRING;
		if (isConstructorLiteral(image))
		{
			kind = CONSTRUCTOR;
		}
		return newToken(kind, image);
	}

	/**
	 * A constructor literal is a quoted text that starts with a type name in round brackets.
	 */
	private static boolean isConstructorLiteral(String image)
	{
		if (image.length() < 4 || image.charAt(1) != '(')
		{
			return false;
		}
		int close = image.indexOf(')', 2);
		if (close < 3)
		{
			return false;
		}
		for (int i = 2; i < close; i++)
		{
			char c = image.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$'))
			{
				return false;
			}
		}
		return Character.isLetter(image.charAt(2));
	}

	private Token newToken(int kind, String image)
	{
		Token t = new Token();
		t.kind = kind;
		t.image = image;
		t.beginLine = input_stream.getBeginLine();
		t.beginColumn = input_stream.getBeginColumn();
		t.endLine = input_stream.getEndLine();
		t.endColumn = input_stream.getEndColumn();
		return t;
	}
}
