/*
 * Passes a File through Glide's decoding step unchanged by wrapping it in a FileResource. The
 * untyped handles and decode cast the source to File and delegate to the typed methods.
 */
package app.cache.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * Decodes a File into a resource that wraps the same File.
 */
public class FileResourceDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object source, Options options) {
        // A source that is not a File throws ClassCastException here.
        return handlesFile((File) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) {
        return decodeFile((File) source, width, height, options);
    }

    public Resource decodeFile(File file, int width, int height, Options options) {
        // Width, height and options are ignored, and the file is not read.
        return new FileResource(file);
    }

    public boolean handlesFile(File file, Options options) {
        // Accepts every file, whatever the options.
        return true;
    }
}
