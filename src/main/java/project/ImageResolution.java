/*
 * Describes one stored rendition of an image: pixel size, file name, SHA-512 text and byte size.
 * The constructor rejects bad values with IllegalStateException, so every instance carries
 * positive dimensions and file size.
 */
package project;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImageResolution {
    private final int width;
    private final int height;
    private final String filename;
    private final String sha512;
    private final long fileSize;


    public ImageResolution( int width,  int height,  String filename, String sha512, long fileSize) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        Intrinsics.checkNotNullParameter(sha512,"sha512");
        this.width = width;
        this.height = height;
        this.filename = filename;
        this.sha512 = sha512;
        this.fileSize = fileSize;
        // Width and height must be positive, which also keeps getAspectRatio from dividing by
        // zero. Next, the filename must be non-empty and pass both StringsKt.contains checks, one with "/"
        // and one with "\\".
        if (!(this.width > 0 && this.height > 0)) {
            throw new IllegalStateException();
        }
        else if (!(this.filename.length() != 0 && !StringsKt.contains(this.filename,"/",false) && !StringsKt.contains(this.filename,"\\",false))) {
            throw new IllegalStateException();
        }
        else if (!(this.fileSize > 0L)) {
            // A file size of zero or below throws as well, so each image adds a positive amount to
            // the totals built in Image.Companion.
            throw new IllegalStateException();
        }
    }

    /**
     * Width over height as a double; 1920 by 1080 gives about 1.778.
     */
    public final double getAspectRatio() {
        return (double)this.width / (double)this.height;
    }


    public final String getFilename() {
        return this.filename;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final String getSha512(){
        return sha512;
    }

    public final int getHeight(){
        return height;
    }

    public final int getWidth(){
        return width;
    }

    /**
     * All five fields take part, so two entries for the same name with different hashes or sizes
     * are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageResolution)) return false;

        ImageResolution that = (ImageResolution) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        if (!Intrinsics.areEqual(filename, that.filename)) return false;
        if (!Intrinsics.areEqual(sha512, that.sha512)) return false;
        if (fileSize != that.fileSize) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        result = 31 * result + filename.hashCode();
        result = 31 * result + sha512.hashCode();
        // Long.hashCode folds the high and low 32 bits of the size into the int hash.
        result = 31 * result + Long.hashCode(fileSize);
        return result;
    }

    @Override
    public String toString() {
        return "ImageResolution(width=" + width + ", height=" + height + ", filename=" + filename + ", sha512=" + sha512 + ", fileSize=" + fileSize + ')';
    }
}
