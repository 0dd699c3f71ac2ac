package com.cyrinor.platform.cartridge.capi;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The directories of a cartridge: its artifact directory, which holds its static files (config, queries,
 * pipelines, components, webforms, localizations ...), and the directories its archives are looked up in.
 */
public class CartridgeLayout
{
    private final Path cartridgeDirectory;
    private final Path artifactDirectory;
    private final List<Path> classPathDirectories;

    /**
     * @param cartridgeDirectory the root directory of the cartridge
     * @param artifactDirectory the directory holding the static files of the cartridge
     */
    public CartridgeLayout(Path cartridgeDirectory, Path artifactDirectory)
    {
        this.cartridgeDirectory = cartridgeDirectory;
        this.artifactDirectory = artifactDirectory;

        // archives of a cartridge lie in "lib" below its artifact directory or below its root
        List<Path> dirs = new ArrayList<>(2);
        dirs.add(artifactDirectory.resolve("lib"));
        if (!cartridgeDirectory.equals(artifactDirectory))
        {
            dirs.add(cartridgeDirectory.resolve("lib"));
        }
        this.classPathDirectories = Collections.unmodifiableList(dirs);
    }

    /**
     * @return the root directory of the cartridge
     */
    public Path getCartridgeDirectory()
    {
        return cartridgeDirectory;
    }

    /**
     * @return the directory holding the static files of the cartridge
     */
    public Path getArtifactDirectory()
    {
        return artifactDirectory;
    }

    /**
     * @return the directories the archives of the cartridge are looked up in
     */
    public List<Path> getClassPathDirectories()
    {
        return classPathDirectories;
    }
}
