package com.cyrinor.beehive.core.internal.urlrewrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Short path patterns of URL rewriting: "${locale}${path}" splits a short path into its known
 * parameters, and a rule's short path is embedded at the pattern's ${path}.
 */
public class RuleShortPathPatternTest
{
    @Test
    void shortPathPatternSplitsLocaleAndPath()
    {
        Map<String, String> values = RuleShortPathPattern.mapShortPathOnPattern("en_US/foo/bar", "${locale}${path}");
        assertEquals("en_US", values.get("locale"));
        assertEquals("/foo/bar", values.get("path"));
        assertNull(RuleShortPathPattern.mapShortPathOnPattern("english/foo", "${locale}${path}"));
        assertEquals("${locale}/${path}", RuleShortPathPattern.createExpressionFrom("${Locale:([a-z]{2})}/${path}"));
        // a placeholder that is no known parameter stays as it is
        assertEquals("${locale}/${channel}${path}", RuleShortPathPattern.createExpressionFrom("${locale}/${channel}${path}"));
    }
}
