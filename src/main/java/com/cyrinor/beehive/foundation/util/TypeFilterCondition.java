package com.cyrinor.beehive.foundation.util;

/**
 * FilterCondition accepting objects that are instances of a given type.
 */
public class TypeFilterCondition extends FilterCondition {
	private Class type;

	/**
	 * Creates a new TypeFilterCondition object.
	 * 
	 * @param aType
	 *            the type accepted objects must be instances of
	 */
	public TypeFilterCondition(Class aType) {
		super();
		type = aType;
	}

	/**
	 * Checks whether the given object is an instance of the type.
	 * 
	 * @param anObject
	 *            the object to check
	 * 
	 * @return <code>true</code> if the object is an instance of the type
	 */
	@Override
	public boolean isValid(Object anObject) {
		// Subclasses and implementations match; a null object never does.
		return type.isInstance(anObject);
	}
}
