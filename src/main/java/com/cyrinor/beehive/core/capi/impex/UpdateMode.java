package com.cyrinor.beehive.core.capi.impex;

/**
 * Only static members. Modes are plain ints, and their texts match the P_UPDATEMODE_* values in
 * Keys.
 */
public abstract class UpdateMode
{
  /**
   * The choice, how ImportMangers will handle their dependents
   * from the imported XML data. The default mode is NONE.
   * Possible update modes are:
   * <UL><LI><CODE>NONE</CODE>
   *     </LI><LI><CODE>ADD</CODE>
   *     </LI><LI><CODE>DELETE</CODE>
   *     </LI><LI><CODE>UPDATE</CODE>
   * </UL>
   */

  /**
   * Constant indicating, that child objects of the imported
   * element have not to be changed in their existence-state,
   * except that, by the mode FIX or GEN, they are read/delete-only.
   */
  public static final int NONE   = -1;
  /**
   * Constant indicating, that child objects of the imported
   * element will be marked for delete, but only, if they were
   * not part of the imported XML date.
   */
  public static final int DELETE = 1;
  /**
   * Constant indicating, that every child object of the imported
   * element, not part of the imported XML date, will be marked for delete.
   * If its onDelete-mode is SET_EMPTY, it was not be deleted immediately,
   * only marked for delete and invisible immediately. If its onDelete-mode
   * is not SET_EMPTY, must have to be added to the imported XML.
   */
  public static final int UPDATE = 2;
  /**
   * Constant indicating, that every child object of the imported
   * element, not part of the imported XML date, will be marked for delete.
   * If its onDelete-mode is not SET_EMPTY, must have to be added to the imported
   * XML-data or it cannot be saved.
   */
  public static final int ADD    =  4;


  /**
   * The specified string as constant value.
   * If nothing else specified, the update-mode is NONE.
   *
   * @param mode the String description of the mode to parse
   * @return the constant intValue of <CODE>mode</CODE>
   */
  public static int parseMode(String mode)
  {
    // Exact, case-sensitive match. "add", "NONE", null or any other text gives NONE.
    if ("ADD".equals(mode)) {  return UpdateMode.ADD;}
    if ("DELETE".equals(mode)) {  return UpdateMode.DELETE;}
    if ("UPDATE".equals(mode)) {  return  UpdateMode.UPDATE; }
    return UpdateMode.NONE;
  }

  /**
   * Inverse of parseMode for the four modes. Any other int, including 0 or 3, gives "NONE".
   */
  public static String getModeName(int mode)
  {
    switch(mode)
    {
      case UpdateMode.ADD:       return "ADD";
      case UpdateMode.DELETE:    return "DELETE";
      case UpdateMode.UPDATE:    return "UPDATE";
      default: return "NONE";
    }
  }
}
