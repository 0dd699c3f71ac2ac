package com.cyrinor.beehive.core.capi.webform.validator;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReader;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReaderProvider;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Edge Cases:
 * 
 * <PRE>
 * 	Case 1: 
 * 	<input type="text" name="passwordLogin1" wf:name="passwordlogin1Field">
 * 		<validation>
 * 			<validator name="passwordPreferenceValidator"/>
 * 		</validation>
 * 	</input>
 * 
 * 	<input type="text" name="passwordLogin2" wf:name="passwordlogin2Field">
 * 		<validation>
 * 			<validator name="passwordPreferenceValidator">
 * 				<parameter name="PasswordLoginExpression" value="My pw policy"/>
 * 				<parameter name="PasswordLoginMinLength" value="20"/>
 * 				<parameter name="PasswordLoginMaxLength" value="100"/>
 * 			</validator>
 * 		</validation>
 * 	</input>
 * 
 * 	<form .. wf:name="pwForm">
 * 		<validation>
 * 			<validator name="CompareValidator">
 * 				<parameter name="targetField" value="passwordlogin1Field"></parameter>
 * 			</validator>
 * 		</validation>
 * 	</form>
 * 
 * (a) passwordlogin1Field and passwordlogin2Field both are defined and equal as well as valid password - (all valid - OK)
 * (a.1) passwordlogin1Field and passwordlogin2Field both are defined and are not equal with either being defined as valid password - (not valid - NOK)
 * (a.2) passwordlogin1Field and passwordlogin2Field both are defined but only one is a valid password  - (not valid - NOK)
 * (b) passwordlogin1Field or passwordlogin2Field is not defined - (assume all valid - OK)
 * </PRE>
 * 
 * Considerations: 
 * (a) and (a.1) are valid cases since it depends on the using UI which one is the pw template and thus which one we check first for full validity - the other check is implicitly done by the compare validation of the form its field belongs to
 * (b) just indicates invalid field names - thus the validator needs to be dynamic as well that takes only defined fields into account
 */
public class PasswordPreferenceValidator implements Validator {
    
    @Inject
    PasswordPreferenceReaderProvider provider;
    
    /**
     * Fills the injected provider through NamingMgr. The other constructor takes the provider
     * directly.
     */
    public PasswordPreferenceValidator() {
        NamingMgr.injectMembers(this);
    }
    
    public PasswordPreferenceValidator(PasswordPreferenceReaderProvider provider) {
        this.provider = provider;
    }

    @Override
    public ValidationResult validate(ValidatorContext context) {
        Map<String, String> params = context.getParams();
        Object value = context.getTarget().getValue();
    
        // A missing value passes, so this validator alone does not make a field required.
        if (ValidationMethods.isValueMissing(value)) {
            return ValidationResult.SUCCESS;
        }
        
        // Checked only after the missing-value exit, so an empty field passes even without a
        // provider.
        Objects.requireNonNull(provider, "PasswordPreferenceReaderProvider should not be null.");
        PasswordPreferenceReader passwordPreferenceReader = provider.getPasswordPreferences();
        Objects.requireNonNull(passwordPreferenceReader, "PasswordPreferenceReader should not be null.");
        
        // Each validator parameter overrides the matching password preference. A preference is
        // read only when its parameter is absent.
        String regEx = params.get("PasswordLoginExpression");
        if(regEx == null) {
            regEx = passwordPreferenceReader.getPasswordLoginExpression();
        }
            
        Integer minLength;
        Integer maxLength;
        try {
          String paramValue = params.get("PasswordLoginMinLength");
          if(paramValue != null) {
              // A parameter is used as given, without the zero-means-unlimited rule applied to
              // preferences. A non-numeric value makes validation fail.
              minLength = Integer.valueOf(paramValue); 
          }
          else {
              // configure: zero or less is unlimited min length 
              int preferenceMinLength = passwordPreferenceReader.getPasswordLoginMinLength();
              // Null means no lower bound. For example, a preference of 0 or -1 disables the
              // check.
              minLength = preferenceMinLength > 0 ? preferenceMinLength : null;
          }
        
          paramValue = params.get("PasswordLoginMaxLength");
          if(paramValue != null) {
              maxLength =  Integer.valueOf(paramValue);
          }
          else {
              // configure: zero or less is unlimited max length
              int preferenceMaxLength = passwordPreferenceReader.getPasswordLoginMaxLength();
              maxLength =  preferenceMaxLength > 0 ? preferenceMaxLength : null;
          }
        }
        catch (NumberFormatException e) {
            // A malformed length parameter fails the value rather than skipping the check.
            Logger.error(this, "Error while parsing password preference {}", e.getMessage());
            return ValidationResult.FAILED;
        }
        
        int length = ValidationMethods.getLength(value);
        // Pattern.matches needs the whole value to match the expression. Bounds are inclusive:
        // with min 8 and max 20, lengths 8 and 20 pass, while 7 and 21 fail.
        if((regEx != null && !Pattern.matches(regEx, (String) value)) 
                || (minLength != null && length < minLength.intValue()) 
                || (maxLength != null && length > maxLength.intValue())) {
            return ValidationResult.FAILED;
        }
        
        return ValidationResult.SUCCESS;
    }
}
