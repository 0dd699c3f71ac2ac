/*
 * Builds one object per row by calling a public constructor of a class named in the mapping,
 * passing the values of the declared input columns in order. The constructor loads the class and
 * keeps the input names. resolve collects the values and their runtime types, then tries three
 * matches in turn: an exact constructor match, then a greedy match that may pack runs of values
 * into array parameters, and finally a fallback that only relaxes positions holding null.
 */
package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 *	Mapper that instances objects using constructors.
 */
public class ConstructorMapping extends QueryResultMapping
{
	private String[] inputs;
	private Class<?> resultingClass;



	/**
	 *	Constructor for ConstructorMapping
	 *
	 *	@param xmlMapping   The mapping used for the ConstructorMapping
	 *	@throws com.cyrinor.beehive.core.internal.query.definition.QueryValidationException
	 */
	public ConstructorMapping(XMLQueryReturnMappingDefinition xmlMapping)
					throws QueryValidationException
	{
		super(xmlMapping);

		try
		{
			// The class is loaded through this class's own loader, so it must be visible there; an
			// unknown name becomes a QueryValidationException when the definition is built.
			resultingClass = this.getClass().getClassLoader().loadClass(xmlMapping.getClassName());
		}
		catch (ClassNotFoundException ex)
		{
			throw new QueryValidationException(ex);
		}

		List<?> xmlInputs = xmlMapping.getInputParameters();
		inputs = xmlInputs.toArray(new String[xmlInputs.size()]);
	}


	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.internal.query.definition.QueryResultMapping#resolve(com.cyrinor.beehive.core.capi.query.Row)
	 */
	@Override
	public Result resolve(Row source)
	{
		List<Object> parameterValues = new ArrayList<Object>(inputs.length);
		List<Class<?>> parameterTypes = new ArrayList<Class<?>>(inputs.length);

		for (String input : inputs)
		{
			Object parameterValue = source.getRawData(input);

			// Inputs whose column is absent from the row are skipped entirely, so the constructor
			// is then chosen for fewer arguments than were declared.
			if (source.containsColumn(input))
			{
				parameterValues.add(parameterValue);
				Class<?> parameterType;

				// A null value has no class, so it is typed as Object; the exact lookup then needs
				// a constructor taking Object at that position.
				if (parameterValue == null)
				{
					parameterType = Object.class;
				}
				else
				{
					parameterType = parameterValue.getClass();
				}

				parameterTypes.add(parameterType);
			}
		}

		try
		{
			// getConstructor needs exactly these classes: a String value matches only a String
			// parameter, and a boxed Integer does not match an int parameter.
			Constructor<?> ctor = resultingClass.getConstructor(parameterTypes.toArray(new Class<?>[0]));

			Object o = ctor.newInstance(parameterValues.toArray());

			return new Result(o, true);
		}
		catch (NoSuchMethodException nsmx)
		{
			Logger.debug(this, nsmx.getMessage(), nsmx);

			//found no identical constructor -> search for the best fitting one
			for (Constructor<?> ctor : resultingClass.getConstructors())
			{
				int i = 0;
				int j = 0;
				List<Object> parameters = new ArrayList<Object>(ctor.getParameterTypes().length);

				for (Class<?> type : ctor.getParameterTypes())
				{
					if (i >= parameterValues.size())
					{
						break;
					}

					// An array parameter takes every following value whose type its component type
					// accepts, and needs at least one. Example: values ("a", "b", 5) against a
					// constructor (String[], Integer) pack "a" and "b" into a String array, then 5
					// fills the Integer, leaving i at 3 and j at 2, so it matches.
					if (type.isArray())
					{
						Class<?> componentType = type.getComponentType();
						if (!componentType.isAssignableFrom(parameterTypes.get(i)))
						{
							break;
						}
						//collect all values with the component type
						List<Object> ar = new ArrayList<Object>();
						while (i < parameterValues.size() && componentType.isAssignableFrom(parameterTypes.get(i)))
						{
							ar.add(parameterValues.get(i++));
						}

						Object parameter;
						parameter = Array.newInstance(componentType, ar.size());
						int n = ar.size();
						for (int k = 0; k < n; ++k)
						{
							Array.set(parameter, k, ar.get(k));
						}
						parameters.add(parameter);
					}
					else
					{
						if (!type.isAssignableFrom(parameterTypes.get(i)))
						{
							break;
						}
						parameters.add(parameterValues.get(i++));
					}

					++j;
				}

				// A constructor is taken only when every value was used and every parameter was
				// filled; an array parameter with no values left breaks out early, so empty arrays
				// are never passed.
				if (i == parameterValues.size() && j == ctor.getParameterTypes().length)
				{
					try
					{
						Object o = ctor.newInstance(parameters.toArray());
						return new Result(o, true);
					}
					catch (Exception ex)
					{
						throw new QueryExecutionException(ex);
					}
				}
			}

			return findBestFittingConstructor(parameterTypes, parameterValues);
		}
		catch (Exception ex)
		{
			throw new QueryExecutionException(ex);
		}
	}

	private Result findBestFittingConstructor(
					final List<Class<?>> parameterTypes, final List<Object> parameterValues)
	{
		final Constructor<?>[] constructors = resultingClass.getConstructors();

		// filter matching constructors
		final List<Constructor<?>> filteredConstructors = Arrays.stream(constructors)
				.filter(c -> c.getParameterCount() == parameterTypes.size())
				.filter(c ->
				{
					final Class<?>[] constrTypes =  c.getParameterTypes();

					for(int i=0; i<constrTypes.length; i++)
					{
						final Class<?> constrType = constrTypes[i];
						final Class<?> paraType = parameterTypes.get(i);
						final Object paraValue = parameterValues.get(i);

						// A null value matches any parameter type, while every other position
						// needs the exact class. Example: values (null, "x") fit a constructor
						// (Long, String).
						final boolean useObjectType = paraType.equals(
								Object.class) && paraValue == null;

						if (!(useObjectType || paraType.equals(constrType)))
						{
							return false;
						}
					}
					return true;
				}).collect(Collectors.toList());

		// Zero candidates, several candidates, or a failing call all end in a Result of null and
		// false instead of an exception.
		if (filteredConstructors.size() == 1)
		{
			final Constructor<?> constructor = filteredConstructors.get(0);

			try
			{
				final Object instance = constructor.newInstance(parameterValues.toArray());

				return new Result(instance, true);
			}
			catch (InstantiationException | IllegalAccessException |
					IllegalArgumentException | InvocationTargetException e)
			{
				Logger.error(this, e.getMessage(), e);
			}
		}

		return new Result(null, false);
	}
}
