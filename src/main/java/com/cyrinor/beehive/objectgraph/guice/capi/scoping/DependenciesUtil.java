package com.cyrinor.beehive.objectgraph.guice.capi.scoping;

import com.google.inject.BindingAnnotation;
import com.google.inject.ConfigurationException;
import com.google.inject.Key;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;

/**
 * Utility to find all dependencies of a type.
 */
public class DependenciesUtil {

	/**
	 * Static helpers only.
	 */
	private DependenciesUtil() {
	}

	/**
	 * Returns a Set with all dependencies the specified {@link Key} has.
	 * 
	 * @param key
	 *            The key to find dependencies for.
	 * @return a set with all dependencies.
	 */
	public static <T> Set<Key<?>> getDependencies(Key<T> key) {
		return getDependencies(key.getTypeLiteral().getRawType());
	}

	/**
	 * Returns a Set with all dependencies the specified type has.
	 * 
	 * @param type
	 *            The type to find dependencies for.
	 * @return a set with all dependencies.
	 */
	public static Set<Key<?>> getDependencies(Class<?> type) {
		// A Set, so a key reached through a constructor, a setter and a field appears once.
		Set<Key<?>> dependencies = new HashSet<Key<?>>();

		// get constructor deps
		getConstructorDependencies(type, dependencies);

		// get setter deps
		getSetterDependencies(type, dependencies);

		// get field deps
		getFieldDependencies(type, dependencies);
		return dependencies;
	}

	private static <T> void getConstructorDependencies(Class<T> type, Set<Key<?>> dependencies) {
		// Only public constructors are seen. Both javax and Guice @Inject count.
		List<Constructor<?>> constructors = getInjections(type.getConstructors());
		for (Constructor<?> con : constructors) {
			Class<?>[] params = con.getParameterTypes();
			Type[] genericParams = con.getGenericParameterTypes();
			// paramAnnos[i] is paired with params[i] by index.
			Annotation[][] paramAnnos = con.getParameterAnnotations();
			for (int i = 0; i < params.length; i++) {
				try {
					addDependency(genericParams.length == params.length ? genericParams[i] : params[i], params[i],
							paramAnnos[i], dependencies);
				} catch (IllegalArgumentException ex) {
					// A parameter with several qualifiers is reported and skipped, and the scan
					// goes on with the next parameter.
					System.err.println(type + ", Method " + con.getName() + ", Parameter " + i + " ("
							+ params[i].getSimpleName() + "): " + ex.getLocalizedMessage());
				}
			}
		}
	}

	private static <T> void getSetterDependencies(Class<T> type, Set<Key<?>> dependencies) {
		// getMethods covers public methods only, inherited ones included, and any name, not just
		// setters.
		List<Method> setters = getInjections(type.getMethods());
		for (Method setter : setters) {
			Class<?>[] params = setter.getParameterTypes();
			Type[] genericParams = setter.getGenericParameterTypes();
			Annotation[][] paramAnno = setter.getParameterAnnotations();
			for (int i = 0; i < params.length; i++) {
				try {
					addDependency(genericParams[i], params[i], paramAnno[i], dependencies);
				} catch (IllegalArgumentException ex) {
					System.err.println(type + ", Method " + setter.getName() + ", Parameter " + i + " ("
							+ params[i].getSimpleName() + "): " + ex.getLocalizedMessage());
				}
			}
		}
	}

	private static <T> void getFieldDependencies(Class<T> type, Set<Key<?>> dependencies) {
		// getDeclaredFields covers fields of any visibility but only those declared on this class,
		// not on superclasses.
		List<Field> fields = getInjections(type.getDeclaredFields());
		for (Field field : fields) {
			try {
				// All field annotations are passed, including @Inject. getQualifiers keeps only
				// the qualifying ones.
				addDependency(field.getGenericType(), field.getType(), field.getAnnotations(), dependencies);
			} catch (IllegalArgumentException ex) {
				System.err.println(type + ", Field " + field.getType() + ":" + ex.getLocalizedMessage());
			}

		}
	}

	private static <T extends AnnotatedElement> List<T> getInjections(T[] elements) {
		List<T> inject = new ArrayList<T>(elements.length);
		for (T element : elements) {
			// Both javax.inject.Inject and com.google.inject.Inject mark an injection point.
			if (element.getAnnotation(Inject.class) != null || element.getAnnotation(com.google.inject.Inject.class) != null) {
				inject.add(element);
			}
		}
		return inject;
	}

	private static void addDependency(Type type, Annotation[] annos, Set<Key<?>> dependencies)
			throws IllegalArgumentException {
		try {
			List<Annotation> qualifiers = getQualifiers(annos);
			if (qualifiers.isEmpty()) {
				dependencies.add(Key.get(type));
			} else if (qualifiers.size() == 1) {
				// Exactly one qualifier becomes part of the key, so @Named("a") Foo and plain Foo
				// are different dependencies.
				dependencies.add(Key.get(type, qualifiers.get(0)));
			} else {
				// somewhat arbitrary, dont allow for more than one
				// qualifier
				dependencies.add(Key.get(type));
				throw new IllegalArgumentException(type + " has more than one (" + qualifiers.size()
						+ ") valid qualifiers: " + qualifiers.toString());
			}

		} catch (ClassCastException ex) {
			// might be Provider
			if (type != Provider.class && type != com.google.inject.Provider.class) {
				throw ex;
			}

		}
	}

	/**
	 * A generic type keeps its type arguments in the key; a class, or a type that is not fully
	 * specified (a type variable), gives the key of its raw class.
	 */
	private static void addDependency(Type type, Class<?> raw, Annotation[] annos, Set<Key<?>> dependencies)
			throws IllegalArgumentException {
		if (!(type instanceof Class)) {
			try {
				Key.get(type);
			} catch (ConfigurationException ex) {
				type = raw;
			}
		}
		addDependency(type, annos, dependencies);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Annotation> List<T> getQualifiers(T[] annotations) {
		List<T> qualifiers = new ArrayList<T>(annotations.length);
		for (T anno : annotations) {
			Class<? extends Annotation> type = anno.annotationType();
			// qualifiers are annotations meta-annotated with @Qualifier or @BindingAnnotation
			if (type.isAnnotationPresent(Qualifier.class) || type.isAnnotationPresent(BindingAnnotation.class)) {
				qualifiers.add(anno);
			}
		}
		return qualifiers;
	}
}
