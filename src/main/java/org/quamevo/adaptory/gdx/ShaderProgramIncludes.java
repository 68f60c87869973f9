/*
 * Builds GLSL source from an asset file: it loads the file synchronously and rejects text listed
 * as likely not OpenGL ES compatible. It then splices in each quoted #include from sibling files,
 * recursively, and inserts the caller's defines as #define lines after the #version line. Last, it
 * keeps or drops #ifgdx/#ifngdx blocks depending on whether their key is among those defines. Only
 * compile is public; it demands that the finished text begin with a #version line. Included files
 * are expanded with no defines, so the defines appear once at the top, and every conditional block
 * is judged against the top-level map.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.PlatformIndependentString;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;

@NonNullByDefault
public class ShaderProgramIncludes {

	/**
	 * The include loop throws after this many passes, and one pass is needed to find none left, so
	 * at most 99 direct includes per file can be expanded.
	 */
	private static final int MAXIMUM_INCLUDES_PER_FILE = 100;
	/**
	 * Caps passes per directive kind; when they run out the loop ends without error and any blocks
	 * still left stay in the text.
	 */
	private static final int MAXIMUM_CUSTOM_DEFS_PER_FILE = 100;
	
	private static String loadStringButBlockUntilLoaded(OniAssetManager assetManager, OniFilename source) {
		return assetManager.getSync(source, String.class);
    }


    /**
     * Thrown when a file contains a string listed as invalid, or has a semicolon after an
     * #include.
     */
    public static class ShaderCodeIsLikelyNotOpenGLESCompatible extends IllegalArgumentException {
		private static final long serialVersionUID = 1L;
	
		public ShaderCodeIsLikelyNotOpenGLESCompatible(String message) {
			super(message);
		}
    }
	
	public static PlatformIndependentString compile(OniAssetManager assetManager, OniFilename source, RequiringMap<String,String> defines) {
		String content = compileWithoutChecks(assetManager, source, defines);
		
		// Checked after defines and directives are applied, so a comment or blank line before
		// #version makes compile fail.
		if (!content.startsWith("#version ")) {
			throw new IllegalStateException(SafeStringFormatter.sf("Could not load %s: no #version pragma (started with '%s'...)", source, StringUtil.trimTo(content, 100)));
		}
		
		return new PlatformIndependentString(content);
	}
	
	private static String compileIncludes(String content, OniAssetManager assetManager, OniFilename source, RequiringMap<String,String> defines) {
		// With DOTALL and no MULTILINE, ^ is the text start, and the greedy group 2 picks the last
		// #include at a line start unless the text begins with one. For '#version 330\n#include
		// "a.glsl"\nx', group 1 is '#version 330\n', group 3 is 'a.glsl' and group 4 is '\nx'.
		Pattern pattern = Pattern.compile("^(|(.*)\n)#include \"([^\"]+)\"(.*)", Pattern.DOTALL);
		
		for (int i = 0; i < MAXIMUM_INCLUDES_PER_FILE; i++) {
			if (content.contains("#include")) {
				Matcher m = pattern.matcher(content);
				if (m.find()) {
					//TODO support #include <...> anyway
					OniFilename target = source.sibling(NullUtils.requireNonNull(m.group(3)));
					// Included files get no defines, so the nested addDefines leaves them
					// untouched and the defines are inserted once, at the top level.
					RequiringHashMap<String, String> passedInDefines = RequiringHashMap.emptyMap();
					
					
					String targetContent = loadStringButBlockUntilLoaded(assetManager, target);
					assertShaderCodeIsSomewhatCoreProfileCompliant(target, targetContent);
					// Each included file is checked and fully expanded before it is spliced in, so
					// the returned text holds no #include.
					String targetCompiled = compileIncludes(targetContent, assetManager, target, passedInDefines);
					content = m.group(1) + targetCompiled + m.group(4);
				} else {
					// Reached when '#include' appears but not in the quoted, line-start form the
					// pattern needs, such as an angle-bracket include.
					throw new IllegalStateException(SafeStringFormatter.sf("%s had an #include but now doesn't: %s",
							source,
							content));
				}
			} else {
				// Defines go in only once all includes are spliced, so they follow the #version
				// line of the expanded text.
				content = addDefines(content, defines);
				
				// Normalising here, before compileCustomDefinedDirectives runs, keeps a trailing
				// carriage return out of directive keys, which are read up to '\n'.
				return content.replace("\r\n", "\n"); //normalise Windows-style newlines
			}
		}

		throw new StackOverflowError(SafeStringFormatter.sf("Too many includes in %s (over %d)", source, Integer.valueOf(MAXIMUM_INCLUDES_PER_FILE)));
	}
	
	private static class CustomDefinedDirective {
		private final String startCommand;
		private final String endCommand;
		/**
		 * True keeps the block when its key is a define, and false keeps it when the key is
		 * absent; the define's value is never consulted.
		 */
		private final boolean includeContentIfDefinesContainsKey;
		public CustomDefinedDirective(String startCommand, String endCommand, boolean includeContentIfDefinesContainsKey) {
			this.startCommand = startCommand;
			this.endCommand = endCommand;
			this.includeContentIfDefinesContainsKey = includeContentIfDefinesContainsKey;
		}
	}
	
	/**
	 * Both kinds close with the same end marker, and '#ifgdx ' is not a substring of '#ifngdx ',
	 * so each contains check only sees its own kind.
	 */
	private static final CustomDefinedDirective[] CUSTOM_DEFINED_DIRECTIVES = new CustomDefinedDirective[] {
			new CustomDefinedDirective("#ifgdx ", "#endgdx", true),
			new CustomDefinedDirective("#ifngdx ", "#endgdx", false)
	};
	
	private static final String INVALID_ATTRIBUTE = "\nattribute ";
	private static final String INVALID_VARYING = "\nvarying ";
	private static final String INVALID_TEXTURE2D = "texture2D(";
	
	private static String compileCustomDefinedDirectives(String content, OniAssetManager assetManager, OniFilename source, RequiringMap<String,String> defines) {
		for (CustomDefinedDirective directive : CUSTOM_DEFINED_DIRECTIVES) {
			// Group 3 is the rest of the opening line (the key), group 4 the body up to the
			// nearest end marker, and group 5 everything after that marker's newline. The greedy
			// prefix picks the last opener, so an inner block of the same kind resolves before the
			// one around it. The end marker must be followed by a newline to match.
			Pattern pattern = Pattern.compile("^(|(.*)\n)" + directive.startCommand + "([^\n]+?)\n(.*?)" + directive.endCommand + "*\n(.*)", Pattern.DOTALL);
			
			for (int i = 0; i < MAXIMUM_CUSTOM_DEFS_PER_FILE; i++) {
				if (content.contains(directive.startCommand)) {
					Matcher m = pattern.matcher(content);
					if (m.find()) {
						// With defines {FOO=1}, '#ifgdx FOO\nx\n#endgdx\ny' becomes 'x\ny', and
						// the same block under #ifngdx becomes 'y'.
						if (defines.containsKey(m.group(3)) == directive.includeContentIfDefinesContainsKey) {
							//ifdef is defined and ifdef is #ifdef, or ifndef is undefined and ifndef is #ifndef
							//INCLUDE MIDDLE
							content = m.group(1) + m.group(4) + m.group(5);
						} else {
							//otherwise, omit the middle
							content = m.group(1) + m.group(5);
						}
					} else {
						throw new IllegalStateException(SafeStringFormatter.sf("%s had an '%s' but now doesn't: %s",
								source,
								directive.startCommand,
								content));
					}
				} else {
					// No opener of this kind is left, so move on to the next directive kind.
					break;
				}
			}
		}
		return content;
	}
	
	private static String compileWithoutChecks(OniAssetManager assetManager, OniFilename source, RequiringMap<String,String> defines) {
		try {
			String content = loadStringButBlockUntilLoaded(assetManager, source);
			// Checked on the raw text before expansion, so each file is judged against its own
			// path in the allow-list.
			assertShaderCodeIsSomewhatCoreProfileCompliant(source, content);
			
			content = compileIncludes(content, assetManager, source, defines);

			// Directives run on the fully expanded text, so blocks inside included files are
			// judged against the caller's defines.
			content = compileCustomDefinedDirectives(content, assetManager, source, defines);
			
			return content;
			
		} catch (GdxRuntimeException e) {
			// Rewraps with the top-level file name, also for failures raised while loading an
			// included file.
			throw new GdxRuntimeException(SafeStringFormatter.sf("Could not read %s: %s", source, e.getMessage()), e);
		} 
	}

	private static String addDefines(String content, RequiringMap<String,String> defines) {
		// With no defines the text is returned unchanged, and no #version line is required.
		if (defines.isEmpty() == true) return content;
		
		Pattern pattern = Pattern.compile("^(#version ([^\n]+))(.*)", Pattern.DOTALL);
		Matcher m = pattern.matcher(content);
		if (m.find()) {
			List<String> keys = new ArrayList<>(defines.keySet());
			Collections.sort(keys); //deterministic by sorting
			StringBuffer allDefines = new StringBuffer();
			for (String key : keys) {
				allDefines.append("\n#define ").append(key).append(" ").append(defines.require(key));
			}
			// With {B=1, A=2}, '#version 330\nmain' becomes '#version 330\n\n#define A 2\n#define
			// B 1\nmain'.
			return m.group(1) + "\n" +
					allDefines.toString() +
					m.group(3);
		} else {
			// Any define requires the text to begin with a #version line.
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("found no #version pragma to append #defines to in %s", StringUtil.trimTo(content, 100)));
		}
	}
	
	private static final @NonNull String[] CORE_PROFILE_INVALID_STRINGS = new @NonNull String[] {
			INVALID_ATTRIBUTE,
			INVALID_VARYING,
			INVALID_TEXTURE2D
	};
	
	//Files that are allowed to contain specific invalid strings
	private static final RequiringMap<String, List<String>> FILES_CHECKED_FOR_SPECIFIC_INVALID_STRINGS = createFilesCheckedForSpecificInvalidStrings();

	
	/**
	 * Maps a file's internal path to the invalid strings it may still contain; each listed file
	 * may use 'texture2D('.
	 */
	private static RequiringMap<String, List<String>> createFilesCheckedForSpecificInvalidStrings() {
		RequiringMap<String, List<String>> result = new RequiringHashMap<>();
		
		String prefix = "checkouts/lygia/";
		
		result.putUnique(prefix + "filter/gaussianBlur/1D.glsl", of(
				INVALID_TEXTURE2D
				));
		result.putUnique(prefix + "filter/gaussianBlur/1D_fast5.glsl", of(
				INVALID_TEXTURE2D
				));
		result.putUnique(prefix + "filter/gaussianBlur/1D_fast9.glsl", of(
				INVALID_TEXTURE2D
				));
		result.putUnique(prefix + "filter/gaussianBlur/1D_fast13.glsl", of(
				INVALID_TEXTURE2D
				));
		result.putUnique(prefix + "filter/gaussianBlur/2D.glsl", of(
				INVALID_TEXTURE2D
				));
		result.putUnique(prefix + "filter/gaussianBlur.glsl", of(
				INVALID_TEXTURE2D
				));
		
		return result;
	}

	private static RequiringList<String> of(@NonNull String... args) {
		return RequiringArrayList.of(args);
	}
	
	private static void assertShaderCodeIsSomewhatCoreProfileCompliant(OniFilename filename, String content) {
		for (String p : CORE_PROFILE_INVALID_STRINGS) {
			// An invalid string is allowed only if the file's path maps to a list holding that
			// exact string, and otherwise the first one found throws; the keyword checks look for
			// the keyword just after a newline.
			if (content.contains(p)) {
				String actualPath = filename.internalPath;
				if (FILES_CHECKED_FOR_SPECIFIC_INVALID_STRINGS.containsKey(actualPath) &&
					FILES_CHECKED_FOR_SPECIFIC_INVALID_STRINGS.require(actualPath).contains(p)) {
				} else {
					throw new ShaderCodeIsLikelyNotOpenGLESCompatible(SafeStringFormatter.sf("%s is likely not OpenGL 3.2 ES compliant: contains '%s'", filename, p));					
				}
			}
		}
		
		//Reject a semicolon after an #include
		Pattern pattern = Pattern.compile("^(|(.*)\n)#include \"([^\"]+)\";(.*)", Pattern.DOTALL);
		// Matches '#include "x";' at a line start anywhere in the file.
		if (pattern.matcher(content).find()) {
			throw new ShaderCodeIsLikelyNotOpenGLESCompatible(SafeStringFormatter.sf("%s is likely not OpenGL 3.2 ES compliant: contains semicolon after #include", filename));
		}
	}
}
