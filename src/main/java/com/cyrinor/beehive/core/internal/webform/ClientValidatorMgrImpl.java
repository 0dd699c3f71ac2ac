/*
 * Looks up the client validator definition that the current application registers for a type,
 * creates the builder class it names by reflection, and gives that builder a map from each of the
 * validatable's validator bindings to its matching client validator binding. Returns null, after
 * logging, when no definition exists or the class cannot be loaded or instantiated.
 */
package com.cyrinor.beehive.core.internal.webform;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.ClientValidatable;
import com.cyrinor.beehive.core.capi.webform.ClientValidationBuilder;
import com.cyrinor.beehive.core.capi.webform.ClientValidatorMgr;
import com.cyrinor.beehive.core.internal.webform.loader.FormLoader;
import com.cyrinor.beehive.emf.webform.ClientValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ClientValidatorDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the client validation manager interface.
 *
 */
public class ClientValidatorMgrImpl implements ClientValidatorMgr {

    /**
     * @see ClientValidatorMgr#getClientValidationBuilder(ClientValidatable, String)
     */
    @Override
    public ClientValidationBuilder getClientValidationBuilder(ClientValidatable validatable, String type) {
        AppContext context = AppContextUtil.getCurrentAppContext();
        ClientValidatorDefinition cvd = FormLoader.INSTANCE.getClientValidatorDefinitions(context.getApp(), type);

        if (cvd != null) {
            try {
                // The class is resolved through this class's own loader, so the type named in the
                // definition must be visible to it.
                Class<?> cvClass = getClass().getClassLoader().loadClass(cvd.getType());

                // newInstance needs an accessible no-argument constructor, otherwise the
                // InstantiationException or IllegalAccessException handlers below run.
                ClientValidationBuilder cv = (ClientValidationBuilder)cvClass.newInstance();

                // create mapping from validator binding to client validator binding
                // calling classes later accessing client validator through validator binding
                Map<ValidatorBindingDefinition, ClientValidatorBindingDefinition> validatorToClientValidatorAssignments =
                    new HashMap<ValidatorBindingDefinition, ClientValidatorBindingDefinition>();

                // check if the calling class does require client validation at all
                Collection<ValidatorBindingDefinition> validatorBindings = validatable.getValidatorBindings();

                // With no bindings, the builder still receives an empty map rather than null.
                if (!validatorBindings.isEmpty()) {

                    for (ValidatorBindingDefinition vbd : validatorBindings) {
                        String validatorQualifiedName = vbd.getValidator();

                        // Matching compares names exactly, and the break keeps only the first
                        // matching client binding. A validator binding with no match gets no
                        // entry, so a lookup for it returns null.
                        for (ClientValidatorBindingDefinition cvbd : cvd.getClientValidatorBindings()) {
                            if (cvbd.getValidator().equals(validatorQualifiedName)) {
                                // add assignment
                                validatorToClientValidatorAssignments.put(vbd, cvbd);
                                break;
                            }
                        }
                    }
                }

                cv.setValidatorClientValidatorAssignment(validatorToClientValidatorAssignments);

                return cv;
            }
            catch (ClassNotFoundException e) {
                Logger.error(this, "Unable to load client validator: ", e);
            }
            catch (InstantiationException e) {
                Logger.error(this, "Unable to load client validator: ", e);
            }
            catch (IllegalAccessException e) {
                Logger.error(this, "Unable to load client validator: ", e);
            }
        }
        else {
            Logger.warn(this, "Unable to resolve client validator for '{}'", type);
        }

        // Reached both when no definition was found and after one of the three logged reflection
        // failures.
        return null;
    }

}
