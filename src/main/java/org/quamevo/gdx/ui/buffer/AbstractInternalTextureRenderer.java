package org.quamevo.gdx.ui.buffer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.TextureRegionAndColor;

/**
 * One buffered component is kept per key and created lazily. The instance owns them all until
 * dispose().
 */
@NonNullByDefault
/**
 * provides offscreen rendered textures to be used
 * 
 * @param <K> the key that a query is mapped to
 * @param <BC>  the cached buffer, one Buffered Component per key
 * @param <G>  the game
 */
public abstract class AbstractInternalTextureRenderer<K,BC extends BufferedComponent<?>, G extends CoreApplication> implements Disposable {

    @SuppressWarnings("unused")
	private static final GdxLog log = GdxLog.newLog(AbstractInternalTextureRenderer.class);

	private final G game;
    
    private final RequiringMap<K,BC> cache = new RequiringHashMap<K, BC>();

    public AbstractInternalTextureRenderer(G game) 
    {
        this.game = game;
    }

    /**
     * Different queries may map to one key and then share one cached component.
     */
    protected abstract K getKeyForQuery(String query);

    /**
     * Only called on a cache miss. properties from later queries with the same key are ignored.
     */
    protected abstract BC createNewBufferedComponent(G game, K k, DirtyProperties properties);
    
    protected abstract boolean isFlipY();
    
    /**
     * Calls directly down to the following methods, which are implemented on downstream render logic.
     * <p>
     * {@link #getKeyForQuery(String)}
     * {@link #createNewBufferedComponent(CoreApplication, Object, DirtyProperties)}
     * {@link #isFlipY()}
     * <p>
     * Returns the last texture of the cached component, or a transparent texture if none was rendered yet.
     * @param query whatever you want, used to get a K type object
     * @param properties passed on when a new component is created
     * @return rendered thing
     */
    public TextureRegionAndColor getPreviouslyRenderedOffscreenTextureTexture(String query, DirtyProperties properties) {
    	// The component for this key is created at most once. It is then looked up again, so the
    	// map stays the only owner.
    	K k = getKeyForQuery(query);
    	
    	if (!this.cache.containsKey(k)) {
    		BC newBC = createNewBufferedComponent(this.game, k, properties);
            this.cache.putUnique(k, newBC);
    	}

        BC bc = this.cache.require(k);
        
    	// A component that hasn't rendered yet gives null. A transparent texture is drawn in its
    	// place instead of failing.
    	@Nullable Texture tex = bc.getLastTexture();
    	if (tex == null) {
    		tex = this.game.requireAssetManager().getColourTexture(Color.TRANSPARENT);
    	}
    	
    	// A new wrapper is built on every call. Only the components are cached.
    	return new TextureRegionAndColor(tex, isFlipY());
    }

    
    @Override
    public void dispose() 
    {
    	// Every cached component is disposed before the map is cleared. A later query after that
    	// creates a fresh component.
    	for(BC bc : this.cache.values()) {
    		bc.dispose();
    	}
        this.cache.clear();
    }
}
