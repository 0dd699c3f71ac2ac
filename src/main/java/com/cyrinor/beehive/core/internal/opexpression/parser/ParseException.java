package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * Thrown when an object path expression does not follow the grammar.
 */
public class ParseException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * The token at which the error was found, or null.
	 */
	public Token currentToken;

	/**
	 * @param message the message
	 */
	public ParseException(String message)
	{
		super(message);
	}

	/**
	 * @param token the token at which the error was found
	 * @param expected what was expected there
	 */
	public ParseException(Token token, String expected)
	{
		super("Encountered \"" + (token.kind == OPExpressionParserTokenManager.EOF ? "<EOF>" : token.image)
						+ "\" at line " + token.beginLine + ", column " + token.beginColumn
						+ ". Was expecting " + expected + ".");
		currentToken = token;
	}
}
