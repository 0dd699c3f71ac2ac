package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * A token of an object path expression, as the OPExpressionParserTokenManager reads it.
 */
public class Token
{
	/**
	 * The kind of the token, one of the constants of OPExpressionParserTokenManager.
	 */
	public int kind;

	/**
	 * The position of the first and the last character of the token.
	 */
	public int beginLine, beginColumn, endLine, endColumn;

	/**
	 * The text of the token as written in the expression.
	 */
	public String image;

	/**
	 * The next token, once the parser has read it.
	 */
	public Token next;

	@Override
	public String toString()
	{
		return image;
	}
}
