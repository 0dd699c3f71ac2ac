package com.cyrinor.beehive.core.internal.query.definition.loader;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.platform.cartridge.capi.Cartridge;

import java.io.File;

/**
 * ApplicationResource which provides the absolute file name, permanent id and a name description if one exists.
 */
public class ApplicationResourceID
{
	/**
	 * Marks a resource without a name; toString and the parent constructor test for length zero.
	 */
	private static final String EMPTY = "";
	private final File file;
	private final int hashCode;
	private final String cartridge;
	private final String domainName;
	private final String name;
	
	
	/**
	 * Create an application resource
	 * @param file file of the source resource
	 * @param domainName domain name for the source resource
	 * @param cartridge cartridge name for the source resource
	 * @param name permanent id for the source resource within the domain
	 */
	public ApplicationResourceID(File file, String domainName, String cartridge, String name)
	{
		this.file = file;
		// The hash is computed once from the same absolute path that equals compares, which keeps
		// the two consistent. A null file fails here.
		this.hashCode = file.getAbsolutePath().hashCode();
		this.domainName = domainName;
		this.cartridge = cartridge;
		this.name = name;
	}

	/**
	 * Create a simple resource without a name description.
	 * 
	 * @param file file of the source resource
	 * @param domain domain instance which possesses the this resource
	 */
	public ApplicationResourceID(File file, Domain domain)
	{
		this(file, domain.getDomainName(), null, ApplicationResourceID.EMPTY);
	}
	
	/**
	 * Create a simple resource without a name description and in a cartridge.
	 * 
	 * @param file file instance which possesses the this resource
	 * @param cartridge cartridge instance which possesses the this resource
	 */
	public ApplicationResourceID(File file, Cartridge cartridge)
	{
		this(file, null, cartridge.getName(), ApplicationResourceID.EMPTY);
	}
	
	/**
	 * Create a simple resource without a name description and in a cartridge.
	 * 
	 * @param file file instance which possesses the this resource
	 * @param cartridge name of cartridge which possesses the this resource
	 */
	public ApplicationResourceID(File file, String cartridge)
	{
		this(file, null, cartridge, ApplicationResourceID.EMPTY);
	}
	
	/**
	 * Create a simple resource with a simple name description.
	 * 
	 * @param file file instance which possesses the this resource
	 * @param cartridge name of cartridge which possesses the this resource
	 * @param name name of the resource to proved an additional resource name
	 */
	public ApplicationResourceID(File file, String cartridge, String name)
	{
		this(file, null, cartridge, name);
	}

	/**
	 * Create a simple resource with a cumulated name description.
	 * 
	 * @param parent parent resource which contains this resource
	 * @param file file instance which possesses the this resource
	 * @param name name of the resource to proved an additional resource name
	 */
	public ApplicationResourceID(ApplicationResourceID parent, File file, String name)
	{
		// Names accumulate like paths: parent "a" plus "b" gives "a/b", while an unnamed parent
		// gives just "b". The parent's name must not be null.
		this(file, parent.getDomainName(), parent.getCartridge(), parent.getName().length() == 0 ? name : parent.getName() + "/" + name);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ApplicationResourceID))
		{
			return false;
		}
		else
		{
			// Identity rests on the absolute path alone, so domain, cartridge and name are
			// ignored. Two IDs for the same file with different names are equal and collide as map
			// keys.
			return this.getFile().getAbsolutePath().equals(((ApplicationResourceID) obj).getFile().getAbsolutePath());
		}
	}

	@Override
	public int hashCode()
	{
		return hashCode;
	}

	@Override
	public String toString()
	{
		// An unnamed resource is shown by its absolute path instead. A null name fails here.
		if (getName().length() == 0)
		{
			return getFile().getAbsolutePath();
		}
		else
		{
			// The domain takes precedence over the cartridge; if both are null the text reads
			// "Cartridge null".
			return getName() + " (" + ((this.getDomainName() != null) ? ("Domain " + this.getDomainName()) : "Cartridge " + this.getCartridge()) + ")";
		}
	}

	/**
	 * Get the file instance
	 * 
	 * @return file instance
	 */
	public File getFile()
	{
		return file;
	}

	/**
	 * Get the cartridge name
	 * 
	 * @return cartridge name
	 */
	public String getCartridge()
	{
		return cartridge;
	}
	

	/**
	 * Get the domain name
	 * 
	 * @return domain name
	 */
	public String getDomainName()
	{
		return domainName;
	}

	/**
	 * Get the name of the resource
	 * 
	 * @return resource name
	 */
	public String getName()
	{
		return name;
	}
}
