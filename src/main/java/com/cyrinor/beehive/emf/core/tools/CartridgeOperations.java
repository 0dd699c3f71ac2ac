/*
 * Builds EMF URIs with the "enfinity" scheme from a cartridge name and an optional path, and reads
 * the cartridge name back from them. The name becomes the first path segment, so
 * "enfinity:/core/a/b" yields "core".
 */
package com.cyrinor.beehive.emf.core.tools;

import com.cyrinor.beehive.emf.core.ICoreElement;

import org.eclipse.emf.common.util.URI;

public class CartridgeOperations {
    private static final String CARTRIDGE_URI_PREFIX = "enfinity:/";

    public static URI createCartridgeURI(final String cartridgeName, final String path) {

        // Without a path, the URI is only the prefix and the name, such as "enfinity:/core".
        if (StringTools.hasContent(path)) {
            return URI.createURI(StringTools.concat(new String[]{CARTRIDGE_URI_PREFIX, cartridgeName, "/", path}));
        }
        else {
            return URI.createURI(StringTools.concat(CARTRIDGE_URI_PREFIX, cartridgeName));
        }
    }

    public static String getCartridgeName(ICoreElement cartridgeElement) {
        return getCartridgeName(EMFResourceTools.getResourceURI(cartridgeElement));
    }
    
    public static String getCartridgeName(URI uri) {
        // Any other scheme, or a null URI, gives null rather than a segment.
        if (null != uri && "enfinity".equals(uri.scheme())) {
            return uri.segment(0);
        }
        else {
            return null;
        }
    }
}
