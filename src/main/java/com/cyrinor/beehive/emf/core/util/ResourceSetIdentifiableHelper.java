package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.ReferenceableElement;

public enum ResourceSetIdentifiableHelper
{
    INSTANCE;

    /**
     * If the qualified name of the element is of the pattern "<resourcesetid>:<the rest of the id>" the : is found and
     * the substring up to : is returned. Otherwise it returns null.
     * 
     * @param re the element whose qualified name is used
     * @return the resource set id without colon, dash or pipe.
     */
    public String getResourceSetId(ReferenceableElement re)
    {
        return this.getResourceSetId(re.getQualifiedName());
    }

    /**
     * Example: "shop:Catalog" yields "shop". A null name, or one without a colon, yields null.
     */
    public String getResourceSetId(String qualifiedName)
    {
        String rsi;
        if(qualifiedName == null)
        {
            return null;
        }
        final int iQN = qualifiedName.indexOf(':');
        if(iQN > -1)
        {
            rsi = qualifiedName.substring(0, iQN);
            // check that there is no colon, dash or pipe (white spaces are not expected)
            return (rsi.indexOf('|') + rsi.indexOf('-') < -1) ? rsi : null;
        }
        return null;
    }

    public String removeResourceSetId(String qualifiedName)
    {
        String rsi = getResourceSetId(qualifiedName);
        return removeResourceSetId(rsi, qualifiedName);
    }

    /**
     * Strips the prefix only when it equals resourceSetId and something follows the colon, so
     * "shop:" is returned unchanged.
     */
    public String removeResourceSetId(String resourceSetId, String qualifiedName)
    {
        if(resourceSetId != null)
        {
            // qualifiedName must not be null once resourceSetId is non-null.
            int iQN = qualifiedName.indexOf(':');
            if(iQN > -1)
            {
                String rsi = qualifiedName.substring(0, iQN);
                if(rsi.equals(resourceSetId) && iQN + 1 < qualifiedName.length())
                {
                    return qualifiedName.substring(iQN + 1, qualifiedName.length());
                }
            }
        }
        return qualifiedName;
    }
}
