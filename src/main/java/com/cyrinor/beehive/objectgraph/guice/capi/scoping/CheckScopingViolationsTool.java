package com.cyrinor.beehive.objectgraph.guice.capi.scoping;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Scope;
import com.google.inject.Scopes;
import com.google.inject.servlet.ServletScopes;
import com.google.inject.spi.BindingScopingVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A debugging utility to find scoping violations.
 */
public class CheckScopingViolationsTool {

    /**
     * Ranks each known scope by lifetime so that two scopes compare as ints. A larger value means
     * a longer-lived scope.
     */
    private Map<Scope, Integer> scopeValues;

    /**
     * NO_SCOPE (0) < REQUEST (10) < SESSION (20) < SINGLETON (Integer.MAX_VALUE). Example: a
     * singleton depending on a request-scoped key gives 10 < MAX_VALUE, so it is flagged.
     */
    public CheckScopingViolationsTool() {
        scopeValues = new HashMap<Scope, Integer>();
        scopeValues.put(Scopes.NO_SCOPE, 0);
        scopeValues.put(Scopes.SINGLETON, Integer.MAX_VALUE);
        scopeValues.put(ServletScopes.REQUEST, 10);
        scopeValues.put(ServletScopes.SESSION, 20);
    }

    /**
     * Prints all bindings with their dependencies and marks every dependency
     * that is in a smaller scope than the binding depending on it.
     * 
     * @param injector
     *            The injector to analyze.
     */
    public void checkForViolatedScopes(final Injector injector) {
        // Walks every binding the injector reports. Each line of output is the key and its scope,
        // followed by one indented line per dependency.
        for (Key<?> key : injector.getAllBindings().keySet()) {
            String typeName = key.getTypeLiteral().getRawType().getCanonicalName();
            // Skips Guice's own types and the Mycila extension types, which would otherwise fill
            // the output.
            if (typeName.startsWith("com.google.inject") || typeName.startsWith("com.mycila.inject")) {
                continue;
            }
            Scope myScope = getScope(key, injector);
            System.out.println(keyToString(key) + " -- " + myScope);
            // Dependencies come from reflecting on the key's raw class, not from the binding.
            // Provider methods and instance bindings therefore show whatever the raw type itself
            // declares.
            Set<Key<?>> dependencies = DependenciesUtil.getDependencies(key);
            for (Key<?> dep : dependencies) {
                Scope depScope = getScope(dep, injector);
                // A dependency is marked with " !!! " only when it is strictly shorter-lived.
                // Equal scopes pass.
                if (getScopeValue(depScope) < getScopeValue(myScope)) {
                    System.out.print(" !!! ");
                } else {
                    System.out.print("     ");
                }
                System.out.println(keyToString(dep) + " -- " + depScope);
            }
        }
    }

    /**
     * Returns the Scope or <code>{@link Scopes}.NO_SCOPE</code> if not
     * applicable
     * 
     * @param forKey
     *            The key to return the scope for.
     * @param injector
     *            The injector to analyze.
     * @return the Scope or <code>{@link Scopes}.NO_SCOPE</code> if not
     *         applicable.
     */
    public <T> Scope getScope(Key<T> forKey, final Injector injector)
    {
        final List<Scope> scopes = new ArrayList<Scope>();
        // Guice calls exactly one visit method per binding, so the list ends up with a single
        // entry.
        injector.getBinding(forKey).acceptScopingVisitor(new BindingScopingVisitor()
        {
        	@Override
            public Object visitEagerSingleton() {
                scopes.add(Scopes.SINGLETON);
                return null;
            }

            @Override
			public Object visitScope(Scope scope) {
                scopes.add(scope);
                return null;
            }
            
            @SuppressWarnings({"unchecked", "rawtypes"})
			@Override
            public Object visitScopeAnnotation(Class scopeAnnotation) {
                // An annotation-only scope is resolved to its Scope instance through the
                // injector's scope bindings.
                Scope scope = injector.getScopeBindings().get(scopeAnnotation);
                scopes.add(scope);
                return null;
            }

            @Override
            public Object visitNoScoping() {
                scopes.add(Scopes.NO_SCOPE);
                return null;
            }
        });
        return scopes.get(0);
    }

    /**
     * Get the scope-value for the given scope. This can be used to compare
     * scopes to check for scope-violations. This method is used by
     * {@link #checkForViolatedScopes(Injector)}.
     * 
     * @param scope
     *            The scope to get the value for.
     * @return the value assigned to this scope.
     */
    public int getScopeValue(Scope scope)
    {
        Integer value = scopeValues.get(scope);
        return value != null ? value : scopeValues.get(Scopes.NO_SCOPE);
    }

    /**
     * Renders the type literal, plus the binding annotation in parentheses when the key has one.
     */
    private <T> String keyToString(Key<T> key)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(key.getTypeLiteral());
        if (key.getAnnotation() != null) {
            sb.append(" (").append(key.getAnnotation()).append(")");
        }
        return sb.toString();
    }
}
