package com.cyrinor.beehive.core.internal.staging;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * Test harness: a live server in a JVM of its own, started by {@link #start} as a child process of the test. The
 * child runs {@link #main}: the server, as {@link TestServer} starts it (a copy of the shipped settings of its
 * own, the test's fake LicenseMgr), with {@code staging.system.type = LIVE} and the given database URL and user
 * (its schema), and its servlet engine on a free port of this machine. It answers on its standard output, one
 * line each: "port &lt;port&gt;" once it runs, and for each line read from its standard input: for
 * "currency &lt;mnemonic&gt;" the name of that currency as its CurrencyMgr reads it ("-" for none), for
 * "site &lt;site&gt;" the site's active directory. It stops when its input ends. Its log goes to the given file.
 */
final class LiveServerProcess implements AutoCloseable
{
    private final Process process;
    private final BufferedReader answers;
    private final PrintStream requests;
    private final int port;

    private LiveServerProcess(Process process) throws IOException
    {
        this.process = process;
        answers = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        requests = new PrintStream(process.getOutputStream(), true, StandardCharsets.UTF_8);
        String line = answers.readLine();
        if (line == null || !line.startsWith("port "))
        {
            throw new IllegalStateException("The live server did not start: " + line);
        }
        port = Integer.parseInt(line.substring(5));
    }

    /**
     * Starts the live server on the database of the URL as the user, and waits until it runs.
     */
    static LiveServerProcess start(String url, String user, Path log) throws IOException
    {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            LiveServerProcess.class.getName(), url, user).directory(new File(System.getProperty("user.dir")));
        builder.redirectError(log.toFile());
        return new LiveServerProcess(builder.start());
    }

    /** The port of the live server's servlet engine. */
    int getPort()
    {
        return port;
    }

    /** The name of the currency as the live server's CurrencyMgr reads it, or null. */
    String currencyName(String mnemonic) throws IOException
    {
        requests.println("currency " + mnemonic);
        String name = answers.readLine();
        return "-".equals(name) ? null : name;
    }

    /** The live server's active directory of the site. */
    String activeSiteDirectory(String site) throws IOException
    {
        requests.println("site " + site);
        return answers.readLine();
    }

    @Override
    public void close() throws InterruptedException
    {
        requests.close();
        if (!process.waitFor(60, TimeUnit.SECONDS))
        {
            process.destroyForcibly();
        }
    }

    public static void main(String[] args) throws Exception
    {
        // the answers alone on the standard output; the server's messages go to the log
        PrintStream out = System.out;
        System.setOut(System.err);
        try
        {
            serve(args, out);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    private static void serve(String[] args, PrintStream out) throws Exception
    {
        TestServer.start(() -> {
            for (List<String> setting : List.of(List.of("staging.system.type", "LIVE"), List.of("cyrinor.jdbc.url", args[0]),
                List.of("cyrinor.jdbc.user", args[1])))
            {
                PropertyMgr.getInstance().setProperty(setting.get(0), setting.get(1));
            }
        });
        out.println("port " + TestServer.startServletEngine());
        out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            if (line.startsWith("site "))
            {
                out.println(FileUtils.getActiveSiteBaseDirectory(line.substring("site ".length())));
            }
            else
            {
                Currency currency = NamingMgr.getManager(CurrencyMgr.class).getCurrency(line.substring("currency ".length()));
                out.println(currency == null ? "-" : currency.getCurrencyName());
            }
            out.flush();
        }
        TestServer.stopWithServletEngine();
    }
}
