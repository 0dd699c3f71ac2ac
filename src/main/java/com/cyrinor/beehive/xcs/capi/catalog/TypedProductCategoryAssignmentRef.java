package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.common.DObjectRef;

import java.io.Serializable;

/**
 * Immutable class representing a reference to a TypedProductCategoryAssignment.
 */
public class TypedProductCategoryAssignmentRef extends DObjectRef
		implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Separator used for the string representation
	 */
	private static String SEPARATOR = "@"; //$NON-NLS-1$

	/**
	 * Number of reference parts
	 */
	private static int NUMBER_OF_REF_PARTS = 4;

	/**
	 * product UUID
	 */
	private String productUUID;

	/**
	 * catalog category UUID
	 */
	private String categoryUUID;
	/**
	 * domain UUID
	 */
	private String domainUUID;
	/**
	 * type code name
	 */
	private String typeCodeName;

	/**
	 * Constructor.
	 *
	 * @param aProductUUID UUID of the product in the assignment
	 * @param aCategoryUUID UUID of the catalog category in the assignment
	 * @param aDomainUUID UUID of the domain in the assignment
	 * @param aTypeCodeName type code in the assignment
	 */
	public TypedProductCategoryAssignmentRef(String aProductUUID,
			String aCategoryUUID, String aDomainUUID, String aTypeCodeName)
	{

		this.productUUID = aProductUUID;
		this.categoryUUID = aCategoryUUID;
		this.domainUUID = aDomainUUID;
		this.typeCodeName = aTypeCodeName;

	}

	/**
	 * Getter for the product UUID
	 *
	 * @return the product UUID
	 */
	public String getProductUUID()
	{
		return productUUID;
	}

	/**
	 * Getter for the catalog category UUID
	 *
	 * @return the catalog category UUID
	 */
	public String getCategoryUUID()
	{
		return categoryUUID;
	}

	/**
	 * Getter for the domain UUID.
	 *
	 * @return the domain UUID
	 */
	public String getDomainUUID()
	{
		return domainUUID;
	}

	/**
	 * Getter for the type code.
	 *
	 * @return the type code
	 */
	public String getTypeCodeName()
	{
		return typeCodeName;
	}

	/**
	 * Gets the hash code of the TypedProductCategoryAssignment
	 *
	 * @return hash code of the TypedProductCategoryAssignment
	 */
	@Override
	public int hashCode()
	{
		if (this.isValid())
		{
			// Only valid refs hash by their four parts. The sum wraps on int overflow, which is
			// harmless for a hash.
			return productUUID.hashCode() + categoryUUID.hashCode()
					+ domainUUID.hashCode() + typeCodeName.hashCode();
		}
		else
		{
			return super.hashCode();
		}
	}

	/**
	 * Checks if two TypedProductCategoryAssignmentRef's are equal
	 *
	 * @param obj the TypedProductCategoryAssignmentRef to be compared with
	 * @return <code>true</code> if equal false if not
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		try
		{
			TypedProductCategoryAssignmentRef ref = (TypedProductCategoryAssignmentRef)obj;

			// A ref with any null part is unequal to every ref, itself included.
			if (!(this.isValid() && ref.isValid()))
			{
				return false;
			}

			return (this.productUUID.equals(ref.productUUID)
					&& this.categoryUUID.equals(ref.categoryUUID)
					&& this.domainUUID.equals(ref.domainUUID) && this.typeCodeName
						.equals(ref.typeCodeName));
		}
		catch (ClassCastException ex)
		{
			// An argument of another type logs an error and is treated as unequal.
			Logger.error(this, "error at equals", ex); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Converts the TypedProductCategoryAssignmentRef to String.
	 *
	 * @return the TypedProductCategoryAssignmentRef as String in the form
	 *         productUUID + SEPARATOR + categoryUUID + SEPARATOR + domainUUID
	 *         + SEPARATOR + typeCodeName
	 */
	@Override
	public String toString()
	{
		if (isValid())
		{
			// Capacity is the four part lengths plus three separators. For example, lengths 5, 5,
			// 5 and 3 give 18 + 3 = 21.
			int capacity = productUUID.length() + categoryUUID.length()
					+ domainUUID.length() + typeCodeName.length()
					+ NUMBER_OF_REF_PARTS - 1;
			return new StringBuffer(capacity) //
					.append(productUUID).append(SEPARATOR) //
					.append(categoryUUID).append(SEPARATOR) //
					.append(domainUUID).append(SEPARATOR) //
					.append(typeCodeName) //
					.toString();
		}
		else
		{
			// An invalid ref renders as the empty string. fromString rejects that, because
			// splitting it yields one part.
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Checks if the object attributes are valid. Valid means they are not
	 * <code>null</code>.
	 *
	 * @return <code>true</code> if the object attributes are valid
	 */
	public boolean isValid()
	{
		if (productUUID == null || categoryUUID == null || domainUUID == null
				|| typeCodeName == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Static method to generate the object from the string. This method is the
	 * reverse method to the toString.
	 *
	 * @param aProdCatAsgnRefString the object as String
	 * @return TypedProductCategoryAssignmentRef
	 * @throws IllegalArgumentException if the given string can not be resolved.
	 */
	public static TypedProductCategoryAssignmentRef fromString(
			String aProdCatAsgnRefString) throws IllegalArgumentException
	{
		if (aProdCatAsgnRefString != null)
		{
			// The limit of four keeps any further "@" inside the type code name. For example,
			// "p@c@d@t@x" gives type code "t@x", and toString restores the same string. Empty
			// parts such as "p@@d@t" are accepted as empty UUIDs.
			String[] refParts = aProdCatAsgnRefString.split(SEPARATOR,
					NUMBER_OF_REF_PARTS);
			if (refParts != null && refParts.length == NUMBER_OF_REF_PARTS)
			{
				String pUUID = refParts[0];
				String cUUID = refParts[1];
				String dUUID = refParts[2];
				String tc = refParts[3];
				return new TypedProductCategoryAssignmentRef(pUUID, cUUID, dUUID, tc);
			}
		}
		// A null string, or one with fewer than three separators, ends here.
		throw new IllegalArgumentException(
				"Illegal TypedProdCatAssignmentRef from string argument: " //$NON-NLS-1$
						+ aProdCatAsgnRefString);
	}


}
