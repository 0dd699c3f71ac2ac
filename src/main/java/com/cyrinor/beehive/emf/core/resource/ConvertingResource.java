package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.BeehiveStatus;
import com.cyrinor.beehive.emf.core.CommonTools;
import com.cyrinor.beehive.emf.core.ICoreElement;
import com.cyrinor.beehive.emf.core.tools.ArrayTools;
import com.cyrinor.beehive.emf.core.tools.EMFResourceTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The class ConvertingResource extends from the EMF base class 
 * {@link ResourceImpl} to get several changes in the default implementation.
 * 
 * This implementation implement the {@code IReloadableResource} interface,
 * which allows the synchronization of resource content with custom methods.
 * 
 * This <code>ConvertingResource</code> uses the EMF capability with the
 * {@link #getIntrinsicIDToEObjectMap()} to manage the references in the 
 * resource.
 *
 * @param <S> the source type the resource uses on load/save operations 
 * @param <T> the used data type of this resource on the API side
 */
public abstract class ConvertingResource<S, T extends ICoreElement> extends
		ResourceImpl implements IReloadableResource{
	/**
	 * Key string for load options.
	 */
	public final static String SYNCHRONIZE_EXISTING_CONTENT 	= "synchContent";
	
	private String encoding = "UTF-8";
	private Converter<S, T> converterS2D;
	private Converter<T, S> converterT2S;
	
	// Used to hold the old Element, in case of Reload.
	private EObject oldElement;

	/**
	 * Default constructor for ConvertingResource sets up the intrinsic ID map.
	 */
	public ConvertingResource() {
		setIntrinsicIDToEObjectMap(new ConcurrentHashMap<String, EObject>());
	}
	
	/**
	 * Constructor to instantiate a new ConvertingResource
	 * instance.
	 * 
	 * @param uri the {@link URI} for the resource
	 */
	public ConvertingResource(URI uri) {
		super(uri);

		setIntrinsicIDToEObjectMap(new ConcurrentHashMap<String, EObject>());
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
	 * This is the central place for all resource loading. 
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#doLoad(InputStream,Map)
	 */
	public synchronized void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		
		// IDs from the previous content are dropped before anything new is read.
		getIntrinsicIDToEObjectMap().clear();	
		
		try(InputStream in = inputStream instanceof BufferedInputStream 
            ? inputStream : new BufferedInputStream(inputStream)) {
			
			if (null != converterS2D) {
				converterS2D.dispose();
			}
			
			ArrayTools.clear(getErrors());
			// The previous root is remembered only when there is exactly one, so it can be
			// synchronized with the freshly loaded element below.
			if (1 == getContents().size()) {
				oldElement = getContents().get(0);
			}
			// Contents are emptied before loading, so a failed load leaves the resource with no
			// roots and only errors.
			ArrayTools.clear(getContents());			

			MultiStatus errorStatus = BeehiveStatus.createMultiStatus("Error occured loading a resource.");
			S dObject = loadObject(in, errorStatus, options);
			
			if (dObject != null) {
				converterS2D = createConverter(dObject);
				T coreElement = converterS2D.getConverted();
	
				// Conversion problems are merged into the load status so both end up as resource
				// errors together.
				if (!CommonTools.isOk(converterS2D.getStatus())) {
					errorStatus.add(converterS2D.getStatus());
				}
	
				handleErrorStatus(errorStatus);
				
				if (coreElement != null) {
					// With the synchronize option set, the existing root object is updated in
					// place and kept, rather than being replaced by the new element.
					if (CommonTools.exists(oldElement)	&& options != null && Boolean.TRUE.equals(options.get(SYNCHRONIZE_EXISTING_CONTENT))) {
						oldElement = EObjectSynchronizer.synchronize(coreElement, oldElement);
						getContents().add(oldElement);
						
						//reset the IntrinsicIDToEObjectMap, if necessary
						Map<String,EObject> idMap = ((ResourceImpl)this).getIntrinsicIDToEObjectMap();
						if (null != idMap) {
							idMap.clear();
							
							// rebuild the ID map from the synchronized content
							TreeIterator allNewContent = EcoreUtil.getAllContents(this, false);
							while (allNewContent.hasNext()) {
								final EObject eObject = (EObject) allNewContent.next();
								final String id = EcoreUtil.getID(eObject);
								// Objects without an ID are skipped; the map set by the URI
								// constructor is a ConcurrentHashMap, which rejects null keys.
								if (null != id) {
									idMap.put(id, eObject);
								}
							}
						}
					} else {
						getContents().add(coreElement);						
					}
				}
			}
			else {
				// Even with no loaded object, collected errors are still turned into diagnostics.
				handleErrorStatus(errorStatus);
			}
		}
	}
	
	/**
	 * Perform building of the internal resource content on load.
	 * 
	 * @param inputStream the content to read in
	 * @param errorStatus the collection of errors
	 * 
	 * @return the object built from the input stream
	 * @throws IOException errors on reading and conversion of objects
	 */
	protected abstract S loadObject(final InputStream inputStream,
			final MultiStatus errorStatus, final Map<?, ?> options) throws IOException;
	
	/**
	 * Utility method to add the response options to a map for loading/saving (map
	 * will be a new instance which is the responsibility of the caller to discard
	 * after use)
	 * 
	 * @param options
	 *            the original options
	 * 
	 * @return the additional options
	 */
	@SuppressWarnings("unchecked")
	protected Map<Object, Object> getOptionsMap(final Map<?, ?> options) {
		Map<Object, Object> response = (options == null) 
			? null : (Map<Object, Object>) options.get(URIConverter.OPTION_RESPONSE);
			
		if(response == null) {
			response = new HashMap<>();
		} else {
			// The caller's response map is copied, never modified.
			response = new HashMap<>(response);
		}
		
		// Ensure the response key is in the new map in case we need access in
		// the loading/saving of the DObject representation
		response.put(URIConverter.OPTION_RESPONSE, response);
		return response;
	}
	
	/**
	 * Creates the {@link Converter} transforming the loaded source into
	 * the data element of this resource.
	 * 
	 * @param source
	 *            the loaded source object
	 * @return the converter
	 */
	protected abstract Converter<S, T> createConverter(S source);
	
	/**
	 * Creates the {@link Converter} transforming the data element of this
	 * resource into the source object to save.
	 * 
	 * @param source
	 *            the data element of this resource instance
	 * @return the converter
	 */
	protected abstract Converter<T, S> createConverter(T source);

	/**
	 * Adds all error states, also nested ones, as errors of this resource.
	 * @param status the status to handle
	 */
	protected void handleErrorStatus(IStatus status) {
		if (null != status && !status.isOK()) {
			// Multi-statuses are flattened recursively; only leaves with ERROR severity become
			// diagnostics, while warnings and infos are dropped.
			if (status.isMultiStatus()) {
				for (IStatus childStatus : status.getChildren())
					handleErrorStatus(childStatus);
			} 
			else {
				if (IStatus.ERROR == status.getSeverity()) {
					this.getErrors().add(
							new StatusBasedResourceDiagnostic(this.getURI(),
									status));
				}
			}
		}
	}
	
	/**
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#doSave(OutputStream,Map)
	 */
	public synchronized void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
		if (null != converterT2S) {
			converterT2S.dispose();
			converterT2S = null;
		}
		
		// Only the first root object is converted and saved.
		if (!getContents().isEmpty()) {
			converterT2S = createConverter((T) getContents().get(0));			
		}

		if (null != converterT2S) {
			try(OutputStream out = outputStream instanceof BufferedOutputStream 
                    ? outputStream : new BufferedOutputStream(outputStream)) {
				saveObject(converterT2S.getConverted(), out);
				// The status is checked after saveObject has written, so output may already be on
				// the stream when the IOException is thrown.
				if (!CommonTools.isOk(converterT2S.getStatus())) {
					throw new IOException(new CoreException(
							converterT2S.getStatus()));
				}
			}
		}
	}

	/**
	 * Perform saving of the internal resource content on save.
	 * 
	 * @param s the content to write out
	 * @param outputStream the stream to write to
	 * 
	 * @throws IOException errors on writing and conversion of objects
	 */
	protected abstract void saveObject(final S s, final OutputStream outputStream) throws IOException;
	
	/**
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#getEObject(String).
	 */
	public synchronized EObject getEObject(String uriFragment) {
		if (!StringTools.hasContent(uriFragment)) {
			return ArrayTools.getFirst(getContents());
		}
		return super.getEObject(uriFragment);
	}

	
	/**
	 * @return the encoding of this resource
	 */
	public String getEncoding() {
		return this.encoding;
	}
	
	/**
	 * @param encoding the encoding of this resource
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}	

	/**
	 * @see org.eclipse.emf.ecore.resource.impl.ResourceImpl#doUnload().
	 */
	protected void doUnload() {
		if (null != converterS2D) {
			converterS2D.dispose();
			converterS2D = null;
		}
		if (null != converterT2S) {
			converterT2S.dispose();
			converterT2S = null;
		}
		// Converters are disposed and cleared before the inherited unload, and the ID map is
		// emptied after it.
		super.doUnload();
		getIntrinsicIDToEObjectMap().clear();
	}
	
	
	/**
	 * This method sets the load status of this resource. See the method
	 * <code>setLoaded(boolean isLoaded)</code> from <code>ResourceImpl</code>.
	 */
	@Override
	public Notification setLoaded(boolean isLoaded) {
		return super.setLoaded(isLoaded); 
	}
	
	/**
	 * @see IReloadableResource#aboutToReload(Map)
	 */
	public boolean aboutToReload(Map<?, ?> options) {
		// Only a single root with the synchronize option set is prepared for reload; it is
		// remembered and the resource is marked unloaded so the next load reads it again.
		if (1 == getContents().size() && options != null
		        && Boolean.TRUE.equals(options.get(SYNCHRONIZE_EXISTING_CONTENT))) {
			oldElement = getContents().get(0);
			setLoaded(false);
			return true;
		} else {
			return false;
		}
	}	
}
