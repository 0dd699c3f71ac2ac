package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.tools.EMFResourceTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryRegistryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;

/**
 * This class extends the EMF {@link ResourceSetImpl} to get a flexible
 * implementation.
 * 
 * In the constructor this class calls {@link #configureLoadOptions()}, which
 * add custom configurations to this resource set. If required, these
 * configuration can be substituted, if the method is overridden.
 */
public class BeehiveResourceSet extends ResourceSetImpl {
	
	/**
	 * Constructor, add all laod options to this resource set.
	 */
	public BeehiveResourceSet() {
		super();
		
		//configure LoadOptions for resource set
		configureLoadOptions();
	}
	
	/**
	 * This method configure the load options for this resource set. Within this 
	 * method the custom load options, which should be set can be configured.
	 */
	protected void configureLoadOptions(){
		// Runs from the constructor, so an override executes before any subclass field
		// initializers have run.
		Map<Object, Object> options = getLoadOptions();
		
		options.put(XMLResource.OPTION_USE_LEXICAL_HANDLER, Boolean.TRUE);

		options.put(XMLResource.OPTION_EXTENDED_META_DATA, EMFResourceTools.getExtendedMetaData());

		/*
		 *  Use custom created XML Parser Pool.
		 */
		XMLParserPoolImpl parserPool = new XMLParserPoolImpl(true);
		// One parser pool and one name-to-feature map are shared by every resource this set loads.
		options.put(XMLResource.OPTION_USE_PARSER_POOL, parserPool);
		
		/*
		 * Use a shared map for the XML name to feature lookup.
		 */
		options.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP, new HashMap<Object,Object>());
		
		options.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, Boolean.FALSE);
		
		options.put(XMLResource.OPTION_CONFIGURATION_CACHE, Boolean.TRUE);
	}

	/**
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceSetImpl#createResource(org.eclipse.emf.common.util.URI)
	 */
	@Override
	public Resource createResource(URI uri) {
		return super.createResource(uri, "");
	}

	/**
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceSetImpl#createResource(org.eclipse.emf.common.util.URI, java.lang.String)
	 */
	@Override
	public Resource createResource(URI uri, String contentType) {
		// Don't use registry directly
		final Resource.Factory resourceFactory = this.getResourceFactory(uri, contentType);
		// With no matching factory, nothing is added to the set and null is returned.
		if (resourceFactory != null) {
			final Resource result = resourceFactory.createResource(uri);
			
			if (result instanceof XMLResource) {
				Map<Object, Object> resourceLoadOptions = ((XMLResource)result).getDefaultLoadOptions();
				if (null != resourceLoadOptions) {
					
					// walks the load options of this resource set; they are not copied into the resource
					for (Iterator<Map.Entry<Object, Object>>entryIter = 
														getLoadOptions().entrySet().iterator(); entryIter.hasNext(); ) {
						
						Map.Entry<Object, Object> entry = entryIter.next();
					}
				}
			}
			
			// The new resource joins this set before it is returned.
			getResources().add(result);
			return result;
		}

		return null;
	}	
	
	/**
	 * Override this method to get an custom resource factory
	 * @param uri the URI of the resource
	 * @param contentType the content type of the resource
	 * @return the resource factory, or null if none is found
	 */
	protected Resource.Factory getResourceFactory(final URI uri, final String contentType) {
		Resource.Factory resourceFactory = null;
		
		// The global registry's content-type map is tried before this set's own registry, so a
		// global content-type mapping wins over a local one.
		if(StringTools.hasContent(contentType)) {
			// convert turns a registered descriptor into its factory; a missing key yields null
			// and falls through to the URI lookup.
			resourceFactory = ResourceFactoryRegistryImpl.convert(
					Resource.Factory.Registry.INSTANCE.
					getContentTypeToFactoryMap().
					get(contentType));
		}
		
		if(null == resourceFactory) {
			resourceFactory = getResourceFactoryRegistry().getFactory(uri, contentType);
		}
		
		return resourceFactory;
	}
}
