package com.cyrinor.beehive.emf.core.tools;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * This class provides different tool like to get the parents of a given element
 * or to create proxy objects. With the central constant EMFTools.REFERENCE_PREFIX 
 * all proxy creation tools share a common way how proxy objects can be implemented
 * in the system.
 *
 */
public class EMFTools
{
    /**
     * Fragments written by createRefHint start with this prefix, and getProxyInfo ignores any
     * fragment that does not, so both sides must keep using this one constant.
     */
    private static final String REFERENCE_PREFIX = "elref:"; //$NON-NLS-1$
    /**
     * Separates package namespace URI, class name and hint. Parsing splits twice on the first
     * occurrence, so the namespace URI and class name must not contain this character, while the
     * hint may.
     */
    private static final char   DELIM            = '|';
    
    /**
     * Returns the parent object of the given object assignable to the given class type.
     * <p>
     * If the given object is assignable to the given class object, then the object will be returned. 
     * This enables to obtain the parent object even if there are multiple parent objects. For example 
     * if you are looking for a ModelElement or a sub class like an ApplicationServer this method 
     * returns always the first found parent. 
     * 
     * @param eObject the object to get a parent object
     * @param class1 the class type the parent has to be assignable to
     * @return the parent object of the type of class1 OR 
     *         null if there is no parent element of the given type available OR
     *         null if class1 is null OR
     *         null if eObject is null 
     */
    @SuppressWarnings("unchecked")
	public static <T extends EObject> T getParent(EObject eObject, Class<T> class1)
    {
        // A null object or a null class yields null rather than an exception.
        if (null != eObject && null != class1)
        {
            while (null != eObject)
            {
                // The start object itself is tested first, so it is returned when it already
                // matches.
                if (class1.isInstance(eObject))
                {
                    return (T)eObject;
                }
                // Climbs the containment chain; a root object has no container, which ends the
                // loop with null.
                eObject = eObject.eContainer();
            }
            return null;
        }
        return null;
    }
    
    /**
     * Returns the parent object of the given object assignable to the given class eClass.
     * <p>
     * If the given object is assignable to the given class eClass, then the object will be returned.
     * This enables to obtain the parent object even if there are multiple parent objects. For example 
     * if you are looking for a ModelElement or a sub class like an ApplicationServer this method 
     * returns always the first found parent. 
     * 
     * @param eObject the object to get a parent object
     * @param eClass  the class type the parent has to be assignable to
     * @return the parent object of the type of eClass OR 
     *         null if there is no parent element of the given type available OR
     *         null if eClass is null OR
     *         null if eObject is null 
     */
    public static EObject getParent(EObject eObject, EClass eClass)
    {
        if (null != eObject && null != eClass)
        {
            while (null != eObject)
            {
                if (eClass.isInstance(eObject))
                {
                    return eObject;
                }
                eObject = eObject.eContainer();
            }
            return null;
        }
        return null;
    }
    
    /**
     * This method creates a proxy EObject instance that implements an unresolved reference
     * of the given type (eClass) pointing to the given uri.
     * 
     * @param eClass the class of the object for which the proxy should be created 
     * @param uri proxy uri to that the reference should point to 
     * 
     * @return proxy object pointing to the proxy uri with instance of eObject class
     */
    public static EObject createProxy(EClass eClass, URI uri) {
    	InternalEObject      proxy;
    	// Creating through the package's own factory yields the model's implementation class. The
    	// cast to InternalEObject is needed to set the proxy URI.
    	proxy = (InternalEObject)eClass.getEPackage().getEFactoryInstance().create(eClass);
        proxy.eSetProxyURI(uri);
        return proxy;
    }
    
    /**
     * Creates a proxy object whose URI does not contain the class information. Here the
     * referenceableHint is useful otherwise the proxy will not automatically resolved.
     * 
     * @param eClass the proxy class type
     * @param referenceableHint the reference hint used for the fragment
     * @return the proxy object
     */
    public static EObject createSimpleProxy(final EClass eClass, final String referenceableHint)
    {
       // Without a class the fragment is only the prefix plus the hint, for example "elref:abc",
       // which getProxyInfo cannot turn back into a ProxyInfo.
       return createProxy(eClass, createProxyURI(null, referenceableHint));
    }
    
    /**
     * For the given class and a referenceable hint this method creates a proxy object 
     * of type eClass. For referencing an object which id is not clear at modeling time
     * this a URI implementation that works similar to the resource file handling that
     * require a resource uri and an element id in addition. The element id is the 
     * reference Hint for the element reference.
     * 
     * @param eClass the proxy class type
     * @param referenceableHint the reference hint used for the fragment
     * @return The proxy object.
     */
    public static EObject createProxy(final EClass eClass, final String referenceableHint)
    {
        // The fragment carries package, class and hint, for example "elref:pkg|Operation|myOp", so
        // getProxyInfo can rebuild the proxy from it.
        return createProxy(eClass, createProxyURI(eClass, referenceableHint));
    }
    
    /**
     * Creates a proxy object whose proxy URI is based on the base URI.
     * 
     * @param base the uri on which the created fragment is based
     * @param eClass the proxy class type
     * @param referenceableHint the reference hint used for the fragment
     * @return the created proxy object
     */
    public static EObject createProxy(final URI base, final EClass eClass, final String referenceableHint)
    {
        return createProxy(eClass, createProxyURI(base, eClass, referenceableHint));
    }
    
    /**
     * Holds the parsed parts of a proxy fragment. Only EMFTools can construct it, through
     * getProxyInfo.
     */
    public static class ProxyInfo
    {
        private final String ePackageURI;
        private final String eClassName;
        private final String hint;
        
        private ProxyInfo(final String ePackageURI, final String eClassName, final String hint)
        {
            this.ePackageURI = ePackageURI;
            this.eClassName  = eClassName;
            this.hint        = hint;
        }
        
        public String getEClassName()
        {
            return eClassName;
        }
        
        public String getEPackageURI()
        {
            return ePackageURI;
        }
        
        public EClass getEClass()
        {
            // Looks the package up in the global registry by namespace URI; an unregistered
            // package yields null.
            final EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(ePackageURI);
            if(null != ePackage)
            {
                // Null when no classifier has this name. A classifier that is not an EClass makes
                // the cast throw.
                return (EClass)ePackage.getEClassifier(eClassName);
            }
            return null;
        }
        
        public String getHint()
        {
            return hint;
        }
        
        @Override
        public String toString()
        {
            // The package URI is left out, so infos from different packages can print the same.
            return getEClassName() + ":" + getHint(); //$NON-NLS-1$
        }
    }
    
    /**
     * Obtains the proxy and the class type the proxy is based on. If the given object is no proxy
     * this method returns null.
     * 
     * @param eObject the object to ask for the proxy
     * @return a proxy info or null
     */
    public static ProxyInfo getProxyInfo(final EObject eObject)
    {
        // Non-proxies are filtered out before the cast, which is needed for eProxyURI.
        if(null != eObject && eObject.eIsProxy())
        {
            final URI uri = ((InternalEObject)eObject).eProxyURI();
            if(null != uri)
            {
                // Only the fragment is parsed; the rest of the proxy URI, including any base, is
                // not kept.
                return getProxyInfo(uri.fragment());
            }
        }
        return null;
    }
    
    /**
     * Parses the fragment from an object URI to obtain the proxy information. The method will only
     * return the proxy information, when the fragment starts with the constant EMFTools.REFERENCE_PREFIX.
     * otherwise the method returns null. 
     * 
     * @param fragment the fragment to obtain the proxy information from
     * @return a proxy info or null 
     */
    public static ProxyInfo getProxyInfo(final String fragment)
    {
        if(null != fragment && fragment.startsWith(REFERENCE_PREFIX))
        {
            final String refHint = fragment.substring(REFERENCE_PREFIX.length());
            final String []packageNameAndHint = StringTools.splitOnSingle(EMFTools.DELIM, refHint, false);
            // A fragment without the delimiter, as from createSimpleProxy, ends here with null. A
            // simple hint that itself holds two delimiters is read as package, class and hint.
            if(2 == packageNameAndHint.length)
            {
                final String []classNameAndHint = StringTools.splitOnSingle(EMFTools.DELIM, packageNameAndHint[1], false);
                if (2 == classNameAndHint.length)
                {
                    // Example: "elref:pkg|Operation|a|b" gives package "pkg", class "Operation"
                    // and hint "a|b".
                    return new ProxyInfo(packageNameAndHint[0], classNameAndHint[0], classNameAndHint[1]);
                }
            }
        }
        return null;
    }
    
    /**
     * This method creates a proxy object for the given class and reference hint. 
     * 
     * @param proxyInfo the proxy information
     * @return the proxy or null
     */
    public static EObject createProxy(final ProxyInfo proxyInfo)
    {
        if(null != proxyInfo)
        {
            // Null when the package is not registered or the class name is unknown in it; then no
            // proxy is made.
            final EClass eClass = proxyInfo.getEClass();
            if(null != eClass)
            {
                // The new proxy has a fragment-only URI, so a base URI of the proxy the info came
                // from is not restored.
                return createProxy(eClass, proxyInfo.getHint());
            }
        }
        return null;
    }
    
    /**
     * Creates the proxy URI that points to the reference hint of the given class. 
     * 
     * @param eClass the class for which the reference should point
     * @param referenceableHint the reference Hint
     * @return the create URI
     */
    public static URI createProxyURI(final EClass eClass, final String referenceableHint)
    {

        // A relative URI with no scheme or path that holds only the fragment, such as
        // "#elref:pkg|Operation|myOp".
        return URI.createHierarchicalURI(null, null, createRefHint(eClass, referenceableHint));
    }

    /**
     * Creates the proxy URI that points to the reference hint of the given class. 
     * 
     * @param base A base URI on which this proxy URI is related to
     * @param eClass the class for which the reference should point
     * @param referenceableHint the reference Hint
     * @return the create URI
     */
    public static URI createProxyURI(final URI base, final EClass eClass, final String referenceableHint)
    {
        // base must not be null.
        return base.appendFragment(createRefHint(eClass, referenceableHint));
    }

    /**
     * Creates the reference hint for the given class which may be used as fragment in a resource.
     * 
     * @param eClass the class for which the reference should point
     * @param referenceableHint the reference Hint
     * @return the created reference hint
     */
    public static String createRefHint(final EClass eClass, final String referenceableHint)
    {
        if(null != eClass)
        {
            // A null hint is written as the text "null", because concat substitutes it.
            return StringTools.concat(REFERENCE_PREFIX, StringTools.concat(DELIM, new String[] { eClass.getEPackage().getNsURI(),
                            eClass.getName(), referenceableHint }));
        }
        // Here too a null hint becomes "elref:null".
        return StringTools.concat(REFERENCE_PREFIX, referenceableHint);
    }
}
