package app.cache.loader;

import java.io.File;

public class FileResource extends o1.BaseResource {

    public FileResource(File file) {
        super(file);
    }
}
