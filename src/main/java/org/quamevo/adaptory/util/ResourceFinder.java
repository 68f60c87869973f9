/*
 * Finds the asset files for one package prefix, directory and extension set, and caches each
 * resulting FileHandle list in a static map shared by every ResourceFinder. list() consults that
 * cache under a lock and on a miss calls computeList, which merges two sources: classpath
 * resources from a Reflections scan (itself cached per prefix and extensions, ignoring the
 * directory) and direct children of local full/, assets/ and src/ directories, plus subfolders
 * named in finder files. A load option that does not use the cached database empties the whole
 * cache before each lookup.
 */
package org.quamevo.adaptory.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.reflections.Reflections;
import org.reflections.scanners.Scanners;
import org.reflections.util.ConfigurationBuilder;

@NonNullByDefault
public class ResourceFinder {
  /**
   * Validated key into the static cache; finders with equal queries share one computed list.
   */
  private final ResourceFinderQuery query;

  /**
   * Decides on each list() call whether cached results may be reused.
   */
  private final DatabaseLoadOption loadOption;

  /**
   * Cache key for a finder. Paths must use forward slashes with no leading one, and extensions are
   * bare, like json, because they are spliced into a regex and compared with
   * FileHandle.extension().
   */
  private static class ResourceFinderQuery {
    private final String packagePrefix;
    private final String directory;
    private final String[] extensions;

    public ResourceFinderQuery(String packagePrefix, String directory, String... extensions) {
      if (directory.contains("\\")) {
        throw new IllegalArgumentException(
            SafeStringFormatter.sf("Directory needs to use /, not \\: %s", directory));
      }
      if (directory.startsWith("/")) {
        throw new IllegalArgumentException(
            SafeStringFormatter.sf("Directory should not start with /: %s", directory));
      }
      for (String extension : extensions) {
        if (extension.contains(".")) {
          throw new IllegalArgumentException(
              SafeStringFormatter.sf("Extension must not contain .: %s", extension));
        }
        if (extension.contains("*")) {
          throw new IllegalArgumentException(
              SafeStringFormatter.sf("Extension must not contain *: %s", extension));
        }
      }

      this.packagePrefix = packagePrefix;
      this.directory = directory;
      this.extensions = extensions;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Arrays are hashed and compared by content, so queries built from separate varargs arrays
      // with the same extensions match.
      result = prime * result + Arrays.hashCode(extensions);
      result = prime * result + Objects.hash(directory, packagePrefix);
      return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      ResourceFinderQuery other = (ResourceFinderQuery) obj;
      return Objects.equals(directory, other.directory) && Arrays.equals(extensions, other.extensions)
          && Objects.equals(packagePrefix, other.packagePrefix);
    }

    @Override
    public String toString() {
      return SafeStringFormatter.sf("q[packagePrefix=%s, directory=%s, extensions=%s]", packagePrefix, directory,
          Arrays.toString(extensions));
    }
  }

  public ResourceFinder(DatabaseLoadOption loadOption, String packagePrefix, String directory, String... extensions) {
    this.loadOption = loadOption;
    this.query = new ResourceFinderQuery(packagePrefix, directory, extensions);
  }

  /**
   * Shared by all instances and only touched while holding cacheLock.
   */
  private static final RequiringHashMap<ResourceFinderQuery, RequiringList<FileHandle>> cache = new RequiringHashMap<>();
  private static final Object cacheLock = new Object();

  public static final boolean RESOURCE_FINDER_PICKS_UP_SUBDIRECTORIES = false;
  public static final boolean DEV_MACHINE_DO_NOT_LOAD_FULL_FILES_IN_DEMO = true;

  /**
   * Returns the cached list for this query, computing it on first use. When
   * shouldUseCachedDatabase() is false the clear runs on every call, so entries for other queries
   * are dropped too and this one is recomputed.
   */
  public RequiringList<FileHandle> list() {
    synchronized (ResourceFinder.cacheLock) {
      if (!loadOption.shouldUseCachedDatabase()) {
        ResourceFinder.cache.clear();
      }
      if (!ResourceFinder.cache.containsKey(query)) {
        ResourceFinder.cache.putUnique(query,
            computeList(query.packagePrefix, query.directory, query.extensions));
      }
      return ResourceFinder.cache.require(query);
    }
  }

  /**
   * Key for the classpath scan; it leaves out the directory so finders that differ only in
   * directory reuse one scan, and computeList filters by directory afterwards.
   */
  private static class ReflectionsQueryWithoutDirectories implements Immutable {
    private final String[] extensions;
    private final String packagePrefix;

    public ReflectionsQueryWithoutDirectories(String packagePrefix, String[] extensions) {
      this.extensions = extensions;
      this.packagePrefix = packagePrefix;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + Arrays.hashCode(extensions);
      result = prime * result + Objects.hash(packagePrefix);
      return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      ReflectionsQueryWithoutDirectories other = (ReflectionsQueryWithoutDirectories) obj;
      return Arrays.equals(extensions, other.extensions) && Objects.equals(packagePrefix, other.packagePrefix);
    }
  }

  private static class ReflectionsComputeListCache extends
      RequestCacheMap<ReflectionsQueryWithoutDirectories, RequestCacheMap.IgnoredInput, Set<String>> {

    public ReflectionsComputeListCache() {
      super(true);
    }

    @Override
    protected Set<String> createResult(IgnoredInput input, ReflectionsQueryWithoutDirectories request) {
      Reflections reflections = new Reflections(
          new ConfigurationBuilder().forPackages(request.packagePrefix).setScanners(Scanners.Resources));
      Set<String> resources = new HashSet<>();
      for (String extension : request.extensions) {
        resources.addAll(reflections.get(Scanners.Resources.with(".*\\." + extension)));
      }
      return resources;
    }

    // queries have no ordering between them
    @Override
    public int compare(ReflectionsQueryWithoutDirectories o1, ReflectionsQueryWithoutDirectories o2) {
      return 0;
    }
  }

  private static final ReflectionsComputeListCache resourcesLookupCache = new ReflectionsComputeListCache();

  /**
   * Builds the list for one query: classpath matches first, then local files.
   */
  private RequiringList<FileHandle> computeList(String packagePrefix, String directory, String... extensions) {
    RequiringList<FileHandle> result = new RequiringArrayList<>();
    ReflectionsQueryWithoutDirectories query = new ReflectionsQueryWithoutDirectories(packagePrefix, extensions);

    Set<String> resources = resourcesLookupCache.get(RequestCacheMap.IgnoredInput.instance(), query);
    for (String s : resources) {

      // Backslashes are normalized only for the prefix check; the test lookup and classpath handle
      // below use the name as returned.
      String path = s.replace("\\", "/");

      if (!path.startsWith(directory)) {
        continue;
      }
      // A classpath resource is skipped when an internal file with the same name under test/
      // exists.
      FileHandle test = Gdx.files.internal("test/" + s);
      if (test.exists()) {
        continue;
      }

      FileHandle handle = NullUtils.requireNonNull("classpath %s", Gdx.files.classpath(s), s);
      // On a dev machine running the demo, a classpath file under a desktop folder is skipped if
      // the same path with desktop swapped for core\full exists on disk. The check uses backslash
      // separators, so only paths written that way match.
      if (OniAssetManager.isRunningOnDevMachine() && OniAssetManager.isDemo() && ResourceFinder.DEV_MACHINE_DO_NOT_LOAD_FULL_FILES_IN_DEMO
          && handle.file().getAbsolutePath().contains("\\desktop\\")) {
        String testPath = handle.file().getAbsolutePath().replace("\\desktop\\", "\\core\\full\\");
        if (Gdx.files.absolute(testPath).exists()) {
          continue;
        }
      }

      result.add(handle);
    }

    // full/ is searched only outside the demo; assets/ and src/ always are. Only direct children
    // of each directory are taken here.
    List<String> possibleAssetPaths = new ArrayList<>();
    if (!OniAssetManager.isDemo()) {
      possibleAssetPaths.add("full/" + directory);
    }
    possibleAssetPaths.add("assets/" + directory);
    possibleAssetPaths.add("src/" + directory);

    for (String assetPath : possibleAssetPaths) {
      FileHandle local = Gdx.files.local(assetPath);
      for (FileHandle child : local.list()) {
        result.addAll(getAllAssetFiles(NullUtils.expectNonNull(child), assetPath, extensions));
      }

      // Each finder file lists subfolders, one per line, relative to the asset directory. Blank
      // lines and lines starting with # are ignored; the # test runs before trimming, so it must
      // be the first character. A listed folder that doesn't exist is skipped, but one naming a
      // plain file throws.
      for (String resourceFinderFilename : RESOURCE_FINDER_FILENAMES) {
        FileHandle fh = local.child(resourceFinderFilename);

        if (fh.exists()) {


          String[] list = StringFileLoader.readString(fh).split("\n");
          for (String subfolder : list) {
            if (subfolder.isBlank() || subfolder.startsWith("#")) {
              continue;
            }

            FileHandle localSubfolder = local.child(subfolder.trim());
            if (localSubfolder.exists()) {
              if (!localSubfolder.isDirectory()) {
                throw new IllegalStateException(
                    SafeStringFormatter.sf("'%s' is not a directory", localSubfolder));
              }
              for (FileHandle child : localSubfolder.list()) {
                result.addAll(getAllAssetFiles(NullUtils.expectNonNull(child), assetPath, extensions));
              }
            }
          }
        }
      }
    }
    // The same handle can be gathered more than once, for instance when both finder files name one
    // subfolder; unique() is applied to the combined list before it is cached.
    return result.unique();
  }
  private static final List<String> RESOURCE_FINDER_FILENAMES = RequiringArrayList.of(".resource-finder", "full.resource-finder");

  /**
   * Returns child once per requested extension equal to its own, and nothing if its normalized
   * path doesn't begin with assetPath. For assets/maps/a.json with assetPath assets/maps and
   * extensions json, xml it yields one handle; the match is case-sensitive.
   */
  private static RequiringList<FileHandle> getAllAssetFiles(FileHandle child, String assetPath, String... extensions) {
    RequiringList<FileHandle> result = new RequiringArrayList<>();
    String path = child.path().replace("\\", "/");
    if (path.startsWith(assetPath)) {
      for (String extension : extensions) {
        if (child.extension().equals(extension)) {
          result.add(child);
        }
      }
    }
    return result;
  }
}
