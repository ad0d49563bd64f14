/*
 * Wraps a File as a Glide resource so a decoder can return it.
 */
package app.cache.loader;

import java.io.File;

public class FileResource extends com.bumptech.glide.load.resource.SimpleResource<File> {

    public FileResource(File file) {
        super(file);
    }
}
