package com.cyrinor.beehive.core.internal.localization.sheets;

/**
 * This class holds a text object.
 *
 */
public class ValueHolder
{
    /**
     * The text is mutable so a later file or setText() can replace it while file name and location
     * ID stay.
     */
    private String value = null;
    private String propFileName = null;
    private String locationID = null;

    /**
     * Constructor of the text object.
     * @param value the text.
     * @param propFileName the name of the property file in which the text is placed.
     */
    public ValueHolder(String value, String propFileName, String locationID)
    {
        // propFileName and locationID are null for texts added at runtime through
        // AbstractPropertyLocSheet.setText().
        this.value = value;
        this.propFileName = propFileName;
        this.locationID = locationID;
    }

    /**
     * @param value the text.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * @return the text value.
     */
    public String getText()
    {
        return value;
    }

    /**
     * @return name of the property file in which the text is placed.
     */
    public String getFileName()
    {
        return propFileName;
    }
    
    public void setFileName(String fileName)
    {
        this.propFileName = fileName;
    }
    
    public String getLocationID()
    {
        return locationID;
    }
    
    public void setLocationID(String locationID)
    {
        this.locationID = locationID;
    }    
}
