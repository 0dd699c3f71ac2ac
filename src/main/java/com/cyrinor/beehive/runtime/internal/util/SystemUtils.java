package com.cyrinor.beehive.runtime.internal.util;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Information about the machine and processes, read from the Java runtime and, on Linux, from the
 * <code>/proc</code> and <code>/sys</code> file systems. Where a value can't be found, the count methods
 * return 0 and the size methods -1.
 */
public class SystemUtils
{
    private SystemUtils()
    {
    }

    /**
     * @return the number of online CPUs of the machine
     */
    public static int getNumberOfAvailableCpus()
    {
        List<Integer> online = parseCpuList(read(Paths.get("/sys/devices/system/cpu/online")));
        return online.isEmpty() ? Runtime.getRuntime().availableProcessors() : online.size();
    }

    /**
     * @return the number of CPUs this JVM may run on
     */
    public static int getNumberOfUsedCpus()
    {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * @return the mask of the CPUs this JVM may run on (bit n for CPU n, CPUs above 63 are left out)
     */
    public static long getMaskOfUsedCpus()
    {
        long mask = 0;
        for (int cpu : getUsedCpus())
        {
            if (cpu < 64)
            {
                mask |= 1L << cpu;
            }
        }
        return mask;
    }

    /**
     * @return the number of processor cores of the machine
     */
    public static int getNumberOfAvailableProcessorCores()
    {
        List<String> cores = getCores(null);
        return cores.isEmpty() ? getNumberOfAvailableCpus() : cores.size();
    }

    /**
     * @return the number of processor cores that hold a CPU this JVM may run on
     */
    public static int getNumberOfUsedProcessorCores()
    {
        List<String> cores = getCores(getUsedCpus());
        return cores.isEmpty() ? getNumberOfUsedCpus() : cores.size();
    }

    /**
     * @return the mask of the processor cores that hold a CPU this JVM may run on (bit n for the n-th core of
     *         the machine)
     */
    public static long getMaskOfUsedProcessorCores()
    {
        List<String> all = getCores(null);
        if (all.isEmpty())
        {
            return getMaskOfUsedCpus();
        }
        long mask = 0;
        for (String core : getCores(getUsedCpus()))
        {
            int index = all.indexOf(core);
            if (index >= 0 && index < 64)
            {
                mask |= 1L << index;
            }
        }
        return mask;
    }

    /**
     * Binding a process to a CPU needs a system call that the Java runtime doesn't offer.
     *
     * @param cpuId
     *            the CPU
     * @return -1: the binding isn't supported
     */
    public static int bindProcessToCpu(int cpuId)
    {
        return -1;
    }

    /**
     * @return the ID of this process
     */
    public static long getProcessId()
    {
        return ProcessHandle.current().pid();
    }

    /**
     * @param pid
     *            a process ID
     * @return the virtual memory size of the process in bytes, or -1
     */
    public static long getTotalSize(long pid)
    {
        return getStatusSize(pid, "VmSize:");
    }

    /**
     * @param pid
     *            a process ID
     * @return the resident memory size of the process in bytes, or -1
     */
    public static long getInMemorySize(long pid)
    {
        return getStatusSize(pid, "VmRSS:");
    }

    /**
     * @param pid
     *            a process ID
     * @return the number of threads of the process, or 0
     */
    public static int getNumberOfThreads(long pid)
    {
        if (pid == getProcessId() && read(Paths.get("/proc/self/status")) == null)
        {
            return ManagementFactory.getThreadMXBean().getThreadCount();
        }
        String value = getStatusValue(pid, "Threads:");
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * @param pid
     *            a process ID
     * @return the average CPU usage of the process since its start, in percent of all CPUs of the machine, or
     *         0
     */
    public static int getCpuUsage(long pid)
    {
        Optional<ProcessHandle> handle = ProcessHandle.of(pid);
        if (!handle.isPresent())
        {
            return 0;
        }
        Optional<Duration> cpu = handle.get().info().totalCpuDuration();
        Optional<Instant> start = handle.get().info().startInstant();
        if (!cpu.isPresent() || !start.isPresent())
        {
            return 0;
        }
        long elapsed = Duration.between(start.get(), Instant.now()).toMillis() * getNumberOfAvailableCpus();
        return elapsed <= 0 ? 0 : (int)Math.min(100, (cpu.get().toMillis() * 100) / elapsed);
    }

    private static List<Integer> getUsedCpus()
    {
        String allowed = getStatusValue(getProcessId(), "Cpus_allowed_list:");
        List<Integer> cpus = parseCpuList(allowed);
        if (cpus.isEmpty())
        {
            for (int i = 0; i < getNumberOfUsedCpus(); i++)
            {
                cpus.add(i);
            }
        }
        return cpus;
    }

    /**
     * Lists the cores ("physical id:core id") of /proc/cpuinfo, of all CPUs or of the given ones.
     */
    private static List<String> getCores(List<Integer> cpus)
    {
        Set<String> cores = new LinkedHashSet<String>();
        String info = read(Paths.get("/proc/cpuinfo"));
        if (info == null)
        {
            return new ArrayList<String>();
        }
        int processor = -1;
        String physical = "0";
        for (String line : info.split("\n"))
        {
            int colon = line.indexOf(':');
            if (colon < 0)
            {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equals("processor"))
            {
                processor = Integer.parseInt(value);
                physical = "0";
            }
            else if (key.equals("physical id"))
            {
                physical = value;
            }
            else if (key.equals("core id") && (cpus == null || cpus.contains(processor)))
            {
                cores.add(physical + ":" + value);
            }
        }
        return new ArrayList<String>(cores);
    }

    /**
     * Parses a CPU list such as "0-3,6".
     */
    private static List<Integer> parseCpuList(String list)
    {
        List<Integer> cpus = new ArrayList<Integer>();
        if (list == null)
        {
            return cpus;
        }
        for (String part : list.trim().split(","))
        {
            if (part.isEmpty())
            {
                continue;
            }
            int dash = part.indexOf('-');
            int from = Integer.parseInt(dash < 0 ? part : part.substring(0, dash));
            int to = dash < 0 ? from : Integer.parseInt(part.substring(dash + 1));
            for (int cpu = from; cpu <= to; cpu++)
            {
                cpus.add(cpu);
            }
        }
        return cpus;
    }

    private static long getStatusSize(long pid, String key)
    {
        String value = getStatusValue(pid, key);
        if (value == null)
        {
            return -1;
        }
        // the value is given in kB
        return Long.parseLong(value.split("\\s+")[0]) * 1024;
    }

    private static String getStatusValue(long pid, String key)
    {
        String status = read(Paths.get("/proc", String.valueOf(pid), "status"));
        if (status == null)
        {
            return null;
        }
        for (String line : status.split("\n"))
        {
            if (line.startsWith(key))
            {
                return line.substring(key.length()).trim();
            }
        }
        return null;
    }

    private static String read(Path path)
    {
        try
        {
            return Files.isReadable(path) ? new String(Files.readAllBytes(path), StandardCharsets.US_ASCII) : null;
        }
        catch(IOException ex)
        {
            return null;
        }
    }
}
