package com.symenia.games.big.brain.training.puzzle.guiskin;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Asset loader for {@link GUISkin} instances. The {@link GUISkinParameter} is used to configure how the {@link TextureAtlas} is
 * being loaded. The {@link GUISkin} is then going to hold a reference to it.
 *
 */
public class GUISkinLoader extends AsynchronousAssetLoader<GUISkin, GUISkinLoader.GUISkinParameter> {
    public GUISkinLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * With no parameter or no explicit path, the atlas is expected next to the skin file, e.g.
     * "ui/skin.json" depends on "ui/skin.atlas".
     */
    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, GUISkinParameter parameter) {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        if (parameter == null || parameter.textureAtlasPath == null)
            deps.add(new AssetDescriptor(file.pathWithoutExtension() + ".atlas", TextureAtlas.class));
        else {
            if (parameter.textureAtlasPath != null) deps.add(new AssetDescriptor(parameter.textureAtlasPath, TextureAtlas.class));
        }
        return deps;
    }

    /**
     * Nothing is done off the render thread; the whole skin is built in loadSync once the atlas
     * dependency is loaded.
     */
    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, GUISkinParameter parameter) {
    }

    @Override
    public GUISkin loadSync (AssetManager manager, String fileName, FileHandle file, GUISkinParameter parameter) {
        // This path must resolve exactly as in getDependencies, otherwise manager.get asks for an
        // atlas the manager never loaded and fails.
        String textureAtlasPath = file.pathWithoutExtension() + ".atlas";
        ObjectMap<String, Object> resources = null;

        if (parameter != null) {
            if (parameter.textureAtlasPath != null) textureAtlasPath = parameter.textureAtlasPath;
            if (parameter.resources != null) resources = parameter.resources;
        }

        TextureAtlas atlas = manager.get(textureAtlasPath, TextureAtlas.class);
        GUISkin skin = new GUISkin(atlas);
        // add passed in resources first, they can be overwritten by values in the json file
        if (resources != null)
            for (ObjectMap.Entry<String, Object> entry : resources.entries())
                skin.add(entry.key, entry.value);
        skin.load(file);
        skin.loadSkin();
        return skin;
    }

    /**
     * Fields are final and set only through the constructors; either may be null, meaning default
     * atlas path or no extra resources.
     */
    static public class GUISkinParameter extends AssetLoaderParameters<GUISkin> {
        /** Name of the atlas to use for this skin. If null, the skin json with the extension ".atlas" will be used. */
        public final String textureAtlasPath;
        /** Optional resources added to the skin before the skin json is loaded. */
        public final ObjectMap<String, Object> resources;

        public GUISkinParameter () {
            this(null, null);
        }

        public GUISkinParameter (ObjectMap<String, Object> resources) {
            this(null, resources);
        }

        public GUISkinParameter (String textureAtlasPath) {
            this(textureAtlasPath, null);
        }

        public GUISkinParameter (String textureAtlasPath, ObjectMap<String, Object> resources) {
            this.textureAtlasPath = textureAtlasPath;
            this.resources = resources;
        }
    }
}
