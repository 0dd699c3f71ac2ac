package com.cyrinor.beehive.smc.pipelet.clipboard;

/**
 <p>
 Removes an existing entry of the clipboard.
 </p>
 
 @pipeletinput BASMObject - the persistent object that should be removed from the clipboard
 
 @pipeletinput Clipboard - the clipboard from which the object should be removed
 
 @pipelettemplate EmptyClipboard - this template will be called when the clipboard is empty now
 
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
public class RemoveClipboard extends com.cyrinor.component.foundation.pipelet.clipboard.RemoveClipboard
{

    /**
     * All behaviour is inherited from the foundation RemoveClipboard. This subclass only makes
     * that pipelet available under the smc pipelet package, so the constructor adds nothing beyond
     * the super call.
     */
    public RemoveClipboard()
    {
        super();
    }
}
