/*
 * Declares the import entry point. A controller, statistics, logger, content handler, validator,
 * bulker and thread counts are configured through setters, and runImport then reads the input
 * stream and reports success. abortImport and the status queries report on how the run ended.
 */
package com.cyrinor.beehive.core.capi.impex;

import java.io.InputStream;

public interface ImportMgr
{
    public Controller getController();

    public void setController(Controller controller);

    public void setStatistics(XMLStatistics statistics);

    public void setLogger(ImpexLogger importLogger);

    public void setContentHandler(XMLParseDocumentHandler contentHandler);

    public void setValidator(ElementValidator validator);

    public void setBulker(ElementBulker bulker);

    public void setNumValidatorThreads(int numValidatorThreads);

    public void setNumBulkerThreads(int numBulkerThreads);

    
    public boolean runImport(InputStream in) throws IllegalStateException;

    public boolean isImportAborted();

    public void abortImport(Exception ex);

    public boolean importFinishedWithError();

}
