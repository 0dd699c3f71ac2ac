package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Primitives;

import java.util.HashMap;
import java.util.Map;

/**
 * Primitive names, keys are the type names and values are the
 * related class instances.
 */
public class PrimitiveTypes 
{
	private static final Map<String, Class<?>> wrapperMap = new HashMap<String, Class<?>>();
	static {
		// The keys are primitive names such as "int", mapped to their wrappers; Guava's set also
		// includes void, so "void" maps to Void.
		for (Class<?> p : Primitives.allPrimitiveTypes()) {
			wrapperMap.put(p.getName(), Primitives.wrap(p));
		}
	}
	
	/**
	 * Checks whether the given type name is a primitive type known to the system.
	 * 
	 * @param className full qualified primitive class name
	 * @return <code>true</code> if the given class name is available, otherwise <code>false</code>
	 */
	public static boolean isPrimitive(String className) {
		// Only exact primitive names match: "java.lang.Integer" or "Int" returns false.
		return wrapperMap.keySet().contains(className);
	}
	
	/**
	 * Returns the wrapper class for the given class name.
	 * 
	 * @param className full qualified primitive class name
	 * @return the wrapper class
	 */
	public static Class<?> getWrapper(String className) {
		// Callers must check isPrimitive first, because a non-primitive name throws
		// IllegalArgumentException.
		Preconditions.checkArgument(isPrimitive(className));
		
		return wrapperMap.get(className);
	}
	
	public static void main(String[] args) 
	{
		for (String n : wrapperMap.keySet())
		{
			System.out.println(n + " " + wrapperMap.get(n).getName());
		}
	}
}
