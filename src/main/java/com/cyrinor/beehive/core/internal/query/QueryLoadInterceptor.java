package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.core.internal.query.definition.QueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.QueryTemplate;
import com.cyrinor.beehive.core.internal.query.definition.QueryTemplateStatement;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplate;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateStatement;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryTemplateTextStmt;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.QueryFileHandler;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.QueryStatementsHandler;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.XMLHandler;

import org.xml.sax.Locator;

/**
 * This interfaces can be used to intercept and modify various
 * stages of query loading and deserialization.
 * 
 */
public interface QueryLoadInterceptor {

    /**
     * Called just before the given xml tag handler is about to be parsed. Can be 
     * used to change the handler object.
     * @param xmlHandler xml handler to be parsed.
     * @return the handler to be used for parsing.
     */
    default <T extends XMLHandler> T aboutToBeParsed(T xmlHandler){
        // This is the only callback that returns a value, and the default hands the handler back
        // unchanged, so an interceptor that overrides other callbacks leaves parsing as it is.
        // Every other callback defaults to a no-op, so an implementation overrides only the stages
        // it needs. The type parameter makes a replacement handler have the same static type as
        // the one passed in, so the caller can keep using it without a cast.
        return xmlHandler;
    }
    
    /**
     * callback that will be triggered on a parsed character sequence
     * 
     * @param owner the {@link QueryStatementsHandler} processing the call
     * @param c the character buffer array
     * @param start the start offset within the character buffer array
     * @param length the length of the processed character sequence starting from start
     */
    default void textParsing(QueryStatementsHandler owner, char[] c, int start, int length){
    }
    
    /**
     * callback that will be called as a result from a handled text statement
     * 
     * @param statement
     *            the {@link XMLQueryTemplateTextStmt}
     * @param handler
     *            the {@link QueryStatementsHandler} owning the statement
     */
    default void textAdded(XMLQueryTemplateTextStmt statement, QueryStatementsHandler handler) {
    }
    
    /**
     * callback that will be triggered when a new {@link XMLHandler} is ended
     * and thus the handling of the {@link XMLHandler} is completely done
     * 
     * @param handler
     *            just completely handled
     */
    default void tagHandled(XMLHandler handler) {
    }
    
    /**
     * callback that will be triggered when a new {@link XMLHandler} is created
     * 
     * @param handler
     *            just created handler
     */
    default void tagCreated(XMLHandler handler) {
    }

    /**
     * callback that will be triggered after the {@link XMLHandler} of a tag
     * is created but before the handler is added to the parent
     * 
     * @param handler
     *            the <code>XMLHandler</code> just before the handler is handled
     *            by the parent
     */
    default void tagAboutToBeHandled(XMLHandler handler) {
    }
    
    /**
     * callback that will be triggered after a new {@link QueryTemplate} was
     * initialized by an &lt;query-template&gt; tag with all it's attributes parsed
     * 
     * @param xmlTemplate
     *            the {@link XMLQueryTemplate} with the parsed values
     * @param template
     *            the {@link QueryTemplate} result to be inflated next
     */
    default void xmlTemplateInitialized(XMLQueryTemplate xmlTemplate, QueryTemplate template) {
    }

    /**
     * callback that will be triggered after an {@link XMLQueryTemplateStatement}
     * was converted to a {@link QueryTemplateStatement} implementation
     * 
     * @param source
     *            the source object with all parsed members
     * @param target
     *            the target object where the {@link QueryTemplateStatement}
     *            takes their execution information from
     */
    default void xmlDataConverted(XMLQueryTemplateStatement source, QueryTemplateStatement target) {
    }

    /**
     * callback that will be triggered after the locator object was set by the
     * query loader
     * 
     * @param locator
     *            the current SAX {@link Locator} that can be used to reference
     *            to the current parsing position
     */
    default void setLocator(Locator locator) {
    }
    
    /**
     * callback that will be triggered after the handled element is processed
     * 
     * @param qfHandler
     *            the query file handler that finished parsing
     */
    default void finishedParsing(QueryFileHandler qfHandler) {
    }

    /**
     * callback that will be triggered when the xml definition was loaded and
     * converted to a {@link QueryDefinition} object.
     * 
     * @param doc
     *            the {@link XMLQueryDefinition}
     * @param queryDefinition
     *            the inflated {@link QueryDefinition}
     */
    default void finishedConverting(XMLQueryDefinition doc, QueryDefinition queryDefinition) {
    }

    /**
     * callback that will be triggered at an end tag during parsing the XML
     * document
     * 
     * @param handler
     *            the handler just ended
     */
    default void tagEnded(XMLHandler handler) {
    }

    /**
     * callback that will be triggered at an end tag during parsing the XML
     * document
     * 
     * @param handler
     *            the handler just closed
     */
    default void closeBranch(XMLHandler handler) {
    }

    /**
     * callback that will be triggered at start tag during parsing the XML
     * document
     * 
     * @param handler
     *            the handler just started
     */
    default void startElement(XMLHandler handler) {
    }
}
