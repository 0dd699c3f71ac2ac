package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.tools.ArrayTools;
import com.cyrinor.beehive.emf.core.tools.EMFResourceTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMLLoad;
import org.eclipse.emf.ecore.xmi.XMLSave;
import org.eclipse.emf.ecore.xmi.impl.XMLLoadImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.xml.sax.SAXException;

/**
 * This class extends the XMLResourceImpl class by the {@link #getEObject(String)} 
 * method. It is written to get always the 1st. node of the data model of the
 * resource, if the resource is not empty.
 * 
 * For loading the extended meta data is set as
 * {@link XMLResource#OPTION_EXTENDED_META_DATA} of this resource instance.
 * 
 */
public class BeehiveXMLResource extends XMLResourceImpl {

	/**
	 * Default constructor.
	 */
	public BeehiveXMLResource() {
	}

	/**
	 * Constructor for BeehiveXMLResource.
	 * @param uri
	 * 			the URI which should be used
	 */
	public BeehiveXMLResource(URI uri) {
		super(uri);
	}

	/**
	 * Notifies {@link EMFResourceTools} before the URI is set.
	 * 
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#setURI(org.eclipse.emf.common.util.URI).
	 */
	@Override
	public void setURI(URI uri) {
		EMFResourceTools.uriAboutToSet(this, uri);
		
		super.setURI(uri);
	}

	/**
	 * This method adds the given options, which are not yet set, to the default
	 * load options and calls the <code>load</code> method of the super class
	 * with them.
	 * 
	 * @see org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl#load(Map).
	 */
	public void load(final Map<?, ?> options) throws IOException {
		// Entries already present in the defaults win over the passed options, and passed keys
		// that were missing are stored in the defaults map itself, so they stay in effect for
		// later loads.
		Map<Object, Object> loadOptions = getDefaultLoadOptions();
		
		// Null options load with the defaults alone.
		if (null != loadOptions && null != options) {
			for (Iterator<?> entries = options.entrySet().iterator(); 
				         entries.hasNext();) {
				
				Map.Entry<?,?> entry = (Map.Entry<?,?>) entries.next();
				if (!loadOptions.containsKey(entry.getKey())) {
					loadOptions.put(entry.getKey(), entry.getValue());
				}
			}
		}
		
		super.load(loadOptions);
	}

	/**
	 * Gets the options for loading a resource.
	 * @see org.eclipse.emf.ecore.xmi.XMLResourceImpl#getDefaultLoadOptions().
	 */
	@SuppressWarnings("unchecked")
	public Map<Object,Object> getDefaultLoadOptions() {
		// Created lazily; the extended meta data is always present as a default load option.
		if (null == defaultLoadOptions) {
			defaultLoadOptions = new HashMap<Object, Object>();
			defaultLoadOptions.put(OPTION_EXTENDED_META_DATA, getExtendedMetaData());
		}
		
		return defaultLoadOptions;
	}

	/**
	 * This method returns the options for saving a resource represented by this
	 * XMLResource instance. If the extended meta data provides type
	 * information, it is set as save option.
	 * 
	 * @see org.eclipse.emf.ecore.xmi.XMLResourceImpl#getDefaultSaveOptions().
	 */
	@SuppressWarnings("unchecked")
	public Map<Object,Object> getDefaultSaveOptions() {
		if (defaultSaveOptions == null) {
			defaultSaveOptions = new HashMap<Object, Object>();
			
			ExtendedMetaData extendedMetaData = getExtendedMetaData();
			// Type information is written on save only when the meta data also implements
			// XMLTypeInfo; otherwise the save defaults stay empty.
			if (extendedMetaData instanceof XMLSave.XMLTypeInfo) {
				defaultSaveOptions.put(OPTION_SAVE_TYPE_INFORMATION, extendedMetaData);
			}
		}
		
		return defaultSaveOptions;
	}

	/**
	 * Creates an instance of the meta data to be used with XML.
	 */
	protected ExtendedMetaData getExtendedMetaData() {
		return EMFResourceTools.getExtendedMetaData();
	}

	/**
	 * This method sets the load status of this resource.
	 * See {@code org.eclipse.emf.ecore.impl.ResourceImpl setLoaded(boolean isLoaded)}
	 */
	@Override
	public Notification setLoaded(boolean isLoaded) {
		return super.setLoaded(isLoaded); 
	}
    
	/**
	 * {@inheritDoc} If the {@link ResourceSet} is a
	 * {@link IXMLHandlingResourceSet} the loader will be
	 * created by it
	 */
    protected XMLLoad createXMLLoad(final Map<?,?> options) {
		// The resource set may decline by returning null, in which case the local loader below is
		// used.
		if(getResourceSet() instanceof IXMLHandlingResourceSet) {
			XMLLoad loader = ((IXMLHandlingResourceSet)getResourceSet()).createXMLLoad(this,options);

			if(null != loader) {
				return loader;
			}
		}
    	return new XMLLoadImpl(createXMLHelper())
    		{
    		@Override
    		protected SAXParser makeParser() 
    			throws ParserConfigurationException, SAXException
    		{
    		// A fresh factory per parser keeps these feature settings from touching any other user
    		// of a factory.
    		SAXParserFactory f = SAXParserFactory.newInstance();
    		f.setValidating(false);
			// XInclude handling and namespace awareness are turned on; DTD validation is off.
			f.setXIncludeAware(true);
			f.setNamespaceAware(true);
			// do not resolve external entities
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return f.newSAXParser();
    		}
    		};
    }

	/**
	 * {@inheritDoc} If the {@link ResourceSet} is a
	 * {@link IXMLHandlingResourceSet} the saver will be
	 * created by it
	 */
	protected XMLSave createXMLSave() {
		// As with loading, a null saver from the resource set falls back to the inherited saver.
		if (getResourceSet() instanceof IXMLHandlingResourceSet) {
			final XMLSave handler = ((IXMLHandlingResourceSet)getResourceSet()).createXMLSave(this);
			if(null != handler) {
				return handler;
			}
		}
		return super.createXMLSave();
	}
	
	/**
	 * This method returns always the 1st node of this resource, if this is
	 * not empty.
	 * @see org.eclipse.emf.ecore.resource.Resource#getEObject(String).
	 */
	@Override
	public EObject getEObject(String uriFragment) {
		// A null or empty fragment returns the first root object (or whatever getFirst yields for
		// empty contents) instead of the inherited fragment lookup.
		if (!StringTools.hasContent(uriFragment)) {
			return ArrayTools.getFirst(getContents());
		}
		return super.getEObject(uriFragment);
	}
}
