package com.cyrinor.beehive.isml.capi;

/**
 * A template as the ISML template engine found it.
 */
public interface ISMLTemplateIdentifier
{
    /**
     * @return the location of the template source, e.g. its path within the template set
     */
    String getSourceLocation();
}
