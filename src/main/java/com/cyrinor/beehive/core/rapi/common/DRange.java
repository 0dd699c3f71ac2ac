package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.io.Serializable;
import java.util.Date;

/**
   Data object representing a range of strings, dates or Money values.
 */
public class DRange extends DObject
   implements Serializable
{
   /**
    * Changing this value makes previously serialized DRange instances unreadable.
    */
   private static final long serialVersionUID = 1L;
   
private String fromString;
/**
 * This field is separate from the toString() method below; Java allows a field and a method to
 * share a name.
 */
private String toString;
private Date fromDate;
private Date toDate;
private Money fromMoney;
private Money toMoney;
   
   /**
    * Sets the from string of the object.
    * @param pFrom
    */
   public void setFromString(String pFrom)
   {
       fromString = pFrom;
   }
   
   /**
    * Returns the from string of the object.
    * @return the from string of the object.
    */
   public String getFromString()
       {
           return (fromString);
       }
   
   
   /**
    * Sets the to string of the object.
    * @param pTo
    */
   public void setToString(String pTo)
   {
       toString = pTo;
   }
   
   /**
    * Returns the to string of the object.
    * @return the to string of the object.
    */
   public String getToString()
   {
       return (toString);
   }
   
   /**
    * Sets the from time of the object.
    * @param pFrom
    */
   public void setFromDate(Date pFrom)
       {
       fromDate = pFrom;
   }
   
   /**
    * Returns the from time of the object.
    * @return the from time of the object.
    */
   public Date getFromDate()
       {
           return (fromDate);
       }
   
   
   /**
    * Sets the end time of the object.
    * @param pTo
    */
   public void setToDate(Date pTo)
   {
       toDate = pTo;
   }
   
   /**
    * Returns the to time of the object.
    * @return the to time of the object.
    */
   public Date getToDate()
   {
       return (toDate);
   }
   
   /**
    * Sets the from Money of the object.
    * @param pFrom
    */
   public void setFromMoney(Money pFrom)
       {
       fromMoney = pFrom;
   }
   
   /**
    * Returns the from Money of the object.
    * @return the from Money of the object.
    */
   public Money getFromMoney()
       {
           return (fromMoney);
       }
   
   
   /**
    * Sets the to Money of the object.
    * @param pTo
    */
   public void setToMoney(Money pTo)
   {
       toMoney = pTo;
   }
   
   /**
    * Returns the to Money of the object.
    * @return the to Money of the object.
    */
   public Money getToMoney()
   {
       return (toMoney);
   }
   
   /**
    * Creates an empty Range.
    */
   public DRange()
   {
   }

   /**
    * Create a Range from two strings.
    * @param pFrom
    * @param pTo
    */
   public DRange(String pFrom, String pTo)
   {
       fromString = pFrom;
       toString = pTo;
       
       // These nulls repeat the field defaults, so only the string pair is set. The setters can
       // still fill the other pairs later.
       toDate = null;
       fromDate = null;
       toMoney = null;
       fromMoney = null;
   }

   /**
    * Create a Range from two dates.
    * @param pFrom
    * @param pTo
    */
   public DRange(Date pFrom, Date pTo)
   {
       fromDate = pFrom;
       toDate = pTo;
       
       toString = null;
       fromString = null;
       toMoney = null;
       fromMoney = null;
   }

   /**
    * Create a Range from two Moneys.
    * @param pFrom
    * @param pTo
    */
   public DRange(Money pFrom, Money pTo)
   {
       fromMoney = pFrom;
       toMoney = pTo;
       
       toString = null;
       fromString = null;
       toDate = null;
       fromDate = null;
   }
   
   /**
    * Lists all set bounds of the range.
    * @return the textual representation of the range.
    */
public String toString()
   {
       // Output order is always money, then dates, then strings, whichever constructor was used.
       // Every set bound ends in a space: DRange("a", "b") gives "From:a To:b ", and a range with
       // no bounds gives "".
       StringBuffer buff = new StringBuffer();
       if (fromMoney != null)
       {
       buff.append("From:");
       buff.append(fromMoney.toString());
       buff.append(' ');
       }
       if (toMoney != null)
       {
       buff.append("To:");
       buff.append(toMoney.toString());
       buff.append(' ');
       }
       if (fromDate != null)
       {
       buff.append("From:");
       buff.append(fromDate.toString());
       buff.append(' ');
       }
       if (toDate != null)
       {
       buff.append("To:");
       buff.append(toDate.toString());
       buff.append(' ');
       }
       if (fromString != null)
       {
       buff.append("From:");
       buff.append(fromString);
       buff.append(' ');
       }
       if (toString != null)
       {
       buff.append("To:");
       buff.append(toString);
       buff.append(' ');
       }
       return buff.toString();
   }
}
