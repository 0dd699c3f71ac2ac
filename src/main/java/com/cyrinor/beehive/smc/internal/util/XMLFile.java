package com.cyrinor.beehive.smc.internal.util;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * This class holds the writers and the name of a xml file.
 */
public class XMLFile
{
    /**
     * XMLFile never opens, flushes or closes these writers; whoever sets them owns them.
     * SMCUtils.close writes through getPrintWriter, so it must be set first.
     */
    private PrintWriter printWriter;
    private FileWriter fileWriter;
    
    /**
     * The name of the file. 
     */
    private String name;
    /**
     * Setting a new printwriter.
     * @param pw the new printwriter.
     */
    public void setPrintWriter(PrintWriter pw) 
    {
        printWriter =  pw;
    }
    
    /**
     * Setting a new filewriter.
     * @param fw the new filewriter.
     */
    public void setFileWriter(FileWriter fw)
    {
        fileWriter = fw;
    }
    
    /**
     * Getting the printwriter.
     * @return printWriter the printwriter. 
     */
    public PrintWriter getPrintWriter()
    {
        return printWriter;
    }
    
    /**
     * Getting the filewriter.
     * @return filewriter the filewriter. 
     */
    public FileWriter getFileWriter()
    {
        return fileWriter;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        // The name is only held; nothing here ties it to the writers' target file.
        this.name = name;
    }
}
