package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.Vector;

/**
 * Simple implementation of an iterator receiving a domain and
 * all of its sub sites.
 *
 */

public class DomainIterator implements Iterator
{
    // transient variables - only set if a root domain is given
    private transient Stack parentStack;
    private transient Iterator childIterator;

    // iterator whose traversal state a clone shares, null if this iterator owns it
    private transient DomainIterator owner;

    // domains already retrieved, shared between cloned iterators
    private Vector buffer;

    /**
     * create domain iterator based on rootDomain
     *
     * @param rootDomain
     */
    public DomainIterator(Domain rootDomain)
    {
        // With a null root the buffer stays null, so hasNext returns false and nextDomain throws.
        if (rootDomain !=null)
        {
            buffer = new Vector();
            parentStack = new Stack();
            // start the iteration with the root domain itself
            Vector temp = new Vector(1);
            temp.add(rootDomain);
            // The root goes through the same fetch path as sub sites, so it is always returned
            // first.
            childIterator = Iterators.createIterator(temp);
        }
        pos = 0;
    }

    /**
     * protected constructor for use in create instance
     */
    protected DomainIterator()
    {
        // just convenience for internals
         this(null);
    }

    /**
     * check if iteration has more elements
     *
     */
    public boolean hasNext()
    {
        if (buffer != null)
        return (traversal().childIterator!=null&&traversal().childIterator.hasNext())||(pos < buffer.size());
        else return false;
    }

    /**
     * returns next element of iterator
     */
    public Object next() throws NoSuchElementException
    {
        return nextDomain();
    }

    /**
     * returns next element of iterator
     */
    public Domain nextDomain() throws NoSuchElementException
    {
        if (buffer==null) throw new NoSuchElementException();
        Domain result = null;

        // Lock on the buffer because clones share it and may append to and read the same vector.
        synchronized (buffer)
        {
            // get elements from buffer
            if (pos < buffer.size())
            {
                result  = (Domain)buffer.elementAt(pos);

            }
            // create next elements if buffer is exhausted
            else
            {
                DomainIterator t = traversal();
                if ((t.parentStack==null)||(t.childIterator==null)) throw new NoSuchElementException();
                // Buffer replayed and no children left, so the traversal is complete.
                if (!t.childIterator.hasNext()) throw new NoSuchElementException();
                // fill in next parent into buffer
                result         = (Domain)t.childIterator.next();
                // remember the domain so its sub sites are visited later
                t.parentStack.push(result);

                // find the next parent object which has
                // a child into
                while (!t.childIterator.hasNext() && !t.parentStack.isEmpty())
                {
                    // Each returned domain is pushed, and sub sites are fetched only once the
                    // current child iterator runs dry, most recently pushed domain first. A root R
                    // with sub sites A and B yields R, A, B, then B's sub sites, then A's.
                    Domain nextParent  = (Domain)t.parentStack.pop();
                    t.childIterator    = nextParent.createSubSitesIterator();
                }

                // add child to buffer vector
                buffer.addElement(result);
            }

            // pos counts what this iterator has returned. Reset and clones replay from the buffer
            // before any further domains are fetched.
            pos++;
        }
        return result;
    }

    /**
     * reset iteration to rootDomain
     */
    public void reset()
    {
         pos=0;
    }

    /**
     * Creates instance of this iterator (only used for protected access)
     */
    protected DomainIterator createInstance()
    {
        // The protected constructor leaves all state null until initIterator fills it in.
        return new DomainIterator();
    }

    /**
     * Clone this iterator by creating a new instance and
     * initializing this instance.
     */
    public final Iterator cloneIterator()
    {
        DomainIterator newIterator = createInstance();

        initIterator(newIterator);
        return newIterator;
    }

    /**
     * Conversion to a sequence iterator is not supported.
     *
     * @return always null
     */
    public Iterator toSequence()
    {
        return null;
    }

    /**
     * Remove operation is not supported by this iterator.
     *
     * @throws UnsupportedOperationException Always
     */
    public void remove()
    throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Called after a new instance has been created (in {@link
     * #cloneIterator }).
     *
     * @param anIterator New instance created
     */
    protected void initIterator(DomainIterator anIterator)
    {
        anIterator.buffer       = buffer;
        anIterator.owner        = traversal();
        // A clone shares the buffer and traversal state but starts again from the first domain.
        anIterator.pos          = 0;
    }

    private int pos;

    private DomainIterator traversal()
    {
        return (owner != null) ? owner : this;
    }
}
