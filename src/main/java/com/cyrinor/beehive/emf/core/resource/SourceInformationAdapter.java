package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.tools.ArrayTools;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Holds details about the original position an element is at in the original XML file (if any).
 */
 public class SourceInformationAdapter extends AdapterImpl {

     /**
      * @param eObject
      * @return a SourceInformationAdapter instance
      */
     public static SourceInformationAdapter getSourceInformation(EObject eObject) {
         //don't use the slow getAdapter
         return (SourceInformationAdapter)EMFUtils.getExistingAdapter(eObject, SourceInformationAdapter.class);
     }

     /**
      * Content can be built directly only by subclasses or this package; outside it, the Comment
      * and Text subclasses are used.
      */
     public static class Content {

         /**
          * The text of this content.
          */
         public String text;

         protected Content(String t) {
             text = t;
         }

         @Override
         public String toString() {
             return text;
         }
     }

     public static class Comment extends Content {
         public Comment(String text) {
             super(text);
         }
     }

     public static class Text extends Content {
         public Text(String text) {
             super(text);
         }
     }

     // primary information
     private final int line, column;
     /**
      * Offsets can be moved later with setOffset and setEndOffset, while line and column stay
      * fixed.
      */
     private int endLine, endColumn;
     private int offset, endOffset;
     /**
      * The array is stored as given, and getComment returns that same array, so changes by a
      * caller are visible here.
      */
     private final Content[] comments;

     /**
      * Constructor
      *
      * @param _offset
      * @param _line
      * @param _column
      * @param comments
      */
     public SourceInformationAdapter(int _offset, int _line, int _column, Content[] comments) {
         // The end line, column and offset stay 0 until setEnd or setEndOffset is called.
         offset = _offset;
         line = _line;
         column = _column;
         this.comments = comments;
     }

     /**
      * Returns a comment
      *
      * @return a comment or null
      */
     public Content[] getComment() {
         return comments;
     }

     /**
      * Returns null when there are no entries. A single entry's text is returned as is; several
      * are joined with no separator, so "a" and "b" give "ab".
      */
     public String getCommentText() {
         if (ArrayTools.isNotEmpty(comments)) {
             if (1 == comments.length) {
                 return comments[0].text;
             }

             StringBuilder s = new StringBuilder();

             for (Content content : comments) {
                 s.append(content.text);
             }

             return s.toString();
         }

         return null;
     }

     /**
      * Returns the offset into the file where the XML-element that is referenced starts.
      *
      * @return an int >= 0
      */
     public int getOffset() {
         return offset;
     }

     /**
      * @param offset
      */
     public void setOffset(int offset) {
         this.offset = offset;
     }

     /**
      * Returns the offset into the file where the XML-element that is referenced ends.
      *
      * @return an int >= 0
      */
     public int getEndOffset() {
         return endOffset;
     }

     /**
      * @param endOffset
      */
     public void setEndOffset(int endOffset) {
         this.endOffset = endOffset;
     }

     /**
      * @param endOffset
      * @param endLine
      * @param endColumn
      */
     public void setEnd(int endOffset, int endLine, int endColumn) {
         this.endOffset = endOffset;
         this.endLine = endLine;
         this.endColumn = endColumn;
     }

     /**
      * Returns 1-based line of the referenced XML element in the XML document.
      *
      * @return int > 0
      */
     public int getLine() {
         return line;
     }

     /**
      * Returns the 1-based column of the referenced XML element in the XML document.
      *
      * @return int > 0
      */
     public int getColumn() {
         return column;
     }

     /**
      * Returns 1-based end line of the referenced XML element in the XML document.
      *
      * @return int > 0
      */
     public int getEndLine() {
         return endLine;
     }

     /**
      * Returns the 1-based end column of the referenced XML element in the XML document.
      *
      * @return int > 0
      */
     public int getEndColumn() {
         return endColumn;
     }

     /**
      * Only the class literal SourceInformationAdapter matches, so a lookup by a subclass or
      * interface type finds nothing.
      */
     @Override
     public boolean isAdapterForType(Object type) {
         return type == SourceInformationAdapter.class;
     }

     @Override
     public int hashCode() {
         final int prime = 31;

         int result = 1;

         result = prime * result + offset;
         result = prime * result + endOffset;

         return result;
     }

     @Override
     public boolean equals(Object obj) {
         if (this == obj) {
             return true;
         }

         if (obj == null) {
             return false;
         }

         if (getClass() != obj.getClass()) {
             return false;
         }

         SourceInformationAdapter other = (SourceInformationAdapter)obj;

         if (offset != other.offset) {
             return false;
         }

         if (endOffset != other.endOffset) {
             return false;
         }

         return true;
     }

     @Override
     public String toString() {
         // Example: line 3, column 5, end 3,20 and offsets 40 to 55 give "3,5-3,20 [40->55]".
         return line + "," + column + "-" + endLine + "," + endColumn + " [" + offset + "->" + endOffset + "]";
     }
 }
