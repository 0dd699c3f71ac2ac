package com.cyrinor.beehive.isml.capi;

/**
 * An extension of a template extension point: a template that is included there.
 */
public interface ISMLTemplateExtension
{
    /**
     * @return the name of the template to include
     */
    String getTemplateIdentifier();
}
