/*
 * Records where each loaded XML element sits in the source and which text and comments came before
 * it, and attaches both to the created object as a SourceInformationAdapter. updatePosition
 * snapshots the locator position after document start and after every start and end tag, so each
 * startElement reuses the position left by the previous event as the new element's start. The
 * characters and comment callbacks collect the text and comments between elements into the
 * comments array, which the next started element takes over. endElement completes the region and,
 * when the metadata implements IExtendedMetaDataExtension, stores the comment text on the object.
 */
package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.tools.ArrayTools;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This handler adds source information regarding the position of objects as well as embedded comments to the
 * model.
 */
public class SourceInformationAwareXMLHandler extends EObjectSynchronizingSAXXMLHandler {
	
	private static final Logger logger = LoggerFactory.getLogger(SourceInformationAwareXMLHandler.class);
	
	/**
	 * Offset, line and column as taken by the last updatePosition call; startElement uses them as
	 * the start of the next element.
	 */
	private int offset;

	private int line;

	private int column;

	/**
	 * Last character chunk seen since the previous element or comment; comment() uses it as the
	 * text that sat before a comment.
	 */
	private String lastText;

	/**
	 * Text and comment entries gathered since the last started element, or null when there are
	 * none.
	 */
	private SourceInformationAdapter.Content[] comments;

	public SourceInformationAwareXMLHandler(XMLResource xmiResource, XMLHelper helper, Map<?, ?> options) {
		super(xmiResource, helper, options);
	}

	@Override
	public void startDocument() {
		super.startDocument();
		updatePosition();
	}

	@Override
	public void startElement(String uri, String localName, String name) {
		// save the start location for later use as this will change
		SourceInformationAdapter sourceInformation = new SourceInformationAdapter(offset, line, column, comments);
		// Cleared so the gathered comments attach only to the element being started.
		comments = null;
		lastText = null;
		super.startElement(uri, localName, name);
		// The object on top of the stack after super.startElement is the one just created for this
		// element.
		EMFUtils.registerAdapter(objects.peek(), sourceInformation);
		updatePosition();
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		// remember the element before the handler removes it from the stack
		EObject eObject = objects.peekEObject();
		super.endElement(uri, localName, name);
		// look up the adapter registered in startElement
		SourceInformationAdapter sourceInformation = SourceInformationAdapter.getSourceInformation(eObject);
		if(null != sourceInformation) {
			// The end is the locator position reported at the end tag, so the region spans from
			// the previous event's position to here.
			sourceInformation.setEnd(getOffset(), getLineNumber(), getColumnNumber());
			if(StringTools.hasContent(sourceInformation.getCommentText())){
				// now set comment
				if(extendedMetaData instanceof IExtendedMetaDataExtension) {
					String commentTextString = sourceInformation.getCommentText();
					// Turns the escaped form back, e.g. a stored comment "a\-b" becomes "a-b".
					if(null != commentTextString && commentTextString.contains("\\-")) {
						commentTextString = commentTextString.replace("\\-", "-");
					}
					((IExtendedMetaDataExtension)extendedMetaData).setCommentValue(eObject, commentTextString);
				}
			}
		}
		updatePosition();
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		super.characters(ch, start, length);
		// Only the last chunk is kept, so if the parser splits text across several calls the
		// earlier chunks are lost.
		lastText = new String(ch, start, length);
	}
	
	@Override
	public void comment(char[] ch, int start, int length) {
		super.comment(ch, start, length);
		// Text is kept only when it does not end in a newline, e.g. "\n  " before a comment is
		// kept but "\n" is dropped; for the first entry a leading newline is stripped, so "\n  "
		// becomes "  ".
		if(null != lastText && !lastText.endsWith("\n")) {
			if(null == comments) {
				if(lastText.startsWith("\n")) {
					lastText = lastText.substring(1);
				}
				
				comments = new SourceInformationAdapter.Content[] { new SourceInformationAdapter.Text(lastText) };
			}
			else {
				comments = ArrayTools.concat(SourceInformationAdapter.Content.class, comments, new SourceInformationAdapter.Content[] { new SourceInformationAdapter.Text(lastText) });
			}
		}
		
		comments = ArrayTools.concat(SourceInformationAdapter.Content.class, comments, new SourceInformationAdapter.Content[] { new SourceInformationAdapter.Comment(new String(ch, start, length)) });
		// Cleared so the same text is not recorded again before a later comment.
		lastText = null;
	}

	/**
	 * The offset is -1 whenever getOffset cannot read a character offset.
	 */
	protected void updatePosition() {
		offset = getOffset();
		line = getLineNumber();
		column = getColumnNumber();
	}

	/**
	 * Cached reflective handle to getCharacterOffset on the actual locator; while it stays null
	 * the lookup is retried and logged on every call.
	 */
	private Method getCharacterOffset = null;
	
	/**
	 * Reads the character offset reflectively from the actual locator, returning -1 when there is
	 * no locator, the method is missing or the call fails.
	 */
	public int getOffset() {
		if(null != getActualLocator()) {
			if(null == getCharacterOffset) {
				try {
					getCharacterOffset = getActualLocator().getClass().getMethod("getCharacterOffset");
				} catch (NoSuchMethodException | SecurityException e) {
					logger.error("Unable to calculate document offsets.", e);
				}
			}
			
			if(null != getCharacterOffset) {
				try {
					return ((Integer)getCharacterOffset.invoke(getActualLocator()));
				} catch (Exception e) {
					logger.error("An unexpected error occurred determining the current offset.", e);
					return -1;
				}
			}
		}
		
		return -1;
	}
	
	private Object actualLocator = null;
	
	/**
	 * Searches the declared fields of the SAX locator for a non-null value with a public
	 * getCharacterOffset method. The loop does not stop at a match, so the last matching field
	 * wins. If nothing matches, the locator itself is used. Once set, the result is cached.
	 */
	protected Object getActualLocator() {
		if(null == actualLocator && null != this.locator) {
			for(Field field : this.locator.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				try {
					Object value = field.get(this.locator);
					if(null != value) {
						try {
							value.getClass().getMethod("getCharacterOffset");
							
							
							actualLocator = value;
						} catch (NoSuchMethodException | SecurityException e) {
						}
					}
				} catch (IllegalArgumentException | IllegalAccessException e) {
					// The loop continues after this fallback, so a later matching field can still
					// replace it.
					actualLocator = this.locator;
					
					logger.error("An unexpected error occurred determining the actual locator element.", e);
				}
			}
			
			if(null == actualLocator) {
				actualLocator = this.locator;
			}
		}
		
		return actualLocator;
	}
	
	/**
	 * Parent object and feature of the object being created, set only while createObject runs so
	 * that getXSIType can ask the metadata extension for a type.
	 */
	private EObject currentPeekObject;
	private EStructuralFeature currentFeature;
	
	@Override
	protected void createObject(EObject peekObject, EStructuralFeature feature) {
		
		currentPeekObject = peekObject;
		currentFeature = feature;
		
		super.createObject(peekObject, feature);
		
		currentPeekObject = null;
		currentFeature = null;
	}
	
	@Override
	protected String getXSIType() {
		// Outside createObject, or when the extension returns null, the superclass type is used.
		if(null != currentPeekObject) {
			if(extendedMetaData instanceof IExtendedMetaDataExtension) {
				String xsiType = ((IExtendedMetaDataExtension)extendedMetaData).getXSIType(currentPeekObject, currentFeature);
				if(null != xsiType) {
					return xsiType;
				}
			}
		}
		
		return super.getXSIType();
	}
}
