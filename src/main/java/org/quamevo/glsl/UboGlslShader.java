/*
 * A base for shaders that pass per-chunk data to GLSL through one uniform buffer object laid out
 * from an ordered field list. In isEmptyDrawCall, when the subclass reports stale data, each
 * field's values go into a fresh NIO buffer that is cached under the field and the current chunk
 * area. setShaderVariables then uploads each cached buffer at its field's offset into a GL buffer
 * made lazily once per compiled program, and sets the chunk-area uniform. isEmptyDrawCall must
 * therefore have stored data for a chunk area before setShaderVariables looks it up.
 */
package org.quamevo.glsl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.util.IntegerHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.glsl.GlslRenderer;

public abstract class UboGlslShader<@NonNull Ctx extends GlslRenderer.GlslShaderDrawChunkContext> extends GlslShader<Ctx> {

	/**
	 * An empty field list is rejected at construction, because the GL buffer size and every offset
	 * are derived from it.
	 */
	public UboGlslShader() {
		if (getUniformBufferObjectFields().isEmpty()) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("cannot have a UBO shader with no fields"));
		}
	}

	// ================================
	// uniform buffers
	// ================================

	public abstract String getUniformBufferObjectName();

	/**
	 * Field order defines the layout, so each field's offset is the summed size of the fields
	 * listed before it.
	 */
	public abstract List<UboFieldDefinition> getUniformBufferObjectFields();

	/**
	 * Chooses whether a field's CPU-side buffer holds ints or floats.
	 */
	public enum UboFieldBufferClass {
		INT, FLOAT
	}

	public enum UboFieldType {

		VEC2(UboFieldBufferClass.FLOAT), VEC3(UboFieldBufferClass.FLOAT), VEC4(UboFieldBufferClass.FLOAT),

		INT(UboFieldBufferClass.INT), FLOAT(UboFieldBufferClass.FLOAT),

		;

		public final UboFieldBufferClass bufferClass;

		UboFieldType(UboFieldBufferClass bufferClass) {
			this.bufferClass = bufferClass;
		}

		/**
		 * Every type starts at 4 components per item, so each array item takes 16 bytes; a single
		 * FLOAT still fills a four-float slot.
		 */
		public int baseElementAlignment = 4;

	}

	/**
	 * Equality covers name, type and item count, and getOffsetOfUboField relies on it to find a
	 * field in the list.
	 */
	public static class UboFieldDefinition {

		public final String name;
		public final UboFieldType type;
		public final int itemsInArray;

		public UboFieldDefinition(String name, UboFieldType type, int size) {
			this.name = name;
			this.type = type;
			this.itemsInArray = size;
		}

		@SuppressWarnings("null")
		@Override
		public int hashCode() {
			return Objects.hash(name, itemsInArray, type);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			UboFieldDefinition other = (UboFieldDefinition) obj;
			return Objects.equals(name, other.name) && itemsInArray == other.itemsInArray && type == other.type;
		}

		@Override
		public String toString() {
			return SafeStringFormatter.stringFormat("UboFieldDefinition [name=%s, type=%s, size=%s]", name, type,
					itemsInArray);
		}

	}

	/**
	 * One GL buffer handle per compiled program, created on that program's first
	 * setShaderVariables and reused afterwards.
	 */
	private final RequiringHashMap<CapturableShaderProgram, Integer> bufferHandles = new RequiringHashMap<>();

	/**
	 * A cache key pairing a field with a chunk area, whose equals and hashCode let separately
	 * built instances find the same entry.
	 */
	private static class UboFieldDrawContext {

		private final UboFieldDefinition field;
		private final ChunkArea chunkArea;

		public UboFieldDrawContext(UboFieldDefinition field, ChunkArea chunkArea) {
			this.field = field;
			this.chunkArea = chunkArea;
		}

		@Override
		public String toString() {
			return SafeStringFormatter.stringFormat("UboFieldDrawContext [field=%s, chunkArea=%s]", field, chunkArea);
		}

		@SuppressWarnings("null")
		@Override
		public int hashCode() {
			return Objects.hash(chunkArea, field);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			UboFieldDrawContext other = (UboFieldDrawContext) obj;
			return Objects.equals(chunkArea, other.chunkArea) && Objects.equals(field, other.field);
		}

	}

	/**
	 * Holds the latest data and its byte count per field and chunk area; entries stay until a
	 * later update overwrites them.
	 */
	private final RequiringHashMap<UboFieldDrawContext, Buffer> latestFieldBuffers = new RequiringHashMap<>();
	private final RequiringHashMap<UboFieldDrawContext, Integer> latestFieldBufferSizes = new RequiringHashMap<>();

	private static final String LATENCY_MARK_UBO_DATA = "ubo-data";
	private static final String LATENCY_MARK_UBO_BIND = "ubo-bind";

	/**
	 * Both marks are added with zero first, so they appear on every call even when no update
	 * happens.
	 */
	private static void addEmptyLatencyMarks(@NonNull LatencyCounter latency) {
		latency.add(LATENCY_MARK_UBO_DATA, 0L);
		latency.add(LATENCY_MARK_UBO_BIND, 0L);
	}

	/**
	 * Optional function to prepare to update the uniform buffers just once.
	 */
	protected void prepareToUpdateUniformBufferObject(@NonNull Ctx context) {

	}

	/**
	 * Cached data is refreshed only when the subclass reports it stale.
	 * markUniformBufferObjectAsUpdated runs only after every field has been fetched without
	 * throwing, and the emptiness decision is left to the superclass.
	 */
	@Override
	protected boolean isEmptyDrawCall(@NonNull Ctx context) {
		final ChunkArea chunkArea = context.getChunkArea();
		final LatencyCounter latency = context.getGlslSpecificLatency();

		addEmptyLatencyMarks(latency);
		if (doesUniformBufferObjectNeedUpdating(context)) {
			prepareToUpdateUniformBufferObject(context);

			// update the handles
			for (UboFieldDefinition field : getUniformBufferObjectFields()) {
				// Each update allocates a new buffer per field, so the buffers cached for other
				// chunk areas stay untouched.
				final Buffer buf = createBufferFor(field);
				// The returned count is the byte size that setShaderVariables later passes to
				// glBufferSubData.
				final int size = getLatestDataForField(field, buf, context);

				final UboFieldDrawContext fieldContext = new UboFieldDrawContext(field, chunkArea);
				latestFieldBuffers.put(fieldContext, buf);
				latestFieldBufferSizes.put(fieldContext, size);
			}

			markUniformBufferObjectAsUpdated(context);

			latency.add(LATENCY_MARK_UBO_DATA);
		}

		return super.isEmptyDrawCall(context);
	}

	/**
	 * Relies on isEmptyDrawCall having cached data for this chunk area, then writes each field
	 * into the program's buffer before setting the chunk uniform.
	 */
	@Override
	protected void setShaderVariables(CapturableShaderProgram compiled, @NonNull Ctx context) {

		final ChunkArea chunkArea = context.getChunkArea();
		final LatencyCounter latency = context.getGlslSpecificLatency();
		final IntegerHashMap glslCounts = context.getCounts();

		// update the values
		for (UboFieldDefinition field : getUniformBufferObjectFields()) {
			// The offset is found again for every field by a linear scan of the field list.
			int offset = getOffsetOfUboField(field);

			final UboFieldDrawContext fieldContext = new UboFieldDrawContext(field, chunkArea);
			final Buffer buf = latestFieldBuffers.require(fieldContext);
			final int actualSize = latestFieldBufferSizes.require(fieldContext).intValue();

			// On the first draw with this program, its GL buffer and binding point are allocated
			// here.
			if (!bufferHandles.containsKey(compiled)) {
				final int newBufferHandle = createNewUniformBufferHandle(compiled, context);
				bufferHandles.putUnique(compiled, newBufferHandle);
			}

			int bufferHandle = bufferHandles.requireInt(compiled);
			// Binds, writes only this field's byte range, and unbinds, leaving the uniform buffer
			// target at 0; with fields of 2 then 3 items, the second is written at offset 32.
			Gdx.gl30.glBindBuffer(GL30.GL_UNIFORM_BUFFER, bufferHandle);
			Gdx.gl30.glBufferSubData(GL30.GL_UNIFORM_BUFFER, offset, actualSize, buf);
			Gdx.gl30.glBindBuffer(GL30.GL_UNIFORM_BUFFER, 0);

			// Tallies the uploaded bytes under the field's name.
			glslCounts.add(field.name, actualSize);
		}
		latency.add(LATENCY_MARK_UBO_BIND);

		// Passes the chunk coordinates to the shader as an integer pair.
		compiled.possiblySetUniformi("i_chunkArea", chunkArea.chunkX, chunkArea.chunkY);

		super.setShaderVariables(compiled, context);
	}

	/**
	 * Capacity is itemsInArray times 4 elements of 4 bytes each, which matches getSizeOfUboField;
	 * for example, 3 items give 12 floats, or 48 bytes.
	 */
	private Buffer createBufferFor(UboFieldDefinition field) {

		switch (field.type) {
		case INT:
			return BufferUtils.newIntBuffer(field.itemsInArray * field.type.baseElementAlignment);
		case FLOAT:
		case VEC2:
		case VEC3:
		case VEC4:
			return BufferUtils.newFloatBuffer(field.itemsInArray * field.type.baseElementAlignment);
		// Reached only by a type that has no case above.
		default:
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
					"don't know how to create a buffer for field type %s: %s", field.type, field));
		}
	}

	/**
	 * Called on every draw check; when it returns true, every field is refetched and then
	 * markUniformBufferObjectAsUpdated is called.
	 */
	protected abstract boolean doesUniformBufferObjectNeedUpdating(@NonNull Ctx context);

	protected abstract void markUniformBufferObjectAsUpdated(@NonNull Ctx context);

	/**
	 * 
	 * @return count of latest data bytes
	 */
	protected abstract int getLatestDataForField(UboFieldDefinition field, Buffer buffer, @NonNull Ctx context);

	public static class UboGlslShaderException extends IllegalStateException {

		private static final long serialVersionUID = 1L;

		public UboGlslShaderException(String s) {
			super(s);
		}

	}

	/**
	 * Shared by all UBO shader instances and incremented for each created buffer, so each
	 * program's block gets its own binding point.
	 */
	protected static int lastBindingPoint = 0;

	private int createNewUniformBufferHandle(CapturableShaderProgram compiled, @NonNull Ctx context) {
		int programId = compiled.getShader().getHandle();
		int uniformBlockIndex = getUniformBlockIndex(compiled);

		// Has room for 16 handles, but only the first is generated and read.
		IntBuffer generatedHandles = BufferUtils.newIntBuffer(16);
		Gdx.gl30.glGenBuffers(1, generatedHandles);

		int bufferHandle = generatedHandles.get(0);

		int completeBufferSize = getSizeOfAllUboFields();
		ByteBuffer emptyBuffer = BufferUtils.newByteBuffer(completeBufferSize);

		// allocate the buffer with empty data
		Gdx.gl30.glBindBuffer(GL30.GL_UNIFORM_BUFFER, bufferHandle);
		// Allocates zero-filled storage for all fields at once, so later glBufferSubData calls
		// write into storage that already exists.
		Gdx.gl30.glBufferData(GL30.GL_UNIFORM_BUFFER, completeBufferSize, emptyBuffer, GL30.GL_STATIC_DRAW);

		Gdx.gl30.glBindBuffer(GL30.GL_UNIFORM_BUFFER, 0);

		// give the shader a uniform block
		// we need a dedicated binding spot

		int bindingPoint = lastBindingPoint++;
		Gdx.gl30.glBindBuffer(GL30.GL_UNIFORM_BUFFER, bufferHandle);
		// Links the program's named block to the binding point, and the next call attaches the
		// buffer to that same point, which connects the shader block to the buffer.
		Gdx.gl30.glUniformBlockBinding(programId, uniformBlockIndex, bindingPoint);

		// bind the buffer to the binding point
		Gdx.gl30.glBindBufferBase(GL30.GL_UNIFORM_BUFFER, bindingPoint, bufferHandle);

		Gdx.gl30.glBindBuffer(GL30.GL_UNIFORM_BUFFER, 0);

		return bufferHandle;
	}

	private int getUniformBlockIndex(CapturableShaderProgram compiled) {
		int programId = compiled.getShader().getHandle();
		String bufferObjectName = getUniformBufferObjectName();
		int uniformBlockIndex = Gdx.gl30.glGetUniformBlockIndex(programId, bufferObjectName);
		// A missing block comes back as GL_INVALID_INDEX, which reads as negative in a Java int;
		// the message names the fragment shader file and the captured defines.
		if (uniformBlockIndex < 0) {
			throw new UboGlslShaderException(
					SafeStringFormatter.stringFormat("found no uniformBlockIndex for '%s' in %s: %s. defines=%s",
							bufferObjectName, getFragmentShaderFile(-1), uniformBlockIndex,
							compiled.getCapturedDefines()));
		}
		return uniformBlockIndex;
	}

	private int getSizeOfAllUboFields() {
		int size = 0;
		for (UboFieldDefinition field : getUniformBufferObjectFields()) {
			size += getSizeOfUboField(field);
		}
		return size;
	}

	private int getSizeOfUboField(UboFieldDefinition field) {
		// 16 bytes per item, from 4 components times 4 bytes; for example, 10 items take 160
		// bytes.
		return field.itemsInArray * field.type.baseElementAlignment * 4;
	}

	/**
	 * Sums the sizes of the fields before the first equal field, and throws when the field is
	 * absent.
	 */
	private int getOffsetOfUboField(UboFieldDefinition field) {
		int size = 0;
		for (UboFieldDefinition f1 : getUniformBufferObjectFields()) {
			if (f1.equals(field)) {
				return size;
			}

			size += getSizeOfUboField(f1);
		}

		// it had better have been here
		throw new IllegalArgumentException(
				SafeStringFormatter.stringFormat("could not find field '%s' in %s", field, getUniformBufferObjectFields()));

	}

	/**
	 * Textures bound by UBO shaders are not filtered.
	 */
	@Override
	protected boolean shouldTextureBeFiltered(int boundTextureIndex) {
		// Applies to every bound texture index.
		return false;
	}

}
