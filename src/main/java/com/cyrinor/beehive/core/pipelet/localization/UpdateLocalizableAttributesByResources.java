package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 *   The action takes the name of a resource bundle from the dictionary and loads the resources 
 *   for every locale known to the locale manager. It adds their content as localized attributes to the 
 *   given extensible object from the dictionary. 
 *  
 *   Entries whose names are listed as comma separated values in the configuration parameter "TextFieldNames"
 *   are stored as localized texts instead of localized strings.
 * 
 */
public class UpdateLocalizableAttributesByResources extends Pipelet
{

    /**
     * Configuration parameter - TextFieldNames
     */
    public static final String CFG_TEXTFIELDNAMES = "TextFieldNames";

    /**
     * Dictionary name - Object
     */
    public static final String DN_OBJECT = "Object";

    /**
     * Dictionary name - ResourceBundleName
     */
    public static final String DN_RESOURCE_BUNDLE_NAME = "ResourceBundleName";

    @Inject
    private LocaleMgr lmgr;

    public UpdateLocalizableAttributesByResources()
    {
        super();
    }

    /**
     * Pipelet execution method.
     *
     * @param dict input dictionary
     * @return the status code
     * @throws PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The parameter may be absent. The name list is then empty, and every entry is stored as a
        // localized string.
        final String textFieldNames = (String) getConfiguration().get(CFG_TEXTFIELDNAMES);

        final ArrayList<String> cTextFieldNames = getTextFieldNames(textFieldNames);

        final String resourceBundleName = (String) dict.get(DN_RESOURCE_BUNDLE_NAME);

        if (null == resourceBundleName)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_RESOURCE_BUNDLE_NAME
                            + "' not available in pipeline dictionary.");
        }

        final ExtensibleObject object = (ExtensibleObject) dict.get(DN_OBJECT);

        if (null == object)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_OBJECT
                            + "' not available in pipeline dictionary.");
        }

        // Becomes true as soon as any locale yields a bundle. The pipelet fails only when none of
        // the locales does.
        boolean loaded = false;
        for (LocaleInformation l : lmgr.getLocales())
        {
            // The |= form always calls loadResources, so every locale is processed even after an
            // earlier one succeeded.
            loaded |= loadResources(object, resourceBundleName, l, cTextFieldNames);
        }

        if (!loaded)
        {
            throw new PipeletExecutionException("No resources found for '" + resourceBundleName + "'");
        }

        return 1;
    }

    private boolean loadResources(ExtensibleObject object, String baseName, LocaleInformation locale,
                    Collection<String> cTextFieldNames)
    {
        ResourceBundle bundle = Preparer.getResourceBundle(baseName, locale.getJavaLocale());

        // No bundle for this locale counts as not loaded and writes nothing.
        if (bundle == null)
        {
            return false;
        }

        Enumeration e = bundle.getKeys();

        while (e.hasMoreElements())
        {
            String key = (String) e.nextElement();

            // Values are trimmed before storing, so leading and trailing blanks from the resource
            // file are dropped.
            final String value = bundle.getString(key).trim();

            // Keys must match a configured name exactly, including case.
            if (true == cTextFieldNames.contains(key))
            {
                object.putLocalizedText(key, value, locale);
                continue;
            }

            object.putLocalizedString(key, value, locale);
        }
        return true;
    }

    /**
     * Get the collection of field names which are to be stored as localized texts
     * 
     * @param textFieldNames comma separated list of names
     * @return a collection of names
     */
    private ArrayList<String> getTextFieldNames(String textFieldNames)
    {
        // For example, " a, ,b ,," yields ["a", "b"]. split drops trailing empty parts, each part
        // is trimmed, and blank parts are skipped. Duplicates are kept.
        final ArrayList<String> fnMames = new ArrayList<String>();

        if (StringUtils.isNotEmpty(textFieldNames))
        {
            String[] arrTextFieldNames = textFieldNames.split(",");

            for ( int i = 0; i < arrTextFieldNames.length; i++ )
            {
                String fName = arrTextFieldNames[i];
                if (null != fName)
                {
                    fName = fName.trim();
                }

                if (StringUtils.isNotEmpty(fName))
                {
                    fnMames.add(fName);
                }
            }
        }

        return fnMames;
    }

}
