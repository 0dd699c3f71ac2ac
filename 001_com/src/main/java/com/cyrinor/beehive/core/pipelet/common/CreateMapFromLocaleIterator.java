package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The CreateMapFromLocaleIterator pipelet creates a map using the LocaleID, 
 *  and puts it in the output dictionary keyed by the value 'LocalesMap'.
 *
 * The inputs needed are generally set by the GetLocales pipelet and which
 * provides value for the 'Locales' input, however other sources 
 * can be used as well, once the input is an iterator of LocaleInformation objects.
 *
 * e.g.:
 * <code>
 * - Pipelet Class="com.cyrinor.beehive.core.pipelet.common.GetLocales" 
 *
 * - If Key="LocalesMap" Type="java.util.HashMap" Condition="notNull" Mandatory="true"
 *		- Iterator Key="Locales" Type="From Dictionary" ElementType="com.cyrinor.beehive.core.capi.localization.LocaleInformation" 
 *      	- ElementNode Key="LocaleInformation" Name="pageletName"
 *                - Pipelet Class="com.cyrinor.beehive.core.pipelet.common.CreateMapFromLocaleIterator" ElementID="pageletName"
 *              - /ElementNode 
 *      - /Iterator   
 *	- /If
 * </code>
 *
 */
public class CreateMapFromLocaleIterator extends Pipelet
{
  /**
   * Output dictionary name: LocalesMap.
   */
  public static final String DN_LOCALES_MAP = "LocalesMap";

    
  /**
   * Executes the pipelet.
   * @param dict       PipelineDictionary
   * @return           DO_CONTINUE is returned as return code.
   */
  public int execute(PipelineDictionary dict) 
  {  
      HashMap    localesMap     = new HashMap();
      // A missing Locales entry leaves the map empty, so LocalesMap is always set.
      Iterator localeIterator = (Iterator) dict.get("Locales");
      
      if(localeIterator != null)
      {
          // This loop exhausts the iterator, so a later node reading the same Locales iterator
          // sees no further elements.
          while(localeIterator.hasNext())
          {
              LocaleInformation locale = (LocaleInformation)localeIterator.next(); 
              // Entries are keyed by locale ID. If two entries share an ID, the later one wins.
              localesMap.put(locale.getLocaleID(), locale);
          }   
      }
          
      dict.put(DN_LOCALES_MAP, localesMap);
     
      return DO_CONTINUE;   
   }
}
