/*
 * Writes comments before each element and records the character offsets of the written elements in
 * their SourceInformationAdapter. writeTopObject and saveElement push the element's adapter onto a
 * stack in the wrapping XMLString, write the element, then pop it. The XMLString fixes the start
 * offset of the top adapter at the first comment or start tag and extends the end offset as text
 * is appended. Once namespace declarations are inserted at a mark near the document head, every
 * fixed region is shifted by the inserted length. None of this runs when saving to DOM.
 */
package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLSaveImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLString;

/**
 * Extension to the default {@link XMLSaveImpl} that also saves comments and tracks the offsets
 * of the written elements as retrieved in {@link SourceInformationAwareXMLHandler}.
 */
public class SourceInformationAwareXMLSave extends XMLSaveImpl {

	public SourceInformationAwareXMLSave(XMLHelper helper) {
		super(helper);
	}

	@Override
	protected void init(XMLResource resource, Map<?, ?> options) {
		super.init(resource, options);
		
		// Wraps the default buffer by copying its public fields, so all output goes through the
		// offset-tracking overrides.
		doc = new SourceInformationAwareXMLString(doc);
	}
	
	@Override
	protected Object writeTopObject(EObject top) {
		SourceInformationAdapter sourceInformationAdapter = processSourceInformation(top);
		
		try {
			return super.writeTopObject(top);
		}
		finally {
			// A pop happens only when processSourceInformation pushed an adapter, that is, when
			// not saving to DOM; the finally block keeps the stack balanced if writing throws.
			if(null != sourceInformationAdapter) {
				((SourceInformationAwareXMLString)doc).popSourceInformation();
			}
		}
	}
	
	@Override
	protected void saveElement(EObject o, EStructuralFeature f) {
		if(extendedMetaData instanceof IExtendedMetaDataExtension) {
			// Elements the extension rejects are skipped completely, with no comment and no
			// region.
			if(((IExtendedMetaDataExtension)extendedMetaData).avoidSave(o, f)) {
				return;
			}
		}
		
		SourceInformationAdapter sourceInformationAdapter = processSourceInformation(o);
		
		try {
			super.saveElement(o, f);
		}
		finally {
			if(null != sourceInformationAdapter) {
				((SourceInformationAwareXMLString)doc).popSourceInformation();
			}
		}
	}
	
	/**
	 * Returns the adapter it pushed, or null in DOM mode, where nothing is pushed. A non-null
	 * comment from the metadata extension, even an empty one, takes precedence over the comments
	 * stored at load time.
	 */
	protected SourceInformationAdapter processSourceInformation(EObject o) {
		SourceInformationAdapter sourceInformation = null;
		
		if(!toDOM) {
			sourceInformation = SourceInformationAdapter.getSourceInformation(o);
			
			if(null == sourceInformation) {
				// this is the typical case when processing new model elements,
				// simply create one
				EMFUtils.registerAdapter(o, sourceInformation = new SourceInformationAdapter(0, 0, 0, null));
			}
			
			((SourceInformationAwareXMLString)doc).pushSourceInformation(sourceInformation);
			
			// search comment
			boolean commentProcessed = false;
			// use handler
			if(extendedMetaData instanceof IExtendedMetaDataExtension) {
				String commentString = ((IExtendedMetaDataExtension)extendedMetaData).getCommentValue(o);
				if(null != commentString) {
					commentProcessed = true;
					if(StringTools.hasContent(commentString)) {
						
						// hyphens are escaped in comments, the handler reverts this on load
						if(commentString.contains("-")) {
							// Example: "a-b" is written as "a\-b".
							commentString = commentString.replace("-", "\\-");
						}
						doc.addComment(commentString);
						doc.addLine();
					}
				}
			}

			if(!commentProcessed){
				// Stored entries are written only if at least one is a real comment, with Text
				// entries in between to keep the original layout. The trailing line is added
				// whenever the array is non-null, even if it held only text.
				SourceInformationAdapter.Content[] comments = sourceInformation.getComment();
				if(null != comments) {
					// search for real comment
					boolean containsComment = false;
					for(SourceInformationAdapter.Content comment : comments) {
						if(comment instanceof SourceInformationAdapter.Comment) {
							containsComment = true;
						}
					}
					
					if(containsComment) {
						for(SourceInformationAdapter.Content comment : comments) {
							if(comment instanceof SourceInformationAdapter.Comment) {
								doc.addComment(comment.text);
							}
							else {
								doc.addText(comment.text);
							}
						}
					}
					
					doc.addLine();
				}
			}
		}
		
		return sourceInformation;
	}
	
	/**
	 * Extended {@link XMLString} that also supports storing of offset data.
	 */
	protected class SourceInformationAwareXMLString extends XMLString {

		public SourceInformationAwareXMLString(XMLString s) {
			for(Field f : s.getClass().getFields()) {
				try {
					f.set(this, f.get(s));
				} catch (IllegalArgumentException | IllegalAccessException e) {
				}
			}
		}
		
		/**
		 * Top of the stack is the element currently being written. processedRegions holds regions
		 * whose start offset is already fixed, by identity, as their offsets change while held.
		 */
		private transient Stack<SourceInformationAdapter> elementRegions = new Stack<SourceInformationAdapter>();
		private transient Set<SourceInformationAdapter> processedRegions = Collections.newSetFromMap(new IdentityHashMap<SourceInformationAdapter, Boolean>());

		public void pushSourceInformation(SourceInformationAdapter sourceInformationAdapter) {
			this.elementRegions.push(sourceInformationAdapter);
		}

		public void popSourceInformation() {
			this.elementRegions.pop();
		}

		@Override
		public void addComment(String newString) {
			// Because comments also fix the start, an element preceded by a comment starts at that
			// comment.
			setSourceInformationStart();
			super.addComment(newString);
		}
		
		@Override
		public void startElement(String name) {
			setSourceInformationStart();
			super.startElement(name);
		}

		@Override
		protected String removeLast() {
			// The end of the current region is set to the buffer length before the superclass
			// removes its last entry.
			setSourceInformationEnd();
			return super.removeLast();
		}

		protected void setSourceInformationStart() {
			// close a pending start tag first so the offset points behind it
			if (lastElementIsStart) {
				closeStartElement();
			}
			if(!this.elementRegions.isEmpty()) {
				SourceInformationAdapter sourceInformationAdapter = this.elementRegions.peek();
				// The set returns false for an adapter that is already recorded, so only the first
				// comment or start tag sets the start; e.g. with two comments before an element,
				// the start is the offset of the first.
				if(this.processedRegions.add(sourceInformationAdapter)) {
					sourceInformationAdapter.setOffset(getOffset());
				}
			}
		}

		protected void setSourceInformationEnd() {
			if(!this.elementRegions.isEmpty()) {
				this.elementRegions.peek().setEndOffset(getOffset());
			}
		}

		@Override
		public void add(String newString) {
			super.add(newString);
			
			if(!this.elementRegions.isEmpty()) {
				SourceInformationAdapter sourceInformationAdapter = this.elementRegions.peek();
				// Grows the end by the appended length, e.g. an end of 40 after adding "<a>"
				// becomes 43.
				sourceInformationAdapter.setEndOffset(sourceInformationAdapter.getEndOffset() + newString.length());
			}
		}
		
		protected int getOffset() {
			// Offsets are buffer lengths at the time of writing, so they are off by any content
			// later inserted at a mark.
			return getLength();
		}
		
		private int lastLength;
		
		@Override
		public void resetToMark(Object mark) {
			// remember the length before content is inserted at the mark
			this.lastLength = getOffset();
			super.resetToMark(mark);
		}
		
		public void processSourceInformations() {
			// lastLength is the length recorded by the latest resetToMark; e.g. 500 before and 620
			// after the insertion moves every region with a fixed start by 120.
			int correction = getLength() - this.lastLength;
			for(SourceInformationAdapter sourceInformationAdapter : this.processedRegions) {
				sourceInformationAdapter.setOffset(sourceInformationAdapter.getOffset() + correction);
				sourceInformationAdapter.setEndOffset(sourceInformationAdapter.getEndOffset() + correction);
			}
		}
	}
	
	@Override
	protected void addNamespaceDeclarations() {
		super.addNamespaceDeclarations();
		
		// Skipped in DOM mode because no regions were recorded there.
		if(!toDOM) {
			((SourceInformationAwareXMLString)doc).processSourceInformations();
		}
	}
}
