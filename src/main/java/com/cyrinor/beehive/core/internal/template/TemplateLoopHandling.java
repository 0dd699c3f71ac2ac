package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.objectpath.CollectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.ExtensibleObjectLookup;
import com.cyrinor.beehive.core.internal.objectpath.FallbackLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.LiteralLookup;
import com.cyrinor.beehive.core.internal.objectpath.MapLookup;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPath;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPathMgrImpl;
import com.cyrinor.beehive.core.internal.objectpath.PositionLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.ReflectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.SessionDictionaryLookup;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.collections.IteratorUtils;

/**
 * This class contains all loop functionality.
 *
 */
public abstract class TemplateLoopHandling extends TemplateURLComposition {
	/**
	 * Composed position lookup strategy supporting template loops (used by
	 * method loop(String) below).
	 */
	public static final PositionLookupStrategy loopStrategy;

	static {
        // -- head strategy
		FallbackLookupStrategy base;
        // Fallback methods are registered in this order. Loop variables on the loop stack come
        // ahead of the pipeline dictionary and the session dictionary entries with prefix T_.
        base = new FallbackLookupStrategy(1);
        base.addFallbackMethod(LiteralLookup.ISML);
        base.addFallbackMethod(new TemplateLoopStackLookup());
        base.addFallbackMethod(new TemplatePipelineDictionaryLookup(1));
        base.addFallbackMethod(new SessionDictionaryLookup("T_", 0));
        base.addFallbackMethod(new SessionDictionaryLookup("T_", 1));

        // -- body strategy
		FallbackLookupStrategy middle;
        middle = new FallbackLookupStrategy(0);
        middle.addFallbackMethod(new ReflectionLookup("get",null));
        middle.addFallbackMethod(new MapLookup());
        middle.addFallbackMethod(new CollectionLookup());
        middle.addFallbackMethod(new ExtensibleObjectLookup());

        // -- tail strategy
		FallbackLookupStrategy last;
        last = new FallbackLookupStrategy(0);
        // Unlike the body list, the tail list registers ReflectionLookup("create","Iterator")
        // before ReflectionLookup("get",null).
        last.addFallbackMethod(new ReflectionLookup("create","Iterator"));
        last.addFallbackMethod(new ExtensibleObjectLookup(1));
        last.addFallbackMethod(new ReflectionLookup("get",null));
        last.addFallbackMethod(new MapLookup());
        last.addFallbackMethod(new CollectionLookup());

        // -- combined strategy
        loopStrategy = new PositionLookupStrategy();
        loopStrategy.setHeadStrategy(base);
        loopStrategy.setBodyStrategy(middle);
        loopStrategy.setTailStrategy(last);
	}

    /***********************************************************************
     * Iteration functions
     */

    /**
     * Use this function to loop through all elements of a container.
     * <P>
     * The following example loops the container 'SortedColour' and prints
     * each element, also storing it in the hidden input field 'SelectedColour':
     * <XMP>
     * <ISLOOP CONTAINER='SortedColour'>
     * <INPUT NAME='SelectedColour' TYPE='hidden' VALUE='<ISPRINT VALUE='SortedColour'>'/>
     * <ISPRINT VALUE='SortedColour'><BR></ISLOOP>
     * </XMP>
     *
     * @param aLoopIdentifier Identifier of the container to loop through.
     * @return <CODE>true</CODE> if the next element of a container is
     *         available, <CODE>false</CODE> if no further element exits.
     */
    protected boolean loop(String aLoopIdentifier) {
        return(this.loop(aLoopIdentifier, null));
    }

    /**
     * Use this function to loop through all elements of a container.
     *
     * <P>
     * Apart from the parameters defined in the
     * <code>loop(String aLoopIdentifier)</code> implementation, this
     * implementation of the <code>loop( ... )</code> function adds a parameter
     * that allows to use a loop object alias.
     * <P>
     * The following example advances through the container 'SortedColour'
     * and has the current element of the container internally referenced by the
     * loop object alias 'SelectedColour':
     * <XMP>
     * <ISLOOP CONTAINER='SortedColour' ALIAS='SelectedColour'>
     * <INPUT NAME='SelectedColour' TYPE='hidden' VALUE='<ISPRINT VALUE='SelectedColour'>'/>
     * <ISPRINT VALUE='SelectedColour'><BR></ISLOOP>
     * </XMP>
     *
     * @param aLoopIdentifier Identifier of the container to loop through.
     * @param anAlias Name the current loop or iterator object should
     * get. This name is taken by ISML methods and is also recognized as
     * template name that refers to the current loop or iterator object. If
     * this optional alias is not set, the current loop or iterator object
     * goesn't get an explicit name but is automatically referred
     * by the name of the last element of the aLoopIdentifier object path, if
     * existent.
     * @return <CODE>true</CODE> if the next element of a container is
     *         available, <CODE>false</CODE> if no further element exists.
     */
    protected boolean loop(String aLoopIdentifier, String anAlias) {
        return(this.loop(aLoopIdentifier, anAlias, null));
    }

    /**
     * Use this function to loop through all elements of a container.
     *
     * <P>
     * Apart from the parameters defined in the
     * <code>loop(String aLoopIdentifier,String anAlias)</code> implementation,
     * this implementation of the <code>loop( ... )</code> function adds a
     * parameter that allows to use a loop counter alias.
     * <P>
     * The following example advances through the container 'SortedColour',
     * has the current element of the container internally referenced by the
     * loop object alias 'SelectedColour' and also has a loop counter with
     * alias 'ElementNumber' which is available to all tags and functions
     * supporting it for the current loop's duration:
     * <XMP>
     * <ISLOOP CONTAINER='SortedColour' ALIAS='SelectedColour'
     * COUNTER='ElementNumber'>
     * <INPUT NAME='SelectedColour' TYPE='hidden' VALUE='<ISPRINT VALUE='SelectedColour'>/>
     * <ISPRINT VALUE='SelectedColour'><BR></ISLOOP>
     * </XMP>
     *
     * @param aLoopIdentifier Identifier of the container to loop through.
     * @param anAlias Name any object element should have inside this loop
     * (ISML references the current object elements through this name). If
     * this optional alias is not set, any object element doesn't get an explicit
     * name but is automatically referred by the name of the last element of
     * the element's object path.
     * @param aCounterAlias Name any object element's loop counter should have
     * inside this loop. If this optional alias is not set, any object
     * element's loop counter doesn't get an explicit but is automatically
     * referred by the name of the loop object element appended by the String
     * "Counter".
     * @return <CODE>true</CODE> if the next element of a container is
     *         available, <CODE>false</CODE> if no further element exists.
     */
    protected boolean loop(String aLoopIdentifier, String anAlias, String aCounterAlias) {
        // Aliases default from the last path element. For a last element named Items, the loop is
        // stored as Items and its counter as ItemsCounter. When both aliases are given, the
        // identifier is not parsed here.
        String loopIdentifier = anAlias;
        String counterIdentifier = aCounterAlias;
        ObjectPath path;

        // -- if anAlias is specified, use it as a reference name for aLoopIdentifier's element
        // unless there is one specified, use aLoopIdentifier's last element's name as loop identifier
        // use it for both, the retrieval of the element and the storage in the loop stack

        // -- if aCounterAlias is specified, use it as reference name for the current loop counter	
        // unless there is one specified, use aLoopIdentifier's last element's name with the postfix "Counter"
        if(anAlias == null || aCounterAlias==null) {
            // -- parse the loop identifier
            path = ObjectPathMgrImpl.getInstance().parseObjectPath(aLoopIdentifier);
            if(path == null) {
                // An identifier that cannot be parsed ends the loop at once without touching the
                // stack.
                return(false);
            }

            // -- go to the last path element to retrieve its (i.e. the path's) name
            while(path.getNext() != null) {
                path = path.getNext();
            }

            // -- if anAlias is not specified, use aLoopIdentifier's last element's name as loop object name
            if(anAlias == null) {
                loopIdentifier = path.getName();
            }
            // -- if aCounterAlias is not specified, use aLoopIdentifier's last element's name with appended "Counter" string
            if(aCounterAlias == null) {
                counterIdentifier = path.getName() + "Counter";
            }
        }

        LoopStack stack = this.getLoopStack();
        Iterator<?> loopIterator;
        LoopStackEntry currentLoopStackEntry = null;
        int size = stack.size();

        // --check if there has been a loop on top level with same identifier
        int matchIndex = 0;
        // Search from the top. matchIndex is the 1-based stack position of the innermost entry
        // with this loop identifier, or 0 when there is none. After the break,
        // currentLoopStackEntry is that entry, which the resume branch relies on.
        for (int i=size;i>0;i--) {
            currentLoopStackEntry = stack.getElementAt(i - 1);
            if (currentLoopStackEntry.getLoopIdentifier().equals(loopIdentifier)) {
                matchIndex = i;
                break;
            }
        }

        // -- we found a match
        if (matchIndex > 0 && matchIndex < size) {
            // --remove up to matching index
            for (int i=size;i>matchIndex;i--) {
                // Entries above the match belong to inner loops that were left before finishing.
                // Dropping them puts the resumed loop back on top, which the final pop relies on.
                stack.pop();
            }
        }

        // --initialize loop switches
        boolean continueLoop = true;

        // A loop with the same name that is already running is resumed rather than restarted. A
        // nested loop using the identifier of an enclosing loop therefore continues the outer
        // iterator; distinct aliases keep them apart.
        if (matchIndex == 0) {
            // --no old loop found, so create new iterator and store it on stack
            loopIterator = this.getIterator(aLoopIdentifier);
            if (loopIterator == null) {
                // A container that cannot be found or turned into an iterator is logged as an
                // error and yields false, with nothing pushed.
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2338", getTemplateName(), aLoopIdentifier);
                return(false);
            }

            // -- create entry for the loop stack
            currentLoopStackEntry = new LoopStackEntry();
            currentLoopStackEntry.setIterator(loopIterator);
            currentLoopStackEntry.setLoopIdentifier(loopIdentifier);
            currentLoopStackEntry.setCounterIdentifier(counterIdentifier);
            stack.push(currentLoopStackEntry);
        }
        else {
           // -- just resume the old loop
           loopIterator = currentLoopStackEntry.getIterator();
        }

        // -- now check for next element
        if (loopIterator != null) {
            while((continueLoop) && loopIterator.hasNext()) {
                try {
                    // An element that throws NoSuchElementException on retrieval is logged at
                    // debug level and skipped; the loop moves on to the next element.
                    currentLoopStackEntry.setLoopObject(loopIterator.next());
                    continueLoop = false;
                }
                catch(NoSuchElementException e) {
                    // -- if the loop's object reference gets lost (e.g. the element became invalid) for any reason,
                    // continue with the next element
                    Logger.log(LogScope.DEBUG, "core", this, "core.ISML_ISLOOPObjectRefLost");
                    continueLoop = true;
                }
            }
        }

        // Exhausted: this loop's entry is on top here, so popping it ends the loop. A later call
        // with the same identifier starts over with a new iterator.
        if(continueLoop) {
            // -- erase old stack entry
            stack.pop();
            return(false);
        } else {
            return(true);
        }
    }

    /**
     * Checks whether the container defined by the identifier has any elements.
     *
     * @param aLoopIdentifier Identifier of the container to loop through.
     * @return <CODE>true</CODE> if the container has elements,
     *         <CODE>false</CODE> if it is empty or cannot be found.
     */
    protected boolean hasLoopElements(String aLoopIdentifier) {

        // Builds a fresh iterator and leaves the loop stack alone. An unknown container and an
        // empty one both give false.
        Iterator<?> loopIterator = this.getIterator(aLoopIdentifier);
        if(loopIterator == null) {
            return(false);
        }
        return(loopIterator.hasNext());
    }

    /**************************************************************************
     * Loop query functions
     */

    /**
     * Checks whether the running loop defined by the identifier has a further
     * element.
     *
     * @param aLoopIdentifier Identifier of the collection or iterator to loop
     *        through.
     * @return <CODE>true</CODE> if the next element of a container is
     *         available, <CODE>false</CODE> if no further element exists.
     */
    protected boolean hasNext(String aLoopIdentifier) {
        // Looks up a running loop by its loop identifier (alias or last path name), not by
        // container path. Gives false when no such loop is on the stack.
        Iterator<?> loopIterator = this.getLoopIterator(aLoopIdentifier);
        if (loopIterator == null) {
            return(false);
        }
        return(loopIterator.hasNext());
    }

    /**
     * Returns the current loop element of a loop defined by the aLoopIdentifier
     * object path or the loop's alias anAlias if set.
     *
     * @param aLoopIdentifier Object path of the collection or iterator to loop
     *        through.
     * @return the current loop element.
     */
    protected Object getLoopObject(String aLoopIdentifier) {
        LoopStackEntry entry = this.getLoopStackEntry(aLoopIdentifier);
        if (entry != null) {
            return entry.getLoopObject();
        }

        return null;
    }

    /**
     * Returns an iterator object that can be used to iterate through a
     * collection of elements.
     *
     * @param aLoopIdentifier the name of the container holding the list of
     *            elements to execute the loop against.
     * @return the iterator object
     */
    protected Iterator getLoopIterator(String aLoopIdentifier) {
        LoopStackEntry entry = this.getLoopStackEntry(aLoopIdentifier);
        if (entry != null) {
            return entry.getIterator();
        }

        return null;
    }

    /**
     * Returns a counter value for an object aLoopCounterIdentifier, if this object
     * has been declared as a loop counter variable. If more than one loop
     * counter variable of the same name exists, the innermost loop's counter
     * variable will be returned. (Note that if you need to make a distinction
     * between multiple inner and outer loops, you have to use aliases for
     * template loop variables (especially loop counters).)
     *
     * @param aLoopCounterIdentifier the name of the variable that has the
     *        loop counter value.
     * @return current step of a loop.
     */
    protected Integer getLoopCounter(String aLoopCounterIdentifier) {
        LoopStackEntry currentLoopStackEntry;
        // Searches from the innermost loop outward, so the nearest counter with this name wins.
        // Gives null when no running loop has it.
        int stackTopIndex = this.getLoopStack().size()-1;

        // -- find the counter with the name aLoopCounterIdentifier at top of stack
        // and return its value (max. one counter per level)
        for (int i = stackTopIndex; i >= 0; i--) {
            currentLoopStackEntry = this.getLoopStack().getElementAt(i);
            if (currentLoopStackEntry.getCounterIdentifier().equals(aLoopCounterIdentifier)) {
                return(currentLoopStackEntry.getCounter());
            }
        }

        return(null);
    }


    /**
     * Returns the current loop stack entry of a loop defined by the aLoopIdentifier
     * object path or the loop's alias anAlias if set.
     *
     * @param aLoopIdentifier Object path of the collection or iterator to loop
     *        through.
     * @return the current loop stack entry.
     */
    private LoopStackEntry getLoopStackEntry(String aLoopIdentifier) {
        LoopStack stack = this.getLoopStack();
        LoopStackEntry currentLoopStackEntry;
        // The innermost match wins, as in getLoopCounter.
        int stackTopIndex = stack.size() - 1;

        // -- find the stack entry with the name aLoopIdentifier at top of stack
        for (int i = stackTopIndex; i >= 0; i--) {
            currentLoopStackEntry = stack.getElementAt(i);
            if (currentLoopStackEntry.getLoopIdentifier().equals(aLoopIdentifier)) {
                return currentLoopStackEntry;
            }
        }

        return null;
    }


    /**
     * Execute the object path contained in the templates property map and
     * create an iterator for this object.
     *
     * The resulting iterator is always a clone, so every call gets a new
     * iterator object.
     *
     * @return the iterator, created on the object in the property path
     */
    private Iterator getIterator(String anIdentifier) {

        Object result = ObjectPathMgrImpl.getInstance().lookupObject(this,
                                                                     TemplateLoopHandling.loopStrategy,
                                                                     anIdentifier);

        // Non-resettable results are wrapped so that cloneIterator below is always available.
        // Iterable here is the foundation util interface, not java.lang.Iterable.
        if (!(result instanceof ResettableIterator)) {
            // convert the result to an iterator, if it isn't yet one
            if (result instanceof com.cyrinor.beehive.foundation.util.Iterable) {
                result = Iterators.createResettableIterator(((com.cyrinor.beehive.foundation.util.Iterable) result).getIterator());
            }
            else if (result instanceof Enumeration) {
                result = Iterators.createResettableIterator((Enumeration<?>) result);
            }
            else if (result instanceof Iterator) {
                result = Iterators.createResettableIterator((Iterator<?>) result);
            }
            else if (result instanceof Collection<?>) {
                result = Iterators.createResettableIterator(((Collection<?>) result).iterator());
            }
            else if ((result != null) && result.getClass().isArray()) {
                // read element by element, so arrays of numbers work too
                result = Iterators.createResettableIterator(IteratorUtils.arrayIterator(result));
            }
            else {
                // Any other type, including null, gives no iterator, which loop() reports as an
                // error.
                result = null;
            }
        }

        if (result != null) {
            // Each call gets its own cloned iterator object, so checks such as hasLoopElements do
            // not share the iterator of a running loop.
            return ((ResettableIterator) result).cloneIterator();
        }
        return null;
    }

    /**
     * Set the loop stack to the given loop stack.
     * This is needed for operations with subsequents (i.e. includes).
     *
     * @param aLoopStack the stack to use as loop stack.
     */
    public void setLoopStack(LoopStack aLoopStack) {
        TemplateExecutionConfig tec = this.getTemplateExecutionConfig();
        // Replaces the stack in this template's execution config; entries on the previous stack
        // are no longer seen by loop lookups.
        tec.setLoopStack(aLoopStack);
    }

    /**
     * Get object's Loop stack.
     *
     * @return the loop stack or an empty (new) loop stack if none is found.
     */
    protected LoopStack getLoopStack() {
        TemplateExecutionConfig tec = this.getTemplateExecutionConfig();
        LoopStack aLoopStack = tec.getLoopStack();
        // Created lazily and stored back, so every later call in the same execution config shares
        // this stack.
        if(aLoopStack == null) {
            aLoopStack = new LoopStack();
            tec.setLoopStack(aLoopStack);
        }
        return(aLoopStack);
    }
}
