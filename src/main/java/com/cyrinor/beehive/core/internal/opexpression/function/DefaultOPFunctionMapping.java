/*
 * Builds the default table of expression functions by registering one new function instance under
 * each name through the inherited addFunction method, all inside the constructor. Names prefixed
 * a_ are arithmetic operations, b_ comparisons and logic, and s_ string comparison and
 * concatenation; the rest are called by plain name. Among the shown classes only GetValueFunction
 * and HasNextFunction are constructed as reevaluating, and GetTextFunction caches its provider
 * lookup in the instance created here.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

/**
 * This mapping registers the built-in EL functions, among them:
 * <ul>
 *   <li>getValue(node, formatString||formatStyle)</li>
 *   <li>getText(key, args, locale)</li>
 *   <li>hasNext(loopName)</li>
 *   <li>hasElements(object)</li>
 *   <li>isDefined(object)</li>
 *   <li>null()</li>  
 *   <li>true()</li>  
 *   <li>false()</li>  
 *   <li>lcase(string)</li>
 *   <li>len(string)</li>
 *   <li>ucase(string)</li>
 * </ul> 
 */
public class DefaultOPFunctionMapping extends OPFunctionMapper
{
	public DefaultOPFunctionMapping() 
	{
		super(0);
		// Default implementation of the function mapper:
		// uses the addFunction()-method to add the functions
		// a_ Arithmethic
		addFunction("a_plus", new PlusOperation());
		addFunction("a_minus", new MinusOperation());		
		addFunction("a_mult", new MultOperation());
		addFunction("a_div", new DivOperation());
		addFunction("a_mod", new ModOperation());
		// b_ Boolean
		addFunction("b_gt", new GreaterThanOperation());
		addFunction("b_lt", new LesserThanOperation());
		addFunction("b_ge", new GreaterEqualsOperation());
		addFunction("b_le", new LesserEqualsOperation());
		// s_ String
		addFunction("s_eq", new StringEqualsOperation());
		addFunction("s_ne", new StringNotEqualsOperation());
		// b_eq compares two numbers by their double value, so 2 and 2.0 are equal, and any other
		// pair with Objects.equals.
		addFunction("b_eq", new EqualsOperation());
		addFunction("b_ne", new NotEqualsOperation());
		addFunction("b_not", new NotOperation());
		addFunction("b_and", new AndOperation());
		addFunction("b_or", new OrOperation());
		addFunction("b_xor", new XorOperation());
		addFunction("s_concat", new StringConcatOperation());		
		// b_
		addFunction("isDefined", new IsDefinedFunction());
		// system
        addFunction("lcase", new LCaseFunction());
        addFunction("len", new LenFunction());
        addFunction("ucase", new UCaseFunction());
        addFunction("pad", new PadFunction());
        addFunction("trim", new TrimFunction());
        addFunction("split", new SplitFunction());
        addFunction("replace", new ReplaceFunction());
        addFunction("val", new ValFunction());
        addFunction("stringToHtml", new StringToHtmlFunction());
        addFunction("stringToXml", new StringToXmlFunction());
        addFunction("stringToWml", new StringToWmlFunction());
        addFunction("hasNext", new HasNextFunction());
        addFunction("hasElements", new HasLoopElementsFunction());
        // hasElements and hasLoopElements are two names for the same behaviour, each backed by its
        // own HasLoopElementsFunction instance.
        addFunction("hasLoopElements", new HasLoopElementsFunction());
        // GetValueFunction reads its first argument as a parse node and formats that node's child
        // value.
        addFunction("getValue", new GetValueFunction());
        addFunction("getText", new GetTextFunction());
        addFunction("null", new NullFunction());
        addFunction("true", new TrueFunction());
        addFunction("false", new FalseFunction());
        // constructor resolves its first argument as a class name, first as given and then under a
        // fixed list of packages, and invokes the constructor matching the remaining arguments'
        // classes.
        addFunction("constructor", new ConstructorFunction());
        addFunction("singleID", new SingleIDFunction());
	}
}
