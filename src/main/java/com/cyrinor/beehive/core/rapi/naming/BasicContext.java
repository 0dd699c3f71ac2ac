package com.cyrinor.beehive.core.rapi.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Very simple implementation of {@link Context} interface.<br>
 * Only {@link #getEnvironment} and {@link #getNameInNamespace()}, 
 * {@link #addToEnvironment}, {@link #removeFromEnvironment(String)} and {@link #close()} methods implemented.<br>
 * All other methods throws {@link OperationNotSupportedException} exceptions<br> 
 */

public class BasicContext implements Context {
	/**
	 * The Hashtable of Environment
	 */
	protected Hashtable envObj;
	
	/**
	 * Constructs the Context object. 
	 * The argument <code>environment</code> specifies environment properties 
	 * for the Context being created; 
	 * <code>null</code> specifies an empty environment. 
	 * A copy of the environment is made for internal use. 
	 * Subsequent changes to environment will not affect 
	 * this Context.
	 *
	 * @param			environment 		Environment for the new Context. 
	 * 										May be <code>null</code>.
	 * @see #getEnvironment()
	 */
	public BasicContext(Hashtable environment){
		// Hashtable.clone copies the table but shares its keys and values with the caller's. A
		// null environment leaves envObj null until the first addToEnvironment, and every
		// environment method treats null as empty.
		envObj =  (environment!=null)?(Hashtable)environment.clone():null;
	}
	
	/**
	 * Always fails.  Not implemented.
	 */
	public Object lookup(String name)throws NamingException{
		// The String overloads reject a blank or whitespace-only name with InvalidNameException
		// before the general unsupported failure. The Name overloads skip this check and always
		// throw OperationNotSupportedException.
		if (name.trim().length()==0) throw new InvalidNameException("Cannot lookup empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails.  Not implemented.
	 */
	public Object lookup(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void bind(String name,Object object)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot bind empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void bind(Name name,Object object)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public  void rebind(String name,Object object)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot rebind empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void rebind(Name name,Object object)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void unbind(String name)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot unbind empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void unbind(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void rename(String oldname, String newname)throws NamingException{
		// Either name being blank is enough to get InvalidNameException.
		if ((oldname.trim().length()==0)||
			(newname.trim().length()==0)) throw new InvalidNameException("Cannot rename empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void rename(Name oldname, Name newname)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public NamingEnumeration list(String name)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot list empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public NamingEnumeration list(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public NamingEnumeration listBindings(String name)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot list Bindings from an empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public NamingEnumeration listBindings(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void destroySubcontext(String name)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot destroy empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public void destroySubcontext(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public Context createSubcontext(String name)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot create with an empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public Context createSubcontext(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public Object lookupLink(String name)throws NamingException{
		if (name.trim().length()==0) throw new InvalidNameException("Cannot kookup empty name");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public Object lookupLink(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public NameParser getNameParser(String name)throws NamingException{
		// Only a blank name is reported specially; any other name reaches the unsupported failure.
		if (name.trim().length()==0) throw new InvalidNameException("the Context name is empty ");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public NameParser getNameParser(Name name)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public String composeName(String name,String prefix)throws NamingException{
		// Only name is checked; a blank prefix still ends in OperationNotSupportedException.
		if (name.trim().length()==0) throw new InvalidNameException("the name of context is empty");
		throw new OperationNotSupportedException();
	}

	/**
	 * Always fails. Not implemented.
	 */
	public Name composeName(Name name,Name prefix)throws NamingException{
		throw new OperationNotSupportedException();
	}

	/**
	 * Adds a new environment property to the environment of this
	 * context.  If the property already exists, its value is overwritten.
	 * See class description for more details on environment properties.
	 *
	 * @param	propName    	The name of the environment property to add; may not
	 * 							be null.
	 * @param	propVal 		The value of the property to add; may not be null.
	 *
	 * @return	The previous value of the property, or null if the property 
	 * 			was not in the environment before.
	 *
	 * @throws javax.naming.NamingException	If a naming exception occurs.
	 *
	 * @see #getEnvironment()
	 * @see #removeFromEnvironment(String)
	 */
	public Object addToEnvironment(String propName,Object propVal)throws NamingException{
		// The table is created lazily after a null environment or after close(), so environment
		// changes keep working on a closed context. Hashtable.put throws NullPointerException for
		// a null key or value.
		if (null == envObj)
			envObj = new Hashtable(5,0.75f);
		return  envObj.put(propName,propVal);
	}

	/**
	 * Removes an environment property from the environment of this
	 * context.  See class description for more details on environment properties.
	 *
	 * @param	propName    	The name of the environment property to remove; may not
	 * 							be null.
	 * 
	 * @return	The previous value of the property, or null if the property 
	 * 			was not in the environment.
	 *
	 * @throws javax.naming.NamingException	If a naming exception occurs.
	 *
	 * @see #getEnvironment()
	 * @see #addToEnvironment(String, Object)
	 */
	public Object removeFromEnvironment(String propName)throws NamingException{
		// With no table there is nothing to remove, so the result is null, the same as for an
		// absent key.
		if(null == envObj)return null;
		return envObj.remove(propName);
	}

	/**
	 * Retrieves the environment in effect for this context.
	 * See class description for more details on environment properties.
	 *
	 * <p> The caller should not make any changes to the object returned: their 
	 * effect on the context is undefined.
	 * 
	 * The environment of this context may be changed using
	 * {@link #addToEnvironment(String, Object)}
	 * and {@link #removeFromEnvironment(String)}. 
	 *
	 * @return	The environment of this context; never null.
	 *
	 * @throws     javax.naming.NamingException   If a naming exception occurs.
	 *
	 * @see #addToEnvironment(String, Object)
	 * @see #removeFromEnvironment(String)
	 */
	public Hashtable getEnvironment()throws NamingException{
		// Each call returns a new table, so edits to the result never reach envObj, though the
		// values are shared. The result is never null.
		return (null == envObj)?new Hashtable(3,0.75f):(Hashtable)envObj.clone();
	}

	/**
	 * Returns an empty String
	 * @return an Empty String
	 */
	public String getNameInNamespace()throws NamingException{ return ""; }

	/**
	 * Closes this context.
	 * This method releases this context's resources immediately, instead of 
	 * waiting for them to be released automatically by the garbage collector.
	 * 
	 * <p> This method is idempotent:  invoking it on a context that has
	 * already been closed has no effect.
	 *
	 * @throws     javax.naming.NamingException   If a naming exception occurs.
	 */
	public void close()throws NamingException{
		// Repeated calls find null and skip the clear. A later addToEnvironment starts a new empty
		// table.
		if (null != envObj)
			envObj.clear();
		envObj = null;
	}
}
