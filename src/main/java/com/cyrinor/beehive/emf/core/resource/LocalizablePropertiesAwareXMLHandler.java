/*
 * After parsing, visits every object loaded into the extent and handles each of its references
 * whose type is LocalizableString. Unless the constructor flag or
 * OPTION_AVOID_LOCALIZED_STRING_PROXIES turns proxies off, such a reference gets a proxy whose URI
 * fragment is built from LOC_STRING_PROXY_URL, the owner's ID and the reference name. Otherwise
 * values are read from the resource bundle, which is fetched once per document. super.endDocument
 * runs last on every path.
 */
package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.tools.EMFProxyTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * A variation of XMLHandler that proxies localized strings or fills them from the resource bundle.
 */
public class LocalizablePropertiesAwareXMLHandler extends SourceInformationAwareXMLHandler {

    private boolean installProxies = true;

    /**
     * Constructor
     *
     * @param xmlResource
     * @param helper
     * @param options
     * @param noStringProxies
     */
    public LocalizablePropertiesAwareXMLHandler(CoreXMLResource xmlResource, XMLHelper helper, Map<?, ?> options,
                    boolean noStringProxies) {
        super(xmlResource, helper, options);
        // Proxies stay on only if neither the noStringProxies flag nor the load option asks to
        // avoid them.
        installProxies = !noStringProxies;
        if (installProxies) {
            installProxies = !Boolean.TRUE.equals(options.get(ICoreXMLResource.OPTION_AVOID_LOCALIZED_STRING_PROXIES));
        }
    }

    @Override
    public void prepare(XMLResource resource, XMLHelper xmlHelper, Map<?, ?> options) {
        // installProxies keeps the value computed in the constructor; prepare only delegates.
        super.prepare(resource, xmlHelper, options);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.emf.ecore.xmi.impl.XMLHandler#endDocument()
     */
    @Override
    public void endDocument() {

        CoreXMLResource coreResource = (CoreXMLResource)xmlResource;
        URI uri = coreResource.getURI();
        Map<String, Properties> resourceBundle = null;

        for (Iterator<?> iterator = EcoreUtil.getAllContents(extent, false); iterator.hasNext();) {
            EObject eObject = (EObject)iterator.next();

            for (EReference eReference : eObject.eClass().getEAllReferences()) {
                if (!CorePackage.eINSTANCE.getLocalizableString().equals(eReference.getEReferenceType())) {
                    continue;
                }

                // The proxy replaces whatever value parsing left in the reference, so the owner's
                // ID and the reference name identify the string to resolve later.
                if (installProxies) {
                    eObject.eSet(eReference, EMFProxyTools.createProxy(uri, CorePackage.eINSTANCE.getLocalizableString(),
                                    StringTools.concat(ICoreXMLResourceConstants.LOC_STRING_PROXY_URL,
                                                    EcoreUtil.getID(eObject), ":" + eReference.getName()))); //$NON-NLS-1$
                }

                else {
                    // The bundle is fetched only on the first reference that needs it, and never
                    // when proxies are installed.
                    if (null == resourceBundle) {
                        resourceBundle = coreResource.getResourceBundle();

                        boolean isEmpty = true;

                        for (Properties p : resourceBundle.values()) {
                            if (!p.isEmpty()) {
                                isEmpty = false;
                                break;
                            }
                        }

                        // When every Properties in the bundle is empty, no reference can get a
                        // value, so the method finishes early after calling super.endDocument.
                        if (isEmpty) { // nothing to do
                            super.endDocument();

                            return;
                        }
                    }

                    String localizedPropertyKey = coreResource.getLocalizedPropertyKey(eObject, eReference);

                    // A null key leaves the reference as parsed.
                    if (null != localizedPropertyKey) {
                        LocalizableString locString = null;

                        // Each bundle entry that defines the key adds its value under that entry's
                        // key; in a bundle of two entries where only one defines the key, the
                        // LocalizableString gets one value, and with none it is never created.
                        for (Map.Entry<String, Properties> entry : resourceBundle.entrySet()) {
                            String value = entry.getValue().getProperty(localizedPropertyKey);

                            if (null != value) {
                                if (null == locString) {
                                    locString = CoreFactory.eINSTANCE.createLocalizableString();
                                }
                                locString.set(entry.getKey(), value);
                            }
                        }

                        // avoid decorating the eObject
                        if (null != locString) {
                            eObject.eSet(eReference, locString);
                        }
                    }
                }
            }
        }

        super.endDocument();
    }
}
