package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.tools.EMFTools;
import com.cyrinor.beehive.emf.core.tools.FileUtils;
import com.cyrinor.beehive.emf.core.tools.OrderedProperties;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides means of XMI serialization that are not available by default. The
 * default resource implementation only loads ONE file and is capable only of
 * loading a single resource. This is a major shortcoming in the presence of
 * external documentation of the modeled information such as internationalized
 * strings.
 * <p>
 * By default, this {@link CoreXMIResource} resource implementation loads locale properties files. E.g:
 * 
 * * Resource file: ABCTestModel.ecore
 * 
 * * ResourceBundle: ABCTestModel.properties ABCTestModel_de_DE.properties ABCTestModel_fr_FR.properties ...
 * 
 * The properties files are loaded after the resource itself has been loaded.
 * 
 */
public class CoreXMIResource extends XMIResourceImpl {
	private final Logger logger;

	/** The complete array of locales supported. */
	private String[] locales = null;

	/** The default locale. */
	private String defaultLocale = "en_US";

	/**
	 * 
	 */
	public CoreXMIResource() {
		super();

		logger = LoggerFactory.getLogger(getClass());
	}

	/**
	 * @param uri
	 *            The resource URI.
	 */
	public CoreXMIResource(URI uri) {
		super(uri);
		setIntrinsicIDToEObjectMap(new HashMap<>());

		logger = LoggerFactory.getLogger(getClass());
	}

	/**
	 * @return The complete set of locales supported.
	 */
	public String[] getLocales() {
		return locales;
	}

	/**
	 * @param locales
	 *            The complete set of locales supported.
	 */
	public void setLocales(String[] locales) {
		this.locales = locales;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl#doLoad(java.io.InputStream, java.util.Map)
	 */
	@Override
	public void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		// A failed load is held back here so the localizable strings are still set up for whatever
		// content was read. It is rethrown afterwards.
		Exception e = null;
		try {
			super.doLoad(inputStream, options);
		} catch (Exception t) {
			e = t;
		}

		// Runs after every load, successful or not, and replaces each LocalizableString reference
		// in the content.
		loadLocalizableProperties();

		if (null != e) {
			// IOExceptions are rethrown with their own type. Every other exception, runtime ones
			// included, is wrapped in a new RuntimeException.
			if (e instanceof IOException) {
				throw (IOException) e;
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Installs a proxy for each localization feature found. These proxies will
	 * cause a load of the associated properties files.
	 */
	protected void installLocalizedStringProxies() {
		// The proxy hint built here is the prefix "locString", then the owner's ID, then ":" and
		// the reference name. getEObject(ProxyInfo) parses it back by splitting at the last colon.
		// For example, ID "a1" and reference "label" give "locStringa1:label".
		TreeIterator<EObject> allContents = getAllContents();
		while (allContents.hasNext()) {
			EObject eObject = allContents.next();
			EClass eClass = eObject.eClass();
			EList<EReference> allReferences = eClass.getEAllReferences();
			for (EReference eReference : allReferences) {
				if (CorePackage.eINSTANCE.getLocalizableString().equals(eReference.getEReferenceType())) {
					eObject.eSet(eReference, EMFTools.createProxy(getURI(), CorePackage.eINSTANCE.getLocalizableString(),
							StringTools.concat("locString", EcoreUtil.getID(eObject), ":" //$NON-NLS-1$ //$NON-NLS-2$
									+ eReference.getName())));
				}
			}
		}
	}

	/**
	 * True while the localizable properties are being loaded.
	 */
	private boolean isLocalizableProperties = false;

	/**
	 * Loads the resource's {@link LocalizableString} features from the
	 * properties ResourceBundle associated with the resource.
	 */
	public void loadLocalizableProperties() {
		// While this is true, getEObject(ProxyInfo) hands out empty LocalizableStrings instead of
		// calling back into this method. The finally block resets it even when loading throws.
		isLocalizableProperties = true;
		try {
			Map<String, Properties> resourceBundle = null;
			TreeIterator<EObject> allContents = getAllContents();
			while (allContents.hasNext()) {
				EObject eObject = allContents.next();
				EClass eClass = eObject.eClass();
				EList<EReference> allReferences = eClass.getEAllReferences();
				for (EReference eReference : allReferences) {
					if (CorePackage.eINSTANCE.getLocalizableString().equals(eReference.getEReferenceType())) {
						// Every LocalizableString reference gets a new instance, even when there
						// is no bundle or no key, so any earlier value is dropped.
						LocalizableString locString = CoreFactory.eINSTANCE.createLocalizableString();
						// The bundle is read at most once per call, and only if some object has a
						// LocalizableString reference. Without one, no properties file is touched.
						if (null == resourceBundle) {
							resourceBundle = loadResourceBundle();
						}
						if (null != resourceBundle) {
							String localizedPropertyKey = ElementOperations.getLocalizedPropertyKey(eObject, eReference);
							if (null != localizedPropertyKey) {
								for (Map.Entry<String, Properties> entry : resourceBundle.entrySet()) {
									String value = entry.getValue().getProperty(localizedPropertyKey);
									// A locale whose file lacks the key leaves that locale unset
									// in the string.
									if (null != value) {
										locString.set(entry.getKey(), value);
									}
								}
							}
						}
						eObject.eSet(eReference, locString);
					}
				}
			}
		} finally {
			isLocalizableProperties = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl#doSave(java.io.OutputStream, java.util.Map)
	 */
	@Override
	public void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
		// The model file is written first. If that throws, no properties file is written.
		super.doSave(outputStream, options);

		saveLocalizableProperties();
	}

	/**
	 * Saves resource's {@link LocalizableString} features to the properties ResourceBundle associated with the
	 * resource.
	 * 
	 * @throws IOException
	 *             If an I/O error occurred.
	 */
	public void saveLocalizableProperties() throws IOException {
		Map<String, Properties> resourceBundle = new HashMap<>();
		TreeIterator<EObject> allContents = getAllContents();
		while (allContents.hasNext()) {
			EObject eObject = allContents.next();
			EClass eClass = eObject.eClass();
			EList<EReference> allReferences = eClass.getEAllReferences();
			for (EReference eReference : allReferences) {
				if (CorePackage.eINSTANCE.getLocalizableString().equals(eReference.getEReferenceType())) {
					LocalizableString locString = (LocalizableString) eObject.eGet(eReference, false);
					// A LocalizableString that is still a proxy was never loaded, so it is not
					// saved.
					if (null != locString && !locString.eIsProxy()) {
						String localizedPropertyKey = ElementOperations.getLocalizedPropertyKey(eObject, eReference);
						if (null != localizedPropertyKey) {
							for (String locale : locString.getValues().keySet()) {
								String v = locString.get(locale);
								// Values without content are left out. A locale with no saved
								// values gets no new file.
								if (StringTools.hasContent(v)) {
									Properties properties = resourceBundle.get(locale);
									if (null == properties) {
										resourceBundle.put(locale, properties = new OrderedProperties());
									}
									properties.put(localizedPropertyKey, v);
								}
							}
						}
					}
				}
			}
		}

		// Locales without values get empty properties, so that an existing file is
		// overwritten while no new file is created.
		resourceBundle.putIfAbsent(getDefaultLocale(), new OrderedProperties());
		if (null != getLocales()) {
			for (String locale : getLocales()) {
				resourceBundle.putIfAbsent(locale, new OrderedProperties());
			}
		}
		if (!resourceBundle.isEmpty()) {
			for (Map.Entry<String, Properties> entry : resourceBundle.entrySet()) {
				String l = entry.getKey();
				// The default locale is written to its locale specific file if that exists, otherwise
				// to the file without a locale suffix, for example ABCTestModel.properties.
				if (getDefaultLocale().equals(l) && !getURIConverter().exists(getPropertiesURI(l), null)) {
					l = null;
				}
				saveProperties(getPropertiesURI(l), entry.getValue());
			}
		}
	}

	/**
	 * @return The existing resource bundles associated with this resource,
	 *         keyed by locale. For the default locale, the locale specific
	 *         properties file is preferred over the unlocalized one.
	 */
	@SuppressWarnings("boxing")
	protected Map<String, Properties> loadResourceBundle() {
		// Never returns null. A locale whose file is missing or unreadable has no entry.
		Map<String, Properties> bundle = new HashMap<>();
		URIConverter uriConverter = getURIConverter();
		URI localeSpecific = getPropertiesURI(getDefaultLocale());
		URI fallback = getPropertiesURI(null);
		// For the default locale, ABCTestModel_en_US.properties is used if it exists, otherwise
		// ABCTestModel.properties.
		URI defaultPropertiesURI = ((uriConverter.exists(localeSpecific, null)) ? localeSpecific : fallback);
		Properties defaultProperties = loadProperties(defaultPropertiesURI);
		if (null != defaultProperties) {
			bundle.put(getDefaultLocale(), defaultProperties);
		}
		String[] nonDefaultLocales = getLocales();
		if (null != nonDefaultLocales) {
			for (String nonDefaultLocale : nonDefaultLocales) {
				// The default locale was already loaded above, so it is skipped if it also appears
				// in the locale list.
				if (!getDefaultLocale().equals(nonDefaultLocale)) {
					Properties properties = loadProperties(getPropertiesURI(nonDefaultLocale));
					if (null != properties) {
						bundle.put(nonDefaultLocale, properties);
					}
				}
			}
		}
		return bundle;
	}

	/**
	 * Factors loading a properties file.
	 * 
	 * @param propertiesURI
	 *            A URI referring to a properties resource.
	 * @return A new properties instance containing the properties read from the
	 *         resource, or null if the resource does not exist or cannot be read.
	 */
	protected Properties loadProperties(URI propertiesURI) {
		URIConverter uriConverter = getURIConverter();

		InputStream inputStream = null;
		try {
			// A missing file yields null without logging. Only a failed read is logged.
			if (!uriConverter.exists(propertiesURI, null)) {
				return null;
			}

			inputStream = uriConverter.createInputStream(propertiesURI);
			Properties properties = new Properties();
			properties.load(inputStream);

			return properties;
		} catch (IOException e) {
			logger.error("Could not load properties: {}", propertiesURI ,e); //$NON-NLS-1$
			return null;
		} finally {
			FileUtils.ensureClosed(inputStream);
		}
	}

	/**
	 * Factors saving a properties file. Empty properties never create a new file, but they do
	 * overwrite an existing one.
	 * 
	 * @param propertiesURI
	 *            A URI referring to the properties resource to be written.
	 * @param properties
	 *            A property set to be written.
	 * @throws IOException
	 *             If an I/O error occurred.
	 */
	protected void saveProperties(URI propertiesURI, Properties properties) throws IOException {
		URIConverter uriConverter = getURIConverter();
		if (properties.isEmpty() && !uriConverter.exists(propertiesURI, null)) {
			return;
		}
		OutputStream outputStream = null;
		try {
			outputStream = uriConverter.createOutputStream(propertiesURI);
			properties.store(outputStream,
					"Localizable properties associated with " + getURI().lastSegment()); //$NON-NLS-1$
		} finally {
			FileUtils.ensureClosed(outputStream);
		}
	}

	/**
	 * Factors determinition of a resource's properties URI.
	 * 
	 * @param language
	 *            The language associated with the properties file to be found.
	 * @return The URI of the properties file (may exist).
	 */
	protected URI getPropertiesURI(String language) {
		// For example, URI .../model/ABCTestModel.ecore with language "de_DE" gives
		// .../model/ABCTestModel_de_DE.properties. A null language gives
		// .../model/ABCTestModel.properties.
		String name = getURI().trimFileExtension().lastSegment();
		if (null != language) {
			name = StringTools.concat('_', new String[] { name, language });
		}
		return getURI().trimSegments(1).appendSegment(name).appendFileExtension("properties"); //$NON-NLS-1$
	}

	protected String getDefaultLocale() {
		return defaultLocale;
	}

	/**
	 * @param defaultLocale
	 *            The default locale of the application.
	 */
	public void setDefaultLocale(String defaultLocale) {
		// Null is ignored and the previous value is kept, initially "en_US".
		if (defaultLocale != null) {
			this.defaultLocale = defaultLocale;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl#getEObject(java.lang.String)
	 */
	@Override
	public EObject getEObject(String uriFragment) {
		// Fragments that EMFTools recognises as proxy information go to the ProxyInfo overload.
		// All others use the standard lookup.
		EMFTools.ProxyInfo proxyInfo = EMFTools.getProxyInfo(uriFragment);
		if (null != proxyInfo) {
			return getEObject(proxyInfo);
		}

		return super.getEObject(uriFragment);
	}

	/**
	 * Returns the target of a proxy. This is a proxified object referenced by
	 * the provided proxy information. It may either be an object or a
	 * recursively proxified object.
	 * 
	 * @param proxyInfo
	 *            A valid proxy information.
	 * @return The object designated by <em>proxyInfo</em> or a proxified successor.
	 */
	protected EObject getEObject(EMFTools.ProxyInfo proxyInfo) {
		if (proxyInfo.getHint().startsWith("locString")) { //$NON-NLS-1$
			// During a properties load, this returns an empty string instead of starting a nested
			// load.
			if (!isLocalizableProperties) {
				String eObjectID = proxyInfo.getHint().substring("locString".length()); //$NON-NLS-1$
				// The split is at the last colon, so "locStringa1:label" gives ID "a1" and feature
				// "label".
				int colon = eObjectID.lastIndexOf(':');
				if (-1 != colon) {
					String featureName = eObjectID.substring(1 + colon);
					eObjectID = eObjectID.substring(0, colon);
	
					// super is used so the ID is looked up directly and not treated as proxy
					// information again.
					EObject owner = super.getEObject(eObjectID);
					if (null != owner) {
						EStructuralFeature feature = owner.eClass().getEStructuralFeature(featureName);
						if (null != feature) {
							// This reloads the properties for the whole resource, replacing every
							// LocalizableString in it, not only this owner's.
							loadLocalizableProperties();
							return (EObject) owner.eGet(feature);
						}
					}
				}
			}
			// A hint without a colon, or naming an unknown owner or feature, yields an empty
			// LocalizableString rather than null.
			return CoreFactory.eINSTANCE.createLocalizableString();
		}

		// While the resource is loading, resolution is deferred by returning a new proxy.
		if (isLoading) {
			return EMFTools.createProxy(proxyInfo);
		}

		return getEObject(proxyInfo.getHint());
	}
}
