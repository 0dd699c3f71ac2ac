package com.cyrinor.platform.extension.emf.extensionpoint;

import org.eclipse.emf.ecore.EObject;

/**
 * Binds an extension to an extension point. For a java extension point the type is the name of the class
 * implementing the extension; for the extension point of a pipeline or template (named
 * "&lt;pipeline or template&gt;-&lt;extension point ID&gt;") it is the pipeline and start node
 * ("&lt;pipeline&gt;-&lt;start node&gt;") or the template to include.
 */
public interface ExtensionPointBinding extends EObject
{
    String getExtensionPoint();

    void setExtensionPoint(String value);

    String getType();

    void setType(String value);
}
