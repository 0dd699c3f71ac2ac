/*
 * Checks that StringUtil joins iterator elements with a separator of several characters and adds
 * no separator after a single element. It also checks that merge of "a,b,c" and "a,x,c" puts x
 * after b and keeps the shared a and c only once.
 */
package com.cyrinor.beehive.foundation.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StringUtilTest
{
    @Test
    void iterator2StringJoinsWithAMultiCharacterSeparator()
    {
        assertEquals("a, b, c", StringUtil.iterator2String(Arrays.asList("a", "b", "c").iterator(), ", "));
        assertEquals("a", StringUtil.iterator2String(Arrays.asList("a").iterator(), " | "));
        assertEquals("a,b", StringUtil.toCommaSeparatedString(Arrays.asList("a", "b")));
    }

    @Test
    void mergeJoinsTheMergedElementsWithTheGivenSeparator()
    {
        assertEquals("a,b,x,c", StringUtil.merge("a,b,c", "a,x,c", ","));
        assertEquals("a,b", StringUtil.merge("a,b", "a,b", ","));
    }
}
