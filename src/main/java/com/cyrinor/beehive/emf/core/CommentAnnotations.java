package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.tools.StringTools;

/**
 * The CommentAnnotations are the most common annotations used to structure comments.
 */
public enum CommentAnnotations {
    deprecated,
    since,
    author;

    private String actualName = '@' + name(); 

    @Override
    public String toString(){
        return actualName;       
    }
    
    /**
     * Returns true if the given comment text contains an annotation for the given annotation type, false else
     * @param comment
     * @return
     */
    public boolean isAnnotated(String comment) {
        // This matches the tag without a trailing space, so it can be true where getValue returns
        // null, e.g. a comment ending in "@since".
        return (null != comment) && comment.contains(this.toString());
    }

    /**
     * Return the value of the given CommentAnnotation.
     * @param comment
     * @param annotation
     * @return
     */
    public static String getValue(String comment, Enum<?> annotation) {
        // The value runs from after "@name " up to the next '@' or the end of the text. For "x
        // @since abc @author y" it is "abc ", with the trailing space kept.
        if ((null != annotation) && StringTools.hasContent(comment)) {
            String annotationText = '@' + annotation.name() + ' '; 
            int pos = comment.indexOf(annotationText);
            if (-1 != pos) {
                pos += annotationText.length();  
                int endPos = comment.indexOf('@', pos);
                if (-1 == endPos) {
                    endPos = comment.length();
                }
                return comment.substring(pos, endPos);
            } 
        }
        return null;
    }
    
    /**
     * Return a text region describing the current text area of the given CommentAnnotation; 
     * <tt>null</tt> will be returned if there is no such annotation in the comment text.
     * @param comment
     * @param annotation
     * @return
     */
    public static Region getTextRegion(String comment, Enum<?> annotation) {
        if ((null != annotation) && StringTools.hasContent(comment)) {
            String annotationText = '@' + annotation.name() + ' '; 
            int pos = comment.indexOf(annotationText);
            if (-1 != pos) {
                // The search starts at the last letter of the name, which skips the tag's own '@'.
                // For "x @since abc @author y" the region starts at 2 with length 11 and includes
                // the tag.
                int endPos = comment.indexOf('@', pos + annotation.name().length());
                if (-1 == endPos) {
                    endPos = comment.length();
                }
                return new Region(pos, endPos - pos);
            } 
        }
        return null;        
    }
}
