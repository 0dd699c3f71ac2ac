package com.cyrinor.beehive.core.pipelet.user;

import com.google.inject.Inject;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * This is a helper class to update the session locale.
 * <p>
 * The methods will validate the locale code, so any unsupported
 * code will be ignored and the request locale will remain unchanged.
 * <p>
 * <b>Locale update</b>
 * <ul>
 *  <li>if the locale mnemonic is <code>null</code>, nothing is done</li>
 *  <li>if a valid and supported locale could be resolved the resolved locale is set
 *      as active request locale and as app context variable</li>
 * </ul>
 */
public class SessionLocaleUpdateHandler {

    @Inject
    private LocaleMgr localeMgr;

    /**
     * Name of the app context variable that mirrors the request locale. It is both compared and
     * written below.
     */
    public static final String LOCALE_ID = "LocaleID";

    /**
     * Update the request locale and the locale variable of the current app context.
     * The locale will be validated against the locales supported by the
     * current application. If the provided localeId is <code>null</code>,
     * nothing is updated.
     * <p>
     * If the locale has been updated, after calling
     * the method <code>Request.getCurrent().getLocale()</code>
     * the locale provided will be returned.
     *
     * @param localeID Valid locale ID, e.g. 'en_US'
     */
    public void update(String localeID) {
        // ignore null value
        if (localeID == null) {
            // Only null is ignored here. An empty ID goes on to the support check and the lookup.
            return;
        }

        Request request = Request.getCurrent();
        AppContext appContext = AppContextUtil.getCurrentAppContext();

        String requestLocalID = request.getLocale().getLocaleID();
        Object appContextLocaleID = appContext.getVariable(LOCALE_ID);

        // skip if locale is already set
        if (localeID.equals(requestLocalID) && localeID.equals(appContextLocaleID)) {
            // Skips only when both the request locale and the app context variable already match.
            // If either differs, both are written again.
            return;
        }

        // check for supported locales
        Application application = (Application) appContext.getVariable("Application");

        // return if locale is not supported in the current application
        if (application != null && !application.getLocales().isEmpty() && !application.getLocales().contains(localeID)) {
            // The check applies only when an Application is present and has a non-empty locale
            // list. With no configured locales, any resolvable ID is accepted.
            return;
        }

        // search for locale of the current application
        LocaleInformation locale = localeMgr.getLocaleBy(localeID);

        // set it in request an appContext
        if (locale != null) {
            // update the request locale
            request.setLocale(locale);

            // set the app context variable
            appContext.setVariable(LOCALE_ID, locale.getLocaleID());
        }
    }
}
