/*
 * Runs the database preparers that each cartridge lists in a properties resource of its dbinit
 * folder. loadPreparerConfigs reads the list and sorts it by phase and number. prepareCartridge
 * creates each preparer of the requested phase by reflection, configures it and hands it to
 * execute. execute wraps run in the current transaction unless the preparer declines one.
 * Subclasses swap the list file and the work through getListName and run. The set methods and
 * prepareCartridge pass switches and the current cartridge name to preparers through JVM-wide
 * system properties.
 */
package com.cyrinor.beehive.core.dbinit.capi;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * The database initialisation: runs the preparers that a cartridge lists in its
 * <code>resources/&lt;cartridge&gt;/dbinit/dbinit.properties</code>, one a key, in the order of their
 * numbers:
 *
 * <pre>
 * Class&lt;n&gt; = &lt;preparer class&gt; [&lt;parameter&gt; ...]
 * &lt;phase&gt;.Class&lt;n&gt; = ...    (run by prepareCartridge(cartridge, phase) only)
 * </pre>
 *
 * Each preparer runs in a transaction of its own unless it declines one; the first one that fails ends
 * the preparation of its cartridge.
 */
public class DBInitImpl implements DBInit
{
    /**
     * The greedy group takes everything before the last ".Class" as the phase: "migrate.Class10"
     * gives phase "migrate" and number "10", while "Class3" leaves the phase group null.
     */
    private static final Pattern KEY = Pattern.compile("(?:(.+)\\.)?Class(\\d+)");

    private final List<String> cartridgesToPrepare;

    @Inject
    private TransactionManager transactionManager;

    public DBInitImpl(List<String> cartridgesToPrepare)
    {
        this.cartridgesToPrepare = cartridgesToPrepare;
        // Fills transactionManager, which execute needs for every preparer that uses an implicit
        // transaction.
        NamingMgr.injectMembers(this);
    }

    @Override
    public List<PreparerConfig> loadPreparerConfigs(String name)
    {
        Properties props = new Properties();
        try (InputStream in = getClass().getClassLoader()
            .getResourceAsStream("resources/" + name + "/dbinit/" + getListName()))
        {
            // A cartridge without the resource gets an empty list, so prepareCartridge succeeds
            // without running anything.
            if (in != null)
            {
                props.load(in);
            }
        }
        catch (IOException ex)
        {
            // A read error is only logged, and whatever was loaded before it is still used.
            Logger.error(this, "Cannot read the preparers of cartridge " + name, ex);
        }
        // by phase and number
        Map<String, PreparerConfig> configs = new TreeMap<>();
        for (String key : props.stringPropertyNames())
        {
            Matcher m = KEY.matcher(key);
            if (!m.matches())
            {
                Logger.error(this, "Invalid preparer key '{}' of cartridge {}", key, name);
                continue;
            }
            // The first word is the class name and the remaining words are its parameters.
            String[] words = props.getProperty(key).trim().split("\\s+");
            // The zero padding makes string order match numeric order: "Class9" and "Class10" give
            // "null000000009" and "null000000010", so 9 runs first. Keys with equal phase and
            // number, such as Class5 and Class05, collide, and only one is kept.
            configs.put(m.group(1) + String.format("%09d", Integer.parseInt(m.group(2))),
                new PreparerConfig(name, words[0], Arrays.copyOfRange(words, 1, words.length), key, null,
                    m.group(1)));
        }
        return new ArrayList<>(configs.values());
    }

    /**
     * The file of a cartridge's <code>dbinit</code> resources that lists its preparers.
     */
    protected String getListName()
    {
        return "dbinit.properties";
    }

    /**
     * The work of a preparer: its preparation.
     */
    protected boolean run(Preparable preparer)
    {
        return preparer.prepare();
    }

    @Override
    public List<String> getCartridgesToPrepare()
    {
        return cartridgesToPrepare;
    }

    @Override
    public void setCleanDB(boolean v)
    {
        // Stored as the string "true" or "false" for the preparers to read.
        System.setProperty("cyrinor.preparation.recreateTables", String.valueOf(v));
    }

    @Override
    public void setMoveIndices(boolean v)
    {
        System.setProperty("cyrinor.preparation.moveIndexes", String.valueOf(v));
    }

    @Override
    public void setEnableMonitoring(boolean v)
    {
        System.setProperty("cyrinor.preparation.tableMonitoring", String.valueOf(v));
    }

    @Override
    public void setEnableConstraints(boolean v)
    {
        // no preparer reads a switch for it: the constraints preparers run where a cartridge lists them
    }

    @Override
    public void setEnableUselessIndexesDropping(boolean v)
    {
        System.setProperty("cyrinor.preparation.dropUselessIndexes", String.valueOf(v));
    }

    @Override
    public boolean prepareCartridge(Cartridge cartridge, String phase)
    {
        // the cartridge whose preparers run, which preparers and staging processors read
        System.setProperty("cyrinor.CurrentCartridgeName", cartridge.getName());
        for (PreparerConfig config : loadPreparerConfigs(cartridge.getName()))
        {
            // Objects.equals lets a null phase select exactly the keys without a phase prefix.
            if (!Objects.equals(phase, config.getPhase()))
            {
                continue;
            }
            Preparable preparer;
            try
            {
                preparer = Preparable.createPreparer(
                    Class.forName(config.getClassName()).asSubclass(Preparable.class));
            }
            catch (ClassNotFoundException | RuntimeException ex)
            {
                Logger.error(this, "Cannot create preparer " + config, ex);
                // A preparer that cannot be created ends the cartridge's preparation just like a
                // failed one.
                return false;
            }
            preparer.setCartridge(cartridge);
            preparer.setConfiguration(config);
            preparer.setParameters(config.getParameters());
            Logger.info(this, "Preparing {}: {}", cartridge.getName(), config);
            // Later preparers are skipped after a failure, but earlier ones keep their committed
            // work.
            if (!execute(preparer))
            {
                Logger.error(this, "Preparer failed: {} of cartridge {}", config, cartridge.getName());
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean prepareCartridge(Cartridge cartridge)
    {
        // With a null phase, only the unprefixed ClassN keys run.
        return prepareCartridge(cartridge, null);
    }

    @Override
    public boolean execute(Preparable preparer)
    {
        if (!preparer.isEnabled())
        {
            // A disabled preparer counts as a success, so the remaining ones still run.
            return true;
        }
        if (!preparer.checkParameters())
        {
            Logger.error(this, "Invalid parameters for preparer {}", preparer.getConfiguration());
            return false;
        }
        if (!preparer.useImplicitTransaction())
        {
            return run(preparer);
        }
        Transaction tx = transactionManager.getCurrentTransaction();
        tx.begin();
        // If run throws, done stays false, so finally rolls back and the exception propagates.
        boolean done = false;
        try
        {
            done = run(preparer);
            return done;
        }
        finally
        {
            if (done)
            {
                tx.commit();
            }
            else
            {
                tx.rollback();
            }
        }
    }
}
