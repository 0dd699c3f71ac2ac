package com.cyrinor.beehive.objectgraph.guice.capi.naming;

import com.cyrinor.platform.objectgraph.capi.Bootstrap;
import com.cyrinor.platform.objectgraph.capi.BootstrapException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * {@code ModuleWriter} is used by the {@link NamingMgrMigrationTool}
 * to write a Guice Module from Manager/Provider/Service information.
 */
public class ModuleWriter
{
    public static final int TAB_COUNT = 4;

    private final String generator;
    private final String cartridgeName;
    private final PrintWriter out;
    private String sourcePath;
    private String pkg;
    private String className;

    public ModuleWriter(final String cartridgeName, final String generator)
                    throws IOException
    {
        this.generator = generator;
        this.cartridgeName = cartridgeName;

        final String isHome = System.getProperty("cyrinor.HomeDirectory", System.getProperty("is.home", "")).trim();
        final String isPropsFileName = isHome + File.separator + "cyrinor.properties";
        final Properties isProps;

        try
        {
            isProps = Bootstrap.loadProperties(isPropsFileName);
        }
        catch (BootstrapException e)
        {
            throw new IOException(e);
        }

        final String isSource = isProps.getProperty("IS_SOURCE");

        if (isSource == null || isSource.trim().length() == 0)
        {
            throw new IOException("could not find property IS_SOURCE in " + isPropsFileName);
        }

        final List<String> sources = Arrays.asList(isSource.split(File.pathSeparator));

        for (final String source : sources)
        {
            final Path path = Paths.get(source, cartridgeName);

            if (Files.exists(path) && Files.isDirectory(path))
            {
                this.sourcePath = Paths.get(source).toAbsolutePath().toString() + File.separator;
                break;
            }
        }

        if (this.sourcePath == null)
        {
            throw new IOException("could not find cartridge '" + cartridgeName + "' in IS_SOURCE");
        }

        this.out = new PrintWriter(getModuleFile());
    }

    public void writeModule(final NamingInformation managers, final NamingInformation providers, final NamingInformation services)
    {
        out.println("package " + this.pkg + ";\n");
        out.println("import javax.annotation.Generated;");
        out.println("import javax.inject.Singleton;\n");

        final Set<String> imports = getImports(managers, providers, services);

        imports.add("com.cyrinor.beehive.core.capi.naming.AbstractNamingModule");

        for (final String className : imports)
        {
            out.println("import " + className + ";");
        }

        out.println("\n@Generated(value = { \"" + this.generator + "\" })");
        out.println("public class " + this.className + " extends AbstractNamingModule\n{");
        out.println(tabs(1) + "@Override");
        out.println(tabs(1) + "protected void configure()\n\t{");

        if (!managers.isEmpty())
        {
            out.println(tabs(2) + "// Managers:");
            writeBindings(managers, "bindManager");
        }
        if (!providers.isEmpty())
        {
            out.println(tabs(2) + "\n" + tabs(2) + "// Providers:");
            writeBindings(providers, "bindProvider");
        }
        if (!services.isEmpty())
        {
            out.println(tabs(2) + "\n" + tabs(2) + "// Services:");
            writeBindings(services, "bindService");
        }

        out.println(tabs(1) + "}");
        out.println("}");
        out.close();
    }

    private Set<String> getImports(final NamingInformation... definitions)
    {
        final Set<String> imports = new TreeSet<>();

        for (final NamingInformation def : definitions)
        {
            for (final String entry : def.getEntries())
            {
                imports.add(def.getInterface(entry).getName());
                imports.add(def.getImplementation(entry).getName());
            }
        }

        imports.remove(ClassNotFoundDummy.class.getName());

        return imports;
    }

    private void writeBindings(final NamingInformation info, final String methodName)
    {
        for (final String entry : info.getEntries())
        {
            final String remarks = info.getRemarks(entry);

            if (remarks != null)
            {
                out.println(tabs(2) + "// TODO " + remarks);
            }

            final Class<?> source = info.getInterface(entry);
            final boolean commentOut = source.equals(ClassNotFoundDummy.class) || !info.isOfExpectedType(source);
            final boolean conflicting = info.isInterfaceConflicting(entry);

            out.print(tabs(2));

            if (commentOut)
            {
                out.print("/*");
            }

            out.print(methodName + "(" + source.getSimpleName() + ".class");

            try
            {
                if (!source.getField("REGISTRY_NAME").get(null).equals(entry))
                {
                    out.print(", \"" + entry + "\"");
                }
            }
            catch (final Exception ex)
            {
                out.print(", \"" + entry + "\"");
            }

            if (conflicting)
            {
                out.print(", /* TODO edit: */ named(\"" + entry + "\")");
            }

            out.println(")");

            final Class<?> target = info.getImplementation(entry);

            out.print(tabs(4));

            if (source.equals(target) && !conflicting && !commentOut)
            {
                out.print("/* .to(" + target.getSimpleName() + ".class) */ ");
            }
            else
            {
                out.print(".to(" + target.getSimpleName() + ".class)");
            }

            out.print(".in(Singleton.class);");

            if (commentOut)
            {
                out.print("*/");
            }

            out.println();
        }
    }

    private String tabs(final int n)
    {
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < n * TAB_COUNT; i++)
        {
            sb.append(" ");
        }

        return sb.toString();
    }

    private File getModuleFile()
    {
        final StringBuilder basePath = new StringBuilder();

        basePath.append(this.sourcePath);
        basePath.append(this.cartridgeName);
        basePath.append("/src/main/java/");
        this.pkg = getPackage(basePath.toString());

        final File pkgDir = new File(basePath.toString() + this.pkg.replace('.', '/'));
        final File parent = pkgDir.getParentFile();

        if (!parent.exists())
        {
            parent.mkdir();
        }
        if (pkgDir.mkdir())
        {
            System.out.println("created directory " + pkgDir);
        }
        else
        {
            System.out.println("directory " + pkgDir + " already existent");
        }

        this.className = fixName(this.cartridgeName) + "NamingModule";

        return new File(pkgDir, this.className + ".java");
    }

    private String getPackage(final String basePath)
    {
        final StringBuilder pkg = new StringBuilder("com/cyrinor");
        String next;

        while ((next = getSingleDirectory(basePath + pkg.toString())) != null)
        {
            pkg.append('/').append(next);
        }

        if (this.cartridgeName.equals("core"))
        {
            pkg.append("/core");
        }

        pkg.append("/internal/modules");

        return pkg.toString().replace('/', '.');
    }

    private String getSingleDirectory(final String path)
    {
        final String[] ls = new File(path).list(new FilenameFilter()
        {
            @Override
            public boolean accept(final File dir, final String name)
            {
                return !name.equals(".svn") && !name.equals("internal") && new File(dir, name).isDirectory();
            }
        });

        if (ls.length == 1)
        {
            return ls[0];
        }

        return null;
    }

    private String fixName(final String string)
    {
        final StringBuilder sb = new StringBuilder();

        for (final String part : string.split("_"))
        {
            sb.append(firstToUpperCase(part));
        }

        return sb.toString();
    }

    private String firstToUpperCase(final String string)
    {
        if (string == null || string.length() <= 0)
        {
            return string;
        }

        final char first = Character.toUpperCase(string.charAt(0));
        final String rest = string.substring(1).toLowerCase();

        return first + rest;
    }

    public boolean addModuleToObjectGraph(final String objectGraph)
    {
        try
        {
            final File dir = getObjectGraphDir(this.sourcePath + "/" + this.cartridgeName + "/src/main/resources/resources/" +
                            this.cartridgeName + "/objectgraph");

            if (!dir.exists())
            {
                dir.mkdir();
            }

            final File propFile = new File(dir, "objectgraph.properties");
            final StringBuilder properties = new StringBuilder();
            final String module = this.pkg + "." + this.className;

            if (propFile.createNewFile())
            {
                properties.append(objectGraph).append(".modules = ").append(module);
            }
            else
            {
                try (final BufferedReader r = new BufferedReader(new FileReader(propFile)))
                {
                    String line;
                    boolean found = false;

                    while ((line = r.readLine()) != null)
                    {
                        boolean modulesLine = line.trim().startsWith(objectGraph + ".modules");
                        found |= modulesLine;

                        if (modulesLine && !line.contains(module))
                        {
                            line = line + " " + module;
                        }

                        properties.append(line).append("\n");
                    }

                    if (!found)
                    {
                        properties.append(objectGraph).append(".modules = ").append(module).append("\n");
                    }
                }
            }

            final Writer w = new BufferedWriter(new FileWriter(propFile));

            w.write(properties.toString());
            w.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();

            return false;
        }

        return true;
    }

    private File getObjectGraphDir(final String path)
    {
        final File dir = new File(path);

        if (!dir.exists())
        {
            getObjectGraphDir(dir.getParent());
            dir.mkdir();
        }

        return dir;
    }

    public boolean removeOldProperties()
    {
        final File dir = new File(this.sourcePath + File.separator + this.cartridgeName + "/src/main/resources/resources/" +
                        this.cartridgeName + "/naming");
        boolean success = true;

        if (dir.exists())
        {
            final File managers = new File(dir, "managers.properties");
            final File providers = new File(dir, "providers.properties");
            final File services = new File(dir, "services.properties");

            if (managers.exists())
            {
                success &= managers.delete();
            }

            if (providers.exists())
            {
                success &= providers.delete();
            }

            if (services.exists())
            {
                success &= services.delete();
            }
        }

        return success;
    }
}
