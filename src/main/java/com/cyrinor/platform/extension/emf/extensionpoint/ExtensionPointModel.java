package com.cyrinor.platform.extension.emf.extensionpoint;

import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.util.EList;

/**
 * The content of an extension file (".extension") of a cartridge: its extension point bindings.
 */
public interface ExtensionPointModel extends RegistryElement<ElementRegistry<?>>
{
    EList<ExtensionPointBinding> getBindings();
}
