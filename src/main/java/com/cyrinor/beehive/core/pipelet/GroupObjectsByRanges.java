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
 * In a certain template it is very useful, to group objects 
 * by their initial letter. This is called grouping by ranges.
 * This pipelet groups the objects read from the dictionary 
 * by the range string, using the {@link Grouping} obtained 
 * from the character handling provider. 
 * 
 * You can find more details in {@link Grouping}.
 * <table border="1" width="80%" align="center">
 * <tr><td> <b> Input    </b> </td> 
 * <td> Parameter </td> 
 * <td> Description </td> </tr> 
 * <tr><td> </td> 
 * <td> <i>Objects</i> </td> 
 * <td> Iterator of objects, which should be sorted </td></tr> 
 * 
 * <tr><td> </td> 
 * <td> <i>RangeString</i> </td> 
 * <td> String with the range string, which should be used as basis 
 * for the grouping. See {@link com.cyrinor.beehive.core.capi.localization.characterhandling.Grouping}.
 * </td></tr> 
 * 
 * <tr><td> </td> 
 * <td> <i>Locale</i> </td> 
 * <td> [optional] This to localize the sorting and classification. If there is no locale 
 * parameter set, the locale of the current request is used.                 
 *                 </td></tr>  
 *                 
 * <tr><td> <b> Output    </b> </td> 
 * <td> Parameter </td> 
 * <td> Description </td> </tr> 
 * <tr><td> </td> 
 * <td> <i>Groups</i> </td> 
 * <td> <code>Map</code> with lists as group containers.                 
 *                 </td></tr>    
 *                 
 * <tr><td> Exit Codes </td> <td> Code </td> <td> Description </td> </tr> 
 * <tr><td> </td> <td> <i>next</i> </td> <td> The grouping was successful. </td></tr> 
 * <tr><td> </td> <td> <i>error</i> </td> <td> No grouping is available for the locale. </td></tr> 
 * </table>
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GroupObjectsByRanges extends Pipelet {
    
	// Used in execute together with cfg_stringConverter, which only init sets, so init must have
	// run before execute.
	@Inject
	private CharacterHandlingProvider chp;
	
    /** Pipelet configuration parameter for StringConverter class */
    public static final String CN_STRING_CONVERTER_CLASS = "StringConverterClass";

    // configuration variable(s)
    private StringConverter cfg_stringConverter = null;
    
    /** Dictionary: String that defines the entries which should be in <i>la</i>,<i>lb</i>,<i>lc</i> */
    public static final String DN_RANGE_STRING       = "RangeString";

    /** Dictionary: The Objects which should be sorted */
    public static final String DN_OBJECTS 			 = "Objects";

    /** Dictionary: The locale  which should be used when sorting values, LocaleInformation */
    public static final String DN_LOCALE 			 = "Locale";
    
    /** Dictionary: The grouped objects  Map{String, List} */
    public static final String DN_GROUPS 			 = "Groups";

    /**
     * Executes the Pipelet that groups a given list of object into the 
     * appropriate list that matches the given range string.
     * 
     * 
     */
  
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        
        // The value must be an Iterator, not a collection; anything else fails this cast with a
        // ClassCastException.
        Iterator objects = (Iterator) dict.getRequired(DN_OBJECTS);
        String rangeString = (String) dict.getRequired(DN_RANGE_STRING);
        LocaleInformation localeInformation = (LocaleInformation) dict.getOptional(DN_LOCALE);

        // Without an explicit locale, the current request's locale is used, so a current request
        // must exist in that case.
        if (localeInformation == null) {
            localeInformation = Request.getCurrent().getLocale();
        }
        
        Map<String, List> map = null;

        // A null grouping means none is available for this locale and converter; that leads to the
        // error exit (2) instead of a missing Groups entry.
        Grouping grouping =   chp.getGrouping(localeInformation, cfg_stringConverter);
        
        // error exit
        if (null == grouping)
            return 2;
        
        // The returned map has range strings as keys and lists of objects as values, and is stored
        // under Groups before the next exit (1).
        map = grouping.group(rangeString, objects);
        
        dict.put(DN_GROUPS, map);
        
        // next exit
        return 1;
    }


    /**
     * Checks additionally if the required config string <i>StringConverterClass</i> exists and
     * creates an instance of the configured <code>StringConverter</code> class.
     */
    @Override
    public void init() throws PipelineInitializationException {

        // The value is cast to String, so a non-string configuration entry fails here with a
        // ClassCastException rather than a PipelineInitializationException.
        String cfg_stringConverterClassString = (String)getConfiguration().get(CN_STRING_CONVERTER_CLASS);
 
        if (null == cfg_stringConverterClassString)
            throw new PipelineInitializationException("Mandatory attribute '"+CN_STRING_CONVERTER_CLASS+"' not found in pipelet configuration.");

        try 
        {
            // The class must be loadable, have a public no-argument constructor and implement
            // StringConverter.
            Class cfg_stringConverterClass = Class.forName(cfg_stringConverterClassString);
            cfg_stringConverter = (StringConverter) cfg_stringConverterClass.getConstructor().newInstance();
        } 
        catch (ClassNotFoundException e) 
        {
            // This catch must stay before catch (Exception), or the code does not compile.
            throw new PipelineInitializationException("Mandatory attribute '"+CN_STRING_CONVERTER_CLASS+"' found but class "+cfg_stringConverterClassString+" not found.");
        }
        catch (Exception e)
        {
            // Covers a missing constructor, a failing constructor and a class that is not a
            // StringConverter. The cause is not attached to the new exception.
            throw new PipelineInitializationException("Unable to create instance of Mandatory object "+cfg_stringConverterClassString);
        }
        
    }

}
