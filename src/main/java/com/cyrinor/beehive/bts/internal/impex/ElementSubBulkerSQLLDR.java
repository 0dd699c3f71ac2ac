package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

/**
 * <p><em>Warning: This class is used internally for the impex mechanism and
 * is only public due to impex constraints.
 * DO NOT USE THIS CLASS OR IT'S METHODS!</em></p>
 * Base class of the subbulkers, holding the logger and the import date.
 *
 */
@Deprecated
public abstract class ElementSubBulkerSQLLDR
{
    /**
     * The logger instance used for all log output
     */
    private ImpexLogger logger = null;

    /**
     * This member variable stores the import date
     */
    private String importDate = null;

    /**
     * Constructor of the subbulker.
     *
     * @param  controller Pointer to the controller
     * @param  newLogger  the logger to use
     *
     */
    public ElementSubBulkerSQLLDR(Controller controller, ImpexLogger newLogger)
    {
        // The logger is kept exactly as passed; getLogger() returns it even if it is null.
        logger = newLogger;
        // The import date is read once, as a string, when the object is built, so later changes on
        // the controller are not seen. A null controller or import date throws a
        // NullPointerException here.
        this.importDate = controller.getImportDate().getImportDateAsString();
      }

  /**
     * Return the logger instance that should be used for logging.
     */
    protected ImpexLogger getLogger()
    {
        return logger;
    }

  /**
     * Return the importDate
     */
    protected String getImportDate()
    {
        return this.importDate;
    }

}
