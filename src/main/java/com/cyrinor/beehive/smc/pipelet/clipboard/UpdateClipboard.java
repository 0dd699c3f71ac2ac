package com.cyrinor.beehive.smc.pipelet.clipboard;

/**
 <p>
 Add an object to a clipboard.
 </p>
  
 @pipeletinput Object - the persistent object that should be stored in the clipboard. 
 
 @pipeletinput Clipboard - this parameter specified the clipboard in which the 
 object should be stored. The value must be a key in the clipboards hashmap.
 
 @pipelettemplate Error - in case of an error 
 
 @input Manager_sessionDO_7_0 - (type: sessionDO)
 <br>
 the session DO
 Attributes:
 - clipboardsMap: Map of all clipboards for the current session
 
 @input Manager_userInfoDO_7_0 - (type: userInfoDO)
 <br>
 DO for data of authenticated user
 Attributes:
 - userHasChanged: Boolean, which decides if user has changed during runtime
 
 @input Manager_userSettingsDO_7_0 - (type: userSettingsDO)
 <br>
 DO for general user settings
 Attributes:
 - selectedClipboard: Name of current selected clipboard
*/
public class UpdateClipboard extends com.cyrinor.component.foundation.pipelet.clipboard.UpdateClipboard
{

    /**
     * All behaviour is inherited from the foundation UpdateClipboard. This subclass only makes
     * that pipelet available under the smc pipelet package, so the constructor adds nothing beyond
     * the super call.
     */
    public UpdateClipboard()
    {
        super();
    }
}
