package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.tools.OrderedProperties;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMLLoad;
import org.eclipse.emf.ecore.xmi.XMLSave;

/**
 * Customized/extended standard EMF {@link XMLResource} implementation.
 */
public class CoreXMLResource extends BeehiveXMLResource implements ICoreXMLResource, ICoreXMLResourceConstants {
	
	/**
	 * The complete set of locales supported. This provides the ability to
	 * explicitly identify all supported locales, which can be useful if one or
	 * more locales are of no concern to some consumers.
	 */
	private String[] locales = null;

	/**
	 * When true, localizable property loading/saving is enabled. If false, it
	 * will be disabled. This property will be ignored, if
	 * {@link #isLocalizableStringEmbedded()} returns <code>true</code>.
	 */
	private boolean saveLocalizableProperties = true;

	/**
	 * Indicates, if the localized properties are being loaded. This
	 * flag is used to prevent, that the {@link #setModified(boolean)} method
	 * could change the {@link Resource#isModified()} state of this resource
	 * while loading properties.
	 */
	private boolean isLoadingLocalizedProperties;

	/**
	 * An array of URIs that identify the ResourceBundles associated with this
	 * resource.
	 */
	private URI[] bundleURIs;

	/**
	 * The properties that are associated with the file names contained in
	 * {@link #bundleURIs}. The keys are the languages associated with the bundle
	 * and the values are the associated properties instance. The default
	 * properties are stored under {@link #getDefaultLocale()}.
	 */
	private final Map<String, Properties> bundle = new ConcurrentHashMap<>(2);

	/**
	 * 
	 */
	public CoreXMLResource() {
		super();
	}

	/**
	 * @param uri
	 *            The resource URI.
	 */
	public CoreXMLResource(URI uri) {
		super(uri);
		// ConcurrentHashMap accepts neither null keys nor null values.
		setIntrinsicIDToEObjectMap(new ConcurrentHashMap<>());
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
		// Clear the intrinsicIDToEObjectMap so that no mappings of previously loaded objects remain.
		getIntrinsicIDToEObjectMap().clear();
		
		// Only IOExceptions are held back. Any other exception skips the properties load and
		// propagates at once.
		IOException exception = null;

		try {
			super.doLoad(inputStream, options);
		} catch (IOException e) {
			exception = e;
		}

		// The localizable properties are loaded even if loading the resource failed.
		loadLocalizableProperties();

		if (null != exception) {
			throw exception;
		}
	}

	@Override
	public boolean isLoadingLocalizedProperties() {
		return isLoadingLocalizedProperties;
	}

	/**
	 * Overridden to leave this resource's modified state untouched while the
	 * localized properties are being loaded.
	 * 
	 * @see #isLoadingLocalizedProperties
	 */
	@Override
	public void setModified(boolean isModified) {
		// Changes made while localized properties are loaded must not mark the resource as
		// modified.
		if (!isLoadingLocalizedProperties) {
			super.setModified(isModified);
		}
	}

	/**
	 * Loads the resource's {@link LocalizableString} features from the
	 * properties bundle associated with the resource.
	 */
	@Override
	public void loadLocalizableProperties() {
		// A nested call made while properties are being loaded does nothing.
		if(!isLoadingLocalizedProperties)
		{
			isLoadingLocalizedProperties = true;
			try {
				Map<String, Properties> resourceBundle = null;
				// The false flag means proxies are not resolved while walking the content, so no
				// other resource is loaded and getEObject is not called back.
				TreeIterator<EObject> allContents = EcoreUtil.getAllContents(this, false);
				while (allContents.hasNext()) {
					EObject eObject = allContents.next();
					EClass eClass = eObject.eClass();
					EList<EReference> allReferences = eClass.getEAllReferences();
					for (EReference eReference : allReferences) {
						if (CorePackage.eINSTANCE.getLocalizableString().equals(eReference.getEReferenceType())) {
							LocalizableString locString = CoreFactory.eINSTANCE.createLocalizableString();
							if (null == resourceBundle) {
								// Called at most once per load, and only if a LocalizableString
								// reference exists. It also refreshes the bundle field and
								// bundleURIs.
								resourceBundle = getResourceBundle();
							}
							if (null != resourceBundle) {
								String localizedPropertyKey = getLocalizedPropertyKey(eObject, eReference);
								if (null != localizedPropertyKey) {
									for (Map.Entry<String, Properties> entry : resourceBundle.entrySet()) {
										String value = entry.getValue().getProperty(localizedPropertyKey);
										if (null != value) {
											locString.set(entry.getKey(), value);
										}
									}
								}
							}

							// The new instance replaces any previous value. The setModified
							// override keeps this from marking the resource modified.
							eObject.eSet(eReference, locString);
						}
					}
				}
			}
			finally
			{
				isLoadingLocalizedProperties = false;
			}	
		}
	}

	/**
	 * Returns a representative key for a given localized string property.
	 * @param eObject EObject which contains localized string.
	 * @param eReference Feature of the localized string.
	 * @return Localized property key as String.
	 */
	public String getLocalizedPropertyKey(EObject eObject, EStructuralFeature eReference) {
		// Only loading goes through this hook. saveLocalizableProperties calls ElementOperations
		// directly.
		return ElementOperations.getLocalizedPropertyKey(eObject, eReference);
	}

	/**
	 * @param locale
	 *            The locale, or null for the default locale.
	 * @return The loaded properties of the locale, or null if none were loaded.
	 */
	public Properties getProperties(String locale) {
		// The answer comes from the bundle filled by the last getResourceBundle call, so it is
		// null before any load.
		if (null == locale) {
			locale = getDefaultLocale();
		}

		return (bundle.get(locale));
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl#doSave(java.io.OutputStream, java.util.Map)
	 */
	@Override
	public void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
		// Properties are written after the XML, and only when saving them is enabled. Embedded
		// resources never write them.
		super.doSave(outputStream, options);

		if (isSaveLocalizableProperties()) {
			saveLocalizableProperties();
		}
	}

	/**
	 * @param saveLocalizableProperties
	 *            When true and {@link #isLocalizableStringEmbedded()} returns
	 *            <code>false</code>, localizable property loading/saving is
	 *            enabled. If false, it will be disabled. This property will be
	 *            ignored, if {@link #isLocalizableStringEmbedded()} returns
	 *            <code>true</code>.
	 */
	public void setSaveLocalizableProperties(boolean saveLocalizableProperties) {
		// While localizable strings are embedded, the call has no effect and the previous value is
		// kept.
		if (!isLocalizableStringEmbedded()) {
			this.saveLocalizableProperties = saveLocalizableProperties;
		}
	}

	/**
	 * @return Whether localizable properties are saved. See
	 *         {@link #setSaveLocalizableProperties(boolean)} for more
	 *         information.
	 */
	public boolean isSaveLocalizableProperties() {
		return !isLocalizableStringEmbedded() && saveLocalizableProperties;
	}

	/**
	 * Saves resource's {@link LocalizableString} features to the properties
	 * ResourceBundle associated with the resource.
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
					LocalizableString locString = (LocalizableString) eObject.eGet(eReference);
					// A LocalizableString that is still a proxy was never loaded, so it is not
					// saved.
					if (null != locString && !locString.eIsProxy()) {
						String localizedPropertyKey = ElementOperations.getLocalizedPropertyKey(eObject, eReference);
						if (null != localizedPropertyKey) {
							for (String locale : locString.getValues().keySet()) {
								String v = locString.get(locale);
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
				// The default locale is saved to the unlocalized file, which is also where
				// getResourceBundle reads it from.
				if (getDefaultLocale().equals(l)) {
					l = null;
				}
				saveProperties(getPropertiesURI(l), entry.getValue());
			}
		}
	}

	/**
	 * @return The existing resource bundles associated with this resource,
	 *         keyed by locale.
	 */
	public Map<String, Properties> getResourceBundle() {
		// Each call clears and refills the shared bundle field. bundleURIs is reset to the files
		// actually read.
		List<URI> loadedURIs = new ArrayList<>(2);
		URI bundleURI = null;
		// Default properties come only from the file without a locale suffix.
		Properties defaultProperties = loadProperties(bundleURI = getPropertiesURI(null));
		bundle.clear();
		if (null != defaultProperties) {
			loadedURIs.add(bundleURI);
			bundle.put(getDefaultLocale(), defaultProperties);
		}

		String[] nonDefaultLocales = getLocales();
		if (null != nonDefaultLocales) {
			for (String nonDefaultLocale : nonDefaultLocales) {
				// The default locale is skipped if it also appears in the locale list.
				if (!getDefaultLocale().equals(nonDefaultLocale)) {
					Properties properties = loadProperties(bundleURI = getPropertiesURI(nonDefaultLocale));
					if (null != properties) {
						loadedURIs.add(bundleURI);
						bundle.put(nonDefaultLocale, properties);
					}
				}
			}
		}

		// cache the loaded URIs
		this.bundleURIs = loadedURIs.toArray(new URI[loadedURIs.size()]);

		return bundle;
	}

	/**
	 * Factors loading a properties file.
	 * 
	 * @param propertiesURI
	 *            A URI referring to a properties resource.
	 * @return A new properties instance containing the properties read from the
	 *         resource, or null if the resource cannot be read.
	 */
	protected Properties loadProperties(URI propertiesURI) {
		URIConverter uriConverter = getURIConverter();
		// There is no existence check here. Any IOException, a missing file included, yields null
		// without logging.
		try (InputStream inputStream = uriConverter.createInputStream(propertiesURI);)
		{
			Properties properties = new Properties();
			properties.load(inputStream);

			return properties;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Factors saving a properties file. Empty properties are not written if
	 * the resource does not exist yet.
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
		
		// Empty properties never create a new file, but they do overwrite an existing one.
		if (properties.isEmpty() && !uriConverter.exists(propertiesURI, null))
		{
			return;
		}
		
		try (OutputStream os = uriConverter.createOutputStream(propertiesURI)){
			properties.store(os, "Localizable properties associated with " + getURI().lastSegment()); //$NON-NLS-1$			
		}
	}

	/**
	 * Factors determines a resource's properties URI.
	 * 
	 * @param language
	 *            The language associated with the properties file to be found.
	 * @return The URI of the properties file (may exist).
	 */
	protected URI getPropertiesURI(String language) {
		// For example, .../ABCTestModel.xml with "de_DE" gives .../ABCTestModel_de_DE.properties.
		String name = getURI().trimFileExtension().lastSegment();
		if (null != language) {
			name = StringTools.concat('_', new String[] { name, language });
		}

		return getURI().trimSegments(1).appendSegment(name).appendFileExtension("properties"); //$NON-NLS-1$
	}

	protected String getDefaultLocale() {
		// Fixed. Unlike CoreXMIResource, this class has no setter for the default locale.
		return "en_US"; //$NON-NLS-1$
	}

	/**
	 * Returns the intrinsicIDToEObjectMap() for calls of XMLResource$Internal.getEObjectByID()
	 * 
	 * @param id
	 *            id of the object
	 * @return requested EObject
	 */
	protected EObject getEObjectByID(String id) {
		// This is a plain map lookup. It returns null for an unknown ID and does not search the
		// content.
		return getIntrinsicIDToEObjectMap().get(id);
	}

	/**
	 * Creates an instance of the SourceInformationAwareXMLSave class, which supports
     * the possibility of avoiding the saving of {@link DescribableElement#getDocumentation()}.
	 * @return The created instance.
	 */
	@Override
	protected XMLSave createXMLSave() {
		return new SourceInformationAwareXMLSave(createXMLHelper()) {
			// The embedded flag is read once, when the saver is created.
			private final boolean isLocStringEmbedded = CoreXMLResource.this.isLocalizableStringEmbedded();

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.emf.ecore.xmi.impl.XMLSaveImpl#shouldSaveFeature(org.eclipse.emf.ecore.EObject,
			 * org.eclipse.emf.ecore.EStructuralFeature)
			 */
			@Override
			protected boolean shouldSaveFeature(EObject o, EStructuralFeature f) {
				if (extendedMetaData instanceof IExtendedMetaDataExtension) {
					if (((IExtendedMetaDataExtension) extendedMetaData).skipFeatureSave(o, f)) {
						return false;
					}
				}

				// When not embedded, LocalizableString features stay out of the XML because they
				// are written to the properties files.
				if (!isLocStringEmbedded) {
					if (f.getEType() == CorePackage.eINSTANCE.getLocalizableString()) {
						return false;
					}
				}

				return super.shouldSaveFeature(o, f);
			}
		};
	}

	/**
	 * Creates an instance of the LocalizablePropertiesAwareXMLLoad class if
	 * localizable strings are not embedded, otherwise an instance of the
	 * SourceInformationAwareXMLLoad class.
	 */
	@Override
	protected XMLLoad createXMLLoad(Map<?, ?> options) {
		if (!isLocalizableStringEmbedded()) {
			return new LocalizablePropertiesAwareXMLLoad(createXMLHelper(), false);
		} else {
			return new SourceInformationAwareXMLLoad(createXMLHelper());
		}
	}

	/**
	 * @return Indicates, whether this resource should embed all instances of
	 *         {@link LocalizableString} along with the serialized objects or
	 *         not.
	 */
	@Override
	public boolean isLocalizableStringEmbedded() {
		return false;
	}

	/**
	 * Returns all resources that are aggregated in this {@link CoreXMLResource}
	 * 
     * @return the URIs of all resources that are part of this one or an empty array. Never null.
     */
    @Override
    public URI[] getURIs() {
    	// Computed only when nothing is cached yet, by checking which files exist. Files created
    	// later are not reported until getResourceBundle resets the cache.
    	if (!isLocalizableStringEmbedded() && null == bundleURIs) {
    		List<URI> loadedURIs = new ArrayList<>(2);
    		URI bundleURI = getPropertiesURI(null);
    		URIConverter uriConverter = getURIConverter();
    		if (uriConverter.exists(bundleURI, null))
    		{
    			loadedURIs.add(bundleURI);
    		}
    		
    		String[] nonDefaultLocales = getLocales();
    		if (null != nonDefaultLocales) {
    			for (String nonDefaultLocale : nonDefaultLocales) {
    				if (!getDefaultLocale().equals(nonDefaultLocale)) {
    					bundleURI = getPropertiesURI(nonDefaultLocale);
    					if (uriConverter.exists(bundleURI, null))
    					{
            				loadedURIs.add(bundleURI);
    					}
    				}
    			}
    		}

    		// cache the loaded URIs
    		this.bundleURIs = loadedURIs.toArray(new URI[loadedURIs.size()]);
    	}    	
    	// Never returns null. Embedded resources with no cached URIs give an empty array.
    	return null != bundleURIs ? bundleURIs : new URI[0];
    }
	
	/**
	 * Deletes all resources that are aggregated in this {@link CoreXMLResource}
	 */
	@Override
	public void delete(Map<?, ?> options) throws IOException
	{
		// The properties files are deleted before the main resource. If one of those deletes
		// throws, the main resource is kept.
		if (this instanceof IMultiResource)
		{
			// delete other resources
			//
			URI[] uris = ((IMultiResource) this).getURIs();
			
			if (null != uris)
			{
				for (URI resourceURI : uris)
				{
					getURIConverter().delete(resourceURI, mergeMaps(options, defaultDeleteOptions));
				}
			}
		}
		
		// delete this resource
		super.delete(options);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl#getExtendedMetaData()
	 */
	@Override
	protected ExtendedMetaData getExtendedMetaData() {
		return CoreXMLExtendedMetaData.INSTANCE;
	}
}
