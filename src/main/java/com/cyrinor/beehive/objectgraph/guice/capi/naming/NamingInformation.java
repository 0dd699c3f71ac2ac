/*
 * Collects registry-name-to-implementation-class entries from one naming property file and picks,
 * for each entry, the interface its generated binding should use. add() loads the implementation
 * class, chooses an interface through findInterface, and records both classes under the name in
 * the sorted name set. A name whose interface was already claimed by another name is marked as
 * conflicting. Every problem found along the way is kept as a per-name remark and also printed to
 * standard error. ModuleWriter reads the getters afterwards, so all add() calls should finish
 * before it reads them.
 */
package com.cyrinor.beehive.objectgraph.guice.capi.naming;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * {@code NamingInformation} stores information from old naming
 * property files, in order to find a proper interface for an
 * implementation class. Problems found on the way are collected
 * as remarks per registry name.
 */
public class NamingInformation
{
    /**
     * Base type that every chosen interface is checked against; findInterface does not accept it
     * as a match or as the single-interface fallback.
     */
    private final Class<?>                 expected;
    private SortedSet<String>              registryNames;
    private Map<String, Class<?>>          interfaceClasses;
    private Map<String, Class<?>>          implClasses;
    /**
     * Maps each interface to the last registry name that chose it; add() uses it only to notice
     * when an interface is reused.
     */
    private Map<Class<?>, String>          knownInterfaces;
    /**
     * Interfaces chosen by two or more registry names; ModuleWriter adds a named qualifier to the
     * bindings of these.
     */
    private Set<Class<?>>                  conflicts;
    private Map<String, StringBuilder>     remarks;

    public NamingInformation(final Class<?> expectedInterface)
    {
        this.registryNames = new TreeSet<>();
        this.interfaceClasses = new HashMap<>();
        this.implClasses = new HashMap<>();
        this.knownInterfaces = new HashMap<>();
        this.conflicts = new HashSet<>();
        this.remarks = new HashMap<>();
        this.expected = expectedInterface;
    }

    public Class<?> getInterface(final String registryName)
    {
        return interfaceClasses.get(registryName);
    }

    public Class<?> getImplementation(final String registryName)
    {
        return implClasses.get(registryName);
    }

    public boolean isEmpty()
    {
        return registryNames.isEmpty();
    }

    /**
     * Returns the internal sorted set itself, not a copy, so entries come out in natural string
     * order and any changes a caller makes affect this object.
     */
    public SortedSet<String> getEntries()
    {
        return registryNames;
    }

    /**
     * An unknown name looks up null, which the set does not contain, so the answer is false.
     */
    public boolean isInterfaceConflicting(final String registryNames)
    {
        return conflicts.contains(interfaceClasses.get(registryNames));
    }

    public boolean isOfExpectedType(final Class<?> interfaceClass)
    {
        return expected.isAssignableFrom(interfaceClass);
    }

    public String getRemarks(final String registryName)
    {
        final StringBuilder sb = remarks.get(registryName);

        if (sb != null)
        {
            return sb.toString();
        }

        return null;
    }

    public synchronized void add(final String registryName, final String implName)
    {
        Class<?> implClass;
        Class<?> interfaceClass;

        try
        {
            implClass = getClass().getClassLoader().loadClass(implName);
            interfaceClass = findInterface(implClass, registryName);

            // put returns the name that claimed this interface before, or null on first use.
            final String firstUse = knownInterfaces.put(interfaceClass, registryName);

            if (firstUse != null)
            {
                // The earlier name gets its remark only when the interface first turns
                // conflicting. For example, if A, B and C all resolve to IFoo, adding B remarks
                // both A and B, and adding C remarks only C.
                if (!conflicts.contains(interfaceClass))
                {
                    addRemark(firstUse, "interface is used multiple times, annotate it for distinctiveness");
                }
                conflicts.add(interfaceClass);
                addRemark(registryName, "interface is used multiple times, annotate it for distinctiveness");
            }
        }
        catch (final ClassNotFoundException e)
        {
            // A missing class leaves both slots set to the placeholder, which ModuleWriter drops
            // from the imports and comments out; the name is still recorded below.
            interfaceClass = implClass = ClassNotFoundDummy.class;
            addRemark(registryName, "could not load implementation class " + implName);
        }

        implClasses.put(registryName, implClass);
        interfaceClasses.put(registryName, interfaceClass);
        registryNames.add(registryName);
    }

    /**
     * Searches only the interfaces declared directly on impl. The last matching candidate wins,
     * except that the expected base interface never replaces an earlier match,
     * and every earlier match it replaces is noted as a remark. Never returns null: the fallback
     * is impl itself.
     */
    private Class<?> findInterface(final Class<?> impl, final String registryName)
    {
        Class<?> interfaceClass = null;
        final Class<?>[] interfaceCandidates = impl.getInterfaces();

        for (final Class<?> candidate : impl.getInterfaces())
        {
            // Once something has matched, the expected base interface is skipped so it cannot
            // displace a more specific one. Otherwise a candidate matches if it extends the
            // expected type or if its simple name ends in one of the listed suffixes.
            if (!(interfaceClass != null && candidate.equals(this.expected)) && (isOfExpectedType(candidate) || candidate.getSimpleName().endsWith("Mgr") ||
                candidate.getSimpleName().endsWith("Provider") || candidate.getSimpleName().endsWith("Inspector") ||
                candidate.getSimpleName().endsWith("Service")))
            {
                if (interfaceClass != null)
                {
                    addRemark(registryName, "replace previously found interface " + interfaceClass + " with " + candidate);
                }

                interfaceClass = candidate;
            }
        }

        // If the only match was the expected base interface itself, it is discarded. For example,
        // an implementation of just Manager and Runnable ends here with null and, having two
        // candidates, falls back to the implementation class.
        if (interfaceClass != null && interfaceClass.equals(this.expected))
        {
            interfaceClass = null;
        }

        if (interfaceClass == null)
        {
            if (interfaceCandidates.length == 1 && !interfaceCandidates[0].equals(this.expected))
            {
                interfaceClass = interfaceCandidates[0];
                addRemark(registryName, "no proper interface found for implementation class " + impl.getName() +
                          ", using only interface " + interfaceClass.getName());
            }
            else
            {
                interfaceClass = impl;

                if (interfaceCandidates.length == 0)
                {
                    addRemark(registryName, "no interface found for implementation class " + impl.getName() + ", using the implementation itself");
                }
                else
                {
                    addRemark(registryName, "no proper interface found for implementation class " + impl.getName() +
                              ", using the implementation itself, interfaces: " + Arrays.asList(interfaceCandidates));
                }
            }
        }
        // This check runs after any fallback, so a suffix-only match, a lone interface or the
        // implementation itself that does not extend the expected type is remarked here.
        if (!isOfExpectedType(interfaceClass))
        {
            addRemark(registryName, "found interface does not implement expected super interface " + this.expected.getCanonicalName());
        }

        return interfaceClass;
    }

    private void addRemark(final String registryName, final String remark)
    {
        // Remarks for one name are joined with "; " into a single string.
        StringBuilder sb = remarks.get(registryName);

        if (sb == null)
        {
            sb = new StringBuilder();
        }
        else
        {
            sb.append("; ");
        }

        sb.append(remark);
        remarks.put(registryName, sb);

        System.err.println(registryName + ": " + remark);
    }
}
