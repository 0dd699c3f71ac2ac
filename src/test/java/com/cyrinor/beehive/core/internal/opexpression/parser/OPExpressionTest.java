/*
 * Evaluates object path expressions through ParameterHolder.getValue over one fixed dictionary,
 * which eval builds anew for each call. The tests cover arithmetic precedence, comparison and
 * boolean operators in symbol and word form, string concatenation and functions, nested look-ups
 * with the colon separator, missing keys, and malformed input that must throw.
 */
package com.cyrinor.beehive.core.internal.opexpression.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.internal.query.ParameterHolder;

/**
 * Parses and evaluates object path expressions the way query templates and pipelines do, over a
 * dictionary of parameters.
 */
class OPExpressionTest
{
    private static Object eval(String expression)
    {
        // A fresh map for each call, so no expression can see what another left behind; "Product"
        // is a nested map reached as Product:SKU and Product:Price.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("Count", Integer.valueOf(7));
        values.put("Name", "Shoe");
        Map<String, Object> product = new HashMap<String, Object>();
        product.put("SKU", "A-1");
        product.put("Price", Double.valueOf(2.5));
        values.put("Product", product);
        values.put("Sizes", new int[] { 38, 40 });
        return new ParameterHolder(values).getValue(expression);
    }

    @Test
    void arithmeticFollowsPrecedenceAndParentheses()
    {
        // Results are compared as Double even for whole operands: 1 + 2 * 3 multiplies first and
        // gives 7.0, and 10 - 4 - 3 groups from the left to give 3.0, not 9.
        assertEquals(Double.valueOf(7), eval("1 + 2 * 3"));
        assertEquals(Double.valueOf(9), eval("(1 + 2) * 3"));
        assertEquals(Double.valueOf(-1), eval("1 - 4 / 2 + 0"));
        assertEquals(Double.valueOf(3), eval("10 - 4 - 3"));
        // Count is 7, so both 7 % 3 and 7 MOD 3 give 1.0, and Count * Product:Price is 7 * 2.5 =
        // 17.5.
        assertEquals(Double.valueOf(1), eval("Count % 3"));
        assertEquals(Double.valueOf(1), eval("Count MOD 3"));
        assertEquals(Double.valueOf(17.5), eval("Count * Product:Price"));
    }

    @Test
    void comparisonsAndBooleanLogic()
    {
        assertEquals(Boolean.TRUE, eval("Count > 5 AND Count <= 7"));
        assertEquals(Boolean.TRUE, eval("Count < 5 OR NOT (Count == 8)"));
        // For Count 7 both GE 7 and LE 7 are true, so XOR gives false.
        assertEquals(Boolean.FALSE, eval("(Count GE 7) XOR (Count LE 7)"));
        assertEquals(Boolean.TRUE, eval("Name EQ 'Shoe' AND Product:SKU NE \"A-2\""));
        assertEquals(Boolean.TRUE, eval("isDefined(Product:SKU) AND NOT isDefined(Product:Color)"));
    }

    @Test
    void stringsAndFunctions()
    {
        assertEquals("Shoe A-1", eval("Name & ' ' & Product:SKU"));
        assertEquals("SHOE", eval("ucase(Name)"));
        assertEquals(Integer.valueOf(4).doubleValue(), ((Number)eval("len(Name)")).doubleValue());
        // A negative width pads on the left to six characters, and a width shorter than the text
        // cuts it, so "Shoe" with width 2 becomes "Sh".
        assertEquals("  Shoe", eval("pad(Name, -6)"));
        assertEquals("Sh", eval("pad(Name, 2)"));
        assertEquals("Sh-e", eval("replace(Name, 'o', '-')"));
        assertEquals(Double.valueOf(3.5), eval("val(' 3.5')"));
        // A key absent from the nested map gives null rather than an error, and val of that
        // missing value gives 0.
        assertNull(eval("Product:Color"));
    }

    @Test
    void functionsTakeMissingValuesAndArraysOfNumbers()
    {
        assertEquals(Double.valueOf(0), eval("val(Product:Color)"));
        assertEquals(Boolean.TRUE, eval("hasLoopElements(Sizes)"));
    }

    @Test
    void malformedExpressionsFail()
    {
        // Each must throw a RuntimeException: a dangling operator, an unclosed parenthesis and an
        // unknown function name.
        assertThrows(RuntimeException.class, () -> eval("1 +"));
        assertThrows(RuntimeException.class, () -> eval("(Count"));
        assertThrows(RuntimeException.class, () -> eval("noSuchFunction(1)"));
    }
}
