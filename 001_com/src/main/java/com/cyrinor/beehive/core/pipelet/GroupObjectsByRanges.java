package com.cyrinor.beehive.core.pipelet;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.characterhandling.CharacterHandlingProvider;
import com.cyrinor.beehive.core.capi.localization.characterhandling.Grouping;
import com.cyrinor.beehive.core.capi.localization.characterhandling.StringConverter;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * This pipelet groups a list of Objects according to a ranger expression.<br />
 * The range expression has format : [start,end](optWhere)<br />
 * Whereby: start != empty && ! end != empty<br />
 * start < end<br />
 * <ul>
 * <li>[v]
 * <li>[v,]
 * <li>[v1,v2]
 * <li>[v1,v2)
 * <li>(]v1,v2]
 * <li>(v1,v2]
 * <li>(v1,v2)
 * </ul>
 * 
 * opt where is currently not implemented.
 * 
 */
public class GroupObjectsByRanges extends Pipelet {
    
    private @Inject CharacterHandlingProvider chp;
    
    /**
     * {@value}
     * String Converter class
     *     [ class name ]
     *     manda: yes
     *     desc: Class name for StringConverter implementation.
     * 
     */
    public static final String CN_STRING_CONVERTER_CLASS = "StringConverterClass";
    
    /**
     * Built once in init and shared by every execute call of this pipelet instance; it is null
     * only if init has not completed.
     */
    private StringConverter cfg_stringConverter = null;


    /**
     * {@value}
     * [ Types.STRING ]
     * 
     */
    public static final String DN_RANGE_STRING = "RangeString";
    
    /**
     * {@value}
     * Iterator of objects
     */
    public static final String DN_OBJECTS = "Objects";
    
    /**
     * {@value}
     * Locale Information [com.cyrinor.beehive.core.capi.localization.LocaleInformation]
     */
    public static final String DN_LOCALE = "Locale";
    
    /**
     * {@value}
     * Map with Keys=Group' and Objects=List of objects per group.
     */
    public static final String DN_GROUPS = "Groups";

    /**
     * Main entry point of the pipelet.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        
        Iterator objects = (Iterator) dict.getRequired(DN_OBJECTS);
        String rangeString = (String) dict.getRequired(DN_RANGE_STRING);
        
        // Locale is optional; without it the current request's locale decides how the range string
        // is grouped.
        LocaleInformation localeInformation = (LocaleInformation) dict.getOptional(DN_LOCALE);
        if (localeInformation == null) {
            localeInformation = Request.getCurrent().getLocale();
        }
        
        Map<String,List> map = null;
        // The grouping depends on both the locale and the configured converter, so the same range
        // string can split differently per locale.
        Grouping grouping = this.chp.getGrouping(localeInformation, cfg_stringConverter);
        
        // Exit 2 means no grouping exists for this locale; Groups is then left untouched in the
        // dictionary.
        if (null == grouping) {
            return 2;
        }
        
        map = grouping.group(rangeString, objects);
        
        dict.put(DN_GROUPS, map);
        
        return 1;
    }

    /**
     * This method is invoked only once when the pipelet is
     *               loaded for the first time by the pipeline processor.
     */
    @Override
    public void init() throws PipelineInitializationException {
        // The converter class name is mandatory; init fails so execute never runs without a
        // converter.
        String cfg_stringConverterClassString = (String) getConfiguration().get(CN_STRING_CONVERTER_CLASS);
        if (null == cfg_stringConverterClassString) {
            throw new PipelineInitializationException("Mandatory attribute '"
                            + CN_STRING_CONVERTER_CLASS
                            + "' not found in pipelet configuration.");
        }
        try {
            Class cfg_stringConverterClass = Class.forName(cfg_stringConverterClassString);
            // The class needs a public no-argument constructor. A missing constructor, a failing
            // constructor or a class that is not a StringConverter all end in the generic catch
            // below.
            cfg_stringConverter = (StringConverter) cfg_stringConverterClass.getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // Caught before the generic handler so a wrong class name gets its own message.
            throw new PipelineInitializationException("Mandatory attribute '"
                            + CN_STRING_CONVERTER_CLASS
                            + "' found but class " + cfg_stringConverterClassString
                            + " not found.");
        } catch (Exception e) {
            throw new PipelineInitializationException("Unable to create instance of Mandatory object "
                            + cfg_stringConverterClassString);
        }
    }
}
