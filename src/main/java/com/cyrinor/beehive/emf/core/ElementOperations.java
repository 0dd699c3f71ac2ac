package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.tools.EMFProxyTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.util.Collection;
import java.util.Locale;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Model helper class for operations shared by different {@link ICoreElement}s
 * 
 */
public class ElementOperations implements IElementConstants {

    /**
     * Calculates the identifier string of the element as concatenation of the element type, the id of the containing
     * element (if any) and the local id.
     * 
     * @param namedElement
     *            the target element
     * @return the calculated id of the element
     */
    public static String calculateId(final LocalReferenceableElement namedElement) {
        if (null != namedElement) {
            StringBuilder id = new StringBuilder();
            id.append(namedElement.eClass().getName());
            id.append(ID_TYPE_DELIMITER);
            EObject parent = namedElement.eContainer();
            // The parent id is only prefixed for a parent that is a core element, not a registry,
            // and itself contained, so elements held directly by a registry or a root get type and
            // local id alone. For example, type Parameter, parent id P and local id x give
            // "Parameter-P|x".
            if (!(parent instanceof ElementRegistry<?>) && parent instanceof ICoreElement
                    && null != parent.eContainer()) {
                id.append(EcoreUtil.getID(parent));
                id.append(ID_DELIMITER);
            }
            id.append(namedElement.getLocalId());
            return id.toString();
        } else {
            // A null element yields an empty id rather than null.
            return "";
        }
    }

    /**
     * Calculates the identifier string of an element as concatenation of the element type, the cartridge name and the
     * element name.
     * 
     * @param elementType
     *            the target element type id
     * @param cartridgeName
     *            the target cartridge name
     * @param elementName
     *            the target element name
     * @return the calculated id of the element
     */
    public static String calculateId(final String elementType, final String cartridgeName, final String elementName) {
        StringBuilder id = new StringBuilder();
        id.append(elementType);
        id.append(ID_TYPE_DELIMITER);
        id.append(StringTools.notNull(cartridgeName));
        id.append(ID_DELIMITER);
        // A null type or element name is appended as the text "null" by StringBuilder. For
        // example, ("Pipeline", "core", "Start") gives "Pipeline-core|Start".
        id.append(elementName);
        return id.toString();
    }

    /**
     * Calculates the qualified name of a named element.
     * 
     * @param namedElement
     *            the name element
     * @return the calculated qualified name of the named element
     */
    public static String calculateQualifiedName(final NamedElement namedElement) {
        StringBuilder id = new StringBuilder();
        NamedElement elementToProcess = namedElement;
        while (null != elementToProcess) {
            if (0 < id.length()) {
                id.insert(0, QUALIFIED_NAME_DELIMITER);
            }
            id.insert(0, StringTools.notNull(elementToProcess.getName()));
            EObject parent = elementToProcess.eContainer();
            // The resource set id goes in front of this element's own part, so ancestors are later
            // prepended before it. For example, B with resource set id rs inside A gives "A-rs:B".
            if (0 < id.length() && elementToProcess instanceof ResourceSetIdentifiable) {
                id.insert(0, CARTRIDGE_DELIMITER);
                id.insert(0, StringTools.notNull((ResourceSetIdentifiable.class
                        .cast(elementToProcess)).getResourceSetId()));
            }
            // Non-named containers are skipped, and the walk runs to the root, registries
            // included.
            elementToProcess = null;
            while (null != parent) {
                if (parent instanceof NamedElement) {
                    elementToProcess = (NamedElement) parent;
                    break;
                } else {
                    parent = parent.eContainer();
                }
            }
        }
        return id.toString();
    }

    /**
     * Calculates the qualified name of the referenceable element.
     * 
     * @param referenceableElement
     *            the referenceable element
     * @return the built qualified name of the element
     */
    public static String calculateQualifiedName(final ReferenceableElement referenceableElement) {
        StringBuilder id = new StringBuilder();
        ICoreElement namedElement = referenceableElement;
        while (null != namedElement) {
            if (0 < id.length()) {
                id.insert(0, QUALIFIED_NAME_DELIMITER);
            }
            String name = null;
            // LocalReferenceableElement is checked first, so a ReferenceableElement (which is
            // both) contributes its local id, not its name.
            if (namedElement instanceof LocalReferenceableElement) {
                name = ((LocalReferenceableElement) namedElement).getLocalId();
            } else if (namedElement instanceof NamedElement) {
                name = ((NamedElement) namedElement).getName();
            }
            if (namedElement instanceof LocationElement) {
                id.insert(0, StringTools.notNull(name));
                IPath p = ((LocationElement) namedElement).getLocation();
                // A non-empty location is prepended as a path. For example, location dir/sub with
                // name x gives "dir/sub/x".
                if (!CommonTools.isEmpty(p)) {
                    id.insert(0, '/');
                    id.insert(0, StringTools.notNull(p.toString()));
                }
            } else {
                id.insert(0, StringTools.notNull(name));
            }
            if (0 < id.length() && namedElement instanceof ResourceSetIdentifiable) {
                id.insert(0, CARTRIDGE_DELIMITER);
                id.insert(0, StringTools.notNull((ResourceSetIdentifiable.class
                        .cast(namedElement)).getResourceSetId()));
            }
            EObject parent = EMFUtils.getContainer(namedElement);
            namedElement = null;
            // Unlike the NamedElement overload, the walk stops at a registry, so neither the
            // registry nor anything above it enters the name.
            while (null != parent && !(parent instanceof ElementRegistry<?>)) {
                if (parent instanceof NamedElement || parent instanceof LocalReferenceableElement) {
                    namedElement = (ICoreElement) parent;
                    break;
                } else {
                    parent = EMFUtils.getContainer(parent);
                }
            }
        }
        return id.toString();
    }

    /**
     * Shortcut for {@link ReferenceableElement#getQualifiedName()} which checks if the referenceableElement parameter
     * is a proxy. If it is a proxy, the qualified name information is retrieved from the proxy URI and returned.
     * 
     * @param referenceableElement
     *            the referenceable element
     * @return the qualified name of the element, or <code>null</code> if the element is <code>null</code> or no
     *         information exists to create the qualified name of the element.
     */
    public static String getQualifiedName(final ReferenceableElement referenceableElement) {
        if (null != referenceableElement) {
            // A proxy is not resolved here; its name is read from the proxy URI instead.
            if (referenceableElement.eIsProxy()) {
                return getQualifiedName(EMFProxyTools.getProxyURI(referenceableElement));
            } else {
                return referenceableElement.getQualifiedName();
            }
        }
        return null;
    }

    /**
     * Calculate qualified name from URI proxy fragment.
     * 
     * @param uri
     *            the URI
     * @return the qualified name or <code>null</code>
     */
    protected static String getQualifiedName(final URI uri) {
        if (null != uri) {
            EMFProxyTools.ProxyInfo proxyInfo = EMFProxyTools.getProxyInfo(uri.fragment());
            if (null != proxyInfo) {
                EClass elementClass = proxyInfo.getEClass();
                // When proxy info exists but its class is not a ReferenceableElement, the result
                // is null and the enfinity branch is not tried.
                if (null != elementClass
                        && CorePackage.eINSTANCE.getReferenceableElement().isSuperTypeOf(elementClass)) {
                    if (StringTools.hasContent(proxyInfo.getHint())) {
                        String qName = proxyInfo.getHint();
                        if (qName.endsWith(".xml")) {
                            return StringTools.removeFileExtension(qName);
                        } else {
                            return qName;
                        }
                    } else {
                        // Without a hint, the last URI segment without its file extension is used.
                        return uri.trimFileExtension().lastSegment();
                    }
                }
            } else if (IBeehiveResource.ENFINITY_SCHEME.equals(uri.scheme())) {
                StringBuilder qualifiedName = new StringBuilder();
                // Segments from index 2 on are joined. For example, enfinity:/a/b/c/d.xml joins
                // "c/d.xml" before the extension is removed. With fewer than three segments the
                // result is an empty string, not null.
                for (int i = 2; i < uri.segmentCount(); i++) {
                    if (i != 2) {
                        qualifiedName.append('/');
                    }
                    qualifiedName.append(uri.segment(i));
                }
                if (qualifiedName.toString().endsWith(".xml")) {
                    return StringTools.removeFileExtension(qualifiedName.toString());
                } else {
                    return qualifiedName.toString();
                }
            }
        }
        return null;
    }

    /**
     * Gets all elements concatenated qualified name delimited by {@link IElementConstants#QUALIFIED_NAME_DELIMITER}
     * 
     * @param qualifiedName
     *            the qualified name
     * @return the String arrays with the elements
     */
    public static String[] getQualifiedNameElements(final String qualifiedName) {
        if (qualifiedName == null) {
            return new String[0];
        }
        // Java's split drops trailing empty parts, and an empty name gives one empty element. A
        // cartridge or resource set prefix stays attached to the first element.
        return qualifiedName.split(String.valueOf(QUALIFIED_NAME_DELIMITER));
    }

    /**
     * Gets a named element in a collection by name.
     * 
     * @param elements
     *            the elements
     * @param name
     *            the name
     * @param ignoreCase
     *            Ignore the case in the name check
     * @return the element
     * @param <T>
     *            the Element type
     */
    public static <T extends NamedElement> T getNamedElement(final Collection<T> elements, final String name,
            final boolean ignoreCase) {
        T namedElement = null;
        if (null != elements && null != name) {
            for (T element : elements) {
                // The && binds tighter than ||, so an exact match is always accepted and
                // ignoreCase only widens it. The first match in iteration order wins.
                if (ignoreCase && name.equalsIgnoreCase(element.getName()) || //
                        name.equals(element.getName())) {
                    namedElement = element;
                    break;
                }
            }
        }
        return namedElement;
    }

    /**
     * Retrieves a referenceable element by it's fully qualified name.
     * 
     * @param elements
     *            the elements
     * @param qualifiedName
     *            the qualified name to find
     * @return the found element or null
     * @param <T>
     *            the element type
     */
    public static <T extends ReferenceableElement> T getReferenceableElement(final Collection<T> elements,
            final String qualifiedName) {
        if (elements != null && qualifiedName != null) {
            for (T element : elements) {
                // The first element in iteration order whose qualified name is equal is returned.
                if (element.getQualifiedName().equals(qualifiedName)) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Creates the dyn ref.
     * 
     * @param objectPath
     *            the object path
     * @return the string
     */
    public static String createDynamicRef(final String objectPath) {
        // A null path gives "[null]".
        return "[" + objectPath + "]"; //$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * @param binding
     *            the binding
     * @param parameterProxy
     *            the parameterProxy
     * @return the resolved parameter
     */
    public static Parameter resolveParameter(final ParameterObjectPathBinding binding,
            final InternalEObject parameterProxy) {
        return (Parameter) parameterProxy;
    }

    /**
     * Gets and builds the property key defined as <qualifiedname>.<attributename>
     * 
     * @param eObject
     *            the start object, normally containing an attribute
     * @param feature
     *            the structural feature of the object
     * @return the built key
     */
    public static String getLocalizedPropertyKey(final EObject eObject, final EStructuralFeature feature) {
        if (null != eObject && null != feature) {
            StringBuilder key = new StringBuilder();
            String elementType = eObject.eClass().getName();
            // A trailing "Definition" is cut from the type. For example, PipelineDefinition
            // becomes Pipeline.
            if (elementType.endsWith("Definition")) {
                elementType = elementType.substring(0, elementType.length() - "Definition".length());
            }
            EObject parent = eObject;
            // The outermost element, the one without a container, never contributes a name part.
            while (parent instanceof ICoreElement && null != parent.eContainer()) {
                String name = ""; //$NON-NLS-1$
                if (parent instanceof NamedElement) {
                    name = ((NamedElement) parent).getName();
                }
                // When the name is empty, the id is used as a fallback. Elements with neither add
                // no part.
                if (!StringTools.hasContent(name) && parent instanceof ReferenceableElement) {
                    name = ((ReferenceableElement) parent).getId();
                }
                if (StringTools.hasContent(name)) {
                    key.insert(0, '.');
                    key.insert(0, name);
                }
                parent = parent.eContainer();
            }
            key.insert(0, '.');
            key.insert(0, elementType);
            // The key already ends with a dot here. For example, Start inside Proc under a root,
            // with feature displayName, gives "Pipeline.Proc.Start.displayname".
            key.append(feature.getName().toLowerCase());
            return key.toString();
        }
        return null;
    }

    /**
     * Gets the default {@link Locale}
     * 
     * @return Returns the default locale
     */
    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /**
     * @param value
     *            the value to convert
     * @return the LocalizableString containing the string
     */
    public static LocalizableString getLocalizableString(final String value) {
        if (null != value) {
            LocalizableString locString = CoreFactory.eINSTANCE.createLocalizableString();
            // The value is stored under the default locale's toString form, such as en_US.
            locString.set(getDefaultLocale().toString(), value);
            return locString;
        }
        return null;
    }

    /**
     * Get the localized string and returns the name for the default locale.
     * 
     * @param localizableString
     *            the localized string
     * @return the name
     */
    public static String getLocalizedText(final LocalizableString localizableString) {
        if (null != localizableString) {
            return localizableString.get(null);
        }
        return null;
    }

    /**
     * Sets the name for a locale into the localizable string, creates a new instance if necessary.
     * 
     * @param locString
     *            the localizableString, if this parameter is set to null, it creates a new one
     * @param locale
     *            the locale
     * @param value
     *            the value
     * @return the localizablestring
     */
    public static LocalizableString getLocalizableString(LocalizableString locString, final String locale,
            final String value) {
        // A null or empty value leaves locString unchanged, and null is returned when none was
        // passed.
        if (StringTools.hasContent(value)) {
            if (null == locString) {
                locString = CoreFactory.eINSTANCE.createLocalizableString();
            }
            locString.set(locale, value);
        }
        return locString;
    }

    /**
     * Retrieves the outermost {@link ResourceSetIdentifiable} element in the container chain of the start element.
     * 
     * @param start
     *            Starting element for the search.
     * @return <code>ResourceSetIdentifyable</code> element or null.
     */
    public static ResourceSetIdentifiable getResourceSetIdentifyable(final EObject start) {
        ResourceSetIdentifiable ret = null;
        EObject i = start;
        // The loop does not stop at the first match, so the outermost match wins. The start
        // element itself is also checked.
        while (i != null) {
            if (i instanceof ResourceSetIdentifiable) {
                ret = ResourceSetIdentifiable.class.cast(i);
            }
            i = i.eContainer();
        }
        return ret;
    }
}
