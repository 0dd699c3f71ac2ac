/*
 * Turns the contents of a pipeline dictionary, or of an object reached from it by an object path,
 * into an array of ObjectMemberCtnr entries, each with a key, a type name and a string value.
 * Expressions are resolved against the dictionary given to the constructor through the shared
 * static lookup strategy, and any failure there counts as a null object. A dictionary lists its
 * form values and then its entries. Arrays, collections, maps, iterators, Iterables and
 * enumerations list at most 50 elements plus a "..." marker. Any other object is shown through its
 * public no-argument get, is and create...Iterator methods, called by reflection.
 */
package com.cyrinor.beehive.core.internal.pxi;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.bos.pxi.ObjectMemberCtnr;
import com.cyrinor.beehive.core.internal.objectpath.CollectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.ExtensibleObjectLookup;
import com.cyrinor.beehive.core.internal.objectpath.FallbackLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.MapLookup;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPath;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPathMgrImpl;
import com.cyrinor.beehive.core.internal.objectpath.PipelineDictionaryLookup;
import com.cyrinor.beehive.core.internal.objectpath.PositionLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.ReflectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.SessionDictionaryLookup;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMException;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class DictionaryInspector
{

	/**
	 * Element cap for the list-like branches: with 51 or more elements, the first 50 are listed
	 * and then one "..." entry; exactly 50 elements gives no marker.
	 */
	private final static int MAX_MEMBERS = 50;

	private PipelineDictionary dict = null;

	/**
	 * Cut-off method names left out of the reflective listing, so getClass and getBytes never
	 * appear; only the keys are read, and the Boolean values just mark presence.
	 */
	private static Hashtable membersToIgnore = new Hashtable();

	/**
	 * Built once in the static block and shared by every instance; IndexLookup is added last to
	 * the body fallback list, after the reflection, extensible object, map and collection lookups.
	 */
	public static final PositionLookupStrategy lookupStrategy;
	static
	{
		FallbackLookupStrategy base = new FallbackLookupStrategy(1);
		base.addFallbackMethod(new PipelineDictionaryLookup(1));
		base.addFallbackMethod(new SessionDictionaryLookup("T_", 0));
		FallbackLookupStrategy middle = new FallbackLookupStrategy(0);
		middle.addFallbackMethod(new ReflectionLookup("get", null));
		middle.addFallbackMethod(new ExtensibleObjectLookup(0));
		middle.addFallbackMethod(new ReflectionLookup("is", null));
		middle.addFallbackMethod(new ReflectionLookup("has", null));
		middle.addFallbackMethod(new ReflectionLookup("create", "Iterator"));
		middle.addFallbackMethod(new MapLookup());
		middle.addFallbackMethod(new CollectionLookup());
		middle.addFallbackMethod(new IndexLookup());

		lookupStrategy = new PositionLookupStrategy();
		lookupStrategy.setHeadStrategy(base);
		lookupStrategy.setBodyStrategy(middle);


		Boolean True = new Boolean(true);
		membersToIgnore.put("Class", True);
		membersToIgnore.put("Bytes", True);
	}

	/**
	 * Creates a dictionary inspector instance for inspecting the current
	 * state of the dictionary object.
	 * @param aDictionary a pipeline dictionary object the inspector will be initialized with
	 */
	public DictionaryInspector(PipelineDictionary aDictionary)
	{
		dict = aDictionary;
	}

	/**
	 * @param expression the object path to inspect; null or empty inspects the dictionary itself
	 * @param mode the visibility mode: 4 shows all string values, 2 only those
	 *     of <code>java.lang</code> types, other values none
	 */
	public ObjectMemberCtnr[] getObjectMembers(String expression, int mode)
	{
		// A null or empty expression lists the dictionary itself; an expression that does not
		// resolve gives a null object and therefore an empty array, not an error.
		if (expression == null || expression.length() == 0)
		{
			return getObjectMembersFromObject(dict, mode);
		}
		else
		{
			return getObjectMembersFromObject(getObjectByExpression(expression), mode);
		}
	}

	/**
	 * Always uses mode 4, so the value is filled in whatever its type; the key is the name of the
	 * last element of the parsed path, or null if parsing returns null.
	 */
	public ObjectMemberCtnr getExpressionValue(String expression)
	{
		Object obj = getObjectByExpression(expression);
		if (obj != null)
		{
			String key = null;

			ObjectPath objpath = ObjectPathMgrImpl.getInstance().parseObjectPath(expression);
			if (objpath != null)
			{
				// Follows the getNext chain to its tail so the key names the last path segment.
				while (objpath.getNext() != null)
				{
					objpath = objpath.getNext();
				}
				key = objpath.getName();
			}
			return createMember(4, key, obj);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Branches are tested in order and the first match wins; a null object yields an empty array.
	 */
	private ObjectMemberCtnr[] getObjectMembersFromObject(Object obj, int mode)
	{
		ArrayList members = new ArrayList();
		if (obj != null)
		{
			if (obj instanceof PipelineDictionary)
			{
				PipelineDictionary pd = (PipelineDictionary) obj;

				// A form key with more than one value gives one entry per value, all with the same
				// key; zero or one value falls back to getFormValue.
				Iterator it = pd.createFormKeyIterator();
				while (it.hasNext())
				{
					String key = (String) it.next();
					String[] formvalues = pd.getFormValues(key);
					if (formvalues != null && formvalues.length > 1)
					{
						for (int i = 0; i < formvalues.length; i++)
						{
							members.add(createMember(mode, key, formvalues[i]));
						}
					}
					else
					{
						Object member = pd.getFormValue(key);
						members.add(createMember(mode, key, member));
					}
				}

				// Regular dictionary entries follow the form values and, unlike the other
				// branches, are not capped at MAX_MEMBERS.
				it = pd.createKeyIterator();
				while (it.hasNext())
				{
					String key = (String) it.next();
					Object member = pd.get(key);
					members.add(createMember(mode, key, member));
				}
			}
			else if (obj.getClass().isArray())
			{
				int len = Array.getLength(obj);
				for (int i = 0; i < len; i++)
				{
					if (i == MAX_MEMBERS)
					{
						members.add(createEtcMember());
						break;
					}
					members.add(createMember(mode, i, Array.get(obj, i)));
				}
			}
			else if (obj instanceof java.util.Collection)
			{
				Collection coll = (Collection) obj;
				Iterator it = coll.iterator();
				int i=0;
				while (it.hasNext())
				{
					if (i == MAX_MEMBERS)
					{
						members.add(createEtcMember());
						break;
					}
					members.add(createMember(mode, i++, it.next()));
				}
			}
			else if (obj instanceof java.util.Map)
			{
				Map map = (Map) obj;
				Iterator it = map.keySet().iterator();
				int i = 0;
				while (it.hasNext())
				{
					if (i == MAX_MEMBERS)
					{
						members.add(createEtcMember());
						break;
					}
					Object key = it.next();
					// Keys are shown as "[key]" with ':' turned into '-', e.g. "a:b" becomes
					// "[a-b]"; the counter counts keys read, not entries added.
					String name = createNameFromKey(key, true);
					if (name != null)
					{
						Object value = map.get(key);
						members.add(createMember(mode, name, value));
					}
					i++;
				}
			}
			else if (obj instanceof java.util.Iterator)
			{
				// The given iterator itself is advanced, so listing uses up to 50 of its elements.
				Iterator it = (Iterator) obj;
				int i = 0;
				while (it.hasNext())
				{
					if (i == MAX_MEMBERS)
					{
						members.add(createEtcMember());
						break;
					}
					members.add(createMember(mode, i++, it.next()));
				}
			}
			else if (obj instanceof com.cyrinor.beehive.foundation.util.Iterable)
			{
				Iterator it = ((com.cyrinor.beehive.foundation.util.Iterable) obj).getIterator();
				int i = 0;
				while (it.hasNext())
				{
					if (i == MAX_MEMBERS)
					{
						members.add(createEtcMember());
						break;
					}
					members.add(createMember(mode, i++, it.next()));
				}
			}
			else if (obj instanceof java.util.Enumeration)
			{
				Iterator it = Iterators.createResettableIterator((Enumeration) obj);
				int i = 0;
				while (it.hasNext())
				{
					if (i == MAX_MEMBERS)
					{
						members.add(createEtcMember());
						break;
					}
					members.add(createMember(mode, i++, it.next()));
				}
			}
			else
			{
				// getMethods includes inherited public methods, in no fixed order; only methods
				// without parameters whose cut-off name is non-null and not in membersToIgnore are
				// listed, e.g. getName as "Name" and createItemsIterator as "Items".
				Method[] methods = obj.getClass().getMethods();
				String methodName;
				for (int i = 0; i < methods.length; i++)
				{
					methodName = methods[i].getName();
					if (methods[i].getParameterTypes().length == 0)
					{
						methodName = determineCutOffMethodName(methodName);

						if (methodName != null && !membersToIgnore.containsKey(methodName))
						{
							String type = "";
							Class returntype = methods[i].getReturnType();
							if (returntype != null)
							{
								// Array return types are named by component class plus "[]", e.g.
								// "java.lang.String[]", which createMember later shortens to
								// "String[]".
								if (returntype.isArray())
								{
									type = returntype.getComponentType().getName() + "[]";
								}
								else
								{
									type = returntype.getName();
								}
							}

							String toStringValue = "";
							// Methods whose declared type ignoreToStringValue rejects are not
							// invoked and keep an empty value; otherwise a null result shows as
							// "null".
							if(!ignoreToStringValue(returntype))
							{
								try
								{
									Object result = methods[i].invoke(obj);
									if (result == null)
									{
										toStringValue = "null";
									}
									else
									{
										toStringValue = result.toString();
									}
								}
								catch (InvocationTargetException ite)
								{
									// A failing getter is only logged at debug level and leaves
									// its value empty, so the rest of the listing still goes
									// ahead.
									Logger.debug(this, ite.getMessage(), ite);
								}
								catch (IllegalAccessException iae)
								{
									Logger.debug(this, iae.getMessage(), iae);
								}
								catch (IllegalArgumentException iae)
								{
									Logger.debug(this, iae.getMessage(), iae);
								}
							}

							members.add(createMember(mode, methodName, type, toStringValue));
						}
					}
				}
			}
		}

		return (ObjectMemberCtnr[]) members.toArray(new ObjectMemberCtnr[0]);
	}

	/**
	 * Every Throwable from path parsing or lookup is caught and turned into null, so callers see
	 * an unresolvable path and a null value the same way.
	 */
	private Object getObjectByExpression(String expr)
	{
		try
		{
			return ObjectPathMgrImpl.getInstance().lookupObject(dict,lookupStrategy,expr);
		}
		catch (Throwable t)
		{
		}
		return null;
	}

	/**
	 * Strips one pair of surrounding brackets, e.g. "[3]" gives "3"; a string that does not both
	 * start with '[' and end with ']' gives null.
	 */
	protected String extractArrayElementSpecifier(String elementSpec)
	{
		if (elementSpec.startsWith("[") && elementSpec.endsWith("]"))
		{
			return elementSpec.substring(1, elementSpec.length() - 1);
		}
		return null;
	}

	/**
	 * Never returns null: a null key becomes "null", and with includeParens true, key "a:b" gives
	 * "[a-b]".
	 */
	protected String createNameFromKey(Object key, boolean includeParens)
	{
		StringBuffer ident = new StringBuffer();

		if (includeParens)
		{
			ident.append('[');
		}
		if (key != null)
		{
			String tmp = key.toString();
			tmp = tmp.replace(':', '-');
			ident.append(tmp);
		}
		else
		{
			ident.append("null");
		}
		if (includeParens)
		{
			ident.append(']');
		}
		return ident.toString();
	}

	/**
	 * Strips the first matching prefix out of get, is and create; a create name is kept only if it
	 * ends in "Iterator", which is also cut off, so createItemsIterator gives "Items" and
	 * createFoo gives null. Names with none of the prefixes give null, and a method named just
	 * "get" gives an empty string.
	 */
	private static String determineCutOffMethodName(String methodName)
	{
		String retVal = null;
		String[] prefix =
		{ "get", "is", "create" };

		int i = 0;
		for (i = 0; i < prefix.length; i++)
		{
			if (methodName.startsWith(prefix[i]))
			{
				retVal = methodName.substring(prefix[i].length());
				if (retVal != null)
				{
					if (prefix[i].equalsIgnoreCase("create"))
					{
						if (retVal.endsWith("Iterator"))
						{
							retVal = retVal.substring(0, retVal.length() - "Iterator".length());
						}
						else
						{
							retVal = null;
						}
					}
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Only the shown type loses its "java.lang." prefix; mode 2 checks the full name. Mode 4
	 * always sets the value, mode 2 only for java.lang types, and any other mode never. For
	 * example, in mode 2 "java.lang.String[]" shows as "String[]" with its value, while
	 * "java.util.Date" shows no value.
	 */
	private ObjectMemberCtnr createMember(int mode, String key, String type, String toStringValue)
	{
		ObjectMemberCtnr member = new ObjectMemberCtnr();
		member.setKey(key);
		String typeString = type;
		String JavaLang = "java.lang.";
		if (typeString.startsWith(JavaLang))
		{
			typeString = typeString.substring(JavaLang.length());
		}
		member.setType(typeString);
		if (mode == 4)
		{
			member.setToStringValue(toStringValue);
		}
		else if (mode == 2)
		{
			if (type.startsWith("java.lang."))
			{
				member.setToStringValue(toStringValue);
			}
		}
		return member;
	}

	/**
	 * True for arrays and for any class that Iterable, Collection or Map is assignable to, meaning
	 * these interfaces themselves and their supertypes, including Object; cls must not be null.
	 */
	private boolean ignoreToStringValue(Class cls)
	{
		return (cls.isArray() || cls.isAssignableFrom(com.cyrinor.beehive.foundation.util.Iterable.class)
				|| cls.isAssignableFrom(Collection.class) || cls.isAssignableFrom(Map.class));
	}

	/**
	 * A null object gives empty type and value. If toString throws, the value becomes the
	 * exception message, which may itself be null, and the error is logged at debug level.
	 */
	private ObjectMemberCtnr createMember(int mode, String key, Object obj)
	{
		String type = "";
		String value = "";

		if (obj != null)
		{
			if (obj.getClass().isArray())
			{
				type = obj.getClass().getComponentType().getName() + "[]";
			}
			else
			{
				type = obj.getClass().getName();
			}

			if(!ignoreToStringValue(obj.getClass()))
			{
				try
				{
					value = obj.toString();
				}
				catch (ORMException e)
				{
					Logger.debug(this, "Object with key '{}' is not valid.", key, e);
					value = e.getMessage();
				}
				catch (Throwable ex)
				{
					Logger.debug(this, "toString() of object with key '{}' returned with an {}: {}"
							, key
							, ex.getClass().getName()
							, ex.getMessage()
							, ex
							);
					value = ex.getMessage();
				}
			}
		}

		return createMember(mode, key, type, value);
	}

	/**
	 * Elements are keyed by zero-based position, e.g. the third element gets "[2]", the form
	 * IndexLookup reads back.
	 */
	private ObjectMemberCtnr createMember(int mode, int keyIndex, Object obj)
	{
		return createMember(mode, "[" + keyIndex + "]", obj);
	}

	/**
	 * Marks a truncated listing; all three fields are "...".
	 */
	private ObjectMemberCtnr createEtcMember()
	{
		return new ObjectMemberCtnr("...", "...", "...");
	}
}
