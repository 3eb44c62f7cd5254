/*
 * Pairs one candidate display width with the total file size of all images at that width, as built
 * by Image.Companion.computeFileSizes and thinned by pickSizes.
 */
package project;

public final class ImageResolutionWithFileSize {
    private final int width;
    private final long fileSize;


    public ImageResolutionWithFileSize( int width, long fileSize) {
        super();
        this.width = width;
        this.fileSize = fileSize;
    }


    public final long getFileSize() {
        return fileSize;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Value equality on width and size; pickSizes checks its last entry by reference, not through
     * this method.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageResolutionWithFileSize)) return false;

        ImageResolutionWithFileSize that = (ImageResolutionWithFileSize) o;

        if (width != that.width) return false;
        if (fileSize != that.fileSize) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + Long.hashCode(fileSize);
        return result;
    }

    @Override
    public String toString() {
        return "ImageResolutionWithFileSize(width=" + width + ", fileSize=" + fileSize + ')';
    }
}
