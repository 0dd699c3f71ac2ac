package com.cyrinor.beehive.core.dbmigrate.preparer.localization;

import com.cyrinor.beehive.core.dbinit.preparer.localization.LocaleInformationPreparer;

/**
 * Insert/Update locale informations and the location related flags 
 * of the current application and link all locations to the current domain.
 *
 *<br>The database must contain all active locales and activate the ones defined as parameter.
 *<br>To create a simple XML Configuration for this preparer use e.g.:
 *<br>
 *<br>&lt;for name=&quot;initPreparers&quot; property=&quot;preparer&quot; param=&quot;param&quot;&gt;
 *<br>&lt;ol&gt;<br>
 *<br>&lt;li&gt;de,en,fr&lt;/li&gt;<br>
 *<br>&lt;/ol&gt;<br>
 *<br>&lt;/for&gt;<br>
 *<br>
 *<br>The last &lt;li&gt; Element contains the list of the default application and all other locales as tokenized                                                         
 *<br>string seperated by comma.<br> 
 *<br>
 *<br>Note: Be careful if application name needs to match case.
 *

 */
public class AddLocaleInformationPreparer  extends LocaleInformationPreparer
{
    /**
     * Migration performs the same locale insert or update and domain linking as initialization.
     * The locale list parameter therefore has the same format.
     */
    public boolean migrate()
    {
      return super.prepare();
    }
}
