/*
 * Builds per-chunk shader data for polygon-based rendering. An EdgeTracer from the subclass traces
 * polygons over a chunk area widened by a bleed margin. createBuffersWithPolygons then packs their
 * vertices, per-polygon start offsets, per-cell colors and per-cell movement into four buffers.
 * Each result is cached by ChunkArea in polygonResults: getLatestDataForField or
 * forceUniformBufferObjectUpdate creates it, and removeAnyExistingDataFor drops it.
 * getLatestDataForField copies the cached buffers into the uniform block fields, while
 * setShaderVariables and isEmptyDrawCall read the same entry and need it to exist already;
 * subclasses supply the tracer, the cell colors and optionally wider bleeds.
 */
package org.quamevo.adaptory.glsl;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.NeighbourChangeLayer;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.glsl.GlslRenderer;
import org.quamevo.glsl.ChangeLayerUboGlslShader;
import org.quamevo.glsl.UboGlslShader;
import org.quamevo.glsl.polyblob.EdgeTracer;
import org.quamevo.glsl.polyblob.PolygonWithZ;

/**
 * Provides a template shader to generate polygon data - typically of blobs.
 *
 */
public abstract class PolygonBasedShader extends ChangeLayerUboGlslShader<PolygonBasedShader.@NonNull PolygonShaderLayer, GlslRenderer.@NonNull GlslShaderDrawChunkContext> {
	
	/**
	 * The maximum number of vertices for all polygons within the viewArea. 
	 */
	public static final int MAX_VERTICES = 1000+24;
	
	/**
	 * The maximum number of polygons within the viewArea.
	 */
	public static final int MAX_POLYGONS = 256;
	
	/**
	 * The maximum number of cells within the viewArea.
	 */
	public final int MAX_CELLS = getMaxCellsCount();

	/**
	 * Backs MAX_CELLS, which is computed once while the object is constructed: a fixed 8-cell side
	 * widened by the cell bleed on both sides, squared, so the default bleed of 1 gives 10*10 =
	 * 100 cells.
	 */
	private int getMaxCellsCount() {
		int renderWidth = 8+getCellsRenderAreaBleed()*2;
		int renderHeight = 8+getCellsRenderAreaBleed()*2;
		return renderWidth*renderHeight;
	}
	
	/**
	 * Field names of the uniform block; getLatestDataForField switches on these same strings, so a
	 * field added to getUniformBufferObjectFields also needs a case there.
	 */
	public static final String v_polygon = "v_polygon";	
	public static final String i_polygonOffsets = "i_polygonOffsets";
	public static final String c_color = "c_color";
	public static final String v_movementOffsets = "v_movementOffsets";

	@Override
	public String getUniformBufferObjectName() {
		return "VertexData";
	}

	/**
	 * Declares four arrays: up to 1024 vertex positions, 256 polygon start offsets, and one color
	 * and one movement offset per cell of the widened render area.
	 */
	@Override
	public List<UboGlslShader.UboFieldDefinition> getUniformBufferObjectFields() {
		List<UboGlslShader.UboFieldDefinition> result = new ArrayList<>();
		result.add(new UboGlslShader.UboFieldDefinition(v_polygon, UboGlslShader.UboFieldType.VEC3, MAX_VERTICES));
		result.add(new UboGlslShader.UboFieldDefinition(i_polygonOffsets, UboGlslShader.UboFieldType.INT, MAX_POLYGONS));
		result.add(new UboGlslShader.UboFieldDefinition(c_color, UboGlslShader.UboFieldType.VEC4, MAX_CELLS));
		result.add(new UboGlslShader.UboFieldDefinition(v_movementOffsets, UboGlslShader.UboFieldType.VEC2, MAX_CELLS));

		return result;
	}
	
	/**
	 * Change layer over the element, mass and movement attributes; it is an inner class because
	 * its label comes from the enclosing shader.
	 */
	@NonNullByDefault
	public class PolygonShaderLayer extends NeighbourChangeLayer<WorldTileAttributes> {

		public PolygonShaderLayer(ChangeLayerManager changedLayerManager) {
			super(changedLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return RequiringArrayList.of(
					WorldTileAttributes.ELEMENT,
					WorldTileAttributes.MASS,
					WorldTileAttributes.MOVEMENT_X,
					WorldTileAttributes.MOVEMENT_Y
					);
		}

		@Override
		public String getLabel() {
			return PolygonBasedShader.this.getChangedLayerLabel();
		}

		@Override
		public boolean isChangeInTheSameTickConsideredInvalidating() {
			return true;
		}
	}
	
	@Override
	protected @NonNull PolygonShaderLayer createNewChangeLayer(
			@NonNull ChangeLayerManager changeLayerManager) {
		return new PolygonShaderLayer(changeLayerManager);
	}

	/**
	 * Discards all cached polygon results and regenerates the buffers for the given context.
	 */
	@Deprecated
	public void forceUniformBufferObjectUpdate(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		// Clearing drops the cached results of every chunk area, but only the context's area is
		// rebuilt here; the others are rebuilt when getLatestDataForField next asks for them.
		polygonResults.clear();
		possiblyCreateUpdatedBuffers(context);
	}

	/**
	 * @return the {@link EdgeTracer} to use for generating the polygons.
	 */
	@SuppressWarnings("null")
	protected abstract @NonNull EdgeTracer createEdgeTracer();

	@Override
	protected void setShaderVariables(CapturableShaderProgram compiled,
			GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		LatencyCounter latency = context.getGlslSpecificLatency();
		// Records each of the four UBO latency marks with 0 on this draw's counter before the
		// superclass sets its own variables.
		addEmptyLatencyMarks(latency);

		super.setShaderVariables(compiled, context);

		// This needs a cached result for the chunk area. setShaderVariables must therefore run
		// after getLatestDataForField or forceUniformBufferObjectUpdate has created one; otherwise
		// require() fails.
		PolygonBasedShaderPolygonResult lastGeneratedPolygons = getUpdatedBuffers(context);
		// v_scale carries 1/width and 1/height of the chunk area, the same factors used to
		// normalize the vertices; an empty result sends 0, 0 and zero counts.
		compiled.possiblySetUniformf("v_scale", lastGeneratedPolygons.scaleX, lastGeneratedPolygons.scaleY);
		compiled.possiblySetUniformi("i_vertexCount", lastGeneratedPolygons.vertexCount);
		compiled.possiblySetUniformi("i_polygonCount", lastGeneratedPolygons.polygonCount);
		compiled.possiblySetUniformf("u_chunkArea", lastGeneratedPolygons.chunkArea.width, lastGeneratedPolygons.chunkArea.height);
	}

	/**
	 * Created once while the shader is constructed and reused for every chunk area.
	 */
	private EdgeTracer polygonGenerator = createEdgeTracer();

	/**
	 * Makes sure the context's chunk area has a cached result, then copies the buffer matching the
	 * field name into buf at index 0 with absolute bulk puts, so neither buffer's position moves.
	 * The return value is the number of ints or floats copied, not array elements: 10 vertices
	 * give a v_polygons capacity of 40 and a return of 40. An empty result copies nothing and
	 * returns 0.
	 */
	@Override
	protected int getLatestDataForField(UboGlslShader.UboFieldDefinition field, Buffer buf, GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		possiblyCreateUpdatedBuffers(context);

		PolygonBasedShaderPolygonResult buffers = getUpdatedBuffers(context);
		
		Buffer source;
		switch (field.name) {
		case i_polygonOffsets:
			source = buffers.i_polygonOffsets;
			break;
		case v_polygon:
			source = buffers.v_polygons;
			break;
		case c_color:
			source = buffers.c_color;
			break;
		case v_movementOffsets:
			source = buffers.v_movementOffsets;
			break;
		default:
			throw new UboGlslShader.UboGlslShaderException(SafeStringFormatter.stringFormat("unknown field '%s' in %s", field, this));
		}
		
		// The field's buffer class decides whether the copy goes through IntBuffer or FloatBuffer;
		// a source of the other kind fails the cast.
		switch (field.type.bufferClass) {
		case INT:
			((IntBuffer)buf).put(0, ((IntBuffer)source), 0, source.capacity());
			break;
		case FLOAT:
			((FloatBuffer)buf).put(0, ((FloatBuffer)source), 0, source.capacity());
			break;
		default:
			throw new UboGlslShader.UboGlslShaderException(SafeStringFormatter.stringFormat("unknown type '%s' for %s", field.type.bufferClass, field));
		}
		
		// Leaves buf at position 0 for the upload that follows.
		buf.rewind();
		return source.capacity();
	}

	
	/**
	 * Immutable record of one chunk area's generated data. The four buffers are already rewound
	 * and use four components per element, scaleX and scaleY are the reciprocals of the chunk's
	 * width and height, and chunkArea is in world coordinates.
	 */
	private static class PolygonBasedShaderPolygonResult {
		public final @NonNull IntBuffer i_polygonOffsets;
		public final @NonNull FloatBuffer v_polygons;
		public final @NonNull FloatBuffer c_color;
		public final @NonNull FloatBuffer v_movementOffsets;
		public final float scaleX;
		public final float scaleY;
		public final int vertexCount;
		public final int polygonCount;
		
		public final WorldArea chunkArea;

		public PolygonBasedShaderPolygonResult(@NonNull IntBuffer i_polygonOffsets,
				@NonNull FloatBuffer v_polygons, @NonNull FloatBuffer c_color,
				@NonNull FloatBuffer v_movementOffsets, 
				float scaleX, float scaleY, int vertexCount,
				int polygonCount, WorldArea chunkArea) {
			this.i_polygonOffsets = i_polygonOffsets;
			this.v_polygons = v_polygons;
			this.c_color = c_color;
			this.v_movementOffsets = v_movementOffsets;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.vertexCount = vertexCount;
			this.polygonCount = polygonCount;
			this.chunkArea = chunkArea;
		}		
		
		/**
		 * Overridden only by EmptyPolygonBasedShaderPolygonResult; isEmptyDrawCall uses it to skip
		 * chunks without polygons.
		 */
		public boolean isEmpty() {
			return false;
		}
	}
	
	/**
	 * A result without any polygons, backed by empty buffers.
	 */
	private static class EmptyPolygonBasedShaderPolygonResult extends PolygonBasedShaderPolygonResult {

		/**
		 * Zero-capacity buffers shared by every empty result, so getLatestDataForField copies zero
		 * elements from them.
		 */
		private static final @NonNull IntBuffer EMPTY_INT_BUFFER = NullUtils.requireNonNull("could not create empty IntBuffer", IntBuffer.allocate(0));
		private static final @NonNull FloatBuffer EMPTY_FLOAT_BUFFER = NullUtils.requireNonNull("could not create empty FloatBuffer", FloatBuffer.allocate(0));
		
		public EmptyPolygonBasedShaderPolygonResult(WorldArea chunkArea) {
			super(EMPTY_INT_BUFFER, EMPTY_FLOAT_BUFFER, EMPTY_FLOAT_BUFFER, EMPTY_FLOAT_BUFFER, 0, 0, 0, 0, chunkArea);
		}

		@Override
		public boolean isEmpty() {
			return true;
		}
		
	}

	/**
	 * Generated data per chunk area; possiblyCreateUpdatedBuffers checks containsKey before
	 * putUnique, so an area is inserted at most once until removeAnyExistingDataFor or
	 * forceUniformBufferObjectUpdate removes it.
	 */
	private @NonNull RequiringHashMap<@NonNull ChunkArea, @NonNull PolygonBasedShaderPolygonResult> polygonResults = new RequiringHashMap<>();

	private final static String LATENCY_MARK_UBO_POLYGONS = "ubo-polygons";
	private final static String LATENCY_MARK_UBO_BUFFERS = "ubo-buffers";
	private final static String LATENCY_MARK_UBO_VERTICES = "ubo-vertices";
	private final static String LATENCY_MARK_UBO_OTHERS = "ubo-others";

	@Override
	public @NonNull Set<@NonNull ChunkArea> getChunkAreasWithData() {
		return NullUtils.requireNonNull("keySet", polygonResults.keySet());
	}

	@Override
	protected void removeAnyExistingDataFor(@NonNull ChunkArea chunkArea) {
		polygonResults.remove(chunkArea);
	}	
	
	/**
	 * Nothing to prepare because the buffers are built lazily when getLatestDataForField first
	 * asks for a chunk area.
	 */
	@Override
	protected void prepareToUpdateUniformBufferObject(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		// no additional work
	}
	
	private void possiblyCreateUpdatedBuffers(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		ChunkArea chunkArea = context.getChunkArea();
		if (!polygonResults.containsKey(chunkArea)) {
			polygonResults.putUnique(chunkArea, createUpdatedBuffers(context));
		}
	}
	
	/**
	 * Reads the cached result without creating one; callers rely on possiblyCreateUpdatedBuffers
	 * having run for the same chunk area.
	 */
	@SuppressWarnings("null")
	private PolygonBasedShaderPolygonResult getUpdatedBuffers(
			GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		ChunkArea chunkArea = context.getChunkArea();
		return polygonResults.require(chunkArea);
	}

	/**
	 * Cells added on each side of the chunk for colors and movement; changing it also changes
	 * MAX_CELLS and the row width in getCellIndex.
	 */
	protected int getCellsRenderAreaBleed() {
		return 1;
	}
	
	/**
	 * Cells added on each side of the chunk when tracing polygons, so the tracer sees cells beyond
	 * the chunk border.
	 */
	protected int getPolygonGenerationRenderAreaBleed() {
		return 1;
	}
	
	private @NonNull PolygonBasedShaderPolygonResult createUpdatedBuffers(
			GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		WorldArea chunkArea = context.getChunkArea().toWorldArea(context.getGame());
		// Example: a chunk at (16, 8) sized 8x8 with bleed 1 becomes (15, 7) sized 10x10, and the
		// polygon area is widened the same way by its own bleed.
		WorldArea cellRenderArea = new WorldArea(chunkArea.x-getCellsRenderAreaBleed(), chunkArea.y-getCellsRenderAreaBleed(), chunkArea.width+getCellsRenderAreaBleed()*2, chunkArea.height+getCellsRenderAreaBleed()*2);
		WorldArea polygonRenderArea = new WorldArea(chunkArea.x-getPolygonGenerationRenderAreaBleed(), chunkArea.y-getPolygonGenerationRenderAreaBleed(), chunkArea.width+getPolygonGenerationRenderAreaBleed()*2, chunkArea.height+getPolygonGenerationRenderAreaBleed()*2);
		
		// A fresh counter for the tracer's own timing; the marks for this step go onto the
		// context's counter instead.
		LatencyCounter latency = new LatencyCounter();
		try {
			List<PolygonWithZ> polygons = polygonGenerator.generatePolygonsWithEdgesFor(context.getWorld(), polygonRenderArea, latency);
			context.getGlslSpecificLatency().add(LATENCY_MARK_UBO_POLYGONS);
			PolygonBasedShaderPolygonResult buffers = createBuffersWithPolygons(chunkArea, cellRenderArea, polygons, context);
			context.getGlslSpecificLatency().add(LATENCY_MARK_UBO_BUFFERS);
			return buffers;			
		} catch (RuntimeException e) {
			// Any runtime failure from tracing or packing is rethrown as IllegalStateException
			// naming all three areas, with the original as its cause.
			throw new IllegalStateException(SafeStringFormatter.stringFormat("could not generate polygons for chunkArea=%s, polygonRenderArea=%s, cellRenderArea=%s: %s", chunkArea, polygonRenderArea, cellRenderArea, e.getMessage()), e);
		}
	}
	
	/**
	 * The superclass check still runs first. An empty polygon result makes the call empty whatever
	 * the superclass answered, and the lookup needs a cached result for the area.
	 */
	@Override
	protected boolean isEmptyDrawCall(GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		boolean emptyForSuperclass = super.isEmptyDrawCall(context);
		
		PolygonBasedShaderPolygonResult result = getUpdatedBuffers(context);
		if (result.isEmpty()) {
			return true;
		}
		
		return emptyForSuperclass;
	}

	/**
	 * Only zero-valued entries; the real timings are added by createUpdatedBuffers and
	 * createBuffersWithPolygons when buffers are generated.
	 */
	private static void addEmptyLatencyMarks(@NonNull LatencyCounter latency) {
		latency.add(LATENCY_MARK_UBO_POLYGONS, 0L);
		latency.add(LATENCY_MARK_UBO_BUFFERS, 0L);
		latency.add(LATENCY_MARK_UBO_VERTICES, 0L);
		latency.add(LATENCY_MARK_UBO_OTHERS, 0L);
	}

	/**
	 * Row-major index with a fixed row width of 8 plus twice the cell bleed, which matches
	 * cellsRenderArea.width only for 8-cell-wide chunks; with bleed 1, dx=3 and dy=2 give 2*10+3 =
	 * 23.
	 */
	private final int getCellIndex(int dx, int dy) {
		return dy*(8+getCellsRenderAreaBleed()*2)+dx;
	}

	@SuppressWarnings("boxing")
	protected @NonNull PolygonBasedShaderPolygonResult createBuffersWithPolygons(WorldArea chunkArea, WorldArea cellsRenderArea, List<PolygonWithZ> polygons, GlslRenderer.@NonNull GlslShaderDrawChunkContext context) {
		// No polygons yields the empty result, which makes isEmptyDrawCall report an empty draw.
		if (polygons.isEmpty()) {
			return new EmptyPolygonBasedShaderPolygonResult(chunkArea);
		}

		LatencyCounter latency = context.getGlslSpecificLatency();
		WorldSnapshot world = context.getWorld();
		
		// Normalizing factors: an 8-cell-wide chunk gives scaleX = 0.125.
		float scaleX = 1.0f/chunkArea.width;
		float scaleY = 1.0f/chunkArea.height;
		
		int totalPolygons = polygons.size();
		int totalVertices = 0;
		for (PolygonWithZ p : polygons) {
			totalVertices += p.getVertexCount();
		}
		int totalCells = (cellsRenderArea.width)*(cellsRenderArea.height);
		
		// Each vertex, color and movement entry takes four floats and each offset four ints; only
		// the first three vertex slots, first two movement slots and first offset slot are
		// written.
		int floatingPointsPerVertex = 4 /* x,y,z,0 */;
		
		int intsPerOffset = 4 /* offset 0,0,0,0 */;

		// These buffers are sized to the actual counts, not to the MAX_* limits. If the counts
		// exceed those limits, the buffers outgrow the fields declared in
		// getUniformBufferObjectFields.
		FloatBuffer v_polygons = BufferUtils.newFloatBuffer(totalVertices*floatingPointsPerVertex);
		IntBuffer i_polygonOffsets = BufferUtils.newIntBuffer(totalPolygons*intsPerOffset);
		FloatBuffer c_color = BufferUtils.newFloatBuffer(totalCells*floatingPointsPerVertex);
		FloatBuffer v_movementOffsets = BufferUtils.newFloatBuffer(totalCells*floatingPointsPerVertex);
		
		// offset counts vertices written so far and offsetOffset counts polygons, so polygon n's
		// start vertex lands at i_polygonOffsets[n*4]; polygons with 5 and 7 vertices get offsets
		// 0 and 5, for 12 in total.
		int offsetOffset = 0;
		int offset = 0;
		for (PolygonWithZ p : polygons) {
			i_polygonOffsets.put(offsetOffset*intsPerOffset, offset);
			// Mutates the given polygon; the translation is in scaled units, so a chunk at x=16
			// with width 8 translates by -16*0.125 = -2.
			p.translate(-chunkArea.x*scaleX, -chunkArea.y*scaleY);
			p.setScale(scaleX, scaleY);
			float[] vertices = p.getTransformedVertices();

			// getTransformedVertices holds three floats (x, y, z) per vertex, spread here into the
			// four-float slots starting at the polygon's running offset.
			for (int i = 0; i < vertices.length/3; i++) {
				v_polygons.put((offset+i)*floatingPointsPerVertex, vertices[i*3]);
				v_polygons.put((offset+i)*floatingPointsPerVertex+1, vertices[i*3+1]);
				v_polygons.put((offset+i)*floatingPointsPerVertex+2, vertices[i*3+2]);
			}
			offset += vertices.length/3;
			offsetOffset++;
		}
		latency.add(LATENCY_MARK_UBO_VERTICES);
		
		// validate that the vertex count was correct
		if (offset != totalVertices) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("expected to generate %s vertices but only generated %s", totalVertices, offset));
		}
		
		// Walks every cell of the widened area, writing a color for each, including cells outside
		// the world.
		for (int dy = 0; dy < cellsRenderArea.width; dy++) {
			for (int dx = 0; dx < cellsRenderArea.height; dx++) {
				WorldPoint point = new WorldPoint(cellsRenderArea.x+dx, cellsRenderArea.y+dy);
				
				int index = getCellIndex(dx, dy);
				
				Color c = getColorAt(world, point);				
				c_color.put(index*floatingPointsPerVertex, c.getRed());
				c_color.put(index*floatingPointsPerVertex+1, c.getGreen());
				c_color.put(index*floatingPointsPerVertex+2, c.getBlue());
				c_color.put(index*floatingPointsPerVertex+3, c.getAlpha());

				// Movement is read only for points inside the world bounds; other cells keep the
				// buffer's initial contents.
				if (world.isValidWithinBounds(point)) {
					WorldCellReadPermissions cell = world.getCell(point);
					v_movementOffsets.put(index*floatingPointsPerVertex, cell.getMovementX());
					v_movementOffsets.put(index*floatingPointsPerVertex+1, cell.getMovementY());
				}
			}
		}
		latency.add(LATENCY_MARK_UBO_OTHERS);
		
		// The puts above use absolute indices, so positions are already 0; rewinding keeps that
		// true for getLatestDataForField.
		i_polygonOffsets.rewind();
		v_polygons.rewind();
		c_color.rewind();
		v_movementOffsets.rewind();
		
		return new PolygonBasedShaderPolygonResult(i_polygonOffsets, v_polygons, c_color, v_movementOffsets, scaleX, scaleY, totalVertices, totalPolygons, chunkArea);		
	}
	
	/**
	 * @return the color to render for the cell at the given point
	 */
	protected abstract Color getColorAt(@NonNull WorldSnapshot world, @NonNull WorldPoint point);

	/**
	 * Texture unit 1 is sampled as u_blurWeighting and unit 2 as u_background0; getTextureFilename
	 * supplies the matching images.
	 */
	@Override
	public @NonNull String getTextureSlotName(int boundTextureIndex) {
		switch (boundTextureIndex) {
		case 1:
			return "u_blurWeighting";
		case 2:
			return "u_background0";
		default:
			return super.getTextureSlotName(boundTextureIndex);
		}
	}
	
	/**
	 * Only units 1 and 2 load an image; every other unit gets null.
	 */
	@Override
	public @Nullable OniFilename getTextureFilename(int boundTextureIndex, int glslShaderUniqueIndex) {
		switch (boundTextureIndex) {
		case 1:
			return new OniFilename("shaders/blur weighting 4x4.png");
		case 2:
			return new OniFilename("ff/bubble texture.png");
		default:
			return null;
		}
	}
	
	/**
	 * The unique index is passed along with the fragment shader path.
	 */
	@Override
	public @NonNull OniFilename getFragmentShaderFile(int glslShaderUniqueIndex) {
		return new OniFilename("shaders/liquid-shader.glsl", glslShaderUniqueIndex);
	}
	

}
