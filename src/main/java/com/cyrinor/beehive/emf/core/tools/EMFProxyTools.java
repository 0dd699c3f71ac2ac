/*
 * Creates, inspects and resolves EMF proxy objects whose URI fragment encodes a reference hint.
 * createRefHint writes the fragment as "elref:" followed either by the bare hint or by the package
 * nsURI, class name and hint separated by '|'. getProxyInfo(String) reads that layout back into a
 * ProxyInfo. The createProxy variants pair such a fragment with an EClass and instantiate the
 * proxy through the class's package factory. resolve and replaceProxy let callers resolve a proxy
 * against a parent's resource and swap the result into a list in place.
 */
package com.cyrinor.beehive.emf.core.tools;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EMFProxyTools {
    private static final Logger logger = LoggerFactory.getLogger(EMFProxyTools.class);
    private static final String REFERENCE_PREFIX = "elref:";
    private static final char DELIM = '|';

    /**
     * EcoreUtil.resolve hands back the proxy itself when it cannot be resolved in the parent's
     * resource, so callers can compare the result with the input.
     */
    public static <T extends EObject> T resolve(EObject parent, T proxy) {

        if (null != proxy) {
            return (T)EcoreUtil.resolve(proxy, EMFResourceTools.getResource(parent));
        }
        else {
            return null;
        }
    }

    /**
     * Replaces the first occurrence of proxy by resolved and always returns resolved, even when
     * nothing was replaced or an argument was null.
     */
    public static <T extends EObject>
        T replaceProxy(List<T> elements, T proxy, T resolved) {
        if (null != elements && null != proxy && null != resolved && proxy != resolved) {
            int i = -1;

            // For a BasicEList the backing array is searched by identity only, so an overridden
            // equals on the proxy cannot match a different element.
            if (elements instanceof org.eclipse.emf.common.util.BasicEList) {
                i = ArrayTools.indexOf(((org.eclipse.emf.common.util.BasicEList)elements).data(), proxy, false);
            }
            else {
                i = elements.indexOf(proxy);
            }
            if (-1 != i) {
                // setUnique writes the slot without the duplicate check that set would apply to an
                // EMF list.
                if (elements instanceof org.eclipse.emf.common.util.BasicEList) {
                    ((org.eclipse.emf.common.util.BasicEList)elements).setUnique(i, resolved);
                }
                else {
                    elements.set(i, resolved);
                }
            }
        }
        return resolved;
    }

    /**
     * Get the proxy <code>URI</code> of the given {@link org.eclipse.emf.ecore.EObject}.
     * @param eObject or <code>null</code>
     * @return the proxy uri or <code>null</code> for non-proxies
     */
    public static URI getProxyURI(final EObject eObject) {
        if (null != eObject && eObject.eIsProxy()) {
            return ((org.eclipse.emf.ecore.InternalEObject)eObject).eProxyURI();
        }
        else {
            return null;
        }
    }

    /**
     * A registered package with an unknown class name yields null without logging; only an
     * unregistered package URL is logged.
     */
    public static EClass getEClass(final String packageURL, final String eClassName) {
        if (null != packageURL) {
            final EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(packageURL);

            if (null != ePackage) {
                return ((EClass)ePackage.getEClassifier(eClassName));
            }
            logger.error("Unknown package: " + packageURL);
        }
        return null;
    }

    /**
     * Turns a loaded object into a proxy addressing it by its resource URI plus its fragment
     * within that resource. An object that is already a proxy is returned unchanged. An object
     * outside any resource yields null.
     */
    public static <T extends EObject> T toProxy(final T eObject) {
        if (null != eObject) {
            final InternalEObject internalEObject = (InternalEObject)eObject;

            if (!internalEObject.eIsProxy()) {
                final Resource r = eObject.eResource();

                if (null != r) {
                    return (T)createProxy(eObject.eClass(), r.getURI().appendFragment(r.getURIFragment(internalEObject)));
                }
                else {
                    return null;
                }
            }
            else {
                return (T)internalEObject;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Abstract classes cannot be instantiated by the package factory, so null is returned for them
     * instead of a proxy.
     */
    public static EObject createProxy(final EClass eClass, final URI uri) {
        if (!eClass.isAbstract()) {
            final InternalEObject proxy = (InternalEObject)eClass.getEPackage().getEFactoryInstance().create(eClass);

            proxy.eSetProxyURI(uri);
            return proxy;
        }
        else {
            return null;
        }
    }

    /**
     * No EClass is passed to the URI builder, so the fragment carries only "elref:" and the hint.
     * getProxyInfo later reports null package and class for it.
     */
    public static EObject createSimpleProxy(final EClass eClass, final String referenceableHint) {
        return createProxy(eClass, createProxyURI(null, referenceableHint));
    }

    public static EObject createProxy(final EClass eClass, final String referenceableHint) {
        return createProxy(eClass, createProxyURI(eClass, referenceableHint));
    }


    public static EObject createProxy(final URI base, final EClass eClass, final String referenceableHint) {
        return createProxy(eClass, createProxyURI(base, eClass, referenceableHint));
    }


    public static EObject createProxy(final ProxyInfo proxyInfo) {
        if (null != proxyInfo) {
            final EClass eClass = proxyInfo.getEClass();

            if (null != eClass) {
                return createProxy(eClass, proxyInfo.getHint());
            }
        }
        return null;
    }

    /**
     * The result is a relative URI with no scheme, authority or path; it carries only the hint as
     * its fragment.
     */
    public static URI createProxyURI(final EClass eClass, final String referenceableHint) {
        return URI.createHierarchicalURI(null, null, createRefHint(eClass, referenceableHint));
    }

    /**
     * base must not be null; any existing fragment of base is replaced by the reference hint.
     */
    public static URI createProxyURI(URI base, final EClass eClass, final String referenceableHint) {
        return base.appendFragment(createRefHint(eClass, referenceableHint));
    }

    public static String createRefHint(final EClass eClass, final String referenceableHint) {
        if (null != eClass) {
            return StringTools.concat(REFERENCE_PREFIX, StringTools.concat(DELIM, new String[]{eClass.getEPackage().getNsURI(), eClass.getName(), referenceableHint}));
        }
        return StringTools.concat(REFERENCE_PREFIX, referenceableHint);
    }

    /**
     * Holds the parts parsed from a reference fragment. Package URI and class name stay null when
     * the fragment held only a hint.
     */
    public static class ProxyInfo {
        private final String ePackageURI;
        private final String eClassName;
        private final String hint;

        private ProxyInfo(final String ePackageURI, final String eClassName, final String hint) {
            this.ePackageURI = ePackageURI;
            this.eClassName = eClassName;
            this.hint = hint;
        }

        public String getEClassName() {
            return this.eClassName;
        }

        public String getEPackageURI() {
            return this.ePackageURI;
        }

        /**
         * The registry is queried on every call, so the result reflects packages registered after
         * parsing; an unregistered package gives null.
         */
        public EClass getEClass() {
            final EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(ePackageURI);

            if (null != ePackage) {
                return ((EClass)ePackage.getEClassifier(this.eClassName));
            }
            return null;
        }

        public String getHint() {
            return this.hint;
        }

        @Override
        public String toString() {
            return this.getEClassName() + ":" + this.getHint();
        }
    }

    public static ProxyInfo getProxyInfo(final EObject eObject) {
        if (null != eObject && eObject.eIsProxy()) {
            final URI uri = ((org.eclipse.emf.ecore.InternalEObject)eObject).eProxyURI();

            if (null != uri) {
                return getProxyInfo(uri.fragment());
            }
        }
        return null;
    }

    /**
     * After "elref:" is removed, a single split part is a bare hint. Two parts are taken as the
     * package URI and a remainder, which is split again into class name and hint.
     */
    public static ProxyInfo getProxyInfo(final String fragment) {
        if (null != fragment && (fragment.startsWith(REFERENCE_PREFIX))) {
            final String refHint = fragment.substring(REFERENCE_PREFIX.length());
            final String[] packageNameAndHint = StringTools.splitOnSingle(DELIM, refHint, false);

            if (1 == packageNameAndHint.length) {
                return new ProxyInfo(null, null, packageNameAndHint[0]);
            }
            else if (2 == packageNameAndHint.length) {
                final String[] classNameAndHint = StringTools.splitOnSingle(DELIM, packageNameAndHint[1], false);

                if (2 == classNameAndHint.length) {
                    return new ProxyInfo(packageNameAndHint[0], classNameAndHint[0], classNameAndHint[1]);
                }
            }
            // Any other split result keeps the whole fragment, prefix included, as the hint. A
            // single part, by contrast, drops the prefix.
            return new ProxyInfo(null, null, fragment);
        }
        else {
            return null;
        }
    }

}
