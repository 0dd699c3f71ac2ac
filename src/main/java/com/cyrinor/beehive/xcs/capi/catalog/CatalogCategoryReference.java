package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A reference for a catalog category which can be given to methods like for
 * example {@link CatalogMgr#getCatalogCategoryByReference(CatalogCategoryReference)}
 * to lookup a catalog category.
 * <p>
 * This can be used equivalently to a catalog category UUID, but with the
 * difference that this avoids the exposure of UUIDs in storefront URLs.
 * </p>
 */
public class CatalogCategoryReference implements Serializable
{
    /**
     * Unique serial version id
     */
    private static final long serialVersionUID = 7934256654130011926L;

    /**
     * The whole string must be name@domain. The name may hold ASCII letters, digits, space and . /
     * & ; - _, and the domain ASCII letters, digits, - and _. Neither part can contain @, so the
     * split is unambiguous: "Cameras & Lenses@MyShop" gives name "Cameras & Lenses" and domain
     * "MyShop".
     */
    private static final Pattern categoryReferencePattern = 
                    Pattern.compile("^([\\.\\/ &;\\-_\\p{Alnum}]+)@([\\-_\\p{Alnum}]+)$");

    private final String categoryName;
    private final String categoryDomainName;

    /**
     * Creates a catalog category reference from the given string. This
     * can be reversed using the toString method.
     * 
     * @param referenceString the reference string
     * @return the catalog category reference object
     */
    public static CatalogCategoryReference fromString(String referenceString)
    {
        // A null string makes Pattern.matcher throw NullPointerException before the validity
        // check.
        Matcher matcher = categoryReferencePattern.matcher(referenceString);

        if (!matcher.matches())
        {
            // Rejects empty strings and any name or domain with characters outside the pattern.
            throw new IllegalArgumentException("'" + referenceString + "' is not a valid catalog category reference string.");
        }

        return new CatalogCategoryReference(matcher.group(1), matcher.group(2));
    }

    /**
     * Creates a catalog category reference which references the specified
     * category.
     * 
     * @param category the category to refer
     * @return the catalog category reference object
     */
    public static CatalogCategoryReference fromCatalogCategory(CatalogCategory category)
    {
        // Nothing checks the pattern here, so toString of such a reference may not parse back
        // through fromString, for example when the name contains "@".
        return new CatalogCategoryReference(category.getName(), category.getDomain().getDomainName());
    }

    private CatalogCategoryReference(final String categoryName,
                                     final String categoryDomainName)
    {
        this.categoryName = categoryName;
        this.categoryDomainName = categoryDomainName;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public String getCategoryDomainName()
    {
        return categoryDomainName;
    }
    
    /**
     * Fetches the catalog category which is referenced by this category
     * reference object.
     * 
     * @deprecated use {@link CatalogMgr#getCatalogCategoryByReference(CatalogCategoryReference)} instead.
     * 
     * @return the referenced catalog category
     */
    @Deprecated
    public CatalogCategory resolveCatalogCategory()
    {
        CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
        CatalogCategory category = catalogMgr.getCatalogCategoryByReference(this);

        return category;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;

        int result = 1;
        // Hashes the same two fields that equals compares, with null counted as 0.
        result = prime * result + ((this.categoryDomainName == null) ? 0 : this.categoryDomainName.hashCode());
        result = prime * result + ((this.categoryName == null) ? 0 : this.categoryName.hashCode());

        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same class, so subclasses never compare equal.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }

        final CatalogCategoryReference other = (CatalogCategoryReference)obj;

        if (this.categoryDomainName == null)
        {
            if (other.categoryDomainName != null)
            {
                return false;
            }
        }
        else if (!this.categoryDomainName.equals(other.categoryDomainName))
        {
            return false;
        }

        if (this.categoryName == null)
        {
            if (other.categoryName != null)
            {
                return false;
            }
        }
        else if (!this.categoryName.equals(other.categoryName))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns a catalog category reference string for this catalog category
     * reference object.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // A null name or domain prints as "null".
        builder.append(this.categoryName);
        builder.append("@");
        builder.append(this.categoryDomainName);
        
        return builder.toString();
    }
    
    
}
