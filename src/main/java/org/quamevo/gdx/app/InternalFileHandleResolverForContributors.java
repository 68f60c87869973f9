/*
 * Resolves internal asset names by looking first in contributor folders given on the command line,
 * then falling back to libGDX internal resolution. The constructor reads the CONTRIB option and,
 * only when that is present, the CONTRIB_IGNORE option. It splits each on ';' and fails at once if
 * any listed folder is missing. resolve then tries the contributor folders in command-line order,
 * skips any candidate path that contains an ignored folder string, and returns the first file that
 * exists.
 */
package org.quamevo.gdx.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.GdxLog;

/** 
 * Vanilla Gdx resolves files using internal paths
 *
 * This class first looks for files in additional CLI defined contributor folders
 */
@NonNullByDefault
public class InternalFileHandleResolverForContributors extends InternalFileHandleResolver {
	private final boolean hasContributorFolderDefined;
	private final List<String> contribFoldersDefined = new ArrayList<>();
	private final List<String> contribFoldersIgnored = new ArrayList<>();
	private static final GdxLog log = GdxLog.newLog(InternalFileHandleResolverForContributors.class);
	
	public InternalFileHandleResolverForContributors() {
		final CommandLineOptions instance = CommandLineOptions.instance();
		this.hasContributorFolderDefined = instance.hasOption(CommandLineOptions.CLIOption.CONTRIB);
		
		if (this.hasContributorFolderDefined) {
			// For example, "/mods/a;/mods/b" gives two folders, kept in this order so that the
			// earlier one wins in resolve.
			final @NonNull String[] folders = instance.getStringArray(CommandLineOptions.CLIOption.CONTRIB, ";");
			
			for (String f: folders) {
				final FileHandle root = Gdx.files.absolute(f);
				log.info("contributor path: '%s'", root.file().getAbsolutePath());
				
				if (!root.exists()) {
					throw new ContribFolderDoesNotExistException(SafeStringFormatter.sf("contrib folder '%s' does not exist: %s", f, root.file().getAbsolutePath()));
				} else {
					this.contribFoldersDefined.add(f);
				}
			}
			
			if (instance.hasOption(CommandLineOptions.CLIOption.CONTRIB_IGNORE)) {
				final @NonNull String[] ignoreFolders = instance.getStringArray(CommandLineOptions.CLIOption.CONTRIB_IGNORE, ";");
				
				for (String f : ignoreFolders) {
					final FileHandle root = Gdx.files.absolute(f);
					log.info("contributor ignore path: '%s'", root.file().getAbsolutePath());
					
					if (!root.exists()) {
						throw new ContribFolderDoesNotExistException(SafeStringFormatter.sf("contrib ignore folder '%s' does not exist: %s", f, root.file().getAbsolutePath()));
					} else {
						this.contribFoldersIgnored.add(f);
					}
				}
			}
		}
	}
	
	private static class ContribFolderDoesNotExistException extends IllegalStateException {
		private static final long serialVersionUID = 1L;

		public ContribFolderDoesNotExistException(String message) {
			super(message);
		}
		
	}
	
	@Override
	public @Nullable FileHandle resolve(final @Nullable String fileName) {
		if (this.hasContributorFolderDefined) {
			for (String folder : this.contribFoldersDefined) {
				boolean isIgnored = false;
	
				final String path = folder + File.separator + fileName;
				
				for (String ignored : this.contribFoldersIgnored) {
					// A plain substring test on the joined path: with ignore "/mods/a", the
					// candidate "/mods/a/ui/skin.json" is skipped.
					if (path.contains(ignored)) {
						isIgnored = true;
					}
				}
				
				if (isIgnored) {
					continue;
				}
				
				final FileHandle f = Gdx.files.absolute(path);
				
				if (f.exists()) {
					return f;
				}
			}
		}
		
		// Reached when no contributor option was given or no contributor copy exists, so the
		// bundled internal file is used.
		return super.resolve(fileName);
	}
}
