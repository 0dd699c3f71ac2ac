package com.cyrinor.beehive.core.internal.localization.sheets.factories;

import com.cyrinor.beehive.core.capi.localization.LocalizationSheet;
import com.cyrinor.beehive.core.capi.localization.LocalizationSheetFactory;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.localization.PropertyFileObserver;
import com.cyrinor.beehive.core.internal.localization.sheets.CartridgeLocSheetImpl;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringException;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Factory to create objects, which implement <code>LocalizationSheet</code> for
 * given <code>LocalizationContext</code>.
 *
 * @see com.cyrinor.beehive.core.capi.localization.context.LocalizationContext
 */
public class CartridgeLocSheetFactoryImpl extends AbstractLocSheetFactory
{
    /**
     * Filled by the object graph in the constructor, not by a container. It is used only when
     * content checking is enabled.
     */
    @Inject
    private FileEngine fileEngine;
    
	/**
	 * Instantiate a new factory for objects implementing <code>LocalizationSheet</code>.
	 * @param factory   the next factory in the chain of factories, may be null.
	 */
	public CartridgeLocSheetFactoryImpl(LocalizationSheetFactory factory)
	{
		// Injection runs after super returns, so nothing reached from the parent constructor may
		// use fileEngine.
		super(factory);
		
		// inject the FileEngine
        NamingMgr.getObjectGraph().injectMembers(this);
	}

	/**
	 * Register the listener at the monitoring manager to force the loading of properties if content was changed.
	 *
     * @param listener  the observer to register for each of its existing folders.
	 */
	protected void registerAtMonitor(final PropertyFileObserver listener)
	{
		// set monitoring if property is set
        if (isCheckContent())
        {
            // instantiate monitoring manager
            FileMonitoringManager fileMonitoringManager = fileEngine.getFileMonitoringManager();

            // One registration per folder. Folders that do not exist are skipped silently. A
            // monitoring failure on one folder is logged and the loop goes on with the next
            // folder.
            for (String path : listener.getFoldersToObserve())
            {
                File directory = new File(path);

                if (!directory.exists())
                {
                    continue;
                }
                try
                {
                    fileMonitoringManager.addFileChangeListener(directory, listener);
                    Logger.debug(this, "Initialize the file monitoring of dir '{}'.", path);
                }
                catch (FileMonitoringException e)
                {
                    Logger.error(this, "Unable to initialize the file monitoring of dir '{}'.", path, e);
                }
            }
        }
	}

    /**
     * Lookup a LocalizationSheets for cartridge localization and return them.
     * 
     * @param localizationContext  the currently used context
     * 
     * @return A list of LocalizationSheets for the context that is given by cartridgeNames.
     */
	@Override
    protected List<LocalizationSheet> createLocalSheets(final LocalizationContext localizationContext)
	{
		// prepare default result
		List<LocalizationSheet> sheets = new ArrayList<LocalizationSheet>();

		// create a ID for the cache
		Object sheetID = new CartridgeLocalizationSheetID(localizationContext);
        
		// check the current cache level
        LocalizationSheet sheet = getSheet(sheetID);
		// The lookup runs without the lock for speed. On a miss, the synchronized createSheet
		// checks the cache again before creating anything.
		if (sheet == null)
		{
			sheet = createSheet(localizationContext, sheetID);
		}
        // The result always holds exactly one sheet, from the cache or newly created.
        sheets.add(0, sheet);

		// return result
		return sheets;
	}

	/**
	 * Create an implementation of <code>LocalizationSheet</code> for an given sheetID and an <code>LocalizationContext</code>.
	 *
	 * @param context       A <code>LocalizationContext</code>.
	 * @param sheetID       ID of the new sheet.
	 *
	 * @return A LocalizationSheet identified by the sheetID.
	 */
	protected synchronized LocalizationSheet createSheet(final LocalizationContext context, final Object sheetID)
	{
		// Checked again under the lock so that two threads missing the cache at once create, cache
		// and monitor only one sheet.
		LocalizationSheet sheet = getSheet(sheetID);
		if (sheet == null)
		{
			// Subclasses override createCartridgeSheet to choose the sheet type.
			CartridgeLocSheetImpl cartridgeSheet = createCartridgeSheet(context);
			putSheet(sheetID, cartridgeSheet);
            // Only a newly cached sheet reaches this point, so each sheet registers with the
            // monitor once.
            registerAtMonitor(cartridgeSheet);
            
            return cartridgeSheet;
        }
        else
        {
            return sheet;
        }
    }

    /**
     * Instantiate an implementation of <code>LocalizationSheet</code> for a cartridge.
     * @param context a <code>LocalizationContext</code>
     * @return an instance of <code>CartridgeLocSheetImpl</code>
     */
    protected CartridgeLocSheetImpl createCartridgeSheet(final LocalizationContext context)
    {
        return new CartridgeLocSheetImpl(context.getLocale(), context.getCartridgeNames());
    }

}
