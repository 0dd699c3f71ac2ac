/*
 * Presents one relation of an ORMObject as a Collection view. Each call fetches the relation's
 * backing collection anew from the owner, so reads see its current contents. Every change goes
 * through the owner's addToRelatedObjects or removeFromRelatedObjects rather than the backing
 * collection itself. The boolean results of the changing methods come from comparing the backing
 * collection's size before and after the owner calls, and the iterator's remove also routes
 * through this view.
 */
package com.cyrinor.beehive.orm.internal.common;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implements the {@link Collection} interface for object relations. The methods
 * modifiing the data have to use the corresponding methods of the {@link ORMObject}
 * interface.
 *
 */
public class RelationCollection<E> implements Collection<E> {

    /**
     * Owner and relation description together select the relation that every call reads from and
     * changes.
     */
    private final ORMObject owner;
    private final RelationDescription rd;

    /**
     * Creates a new RelationCollection for the defined relation of the owner
     * @param owner
     * @param rd
     */
    public RelationCollection(ORMObject owner, RelationDescription rd) {
        this.owner = owner;
        this.rd = rd;
    }

    private Collection<E> getInternalCollection() {
        // The owner must be an ORMObjectImpl; any other ORMObject fails here with
        // ClassCastException on first use.
        return (Collection<E>) ((ORMObjectImpl) owner).getRelationCollection(rd);
    }

    @Override
    public int size() {
        return getInternalCollection().size();
    }

    @Override
    public void clear() {
        // Asks the owner to remove each related object in turn, so the relation is emptied through
        // the owner rather than by clearing the backing collection.
        Iterator<E> it = getInternalCollection().iterator();
        while(it.hasNext()) {
            ORMObject object = (ORMObject)it.next();
            owner.removeFromRelatedObjects(rd, object);
        }
    }

    @Override
    public boolean isEmpty() {
        return getInternalCollection().isEmpty();
    }

    @Override
    public Object[] toArray() {
        return getInternalCollection().toArray();
    }

    @Override
    public boolean add(E o) {
        // Returns true only if the size changed. For example, with 3 related objects, an add that
        // leaves the size at 3 yields false.
        int before = getInternalCollection().size();
        owner.addToRelatedObjects(rd, (ORMObject)o);
        return before != getInternalCollection().size();
    }

    @Override
    public boolean contains(Object o) {
        return getInternalCollection().contains(o);
    }

    @Override
    public boolean remove(Object o) {
        int before = getInternalCollection().size();
        owner.removeFromRelatedObjects(rd, (ORMObject)o);
        return before != getInternalCollection().size();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        // A single size comparison covers the whole batch, so the result is true if the net size
        // differs after adding every element of c.
        int before = getInternalCollection().size();
        Iterator<? extends E> it = c.iterator();
        while(it.hasNext()) {
            ORMObject object = (ORMObject)it.next();
            owner.addToRelatedObjects(rd, object);
        }
        return before != getInternalCollection().size();
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return getInternalCollection().containsAll(c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        int before = getInternalCollection().size();
        Iterator<?> it = c.iterator();
        while(it.hasNext()) {
            ORMObject object = (ORMObject)it.next();
            owner.removeFromRelatedObjects(rd, object);
        }
        return before != getInternalCollection().size();
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        // Removes, through the owner, each related object that c does not contain; the result
        // again reports whether the size changed.
        int before = getInternalCollection().size();
        Iterator<?> it = getInternalCollection().iterator();
        ORMObject object;
        while(it.hasNext()) {
            object = (ORMObject)it.next();
            if (!c.contains(object)) {
                owner.removeFromRelatedObjects(rd, object);
            }
        }
        return before != getInternalCollection().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new RelationCollectionIterator(getInternalCollection().iterator());
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return getInternalCollection().toArray(a);
    }

    class RelationCollectionIterator implements Iterator<E> {

        private Iterator<E> it;
        private E currentObject = null;

        RelationCollectionIterator(Iterator<E> it) {
            this.it = it;
        }

        @Override
        public void remove() {
            // currentObject is null before the first next() and after a remove, so calling remove
            // again without a fresh next() is rejected.
            if (currentObject == null) {
                throw new IllegalStateException("Iterator does not hold a current element.");
            }
            // Removal goes through the outer view, and so through the owner, instead of the
            // wrapped iterator.
            RelationCollection.this.remove(currentObject);
            currentObject = null;
        }

        @Override
        public boolean hasNext() {
            return this.it.hasNext();
        }

        @Override
        public E next() {
            currentObject = this.it.next();
            return currentObject;
        }
    }
}
