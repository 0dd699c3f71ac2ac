package com.cyrinor.beehive.emf.core.tools;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Tool class providing several methods useful when working with arrays and collections.
 * Here you may find utilities that allow for null values.
 */
public class ArrayTools {

    /**
     * A zero-length array has no slots to write, so this one instance can be handed out to every
     * caller that needs an empty result.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * Raw type so that unmodifableEmptyMap can return it for any key and value types; any write
     * through it throws UnsupportedOperationException.
     */
    public static final Map UNMODIFIABLE_EMPTY_MAP = Collections.unmodifiableMap(Collections.emptyMap());

    /**
     * Retrieves Array of <code>Object</code> from given Collection by adding all it's
     * contents unless it is <code>null</code>, in which case an empty array of type
     * <code>Object[]</code> is returned
     *
     * @param objects
     *            the <code>Collection</code>, may be <code>null</code>
     * @return {@link java.util.Collection#toArray() objects.toArray()} for non-null
     *         <code>objects</code> and an empty <code>Object[]</code> array
     *         otherwise - will never be <code>null</code>
     */
    public static Object[] toArray(final Collection<?> objects) {
        if (null != objects) {
            return objects.toArray();
        }
        return EMPTY_ARRAY;
    }

    /**
     * This method causes Java to automagically convert all the arguments into an array.
     *
     * @param objects passed in objects (array or single value)
     * @return always the same instance as put in
     */
    public static <T> T[] toArray(final T... objects) {
        // Returns the varargs array itself: a caller passing an existing array gets that same
        // array back, not a copy.
        return objects;
    }

    /**
     * Returns an array of ints containing the elements of the indicated {@link java.util.List}.
     *
     * @param list of <code>Integers</code>
     * @return array of int, empty for a <code>null</code> list
     */
    public static int[]
        toIntArray(final List<Integer> list) {

        if (list != null) {
            final int[] integers = new int[list.size()];

            // A null element makes intValue() throw NullPointerException.
            for (int i = 0; i < list.size(); i++) {
                integers[i] = list.get(i).intValue();
            }
            return integers;
        }
        else {
            return new int[0];
        }
    }

    /**
     * Create a list from the given Iterator
     *
     * @param iter the iterator to create the list from
     * @return a <code>List</code> containing all values contained within the given iterable.
     */
    public static <T> List<T> asList(final Iterator<T> iter) {

        // A null or exhausted iterator gives a new empty list, so the result is always a list of
        // the caller's own that it may modify.
        if (null != iter && iter.hasNext()) {
            final List<T> l = new ArrayList<>();

            while (iter.hasNext()) {
                l.add(iter.next());
            }
            return l;
        }
        else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Create a collection from an array - collecting all non-null values.
     *
     * @param objects a varargs or array
     */
    @SafeVarargs
    public static <T> List<T> asList(T... objects) {
        // Null elements are dropped by addAll, so the list can be shorter than the array:
        // asList("a", null, "b") gives ["a", "b"].
        if (null != objects && 0 < objects.length) {
            final List<T> l = new ArrayList<>(objects.length);

            addAll(l, objects);
            return l;
        }
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the number of elements of the <code>Collection</code>.
     *
     * @param list
     *            the <code>Collection</code>, may be null
     * @return {@link java.util.Collection#size()}, when list is non-null or 0 otherwise
     */
    public static int getSize(final Collection<?> list) {

        if (null != list) {
            return list.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Returns the first element of the <code>array</code>.
     *
     * @param list
     *            the array
     * @return list[0] for non-empty <code>list</code> or <code>null</code>
     *         otherwise
     */
    public static <T> T getFirst(final T... list) {

        // A null result is ambiguous: it comes both for an empty array and for a null first
        // element.
        if (!isEmpty(list)) {
            return list[0];
        }
        else {
            return null;
        }
    }

    /**
     * Returns the first element of the collection.
     *
     * @param list
     *            the list - may be null
     * @return list.get(0) for non-empty <code>list</code> or <code>null</code>
     *         otherwise
     */
    public static <T> T getFirst(final Collection<T> list) {
        if (!isEmpty(list)) {
            try {
                // A List gives its element at index 0; any other collection falls through to its
                // iterator, whose order depends on the collection type.
                return ((List<T>) list).get(0);
            } catch (final ClassCastException e) {
                // fall through
            }
            return list.iterator().next();
        }
        else {
            return null;
        }
    }

    /**
     * Null for a null or empty collection, for more than one element, and also when the single
     * element is null.
     */
    public static <E> E getOnlyElement(Collection<E> elements) {

        if (elements != null && elements.size() == 1) {
            return elements.iterator().next();
        }
        else {
            return null;
        }
    }

    public static <E> E getOnlyElement(E... elements) {

        if (elements != null && elements.length == 1) {
            return elements[0];
        }
        else {
            return null;
        }
    }

    /**
     * Returns the first element of the collection.
     *
     * @param list the <code>List</code>
     * @return list.get(0) for non-empty <code>list</code> or <code>null</code>
     *         otherwise
     */
    public static <T> T getFirst(final List<T> list) {
        if (!isEmpty(list)) {
            return list.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the last element of the collection.
     *
     * @param list the <code>List</code>
     * @return list.get(list.size()-1) for non-empty <code>list</code> or <code>null</code> otherwise
     */
    public static <T> T getLast(final List<T> list) {
        if (!isEmpty(list)) {
            return list.get(list.size()-1);
        }
        else {
            return null;
        }
    }

    /**
     * Checks, if the collection is a <code>java.util.ArrayList</code> or a
     * <code>java.util.LinkedList</code> and if so returns it as List.
     *
     * @param list the <code>Collection</code> to be checked for being writable
     * @return the collection itself if it is an <code>ArrayList</code> or <code>LinkedList</code>,
     * otherwise a new <code>ArrayList</code> containing its elements (empty for <code>null</code>)
     */
    public static <T> List<T> ensureWritable(final Collection<T> list) {
        // An ArrayList or LinkedList is returned as the same instance, so later changes reach the
        // caller's collection; any other type, modifiable or not, is copied.
        if (!(list instanceof ArrayList) && !(list instanceof LinkedList)) {
            return null != list ? new ArrayList<>(list) : new ArrayList<>();
        }
        return (List<T>) list;
    }

    /**
     * Whenever you've got a nullable parameter representing a <code>Collection</code> let this parameter pass through
     * this utility method.
     *
     * @param list a <code>Collection</code> which might be <code>null</code>
     * @return the given instance or {@link java.util.Collections#emptyList()} if and only if the given collection was
     * <code>null</code>
     */
    public static <T> Collection<T> notNullCollection(final Collection<T> list) {
        if (null == list) {
            // The empty list is immutable: adding to the result throws
            // UnsupportedOperationException.
            return Collections.emptyList();
        }
        return list;
    }

    /**
     * removes all occurrences of <code>null</code> from the given list.
     *
     * @return the given list
     */
    public static <T> Collection<T> removeNull(final Collection<T> list) {
        if (null != list) {
            // Each remove(null) removes only one occurrence, so the loop runs until no null is
            // left; every pass scans the collection again.
            while (list.contains(null))  {
                list.remove(null);
            }
        }
        return list;
    }

    /**
     * Creates an array with the given component type, size <code>0</code>
     * and (in contrast to <code>(T[])new Object[0]</code>) has the given type.
     */
    public static <T> T[] emptyArray(final Class<T> type)  {
        // Array.newInstance gives the array the real component type, so it can be assigned to a
        // String[] where a cast Object[0] would throw ClassCastException.
        return (T[])Array.newInstance(type, 0);
    }

    /**
     * Filters all elements from the list, which are instances of <code>elementClass</code>.
     *
     * @param list         the list to filter
     * @param elementClass the class to filter
     * @return a list containing only instances of the given class (never <code>null</code>).
     */
    public static <T> List<T> filter(final List<?> list, final Class<T> elementClass) {
        return filter(list, elementClass, false);
    }

    /**
     * Filters all elements from the list, which are instances of <code>elementClass</code>.
     * Adaptable instances (see {@link org.eclipse.core.runtime.IAdaptable}) are added with their adapter.
     *
     * @param list         the list to filter (may be <code>null</code>)
     * @param elementClass the class of the filtered objects
     * @param useAdapter   not evaluated, adaptable instances are always considered
     * @return a list of filtered instances or an empty list in case <code>list==null || elementClass==null</code>
     */
    public static <T> List<T> filter(final List<?> list, final Class<T> elementClass, 
            final boolean useAdapter) {

        if (null != list && null != elementClass) {
            // The input size is an upper bound for the result, so the list never has to grow.
            final List<T> filteredList = new ArrayList<>(list.size());
            T object;

            for (final Object o : list) {
                if (null == o) {
                    continue;
                }
                
                // Subclasses count as instances; only objects that are not already instances are
                // asked for an adapter, and useAdapter is never read.
                if (elementClass.isAssignableFrom(o.getClass())) {
                    filteredList.add((T)o);
                } else if (o instanceof IAdaptable) {
                    object = ((IAdaptable)o).getAdapter(elementClass);

                    if (null != object) {
                        filteredList.add(object);
                    }
                }
            }
            return filteredList;
        } 
        else {
            // Unlike the fresh ArrayList above, this list is immutable.
            return Collections.emptyList();
        }
    }

    /**
     * Adds all non-null elements of the given array to the destination collection.
     *
     * @param destination
     *            the destination collection
     * @param array
     *            the array with the nullable elements to add
     * @return the destination collection
     */
    public static <T> Collection<T> addAll(final Collection<T> destination, final T... array) {

        // A null destination is returned as null; null elements are skipped, not added.
        if (null != destination && null != array) {
            for (final T element : array) {
                if (null != element) {
                    destination.add(element);
                }
            }
        }
        return destination;
    }

    /**
     * concats two arrays containing <code>Object</code>s.
     *
     * @param a
     * @param b
     * @return a concatenated array containing the elements of a followed by the elements of b.
     */
    public static Object[] concat(final Object[] a, final Object... b) {

        // Only when both arrays are non-null and b is non-empty is a new array built; otherwise a
        // or b itself is returned, so writes to the result can reach the caller's array.
        if (null != a) {
            if (null != b && 0 != b.length) {
                // Example: a of length 2 and b of length 3 give length 5, with b copied to indexes
                // 2 to 4.
                Object[] result = new Object[a.length + b.length];

                System.arraycopy(a, 0, result, 0, a.length);
                System.arraycopy(b, 0, result, a.length, b.length);
                return result;
            }
            else {
                return a; // re-use the first array but without copying it
            }
        } else {
            if (null != b) {
                // When a is null, b comes back as it is, even when empty.
                return b;
            } else {
                return EMPTY_ARRAY;
            }
        }
    }

    /**
     * concats two arrays containing elements of the same type.
     *
     * @return a concatenated new array containing the elements of a followed by the elements of b or
     * an empty array if both <code>a</code> and <code>b</code> are <code>null</code>.
     */
    public static <T> T[] concat(final Class<T> memberType, final T[] a, final T... b) {

        if (null != a) {
            if (null != b && 0 != b.length) {
                // memberType must accept the runtime type of every element, or arraycopy throws
                // ArrayStoreException.
                final T[] result = (T[])Array.newInstance(memberType, a.length + b.length);

                System.arraycopy(a, 0, result, 0, a.length);
                System.arraycopy(b, 0, result, a.length, b.length);
                return result;
            }
            else {
                return a; // re-use the first array but without copying it
            }
        }
        else {
            if (null != b) {
                return b;
            }
            else {
                return (T[])Array.newInstance(memberType, 0);
            }
        }
    }

    /**
     * Concatenates two <code>String</code> arrays.
     *
     * @return a concatenated new array containing the elements of a followed by the elements of b or
     * an empty array if both <code>a</code> and <code>b</code> will be <code>null</code>.
     */
    public static String[] concat(final String[] a, final String... b) {

        if (null != a) {
            if (b != null && 0 != b.length) {
                final String[] result = new String[a.length + b.length];

                System.arraycopy(a, 0, result, 0, a.length);
                System.arraycopy(b, 0, result, a.length, b.length);
                return result;
            }
            else {
                return a; // re-use the first array but without copying it
            }
        }
        else {
            if (null != b) {
                return b;
            }
            else {
                return new String[0]; 
            }
        }
    }

    /**
     * Concatenates a string to a <code>String</code> array.
     *
     * @param a
     * @param b
     * @return a concatenated new array or an empty String array if both <code>a</code> and <code>b</code> will be <code>null</code>.
     */
    public static String[] concat(String[] a, final String b) {

        // An empty a is handled like null: with a null b the result is a new String[0], not a.
        if (!isEmpty(a)) {
            if (null != b) {
                final int length = a.length;

                // Arguments are evaluated left to right, so the old a is the copy source before a
                // is replaced; a of length 2 becomes length 3 with b at index 2.
                System.arraycopy(a, 0, a = new String[length+1], 0, length);
                a[length] = b;
                return a; 
            }
            else {
                return a;
            }
        }
        else {
            if (null != b) {
                return new String[]{b}; 
            } 
            else return new String[0];
        }
    }

    /**
     * This a null-safe <code>Collection#contains()</code>.
     *
     * @param list
     *            may be null
     * @param element
     *            may be null
     * @return <code>true</code> if list is non-null and list.contains(element) and false otherwise
     */
    public static boolean contains(final Collection<?> list, final Object element) {
        return null != list && list.contains(element);
    }

    /**
     * @param array  the array to search (may be <code>null</code> or empty)
     * @param element   the element to search (may be <code>null</code>)
     * @return <code>true</code>, when the element is found within the <code>array</code>
     */
    public static <T> boolean isContainedIn(final T element, final T... array) {
        // The element comes first here, the reverse of indexOf, so that the array can be given as
        // varargs.
        return -1 != indexOf(array, element, true);
    }

    /**
     * @param array   the array to search
     * @param element the element to search (may be <code>null</code>)
     * @return the first index of the given element or -1 if it could not be found
     */
    public static int indexOf(final Object[] array, final Object element) {
        return indexOf(array, element, true);
    }

    /**
     * @see #indexOf(Object[], Object)
     */
    public static int indexOf(final Object[] array, final Object element, 
            final boolean useEquals) {

        // A null element matches only null slots; otherwise identity is checked first, and equals
        // only when useEquals is true.
        if (null != array) {
            for (int i=0; i<array.length; ++i) {
                if (null == element) {
                    if (null == array[i]) return i;
                } 
                else {
                    if (element == array[i]) return i;
                    if (useEquals) {
                        if (element.equals(array[i])) return i;
                    }
                }
            }
        }
        return -1;
    }

    public static boolean isEmpty(Object[] objects) {
        return null == objects || 0 == objects.length;
    }

    public static boolean isNotEmpty(Object[] objects) {
        return !ArrayTools.isEmpty(objects);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> objects) {
        return !isEmpty(objects);
    }
    
    /**
     * Returns a set containing all elements that are contained in exactly one of the two sets supplied as parameters.
     * 
     * @param s1 a set - cannot be <code>null</code>
     * @param s2 a set - cannot be <code>null</code>
     * @return the disjunct union of both sets.
     */
    public static <T> Set<T> symmetricDifference(final Set<T> s1, final Set<T> s2) {
        // Example: {1, 2} and {2, 3} give {1, 3}; both sets must be non-null, and the result is a
        // new HashSet, so input order is not kept.
        final Set<T> result = new HashSet<>();
        
        for (T el : s1) {
            if (!s2.contains(el)) {
                result.add(el);
            }
        }
        
        for (T el : s2) {
            if (!s1.contains(el)) {
                result.add(el);
            }
        }
        return result;
    }
    
    /**
     * Simply calls {@link java.util.Collection#clear()} on the given collection.
     * @param collection or <code>null</code>
     * @return the given collection <code>(for calling chains)</code>
     */
    public static <T extends Collection<?>> T clear(final T collection) {
        // A null collection is returned as null, and an empty one is not touched.
        if (!isEmpty(collection)) {
            collection.clear();
        }
        return collection;
    }

    public static <K, V> Map<K, V>
        unmodifableEmptyMap() {

        // Unchecked: every call returns the same shared map whatever K and V are.
        return UNMODIFIABLE_EMPTY_MAP;
    }


}
