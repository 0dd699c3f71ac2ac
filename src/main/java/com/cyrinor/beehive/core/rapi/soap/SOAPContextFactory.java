/*
 * Turns a naming lookup into a SOAP client stub. getInitialContext checks that the environment
 * carries a ConnectionProperties object under "connectionProperties" and wraps it in a private
 * SOAPContext. Each lookup on that context loads the class whose name is the lookup name plus
 * "_SOAPStub" and calls its constructor that takes ConnectionProperties. Every stub made by one
 * context therefore gets the same properties instance. The context keeps its own copy of the
 * environment and holds no bindings.
 */
package com.cyrinor.beehive.core.rapi.soap;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Naming context factory for SOAP services. The environment holds the
 * {@link ConnectionProperties} under "connectionProperties"; looking up the fully qualified name of
 * a service interface returns the SOAP stub of that service (the class of the interface's name
 * with the suffix "_SOAPStub"), connected with these properties.
 */
public class SOAPContextFactory implements InitialContextFactory
{
    /**
     * Environment key of the connection properties
     */
    public static final String CONNECTION_PROPERTIES = "connectionProperties";

    /**
     * Suffix of the stub class names
     */
    public static final String STUB_SUFFIX = "_SOAPStub";

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment)
        throws NamingException
    {
        // A null environment is handled like a missing key, so both cases end in the
        // NamingException below rather than a NullPointerException.
        Object props = environment == null ? null : environment.get(CONNECTION_PROPERTIES);
        // instanceof is also false for null and for any other type stored under the key, such as a
        // plain Map holding the same values.
        if (!(props instanceof ConnectionProperties))
        {
            throw new NamingException("SOAPContextFactory: no connection properties in the environment");
        }
        return new SOAPContext((ConnectionProperties) props, environment);
    }

    /**
     * The context that makes the stubs.
     */
    private static class SOAPContext implements Context
    {
        private final ConnectionProperties props;

        private final Hashtable<Object, Object> environment;

        SOAPContext(ConnectionProperties props, Hashtable<?, ?> environment)
        {
            this.props = props;
            // Precondition: environment is non-null here, because getInitialContext throws before
            // this point otherwise. The copy means later addToEnvironment or removeFromEnvironment
            // calls change only this context, not the caller's table.
            this.environment = new Hashtable<Object, Object>(environment);
        }

        @Override
        public Object lookup(String name)
            throws NamingException
        {
            try
            {
                // The class is loaded and initialized through this factory's class loader. For
                // example, the name "x.y.Order" loads "x.y.Order_SOAPStub".
                Class<?> stubClass = Class.forName(name + STUB_SUFFIX, true, SOAPContextFactory.class.getClassLoader());
                // getConstructor finds only public constructors, so the stub needs a public
                // constructor with exactly one ConnectionProperties parameter.
                Constructor<?> c = stubClass.getConstructor(ConnectionProperties.class);
                // The props object captured at construction is passed on, so environment changes
                // made later do not reach new stubs.
                return c.newInstance(props);
            }
            catch (ClassNotFoundException | NoSuchMethodException ex)
            {
                // A missing stub class or constructor becomes a NameNotFoundException with the
                // cause kept. Callers can then tell an unknown service apart from a stub that
                // failed to build.
                NameNotFoundException nex = new NameNotFoundException("SOAPContextFactory: no SOAP stub for " + name);
                nex.setRootCause(ex);
                throw nex;
            }
            catch (Exception ex)
            {
                // Other checked and runtime failures are wrapped here, for example
                // InvocationTargetException when the stub constructor throws, or
                // InstantiationException for an abstract class.
                NamingException nex = new NamingException("SOAPContextFactory: cannot create the SOAP stub for " + name);
                nex.setRootCause(ex);
                throw nex;
            }
        }

        @Override
        public Object lookup(Name name)
            throws NamingException
        {
            // The Name is reduced to its string form and then resolved exactly like a string
            // lookup.
            return lookup(name.toString());
        }

        @Override
        public Hashtable<?, ?> getEnvironment()
        {
            // Returns a copy, so edits to the returned table leave this context unchanged.
            return new Hashtable<Object, Object>(environment);
        }

        @Override
        public Object addToEnvironment(String propName, Object propVal)
        {
            // Returns the previous value or null. The new value shows only in getEnvironment;
            // lookup keeps using the props captured at construction.
            return environment.put(propName, propVal);
        }

        @Override
        public Object removeFromEnvironment(String propName)
        {
            // Returns the removed value, or null if the key was absent.
            return environment.remove(propName);
        }

        @Override
        public void close()
        {
            // Only the environment copy is emptied; props are kept, so lookup still creates stubs
            // after close.
            environment.clear();
        }

        @Override
        public String getNameInNamespace()
        {
            // The context is flat, so its own name in the namespace is empty.
            return "";
        }

        // the context holds no bindings: the operations below are not supported

        @Override
        public void bind(Name name, Object obj) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void bind(String name, Object obj) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void rebind(Name name, Object obj) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void rebind(String name, Object obj) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void unbind(Name name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void unbind(String name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void rename(Name oldName, Name newName) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void rename(String oldName, String newName) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public NamingEnumeration<NameClassPair> list(String name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public NamingEnumeration<javax.naming.Binding> listBindings(Name name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public NamingEnumeration<javax.naming.Binding> listBindings(String name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void destroySubcontext(Name name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public void destroySubcontext(String name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public Context createSubcontext(Name name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public Context createSubcontext(String name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public Object lookupLink(Name name) throws NamingException
        {
            // Links are never stored here, so a link lookup resolves like a plain lookup.
            return lookup(name);
        }

        @Override
        public Object lookupLink(String name) throws NamingException
        {
            return lookup(name);
        }

        @Override
        public NameParser getNameParser(Name name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public NameParser getNameParser(String name) throws NamingException
        {
            throw new OperationNotSupportedException();
        }

        @Override
        public Name composeName(Name name, Name prefix) throws NamingException
        {
            // addAll changes the Name it is called on, so the prefix is cloned first to leave the
            // caller's Name untouched.
            return ((Name) prefix.clone()).addAll(name);
        }

        @Override
        public String composeName(String name, String prefix)
        {
            // A null or empty prefix returns the name unchanged; otherwise, for example, prefix
            // "a" and name "B" give "a/B".
            return prefix == null || prefix.length() == 0 ? name : prefix + "/" + name;
        }
    }
}
