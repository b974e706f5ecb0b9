/*
 * Lazily loads and caches game assets behind one shared instance: texture atlases opened through
 * GameServicesProxy, regions and region lists found in them, animations built from region lists,
 * and bitmap fonts. Requests name assets with strings like atlas:atlasName.regionName, which are
 * parsed into an atlas file name and a region name. cleanup disposes what was loaded and drops the
 * instance, so the next getInstance starts fresh.
 */
package com.zensalix.supermaxadventure.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;

import java.util.HashMap;

public class NewAssetsManager {
	private static NewAssetsManager instance = null;
	
	/**
	 * Lets the TMX loader open the map and the files it references through GameServicesProxy
	 * instead of its default resolver.
	 */
	private FileHandleResolver resolver = new FileHandleResolver() {
		@Override
		public final FileHandle resolve(String fileName) {
			return GameServicesProxy.getInstance().getFile(fileName);
		}
	};
	
	/**
	 * Keyed by the full request string; atlases alone are keyed by bare atlas name, so many
	 * regions share one loaded atlas.
	 */
	private HashMap<String, TextureRegion> regionHashMap = new HashMap<String, TextureRegion>();
	private HashMap<String, TextureAtlas> atlasHashMap = new HashMap<String, TextureAtlas>();
	private HashMap<String, Animation> animationCacheMap = new HashMap<String, Animation>();
	private HashMap<String, BitmapFont> fontCacheMap = new HashMap<String, BitmapFont>();
	private HashMap<String, Array<TextureAtlas.AtlasRegion>> regionArrayMap = new HashMap<String, Array<TextureAtlas.AtlasRegion>>();
	
	/**
	 * White 10x10 region handed out instead of null when a single region cannot be resolved.
	 */
	public TextureRegion errorTextureRegion;
	
	private NewAssetsManager() {
		loadErrorTexture();
	}
	public static NewAssetsManager getInstance() {
		if (instance == null) {
			instance = new NewAssetsManager();
		}
		return instance;
	}
	
	public TextureRegion getTextureRegion(String path) {
		String pathType = getPathType(path);
		// Only the atlas scheme is served; any other prefix is logged and yields the error region.
		if ("atlas".equals(pathType)) {
			return loadAtlasRegion(path);
		} else {
			Gdx.app.error("assets", "path error" + path);
			return errorTextureRegion;
		}
	}
	
	public Array<TextureAtlas.AtlasRegion> getTextureRegionArray(String path) {
		String pathType = getPathType(path);
		if ("atlas".equals(pathType)) {
			return loadAtlasRegionArray(path);
		} else {
			return null;
		}
	}
	
	public Animation<TextureRegion> getAnimation(String path) {
		Animation animation = null;
		if (animationCacheMap.containsKey(path)) {
			animation = animationCacheMap.get(path);
		} else {
			// Expects atlas:atlasName.regionName;speed:frameDuration;mode:PlayModeName, so
			// atlas:hero.run;speed:0.1;mode:LOOP gives every region named run in the hero atlas,
			// 0.1 seconds per frame, looping.
			String []parts = path.split(";");
			Array<TextureAtlas.AtlasRegion> textureArray = loadAtlasRegionArray(parts[0]);
			float frameSpeed = Float.parseFloat(parts[1].replace("speed:", ""));
			Animation.PlayMode mode = Animation.PlayMode.valueOf(parts[2].replace("mode:", ""));
			System.out.println("ss: "+parts[0]);
			animation = new Animation(frameSpeed, textureArray);
			animation.setPlayMode(mode);
			// Cached under the whole string, so the same frames with another speed or mode build a
			// separate animation.
			animationCacheMap.put(path, animation);
		}
		return animation;
	}
	
	public BitmapFont getFont(String path) {
		BitmapFont font = null;
		if (fontCacheMap.containsKey(path)) {
			font = fontCacheMap.get(path);
		} else {
			GameServicesProxy proxy = GameServicesProxy.getInstance();
			fontCacheMap.put(path, new BitmapFont(proxy.getFile(path)));
			font = fontCacheMap.get(path);
		}
		return font;
	}
	
	private String getPathType(String path) {
		// Text before the first colon, such as atlas for atlas:ui.play; a path with no colon makes
		// substring throw.
		return path.substring(0, path.indexOf(':'));
	}
	
	private void loadErrorTexture() {
		Pixmap pixmap = new Pixmap(10, 10, 
				Pixmap.Format.RGB888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		errorTextureRegion = new TextureRegion(new Texture(pixmap));
	}
	
	private TextureRegion loadAtlasRegion(String path) { //atlas:atlasName.regionName
		TextureRegion region = null;
		if (regionHashMap.containsKey(path)) {
			region = regionHashMap.get(path);
		} else {
			// atlas:ui.btn.play splits at the first dot into atlas ui, read from atlas/ui.txt, and
			// region btn.play, so an atlas name cannot contain a dot.
			String atlasName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
			String regionName = path.substring(path.indexOf(".") + 1);
			TextureAtlas atlas = getOrLoadAtlas(atlasName);
			if (atlas == null) {
				Gdx.app.error("assets error", "can not load atlas file:" + atlasName);
				return errorTextureRegion;
			}
			region = atlas.findRegion(regionName);
			if (region == null) {
				Gdx.app.error("assets error", "can not load atlas region:" + regionName);
				return errorTextureRegion;
			}
			// Only found regions are cached, so a failed lookup is tried again on the next call.
			regionHashMap.put(path, region);
		}
		return region;
	}
	
	private Array<TextureAtlas.AtlasRegion> loadAtlasRegionArray(String path) { //atlas:atlasName.regionName
		if (regionArrayMap.containsKey(path)) {
			return regionArrayMap.get(path);
		} else {
			String atlasName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
			String regionName = path.substring(path.indexOf(".") + 1);
			TextureAtlas atlas = getOrLoadAtlas(atlasName);
			if (atlas == null) {
				Gdx.app.error("assets error", "can not load atlas file:" + atlasName);
				return null;
			}
			
			// An unmatched name yields an empty array, which is cached like any other result.
			Array<TextureAtlas.AtlasRegion> array = atlas.findRegions(regionName);
			regionArrayMap.put(path, array);
			return array;
		}
	}
	
	
	private TextureAtlas getOrLoadAtlas(String atlasName) {
		TextureAtlas atlas = atlasHashMap.get(atlasName);
		if (atlas == null) {
			GameServicesProxy proxy = GameServicesProxy.getInstance();
			atlas = new TextureAtlas(proxy.getFile("atlas/"+atlasName+".txt"));
			atlasHashMap.put(atlasName, atlas);
		}
		return atlas;
	}

	public void cleanup() {
		for (TextureAtlas atlas : atlasHashMap.values()) {
			atlas.dispose();
		}
		for (BitmapFont font : fontCacheMap.values()) {
			font.dispose();
		}
		// Freeing this texture makes the error region unusable afterwards; the new manager built
		// by the next getInstance creates its own.
		errorTextureRegion.getTexture().dispose();
		atlasHashMap.clear();
		fontCacheMap.clear();
		animationCacheMap.clear();
		NewAssetsManager.instance = null;
	}
	
	public TiledMap getTiledMap(final String name) {
		TmxMapLoader.Parameters parameters = new TmxMapLoader.Parameters();
		// Builds a new TiledMap on every call; it is neither cached nor disposed by cleanup, so
		// the caller owns it.
		return new TmxMapLoader(resolver).load("map/"+name+".tmx", parameters);
	}
	
	public boolean isEmpty() {
		return atlasHashMap.isEmpty() && fontCacheMap.isEmpty() && animationCacheMap.isEmpty();
	}
	
}
