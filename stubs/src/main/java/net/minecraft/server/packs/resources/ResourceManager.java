// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** The files of the loaded packs. */
public interface ResourceManager {

    /** The files under {@code <root>/<ns>/<path>/}, by id "ns:path/...", that the filter accepts. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /**
     * The stand-in's own: the files under {@code root} ("data" or "assets") of every class path
     * directory and jar, as one pack each; where two hold the same file, the later one counts.
     */
    static ResourceManager classPath(String root) {
        return (path, filter) -> {
            Map<ResourceLocation, Resource> out = new TreeMap<>();
            try {
                Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources(root);
                while (roots.hasMoreElements()) {
                    URL url = roots.nextElement();
                    if (url.getProtocol().equals("file")) {
                        Path dir = Paths.get(url.toURI());
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                                add(out, dir.relativize(file).toString().replace('\\', '/'), path, filter,
                                        file.toUri().toURL());
                            }
                        }
                    } else {
                        URLConnection connection = url.openConnection();
                        if (connection instanceof JarURLConnection jar) {
                            jar.setUseCaches(false);
                            try (JarFile file = jar.getJarFile()) {
                                for (JarEntry entry : Collections.list(file.entries())) {
                                    String name = entry.getName();
                                    if (!entry.isDirectory() && name.startsWith(root + "/")) {
                                        add(out, name.substring(root.length() + 1), path, filter,
                                                new URL("jar:" + jar.getJarFileURL() + "!/" + name));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            return out;
        };
    }

    private static void add(Map<ResourceLocation, Resource> out, String relative, String path,
                            Predicate<ResourceLocation> filter, URL url) {
        int slash = relative.indexOf('/');
        if (slash < 0) {
            return;
        }
        String inNamespace = relative.substring(slash + 1);
        if (!inNamespace.startsWith(path + "/")) {
            return;
        }
        ResourceLocation id = ResourceLocation.tryParse(relative.substring(0, slash) + ":" + inNamespace);
        if (id != null && filter.test(id)) {
            out.put(id, new Resource(url));
        }
    }
}
