/*
 * Moves a selected set of a domain's payment configurations one step up or down by rewriting their
 * position values. The selected UUIDs are gathered into a set, all configurations of the domain
 * are loaded into a list and renumbered 1..n in the order the manager returns them. The list is
 * then walked, reversed first for MOVEDOWN, and each selected entry exchanges positions with its
 * predecessor. The direction comes from the pipelet configuration, and init must have run before
 * execute. Positions are changed only through setters on the PO objects; the list order itself is
 * never changed.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Moves the selected payment configurations of a domain one position up or down.
 */
public class MovePaymentConfigurationPositions extends Pipelet
{
    /** Required: Move direction; "MOVEDOWN" moves down, any other value moves up */
    public static final String CN_MOVE_DIRECTION = "MoveDirection";

    //{Configuration parameters}
    private String cfg_config_MoveDirection = "";
    //{/Configuration parameters}

    //{Dictionary names}
    /** Required: UUIDs of the payment configurations to move */
    public static final String DN_PAYMENT_CONFIGURATION_UUIDS = "PaymentConfigurationUUIDs";

    /** Required: Domain the payment configurations belong to */
    public static final String DN_ASSIGNED_DOMAIN = "AssignedDomain";

    /**
     * Both dictionary inputs are mandatory and checked before any configuration is loaded or
     * changed.
     */
    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // Unchecked cast, so every element must be a String UUID or the loop below fails with a
        // ClassCastException.
        Iterator<String> paymentConfigurationUUIDs = (Iterator<String>) dict.get(DN_PAYMENT_CONFIGURATION_UUIDS);
        if (null == paymentConfigurationUUIDs)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION_UUIDS
                  + "' not available in pipeline dictionary.");
        }
        Domain assignedDomain = (Domain) dict.get(DN_ASSIGNED_DOMAIN);
        if (null == assignedDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ASSIGNED_DOMAIN
                  + "' not available in pipeline dictionary.");
        }

        // A set makes duplicate UUIDs harmless and makes the membership test in the swap loop a
        // hash lookup; building it consumes the input iterator.
        HashSet<String> set = new HashSet<String>();
       	while (paymentConfigurationUUIDs.hasNext()) {
       	    set.add(paymentConfigurationUUIDs.next());
       	}

        // The configurations are copied into a list so they can be walked twice (renumbering, then
        // swapping) and reversed in place.
        List<PaymentConfiguration> sortedPaymentConfigurations = this.getPaymentConfigurations(assignedDomain);

        // Renumbering first gives every entry a distinct consecutive position, so the swaps below
        // exchange real numbers. It also runs when no UUID matches, so even an empty selection
        // normalizes positions to 1..n.
        this.setPositions(sortedPaymentConfigurations.iterator());

        // The match ignores case, so "movedown" also moves down. Any other value, including an
        // empty string, moves up.
        if (this.cfg_config_MoveDirection.equalsIgnoreCase("MOVEDOWN"))
        {
            // In the reversed list each entry's predecessor is its original successor, so the same
            // swap loop moves the selection down.
            Collections.reverse(sortedPaymentConfigurations);
        }

        // each selected entry swaps with its predecessor unless that one is selected and could not move
        Iterator<PaymentConfiguration> sortedIterator = sortedPaymentConfigurations.iterator();
        // Example moving up, positions A1 B2 C3 D4 and selection {B, C}: B swaps with A (B1 A2),
        // then C swaps with A (C2 A3), giving B1 C2 A3 D4.
        PaymentConfiguration currentPaymentConfiguration = null;
        PaymentConfiguration lastPaymentConfiguration = null;
        // swap records whether the entry just visited can act as a partner. It is false only after
        // a selected entry that could not move, such as one already at the top.
        boolean swap = true;
        while (sortedIterator.hasNext())
        {
            // lastPaymentConfiguration trails currentPaymentConfiguration by one step, and for the
            // first element it stays null.
            lastPaymentConfiguration = currentPaymentConfiguration;
            currentPaymentConfiguration = sortedIterator.next();
            if ( set.contains(currentPaymentConfiguration.getUUID()) ) {
                // A selected first element, or a selected entry after a blocked one, does not
                // move. With selection {A, B} neither moves, so the block keeps its order at the
                // edge.
                if (lastPaymentConfiguration != null && swap)
                {
                    this.swapPaymentConfigurationPosition((PaymentConfigurationPO) lastPaymentConfiguration,
                                                          (PaymentConfigurationPO) currentPaymentConfiguration);
                    // The displaced predecessor becomes the partner for the next step, so a run of
                    // selected entries all move past the same unselected entry, as A does in the
                    // example above.
                    currentPaymentConfiguration = lastPaymentConfiguration;
                    swap = true;
                } else {
                    // Blocking propagates, so every entry in a selected run that starts at the
                    // edge stays in place.
                    swap = false;
                }
            } else {
                // An unselected entry can always be a partner for a selected entry that follows
                // it.
                swap = true;
            }
        }

        return PIPELET_NEXT;
    }


    /**
     * Numbers the given payment configurations consecutively, starting with 1.
     */
    private void setPositions(Iterator<PaymentConfiguration> paymentConfigurations)
    {
        // Numbering starts at 1 and follows the list order, so n configurations get positions
        // 1..n.
        int i = 1;
        while (paymentConfigurations.hasNext())
        {
            // The cast requires every configuration from the manager to be a
            // PaymentConfigurationPO, since setPosition exists only there.
            PaymentConfigurationPO configurationPO = (PaymentConfigurationPO) paymentConfigurations.next();
            configurationPO.setPosition(i++);
        }
    }

    /**
     * Exchanges the positions of two payment configurations, including unset positions.
     */
    private void swapPaymentConfigurationPosition(PaymentConfigurationPO pc1, PaymentConfigurationPO pc2)
            throws SystemException
    {
        // All four values are read before any write, so setting pc2 first does not affect what pc1
        // receives. For example, pc1 at 2 and pc2 at 3 become 3 and 2.
        boolean isNull1 = pc1.getPositionNull();
        int position1 = pc1.getPosition();
        boolean isNull2 = pc2.getPositionNull();
        int position2 = pc2.getPosition();
        // The unset state is carried across as well, so a configuration whose partner had no
        // position also ends up without one.
        if (isNull1)
        {
            pc2.setPositionNull(true);
        }
        else
        {
            pc2.setPosition(position1);
        }
        if (isNull2)
        {
            pc1.setPositionNull(true);
        }
        else
        {
            pc1.setPosition(position2);
        }
    }

    /**
     * Returns the payment configurations of the domain as a list.
     */
    private List<PaymentConfiguration> getPaymentConfigurations(Domain domain)
    {
        // Same manager call as GetPaymentConfigurationsByDomain, so both pipelets see the same set
        // and order of configurations.
        PaymentServiceMgr paymentServiceMgr = NamingMgr.getManager(PaymentServiceMgr.class);

        Iterator<PaymentConfiguration> paymentConfigurations = paymentServiceMgr.getPaymentConfigurations(domain);
        // An ArrayList allows Collections.reverse and repeated iteration, which the Iterator from
        // the manager does not.
        List<PaymentConfiguration> sortedPaymentConfiguration = new ArrayList<PaymentConfiguration>();
        while (paymentConfigurations.hasNext())
        {
            sortedPaymentConfiguration.add(paymentConfigurations.next());
        }
        return sortedPaymentConfiguration;
    }


    //Configuration methods
    @Override
    public void init()
            throws PipelineInitializationException
    {
        // The direction is read once per pipelet initialization and then shared by every execute
        // call on this instance.
        this.cfg_config_MoveDirection = (String) getConfiguration().get("MoveDirection");

        // Only a missing attribute fails; an empty string is accepted and, per the check in
        // execute, means moving up.
        if (null == this.cfg_config_MoveDirection)
        {
            throw new PipelineInitializationException("Mandatory attribute 'MoveDirection'"
                  + " not found in pipelet configuration.");
        }
    }

}
