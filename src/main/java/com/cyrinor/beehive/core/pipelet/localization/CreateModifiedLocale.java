package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.localization.impex.LocaleHolder;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Pipelet for creation of LocaleHolder, which is used to represent modified 
 * locales from impex files. 
 * 
 * <dl>
 * <dt><b>Input parameters: </b></dt>
 *         <dt><i>TargetLocaleID</i></dt>
 *         <dd>
 *             The locale ID of the target locale.
 *             It represents the locales, from which the modifications will be done.
 *         </dd>
 *         <dt><i>SourceLocaleID</i> (optional)</dt>
 *         <dd>
 *             The locale ID of the locale, on which the modifications will be done.
 *         </dd>
 *         <dt><i>ModifiedSourceID</i> (optional)</dt>
 *         <dd>
 *             The new modified sourceID.
 *             SourceID represent locale of localization, which will be modified.
 *         </dd>
 *         <dt><i>ModifiedTargetID</i> (optional)</dt>
 *         <dd>
 *             The new modified targetID.
 *             TargetID represent locale of localization, from which will be modifications done.
 *             Modifications can be key.
 *         </dd>
 * </dl>
 * 
 * <dl>
 * Output parameters:
 *         <dt><i>ModifiedLocaleHolder</i></dt>
 *         <dd>LocaleHolder that is used in import and export localization jobs and represents 
 *         modified locales.
 *         </dd>
 * </dl>
 * @see XLIFFImportExecutor
 */
public class CreateModifiedLocale extends Pipelet {

    /**
     * Id of input parameter with locale ID of the source locale.
     */
    public static final String DN_SOURCE_LOCALE_ID = "SourceLocaleID";
    
    /**
     * Id of input parameter with locale ID of the target locale.
     */
    public static final String DN_TARGET_LOCALE_ID = "TargetLocaleID";
    
    /**
     * Id of output parameter with modified locale holder.
     */
    public static final String DN_MODIFIED_LOCALE_HOLDER = "ModifiedLocaleHolder";
    
    /**
     * Id of input parameter with new modified IDs of the source locale.
     */
    public static final String DN_MODIFIED_SOURCE_ID ="ModifiedSourceID";
    
    /**
     * Id of input parameter with new modified IDs of the target locale.
     */    
    public static final String DN_MODIFIED_TARGET_ID ="ModifiedTargetID";

    /**
     * Only TargetLocaleID is mandatory, and only null is rejected. An empty target ID is passed
     * through to the holder unchanged.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        String modifiedTargetID = (String)dict.get(DN_MODIFIED_TARGET_ID);
        String modifiedSourceID = (String)dict.get(DN_MODIFIED_SOURCE_ID);
        String targetLocaleID = (String)dict.get(DN_TARGET_LOCALE_ID);
        
        if(null == targetLocaleID) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_TARGET_LOCALE_ID + "' not available in pipeline dictionary.");
        }
        
        String sourceLocaleID = (String)dict.get(DN_SOURCE_LOCALE_ID);
        
        // An empty SourceLocaleID is treated like an absent one, so the holder gets either a
        // non-empty source ID or null.
        if (sourceLocaleID != null && sourceLocaleID.isEmpty()) {
            sourceLocaleID  = null;
        }

        //creates locale holder with applied changes
        LocaleHolder localeHolder = new LocaleHolder(sourceLocaleID, targetLocaleID);
        // Null or empty modified IDs are skipped, leaving the holder's modified IDs untouched
        // instead of setting them to empty strings.
        if(modifiedSourceID != null && !modifiedSourceID.isEmpty()) {
            localeHolder.setModifiedSourceID(modifiedSourceID);
        }
        if(modifiedTargetID != null && !modifiedTargetID.isEmpty()) {
            localeHolder.setModifiedTargetID(modifiedTargetID);
        }

        dict.put(DN_MODIFIED_LOCALE_HOLDER, localeHolder);

        return PIPELET_NEXT;
    }
}
