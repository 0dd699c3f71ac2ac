package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

/**
 * Pipelet to prepare the catalog for presentation
 */
public class PrepareCatalogView extends Pipelet
{
    /**
     * configuration parameter for the template of default catalog categories
     */
    public static final String DEFAULT_CATALOG_CATEGORY_TEMPLATE = "defaultCatalogCategoryTemplate";
    /**
     * configuration parameter for the template of hotdeals categories
     */
    public static final String DEFAULT_HOTDEALS_CATEGORY_TEMPLATE = "defaultHotDealsCategoryTemplate";

    /**
     * configuration parameter for the template of default CatalogCategories
     */
    private String defaultCatalogCategoryTemplate;

    /**
     * configuration parameter for the template of hotdeals categories
     */
    private String defaultHotDealsCategoryTemplate;


    /**
     * Standard init-method, gets called on pipelet startup.
     *
     * @throws PipelineInitializationException when the pipelet configuration contains no template
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        defaultCatalogCategoryTemplate = (String) getConfiguration().get(DEFAULT_CATALOG_CATEGORY_TEMPLATE);
        if (defaultCatalogCategoryTemplate == null)
        {
            throw new PipelineInitializationException("Could not get default template for CatalogCategories.");
        }
        defaultHotDealsCategoryTemplate = (String) getConfiguration().get(DEFAULT_HOTDEALS_CATEGORY_TEMPLATE);
        if (defaultHotDealsCategoryTemplate == null)
        {
            throw new PipelineInitializationException("Could not get default template for a HotDeals category.");
        }
     }

    /**
     * Prepare the catalog category for presentation.
     */
    public int execute(PipelineDictionary pipelineDictionary)  throws SystemException
    {
        // first check whether a template has been provided as form value
        String templateName = null;

        templateName = pipelineDictionary.getFormValue("Template");

        if (templateName == null)
        {
            // get the template
            CatalogCategory cat= (CatalogCategory) pipelineDictionary.get("Category");
            if (cat == null)
            {
                Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error",
                           "<PrepareCatalogView> No CatalogCatalog found in PipelineDictionary");

                return PIPELET_ERROR;
            }
            templateName = getTemplate(cat);
        }

        // set the template for the next pipelet(s) respectively the servlet
        pipelineDictionary.setTemplate(new TemplateIdentifier(templateName));

        return PIPELET_NEXT;
    }

    /**
     * Gets the name of the view respectively template that is to be used
     * to render this catalog category. If no specific template is provided,
     * a default template is used, depending on whether the CatalogCategory
     * might be a HotDeals category.
     *
     * @param aCatalogCategory the category.
     * @return the name of the view that is to be used to render the catalog category.
     */
    private String getTemplate(CatalogCategory aCatalogCategory) throws SystemException
    {
        // get the template defined on the object itself
        String template = aCatalogCategory.getTemplate();

        // if no specific template is provided use the default template.
        // if it might be a HotDeals category use another template.
        if (template != null && template.length() > 0)
        {
            // template found
            return template;
        }
        else if (aCatalogCategory.isHotDealsCategory())
        {
            // use the specific template for hotdeals categories
            return  this.defaultHotDealsCategoryTemplate;
        }
        else
        {
            // use the default template
            return this.defaultCatalogCategoryTemplate;
        }



    }



}
