/*
 * Decides whether the current user's basket must go through approval, by routing the pipeline to
 * exit 1 (approval needed) or exit 2 (no approval). init reads three required configuration
 * values, the buyer unit name, the buyer user group ID and a maximum total, and looks up four
 * managers. execute then tests four conditions in a fixed order and returns 2 at the first one
 * that fails. Approval is required only when the user is not anonymous, the profile's domain is
 * the buyer unit, the user is in the buyer user group and the basket's gross total exceeds the
 * maximum. Missing dictionary entries, profile, unit or group raise a PipeletExecutionException
 * instead of choosing an exit.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;

import java.math.BigDecimal;

@SuppressWarnings({"deprecation", "javadoc"})
@Deprecated
public class CheckBasketRequiresApproval extends Pipelet {

	// Keys into the pipelet configuration table; all three must be present or init fails.
	private static final String BUYER_UNIT_NAME = "BuyerUnitName";
	private static final String BUYER_USERGROUP_ID = "BuyerUserGroupID";
	private static final String BUYER_MAX_TOTAL = "BuyerMaxTotal";
	
	private String buyerUnitName;
	private String buyerUserGroupID;
	// Parsed once in init and compared against each basket's grand total gross price in execute.
	private BigDecimal buyerMaxTotal;

	// The managers stay null until init runs, so execute depends on init having completed first.
	private UserMgr userMgr = null;
	private ProfileMgr profileMgr = null;
	private UserGroupMgr userGroupMgr = null;
	private DomainMgr domainMgr = null;

	@Override
	public void init() throws SystemException, PipelineInitializationException {
		super.init();

		// for config we need several config parameters
		// config: buyerUnitName
		buyerUnitName = (String) getConfiguration().get(BUYER_UNIT_NAME);
		// A missing value fails at pipeline initialization rather than on the first request, so
		// execute can rely on all three fields being non-null.
		if (buyerUnitName == null) {
			throw new PipelineInitializationException(
					"Could not get buyer's unit name from the pipelet configuration.");
		}

		// config: buyerUserGroup
		buyerUserGroupID = (String) getConfiguration().get(BUYER_USERGROUP_ID);
		if (buyerUserGroupID == null) {
			throw new PipelineInitializationException(
					"Could not get buyer's user group ID from the pipelet configuration.");
		}

		// config: buyerMaxTotal
		String config = (String) getConfiguration().get(BUYER_MAX_TOTAL);
		if (config == null) {
			throw new PipelineInitializationException(
					"Could not get buyer's max total value from the pipelet configuration.");
		}

		// The value must be a plain decimal string, for example "500" or "500.00"; text such as
		// "500 EUR" makes the BigDecimal constructor throw, which is rethrown as an initialization
		// error.
		try {
			buyerMaxTotal = new BigDecimal(config);
		} catch (NumberFormatException ex) {
			throw new PipelineInitializationException(
					"Invalid value for "
							+ BUYER_MAX_TOTAL
							+ " config parameter. It should be a correct value of BigDecimal type.");
		}

		NamingMgr registry = NamingMgr.getInstance();
		userMgr = (UserMgr) registry.lookupManager("UserMgr");
		profileMgr = (ProfileMgr) registry
				.lookupManager("ProfileMgr");
		userGroupMgr = (UserGroupMgr) registry
				.lookupManager("UserGroupMgr");
		domainMgr = (DomainMgr) registry
				.lookupManager("DomainMgr");

	}

	public int execute(final PipelineDictionary pipelineDictionary)
			throws SystemException, PipeletExecutionException {

		Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
				"===== begin of CheckBasketRequiresApproval =====");

		Logger.log(
				LogScope.DEBUG,
				"bts",
				this,
				"core.StdInfo1",
				new StringBuffer()
						.append("Config parameters:\n")
						.append(" ")
						.append("buyerUnitName")
						.append("=")
						.append(buyerUnitName)
						.append("\n")
						.append(" ")
						.append("buyerUserGroupID")
						.append("=")
						.append(buyerUserGroupID)
						.append("\n")
						.append(" ").append("buyerMaxTotal").append("=")
						.append(buyerMaxTotal).append("\t").toString());

		// check if current user is not anonymous (condition 1)
		User user = (User) pipelineDictionary.get("CurrentUser");
		// A missing CurrentUser is treated as a broken pipeline setup, not as a reason to skip
		// approval.
		if (user == null) {
			throw new PipeletExecutionException(
					"No current user found in pipeline dictionary");
		}
		// Anonymous users leave through exit 2 before their profile is read, since condition 2
		// needs a profile.
		if (userMgr.isAnonymousUser(user)) {
			Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
					"user is anonymous - need no approval");
			return 2;
		}
		Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
				"CONDITION 1: current user is not anonymous");

		// check if current user belongs to the domain (condition 2)
		Profile profile = profileMgr.getProfile(user);
		// A registered user without a profile cannot be checked against the buyer unit, so this is
		// an error rather than exit 2.
		if (profile == null) {
			throw new PipeletExecutionException(
					"Current user is registered but has no profile");
		} else {
			Logger.log(
					LogScope.DEBUG,
					"bts",
					this,
					"core.StdInfo1",
					"current user:" + profile.getDataSheet().getFirstName()
							+ " " + profile.getDataSheet().getLastName());
		}

		// The check is an exact, case-sensitive match between the configured unit name and the
		// name of the profile's domain; buyerUnitName is known non-null from init.
		if (!buyerUnitName.equals(profile.getDomain().getDomainName())) {
			Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
					"user does not belong to " + buyerUnitName
							+ " domain - need no approval");
			return 2;
		}
		Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
				new StringBuffer().append("CONDITION 2: current user belongs to ")
						.append(buyerUnitName).append("domain").toString());

		// check if current user belongs to the correct user group (condition 3)
		// look up the buyer unit
		Domain buyerUnit = domainMgr.getUnitByName(buyerUnitName);
		// The unit is only looked up once condition 2 has passed, so a unit name that no user's
		// domain carries never reaches this exception.
		if (buyerUnit == null)
			throw new PipeletExecutionException("Could not find " + buyerUnitName
					+ " domain - check config parameter buyerUnitName for pipelet");

		// get buyer user group
		UserGroup buyerUserGroup = userGroupMgr.getUserGroup(buyerUserGroupID,
				buyerUnit);
		// The group is resolved by ID within the buyer unit, so a valid ID from another domain is
		// reported as not found.
		if (buyerUserGroup == null)
			throw new PipeletExecutionException("Couldn't find "
					+ buyerUserGroupID + " user group for " + buyerUnitName
					+ " domain - check config parameter buyerUserGroupID for pipelet");

		// log info about buyers user group
		Logger.log(
				LogScope.DEBUG,
				"bts",
				this,
				"core.StdInfo1",
				new StringBuffer().append("Find ").append(buyerUserGroupID)
						.append(" user group for ").append(buyerUnitName)
						.append(" domain").toString());

		// check if the current user is in the buyer user group
		if (!userGroupMgr.isUserInUserGroup(user, buyerUserGroup)) {
			// A user of the buyer unit outside the buyer group is allowed to order without
			// approval.
			Logger.log(
					LogScope.DEBUG,
					"bts",
					this,
					"core.StdInfo1",
					new StringBuffer()
							.append("user does not belong to ")
							.append(buyerUserGroupID)
							.append(" user group of ")
							.append(buyerUnitName)
							.append(" domain - need no approval")
							.toString());
			return 2;
		}
		Logger.log(
				LogScope.DEBUG,
				"bts",
				this,
				"core.StdInfo1",
				new StringBuffer().append("CONDITION 3: current user belongs to ")
						.append(buyerUserGroupID).append(" user group of ")
						.append(buyerUnitName).append(" domain").toString());

		// check if this basket is greater then maxTotal value (condition 4)
		Basket basket = (Basket) pipelineDictionary.get("Basket");
		// The basket is read only after conditions 1 to 3 pass, so a missing basket goes unnoticed
		// for users who already left through exit 2.
		if (basket == null) {
			throw new PipeletExecutionException(
					"No basket found in pipeline dictionary");
		}
		Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
				"Basket GrandTotalGrossPriceLC value: "
						+ basket.getGrandTotalGrossPriceLC());
		BigDecimal basketTotal = basket.getGrandTotalGrossPriceLC().getValue();

		// compareTo ignores scale: with a maximum of 500, a total of 500.00 gives 0 and takes exit
		// 2, while 500.01 gives 1 and requires approval.
		if (basketTotal.compareTo(buyerMaxTotal) <= 0) {
			Logger.log(
					LogScope.DEBUG,
					"bts",
					this,
					"core.StdInfo1",
					new StringBuffer()
							.append("basket total (")
							.append(basket.getGrandTotalGrossPriceLC())
							.append(") is not greater than ")
							.append("buyerMaxTotal")
							.append(" value (")
							.append(buyerMaxTotal)
							.append(") - need no approval")
							.toString());
			return 2;
		}

		Logger.log(
				LogScope.DEBUG,
				"bts",
				this,
				"core.StdInfo1",
				new StringBuffer()
						.append("basket total (")
						.append(basket.getGrandTotalGrossPriceLC())
						.append(") is greater than ")
						.append("buyerMaxTotal")
						.append(" value (")
						.append(buyerMaxTotal).append(")").toString());

		// finally log that all conditions are satisfied
		Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
				"Conditions 1 - 4 are satisfied so approval is required for that basket!");

		Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
				"===== end of CheckBasketRequiresApproval =====");
		// Reached only when all four checks pass.
		return 1;
	}
}
