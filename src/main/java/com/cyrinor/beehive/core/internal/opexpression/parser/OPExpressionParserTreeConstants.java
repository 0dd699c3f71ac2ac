/*
 * Gives each kind of expression tree node a number and a name. Every JJT constant is the index of
 * that kind's name in jjtNodeName, so a node id turns into a readable name by array lookup.
 */
package com.cyrinor.beehive.core.internal.opexpression.parser;

/**
 * This class represents the OPExpressionParserTreeConstants
 *
 */
@SuppressWarnings("all")
public interface OPExpressionParserTreeConstants
{
	/**
	 * The ids run from 0 to 26 without gaps. As interface fields they are implicitly public,
	 * static and final.
	 */
	public int JJTSTART                       = 0;
	public int JJTVOID                        = 1;
	public int JJTOROPERATION                 = 2;
	public int JJTXOROPERATION                = 3;
	public int JJTANDOPERATION                = 4;
	public int JJTEQUALSOPERATION             = 5;
	public int JJTNOTEQUALSOPERATION          = 6;
	public int JJTGREATERTHANOPERATION        = 7;
	public int JJTLESSERTHANOPERATION         = 8;
	public int JJTGREATEREQUALSOPERATION      = 9;
	public int JJTLESSEREQUALSOPERATION       = 10;
	public int JJTSTRINGEQUALSOPERATION       = 11;
	public int JJTSTRINGNOTEQUALSOPERATION    = 12;
	public int JJTPLUSOPERATION               = 13;
	public int JJTMINUSOPERATION              = 14;
	public int JJTSTRINGCONCATOPERATION       = 15;
	public int JJTMULTOPERATION               = 16;
	public int JJTDIVOPERATION                = 17;
	public int JJTMODOPERATION                = 18;
	public int JJTOBJECTPATHOPERATION         = 19;
	public int JJTOPFUNCTION                  = 20;
	public int JJTOBJECTPATHIDENTIFIER        = 21;
	public int JJTNOTOPERATION                = 22;
	public int JJTNUMBERLITERAL               = 23;
	public int JJTCONSTRUCTORLITERAL          = 24;
	public int JJTSINGLEQUOTEDSTRINGLITERAL   = 25;
	/**
	 * This is the highest id and matches the last of the 27 names.
	 */
	public int JJTDOUBLEQUOTEDSTRINGLITERAL   = 26;

	/**
	 * The order of the entries must follow the constant values: JJTANDOPERATION is 4 and
	 * jjtNodeName[4] is "AndOperation". Inserting a name without renumbering the constants shifts
	 * every later lookup, and changing a constant means reordering this array to match.
	 */
	public String[] jjtNodeName = {
		"Start",
		"void",
		"OrOperation",
		"XorOperation",
		"AndOperation",
		"EqualsOperation",
		"NotEqualsOperation",
		"GreaterThanOperation",
		"LesserThanOperation",
		"GreaterEqualsOperation",
		"LesserEqualsOperation",
		"StringEqualsOperation",
		"StringNotEqualsOperation",
		"PlusOperation",
		"MinusOperation",
		"StringConcatOperation",
		"MultOperation",
		"DivOperation",
		"ModOperation",
		"ObjectPathOperation",
		"OPFunction",
		"ObjectPathIdentifier",
		"NotOperation",
		"NumberLiteral",
		"ConstructorLiteral",
		"SingleQuotedStringLiteral",
		"DoubleQuotedStringLiteral",
	};
}
