/*
 * Decides whether an attribute value passes, using an exclusion list parsed once in the
 * constructor. The list is split on the delimiter into trimmed tokens; a token ending in an
 * asterisk becomes a name prefix, any other token an exact name. isValid rejects a value whose
 * name starts with a stored prefix or equals a stored name, and accepts the rest.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.foundation.util.FilterCondition;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class ExtensibleObjectCustomAttributesFilterCondition extends FilterCondition<AttributeValue>
{
    private Set<String> prefixesToExclude = new HashSet<>();
    private Set<String> namesToExclude = new HashSet<>();
    
    public ExtensibleObjectCustomAttributesFilterCondition(String exclusions, String delimiter)
    {
        prepareFilterConditions(exclusions, delimiter);
    }
    
    @Override
    public boolean isValid(AttributeValue customAttributeValue)
    {
        String customAttributeName = customAttributeValue.getName();
        
        if(isNameStartWithPrefix(customAttributeName))
        {
            return false;
        }
        
        if(namesToExclude.contains(customAttributeName))
        {
            return false;
        }
        
        return true;
    }
    
    private void prepareFilterConditions(String exclusions, String delimiter)
    {
        StringTokenizer exclusionTokens = new StringTokenizer(exclusions, delimiter);
        
        while(exclusionTokens.hasMoreTokens())
        {
            // Trimming allows spaces after the delimiter: "Sys*, tmpName" split on "," gives
            // prefix "Sys" and name "tmpName", so "SysCode" and "tmpName" are rejected and "color"
            // passes.
            String exclusionToken = exclusionTokens.nextToken().trim();
            
            if(exclusionToken.endsWith("*"))
            {
                // Only a trailing asterisk makes a prefix; a token such as "a*b" is kept whole as
                // an exact name.
                prefixesToExclude.add(exclusionToken.substring(0, exclusionToken.length() - 1));
            }
            else
            {
                namesToExclude.add(exclusionToken);
            }
        }
    }
    
    private boolean isNameStartWithPrefix(String customAttributeName)
    {
        for(String prefix : prefixesToExclude)
        {
            if(customAttributeName.startsWith(prefix))
            {
                return true;
            }
        }
        return false;
    }
}
