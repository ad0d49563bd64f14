package app.cache.loader;

import g1.DecodeOptions;
import g1.ResourceDecoder;

import i1.Resource;

import java.io.File;

/**
 * Decodes a File into a resource that wraps the same File.
 */
public class FileResourceDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object source, DecodeOptions options) {
        return handlesFile((File) source, options);
    }

    @Override
    public Resource decode(Object source, int i, int i4, DecodeOptions options) {
        return decodeFile((File) source, i, i4, options);
    }

    public Resource decodeFile(File file, int i, int i4, DecodeOptions options) {
        return new FileResource(file);
    }

    public boolean handlesFile(File file, DecodeOptions options) {
        return true;
    }
}
