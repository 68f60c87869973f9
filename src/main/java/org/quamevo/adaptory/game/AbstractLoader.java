/*
 * Loads every item of type T from the files a ResourceFinder lists and returns them with unique
 * ids. Each .properties file gives one item, and each .yml file gives one item or several.
 * Subclasses do the construction through the two abstract createNew methods. The properties path
 * goes through a helper that supplies the PROPERTIES file type. Per-file argument and null-pointer
 * failures are rethrown as IllegalArgumentException naming the file, while a repeated id stops the
 * whole load.
 */
package org.quamevo.adaptory.game;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.ResourceFinder;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public abstract class AbstractLoader<T extends LoadedType> {

  private static final GdxLog log = GdxLog.newLog(AbstractLoader.class);
  public static final String EXTENSION_PROPERTIES = ".properties";
  public static final String EXTENSION_YML = ".yml";

  public RequiringList<T> loadFromFinder(ResourceFinder finder, @Nullable CommonWorldDatabases currentDatabase,
      GlobalGameStateResolver gameStateResolver) throws IOException {
    RequiringHashMap<String, T> loaded = new RequiringHashMap<String, T>();

    for (FileHandle f : finder.list()) {
      try {
        // Dot-prefixed names are skipped before any extension check or parsing.
        if (f.name().startsWith(".")) {
          //skip
          continue;
        }

        // Extensions are matched case-insensitively, so 'Drill.YML' is read as YAML. A file with
        // any other extension adds nothing.
        String nameLowercase = StringUtil.lowercase(f.name());

        List<@NonNull T> toAdd = new ArrayList<>();

        if (nameLowercase.endsWith(EXTENSION_PROPERTIES)) {
          toAdd.add(createNew(f, currentDatabase, gameStateResolver));
        } else if (nameLowercase.endsWith(EXTENSION_YML)) {
          RequiringHashMap<String, Object> root = CommonLoadedType.loadYaml(f);
          // A top-level id key marks a single-item file. Otherwise each top-level key names one
          // item, so a root with keys drill and pump calls the collection createNew twice, once
          // per key.
          if (root.containsKey("id")) {
            toAdd.add(createNew(f, CommonLoadedType.LoadedFileType.YML, currentDatabase, gameStateResolver));
          } else {
            for (String id : root.keySet()) {
              try {
                toAdd.add(createNew(NullUtils.requireNonNull(id), f, CommonLoadedType.LoadedFileType.YML_COLLECTION, currentDatabase, gameStateResolver));
              } catch (ClassCastException e) {
                throw new RuntimeException(
                    SafeStringFormatter.stringFormat(
                        "does the YML file '%s' have an id: attribute so it's loaded as a single file?: %s",
                        f, e.getMessage()),
                    e);
              }
            }
          }
        }

        for (T e : toAdd) {
          // Ids must be unique across all files. This IllegalStateException is not caught below,
          // so it leaves the method unwrapped.
          if (loaded.containsKey(e.getId())) {
            throw new IllegalStateException(SafeStringFormatter.sf(
                "Can not have two %s ids: %s would duplicate %s",
                e.getId(), f, loaded.get(e.getId())));
          }

          loaded.put(e.getId(), e);
        }
      } catch (IllegalArgumentException e) {
        throw new IllegalArgumentException(SafeStringFormatter.sf(
            "Error while loading %s: %s", f, e.getMessage()),
            e);
      } catch (NullPointerException e) {
        throw new IllegalArgumentException(SafeStringFormatter.sf(
            "Error while loading %s: %s", f, e.getMessage()),
            e);
      }
    }

    // The list is sized to the number of distinct ids, and items come out in the map's iteration
    // order.
    RequiringList<T> result = new RequiringArrayList<T>(loaded.size());

    result.addAll(loaded.values());

    return result;
  }

  /**
   * Properties files always take this overload, which delegates with LoadedFileType.PROPERTIES.
   */
  protected @NonNull T createNew(FileHandle f, @Nullable CommonWorldDatabases currentDatabase,
      GlobalGameStateResolver gameStateResolver) throws IOException {
    return createNew(f, CommonLoadedType.LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
  }

  /**
   * Builds one item from a whole file. It is used for properties files and for YAML files whose
   * root has an id key.
   */
  protected abstract @NonNull T createNew(FileHandle file, CommonLoadedType.LoadedFileType fileType,
      @Nullable CommonWorldDatabases currentDatabase,
      GlobalGameStateResolver gameStateResolver) throws IOException;

  /**
   * Builds the item named by id from a YAML collection file, and is called once per top-level key.
   */
  protected abstract @NonNull T createNew(String id, FileHandle file,
      CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase,
      GlobalGameStateResolver gameStateResolver) throws IOException;
}
