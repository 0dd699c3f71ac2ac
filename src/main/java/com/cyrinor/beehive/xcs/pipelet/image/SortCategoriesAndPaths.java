/*
 * Orders a sequence of catalog categories alphabetically by a readable path string. For each
 * category taken from "Categories", it looks up the category's chain of path entries in the
 * "CategoryPath" map by UUID and joins their names into one string. It then sorts those strings
 * and rebuilds the categories in that order. The sorted iterator replaces the "Categories" entry,
 * so later nodes read the reordered categories under the same key.
 */
package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sort categories by their paths and return the sorted categories.
 * 
 * @pipelet.node.requireddictionaryvalue
 *                                       dictionaryName="CategoryPath" type="java.util.Map"
 *                                       description="All category path with category uuid as
 *                                       key.<br>"
 */
public class SortCategoriesAndPaths extends Pipelet
{
    /**
     * pipeline dictionary name Categories
     */
    public static final String DN_CATEGORIES   = "Categories";

    /**
     * pipeline dictionary name category uuid as key and the parent as the value.
     */
    public static final String DN_CATEORY_PATH = "CategoryPath";

    /**
     * pipelet standard constructor
     */
    public SortCategoriesAndPaths()
    {
        // empty implementation
    }

    /**
     * Execute this pipeline
     * 
     * @param dict pipeline dictionary
     * @return int
     * @exception PipeletExecutionException if an error occurred
     */
    @SuppressWarnings({"unchecked", "javadoc" })
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // check whether category-collection is available in the pipeline dictionary
        Iterator<CatalogCategory> categories = (PageableIterator<CatalogCategory>)dict
                        .get(DN_CATEGORIES);
        if(categories == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CATEGORIES
                            + "' not available in pipeline dictionary.");
        }

        Map<String, Iterator<CatalogCategory>> categoryPath = (Map<String, Iterator<CatalogCategory>>)dict
                        .get(DN_CATEORY_PATH);
        if(categoryPath == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CATEORY_PATH
                            + "' not available in pipeline dictionary.");
        }

        // pathList keeps every built path, repeats included, for sorting. pathAndCategory maps
        // each path string back to its category.
        List<String> pathList = new ArrayList<String>();
        Map<String, CatalogCategory> pathAndCategory = new HashMap<String, CatalogCategory>();

        while(categories.hasNext())
        {
            // A fresh builder for each category keeps one category's path from running into the
            // next.
            StringBuilder pathBuilder = new StringBuilder();
            CatalogCategory catalogCategory = categories.next();

            // The map holds iterators rather than lists, and this loop consumes them. Each path
            // entry can therefore be walked only once per run.
            Iterator<CatalogCategory> parentCategories = categoryPath.get(catalogCategory
                            .getUUID());

            while(parentCategories.hasNext())
            {
                CatalogCategory parentCatalogCategory = parentCategories.next();

                // An entry whose name equals the category's own name ends the path with no
                // separator. Every other entry is followed by " > ", and a root entry contributes
                // its display name. Example: entries root (display "Catalog"), "Apparel", "Shoes"
                // for category "Shoes" give "Catalog > Apparel > Shoes".
                if(parentCatalogCategory.getName().equals(catalogCategory.getName()))
                    pathBuilder.append(catalogCategory.getName());
                else
                {
                    if(parentCatalogCategory.isRootCategory())
                        pathBuilder.append(parentCatalogCategory.getDisplayName());
                    else
                        pathBuilder.append(parentCatalogCategory.getName());

                    pathBuilder.append(" > ");
                }
            }
            pathList.add(pathBuilder.toString());
            // If two categories build the same path, the list holds that string twice, while the
            // map keeps only the category put last. Both sorted slots then resolve to that one
            // category.
            pathAndCategory.put(pathBuilder.toString(), catalogCategory);
        }

        // Natural String order is case-sensitive by character code. For example, "Catalog > Zebra"
        // sorts before "Catalog > apple".
        Collections.sort(pathList);

        List<CatalogCategory> catalogList = new ArrayList<CatalogCategory>();

        Iterator<String> iterator = pathList.iterator();
        while(iterator.hasNext())
        {
            String path = iterator.next();
            // Each sorted path is turned back into its category, which yields the categories in
            // path order.
            catalogList.add(pathAndCategory.get(path));
        }

        // The result is a plain iterator over an in-memory list, not the pageable iterator that
        // was passed in.
        categories = catalogList.iterator();
        dict.put(DN_CATEGORIES, categories);

        return 1;
    }

}
