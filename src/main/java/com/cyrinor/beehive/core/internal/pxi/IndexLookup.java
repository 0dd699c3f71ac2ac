/*
 * Resolves one bracketed path element against the current lookup object and stores the match, or
 * null, back into the context. "[n]" selects the zero-based n-th element of an iterator, Iterable,
 * enumeration, array or collection. For a map, the bracket content is first used directly as a
 * key; then each key's string form, with ':' turned into '-' and cut to 40 characters, is compared
 * with it. Unbracketed names, names not matched as above, and elements with arguments all give
 * null.
 */
package com.cyrinor.beehive.core.internal.pxi;

import com.cyrinor.beehive.core.internal.objectpath.LookupContext;
import com.cyrinor.beehive.core.internal.objectpath.LookupMethod;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPath;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public class IndexLookup extends LookupMethod
{
	/**
	 * @see com.cyrinor.beehive.core.internal.objectpath.LookupMethod#lookupObject(
	 *		com.cyrinor.beehive.core.internal.objectpath.LookupContext, com.cyrinor.beehive.core.internal.objectpath.ObjectPath)
	 */
	@Override
	public LookupContext lookupObject(LookupContext context, ObjectPath path)
	{
		if (path == null)
		{
			return context;
		}

		// Path elements with arguments never resolve here; the result is null.
		if (path.getArgumentCount() != 0)
		{
			context.setCurrent(null);
			return context;
		}

		String name = path.getName();

		Object current = context.getCurrent();
		Object result = null;

		Iterator iter = null;
		//special support for [n] or [key]
		if (name.startsWith("[") && name.endsWith("]"))
		{
			int index = 0;
			name = name.substring(1, name.length() - 1);
			// Any target other than a map needs a numeric index, so "[abc]" on a list gives null;
			// for a map the index stays 0 and is not used.
			if (!(current instanceof Map))
			{
				try
				{
					index = Integer.parseInt(name);
				}
				catch (NumberFormatException ex)
				{
					//the index is no number and we are not looking at a map
					context.setCurrent(null);
					return context;
				}
			}

			// An Iterator passed in is advanced in place, so the elements up to and including the
			// index are used up.
			if (current instanceof Iterator)
			{
				iter = (Iterator) current;
				result = getIteratorIndexObject(iter, index);
			}
			else if (current instanceof com.cyrinor.beehive.foundation.util.Iterable)
			{
				iter = ((com.cyrinor.beehive.foundation.util.Iterable) current).getIterator();
				result = getIteratorIndexObject(iter, index);
			}
			else if (current instanceof Enumeration)
			{
				iter = Iterators.createResettableIterator((Enumeration) current);
				result = getIteratorIndexObject(iter, index);
			}
			else if (current != null && current.getClass().isArray())
			{
				int len = Array.getLength(current);
				// A negative or too-large index leaves the result null.
				if (index >= 0 && index < len)
				{
					result = Array.get(current, index);
				}
			}
			else if (current instanceof Collection)
			{
				iter = ((Collection) current).iterator();
				result = getIteratorIndexObject(iter, index);
			}
			else if (current instanceof Map)
			{
				Map map = (Map) current;
				result = map.get(name);
				// Only a null from the direct lookup starts the scan, which lets "[a-b]", as
				// DictionaryInspector shows key "a:b", resolve to that key.
				if(result == null)
				{
					iter = map.keySet().iterator();
					int i = 0;
					while (iter.hasNext())
					{
						Object key = iter.next();
						String tmp = key.toString();
						tmp = tmp.replace(':', '-');
						tmp = tmp.substring(0, Math.min(40, tmp.length()));

						if(name != null && name.equals(tmp))
						{
							result = map.get(key);
							break;
						}
						i++;
					}
				}
			}
		}

		context.setCurrent(result);

		return context;
	}

	/**
	 * Returns the element at the zero-based index, e.g. index 2 gives the third element; it
	 * returns null if the iterator runs out first or the index is negative.
	 */
	private Object getIteratorIndexObject(Iterator iter, int index)
	{
		Object result = null;
		Object tmpObj = null;
		int i = 0;
		while (iter.hasNext())
		{
			tmpObj = iter.next();
			if (i == index)
			{
				result = tmpObj;
				break;
			}
			i++;
		}
		return result;
	}
}
