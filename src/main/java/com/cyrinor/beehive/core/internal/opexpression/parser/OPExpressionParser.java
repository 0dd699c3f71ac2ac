package com.cyrinor.beehive.core.internal.opexpression.parser;

import static com.cyrinor.beehive.core.internal.opexpression.parser.OPExpressionParserTokenManager.*;

/**
 * Parses an object path expression into a syntax tree of {@link SimpleNode}s, whose root is a
 * {@link Start} node. The grammar, from the lowest to the highest precedence, with all binary
 * operators left associative:
 *
 * <pre>
 * Start      ::= Or &lt;EOF&gt;
 * Or         ::= Xor (("OR" | "||") Xor)*
 * Xor        ::= And ("XOR" And)*
 * And        ::= Equality (("AND" | "&amp;&amp;") Equality)*
 * Equality   ::= Relation (("==" | "!=" | "EQ" | "NE") Relation)*
 * Relation   ::= Additive ((">" | "GT" | "&lt;" | "LT" | "&gt;=" | "GE" | "&lt;=" | "LE") Additive)*
 * Additive   ::= Multiplicative (("+" | "-" | "&amp;") Multiplicative)*
 * Multiplicative ::= Unary (("*" | "/" | "%" | "MOD") Unary)*
 * Unary      ::= ("NOT" | "!") Unary | "-" NUMBER | Path
 * Path       ::= Primary (":" (Function | IDENTIFIER))*
 * Primary    ::= Function | IDENTIFIER | NUMBER | STRING | CONSTRUCTOR | "(" Or ")"
 * Function   ::= IDENTIFIER "(" [Or ("," Or)*] ")"
 * </pre>
 *
 * Each operator becomes a node of its own type with the operands as children; a function
 * becomes an OPFunction node named by its image with the arguments as children.
 */
public class OPExpressionParser implements OPExpressionParserTreeConstants
{
	private final OPExpressionParserTokenManager token_source;

	/**
	 * The current token: the one that was read last.
	 */
	public Token token;

	/**
	 * Constructor
	 *
	 * @param tm the token manager reading the expression
	 */
	public OPExpressionParser(OPExpressionParserTokenManager tm)
	{
		token_source = tm;
		token = new Token();
	}

	/**
	 * Parses the whole expression.
	 *
	 * @return the root of the syntax tree
	 * @throws ParseException if the expression does not follow the grammar
	 */
	public SimpleNode parse() throws ParseException
	{
		Start start = new Start(this, JJTSTART);
		start.jjtOpen();
		SimpleNode expression = or();
		addChildren(start, expression);
		expect(EOF, "an operator or the end of the expression");
		start.jjtClose();
		return start;
	}

	private SimpleNode or() throws ParseException
	{
		SimpleNode left = xor();
		while (peek().kind == OR)
		{
			next();
			left = binary(new OrOperation(this, JJTOROPERATION), left, xor());
		}
		return left;
	}

	private SimpleNode xor() throws ParseException
	{
		SimpleNode left = and();
		while (peek().kind == XOR)
		{
			next();
			left = binary(new XorOperation(this, JJTXOROPERATION), left, and());
		}
		return left;
	}

	private SimpleNode and() throws ParseException
	{
		SimpleNode left = equality();
		while (peek().kind == AND)
		{
			next();
			left = binary(new AndOperation(this, JJTANDOPERATION), left, equality());
		}
		return left;
	}

	private SimpleNode equality() throws ParseException
	{
		SimpleNode left = relation();
		while (true)
		{
			SimpleNode op;
			switch (peek().kind)
			{
				case EQUALS:
					op = new EqualsOperation(this, JJTEQUALSOPERATION);
					break;
				case NOT_EQUALS:
					op = new NotEqualsOperation(this, JJTNOTEQUALSOPERATION);
					break;
				case STRING_EQUALS:
					op = new StringEqualsOperation(this, JJTSTRINGEQUALSOPERATION);
					break;
				case STRING_NOT_EQUALS:
					op = new StringNotEqualsOperation(this, JJTSTRINGNOTEQUALSOPERATION);
					break;
				default:
					return left;
			}
			next();
			left = binary(op, left, relation());
		}
	}

	private SimpleNode relation() throws ParseException
	{
		SimpleNode left = additive();
		while (true)
		{
			SimpleNode op;
			switch (peek().kind)
			{
				case GREATER_THAN:
					op = new GreaterThanOperation(this, JJTGREATERTHANOPERATION);
					break;
				case LESSER_THAN:
					op = new LesserThanOperation(this, JJTLESSERTHANOPERATION);
					break;
				case GREATER_EQUALS:
					op = new GreaterEqualsOperation(this, JJTGREATEREQUALSOPERATION);
					break;
				case LESSER_EQUALS:
					op = new LesserEqualsOperation(this, JJTLESSEREQUALSOPERATION);
					break;
				default:
					return left;
			}
			next();
			left = binary(op, left, additive());
		}
	}

	private SimpleNode additive() throws ParseException
	{
		SimpleNode left = multiplicative();
		while (true)
		{
			SimpleNode op;
			switch (peek().kind)
			{
				case PLUS:
					op = new PlusOperation(this, JJTPLUSOPERATION);
					break;
				case MINUS:
					op = new MinusOperation(this, JJTMINUSOPERATION);
					break;
				case CONCAT:
					op = new StringConcatOperation(this, JJTSTRINGCONCATOPERATION);
					break;
				default:
					return left;
			}
			next();
			left = binary(op, left, multiplicative());
		}
	}

	private SimpleNode multiplicative() throws ParseException
	{
		SimpleNode left = unary();
		while (true)
		{
			SimpleNode op;
			switch (peek().kind)
			{
				case MULT:
					op = new MultOperation(this, JJTMULTOPERATION);
					break;
				case DIV:
					op = new DivOperation(this, JJTDIVOPERATION);
					break;
				case MOD:
					op = new ModOperation(this, JJTMODOPERATION);
					break;
				default:
					return left;
			}
			next();
			left = binary(op, left, unary());
		}
	}

	private SimpleNode unary() throws ParseException
	{
		if (peek().kind == NOT)
		{
			next();
			NotOperation not = new NotOperation(this, JJTNOTOPERATION);
			addChildren(not, unary());
			return not;
		}
		if (peek().kind == MINUS)
		{
			// A minus sign before a number belongs to the number.
			next();
			Token number = expect(NUMBER, "a number");
			NumberLiteral literal = new NumberLiteral(this, JJTNUMBERLITERAL);
			literal.image = "-" + number.image;
			return literal;
		}
		return path();
	}

	private SimpleNode path() throws ParseException
	{
		SimpleNode left = primary();
		while (peek().kind == COLON)
		{
			next();
			Token name = expect(IDENTIFIER, "an identifier or a function");
			SimpleNode right;
			if (peek().kind == LPAREN)
			{
				right = function(name);
			}
			else
			{
				right = new ObjectPathIdentifier(this, JJTOBJECTPATHIDENTIFIER);
				right.image = name.image;
			}
			left = binary(new ObjectPathOperation(this, JJTOBJECTPATHOPERATION), left, right);
		}
		return left;
	}

	private SimpleNode primary() throws ParseException
	{
		Token t = next();
		SimpleNode node;
		switch (t.kind)
		{
			case IDENTIFIER:
				if (peek().kind == LPAREN)
				{
					return function(t);
				}
				node = new ObjectPathIdentifier(this, JJTOBJECTPATHIDENTIFIER);
				break;
			case NUMBER:
				node = new NumberLiteral(this, JJTNUMBERLITERAL);
				break;
			case SINGLE_QUOTED_STRING:
				node = new SingleQuotedStringLiteral(this, JJTSINGLEQUOTEDSTRINGLITERAL);
				break;
			case DOUBLE_QUOTED_STRING:
				node = new DoubleQuotedStringLiteral(this, JJTDOUBLEQUOTEDSTRINGLITERAL);
				break;
			case CONSTRUCTOR:
				node = new ConstructorLiteral(this, JJTCONSTRUCTORLITERAL);
				break;
			case LPAREN:
				SimpleNode inner = or();
				expect(RPAREN, "\")\"");
				return inner;
			default:
				throw new ParseException(t, "an identifier, a function, a literal or \"(\"");
		}
		node.image = t.image;
		return node;
	}

	/**
	 * Parses the argument list of a function whose name has been read.
	 */
	private SimpleNode function(Token name) throws ParseException
	{
		OPFunction function = new OPFunction(this, JJTOPFUNCTION);
		function.image = name.image;
		function.jjtOpen();
		expect(LPAREN, "\"(\"");
		int i = 0;
		if (peek().kind != RPAREN)
		{
			do
			{
				SimpleNode argument = or();
				argument.jjtSetParent(function);
				function.jjtAddChild(argument, i++);
			}
			while (peek().kind == COMMA && next() != null);
		}
		expect(RPAREN, "\",\" or \")\"");
		function.jjtClose();
		return function;
	}

	private SimpleNode binary(SimpleNode op, SimpleNode left, SimpleNode right)
	{
		addChildren(op, left, right);
		return op;
	}

	private void addChildren(SimpleNode parent, SimpleNode... children)
	{
		parent.jjtOpen();
		for (int i = 0; i < children.length; i++)
		{
			children[i].jjtSetParent(parent);
			parent.jjtAddChild(children[i], i);
		}
		parent.jjtClose();
	}

	/**
	 * @return the token after the current one, without consuming it
	 */
	private Token peek()
	{
		if (token.next == null)
		{
			token.next = token_source.getNextToken();
		}
		return token.next;
	}

	/**
	 * @return the next token, which becomes the current one
	 */
	private Token next()
	{
		Token t = peek();
		token = t;
		return t;
	}

	private Token expect(int kind, String expected) throws ParseException
	{
		Token t = next();
		if (t.kind != kind)
		{
			throw new ParseException(t, expected);
		}
		return t;
	}
}
