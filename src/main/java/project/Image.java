/*
 * Models one image as a preview data URL plus a non-empty list of resolutions and chooses a
 * resolution for a target width. findResolution does single lookups. The companion builds on it:
 * totalFileSize sums the chosen files across many images for one width, computeFileSizes lists
 * every candidate width with its total, floored by maxWidth, and pickSizes thins that list to
 * well-separated steps. The widest resolution is found once through a lazy value and reused by
 * findResolution(null).
 */
package project;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Image {
    private final String previewDataUrl;
    private final List<ImageResolution> resolutions;
    /**
     * Filled on the first getLargestResolution call; Kotlin's lazy defaults to synchronized mode,
     * so concurrent first calls run the search once.
     */
    private final Lazy largestResolutionLazy;


    public Image(String previewDataUrl, List<ImageResolution> resolutions) {

        Intrinsics.checkNotNullParameter(previewDataUrl, "previewDataUrl");
        Intrinsics.checkNotNullParameter(resolutions, "resolution");
        this.previewDataUrl = previewDataUrl;
        this.resolutions = resolutions;

        // An empty resolution list throws IllegalStateException before the lazy value is set up.
        if (!(!resolutions.isEmpty())) {
            throw new IllegalStateException();
        }
        // 惰性求出宽度最大的分辨率
        this.largestResolutionLazy = LazyKt.lazy(
                (new Function0<ImageResolution>() {
                    @Override
                    public final ImageResolution invoke() {
                        Iterator<ImageResolution> iterator =  getResolutions().iterator();
                        if (!iterator.hasNext()) throw new NoSuchElementException();
                        ImageResolution largest = iterator.next();
                        if (iterator.hasNext()) {
                            int largestWidth = largest.getWidth();
                            do {
                                ImageResolution candidate = iterator.next();
                                int width = candidate.getWidth();
                                // Strict < keeps the first of several equally wide entries; widths
                                // 800, 1600, 1600 yield the first 1600 entry.
                                if (largestWidth < width) {
                                    largest = candidate;
                                    largestWidth = width;
                                }
                            } while(iterator.hasNext());
                        }

                        return largest;
                    }
                }));



    }

    // 取宽度不超过 maxWidth 的最宽分辨率；若没有，则取宽度超过它的最窄分辨率。
    public final ImageResolution findResolution( Integer maxWidth) {
        // Null means no limit and returns the cached widest resolution; Project.create uses this
        // to pick the file it copies.
        if (maxWidth == null) {
            return this.getLargestResolution();
        } else {
            ImageResolution lowerBound;
            // First pass: the widest resolution no wider than maxWidth. With widths 400, 800 and
            // 1600 and maxWidth 1000, the candidates are 400 and 800, so lowerBound is 800. A
            // width equal to maxWidth counts as fitting.
            ArrayList<ImageResolution> notWider = new ArrayList<>();
            for (ImageResolution resolution : this.resolutions) {
                if (resolution.getWidth() <= maxWidth.intValue()) {
                    notWider.add(resolution);
                }
            }
            Iterator<ImageResolution> iterator = notWider.iterator();
            if (!iterator.hasNext()) {
                lowerBound= null;
            } else {
                lowerBound = iterator.next();
                if (iterator.hasNext()) {
                    int maxValue = lowerBound.getWidth();
                    do {
                        ImageResolution candidate = iterator.next();
                        int width = candidate.getWidth();
                        if (maxValue < width) {
                            lowerBound = candidate;
                            maxValue = width;
                        }
                    } while(iterator.hasNext());
                }
            }

            ImageResolution upperBound;

            // Second pass: the narrowest resolution strictly wider than maxWidth, used as the
            // fallback. With maxWidth 300 and the same widths nothing fits, and upperBound becomes
            // 400.
            ArrayList<ImageResolution> wider = new ArrayList<>();
            for (ImageResolution resolution : this.resolutions) {
                if (resolution.getWidth() > maxWidth.intValue()) {
                    wider.add(resolution);
                }
            }
            iterator = wider.iterator();
            if (!iterator.hasNext()) {
                upperBound = null;
            } else {
                 upperBound = iterator.next();
                if (iterator.hasNext()) {
                    int minValue = upperBound.getWidth();
                    do {
                        ImageResolution candidate = iterator.next();
                        int width = candidate.getWidth();
                        if (minValue > width) {
                            upperBound = candidate;
                            minValue = width;
                        }
                    } while(iterator.hasNext());
                }
            }


            // A fitting resolution wins over a wider one even when the wider one is closer to
            // maxWidth. Each resolution lands in exactly one of the two lists, so with any
            // resolution present one bound is non-null.
            if (lowerBound != null) {
                return lowerBound;
            } else if (upperBound != null) {
                return upperBound;
            } else {
                throw new IllegalStateException();
            }
        }
    }

    public static final class Companion {
        /**
         * Gathers every distinct width across all images (the HashSet drops duplicates), sorts
         * them ascending, optionally drops widths below maxWidth(images), and pairs each remaining
         * width with totalFileSize at that width. Images with widths {400, 800} and {600, 1200}
         * give 400, 600, 800 and 1200; with the limit the floor is 600, leaving 600, 800 and 1200.
         * The result is unmodifiable and in ascending width order.
         */
        private final List<ImageResolutionWithFileSize> computeFileSizes(Collection<Image> images, boolean limitToMaxWidth) {
            Set<Integer> widthValues = new HashSet();

            Iterator imageIterator = images.iterator();

            while(imageIterator.hasNext()) {
                Image image = (Image) imageIterator.next();
                Iterator resolutionIterator = image.getResolutions().iterator();

                while(resolutionIterator.hasNext()) {
                    Object element = resolutionIterator.next();
                    ImageResolution resolution = (ImageResolution) element;
                    widthValues.add(resolution.getWidth());

                }
            }

            Iterable widthValuesSorted = CollectionsKt.sorted(widthValues);

            if (limitToMaxWidth ) {
               Integer maxWidth = this.maxWidth(images);

                ArrayList filteredWidths = new ArrayList();
                Iterator filterIterator = widthValuesSorted.iterator();

                Object element;
                int width;
                while(filterIterator.hasNext()) {
                    element = filterIterator.next();
                    width = (Integer)element;
                    if (maxWidth == null) {
                        Intrinsics.checkNotNull(maxWidth);
                    }

                    // Widths equal to the floor are kept, and the floor is itself one of the
                    // collected widths, so for a non-empty collection the filtered list starts at
                    // the floor.
                    if (width >= maxWidth) {
                        filteredWidths.add(element);
                    }
                }

                widthValuesSorted = filteredWidths;
            }

            Iterable widths = widthValuesSorted;

            Collection withFileSizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(widths, 10));
            Iterator widthIterator = widths.iterator();

            Object item;
            int width;
            while(widthIterator.hasNext()) {
                item = widthIterator.next();
                width = (Integer)item;

                withFileSizes.add(new ImageResolutionWithFileSize(width, this.totalFileSize(images, width)));
            }

            return Collections.unmodifiableList((List)withFileSizes);
        }
        /**
         * Finds each image's narrowest resolution and returns the largest of those minimums, or
         * null for an empty collection. For the widths above the minimums are 400 and 600, giving
         * 600. An image whose resolution list is empty throws NoSuchElementException.
         */
        private final Integer maxWidth( Collection<Image> images) {
            Collection smallestWidths = new ArrayList(CollectionsKt.collectionSizeOrDefault( images, 10));
            Iterator imageIterator = images.iterator();

            while(imageIterator.hasNext()) {
                Image image = (Image)imageIterator.next();
                Iterator<ImageResolution> iterator  =(new ArrayList(image.getResolutions())).iterator();

                Object smallest;
                if (!iterator.hasNext()) throw new NoSuchElementException();

                smallest = iterator.next();
                if (iterator.hasNext()) {
                    int smallestWidth = ((ImageResolution) smallest).getWidth();

                    do {
                            Object candidate = iterator.next();
                            int  width = ((ImageResolution) candidate).getWidth();
                            if (smallestWidth > width) {
                                smallest = candidate;
                                smallestWidth = width;
                            }
                        } while(iterator.hasNext());
                    }

                smallestWidths.add(((ImageResolution) smallest).getWidth());
            }

            return CollectionsKt.maxOrNull((Iterable<Integer>) smallestWidths);
        }

        /*
         *  计算所有图片在指定宽度下的文件总大小。
         */
        public final long totalFileSize(Collection<Image> images, int widthInPixels) {
            Intrinsics.checkNotNullParameter(images, "images");
            long total = 0L;

            for(Iterator imageIterator = images.iterator(); imageIterator.hasNext(); ) {
                Image image = (Image)imageIterator.next();
                ImageResolution resolution = image.findResolution(widthInPixels);

                total += resolution.getFileSize();
            }

            return total;
        }

        /*
         *  挑选文件总大小彼此相差超过总范围 7% 的宽度档位，最小和最大档位总是保留。
         */
        public final List<ImageResolutionWithFileSize> pickSizes(Collection<Image> images) {
            Intrinsics.checkNotNullParameter(images,"images");

            // Entries come from the floored list in ascending width order, so first and last below
            // are the narrowest and widest candidate widths.
            List<ImageResolutionWithFileSize> sizes = this.computeFileSizes(images,true);
            ArrayList picked = new ArrayList();
            Log.d("Image", sizes.toString());

            // No images, or no candidate widths, gives an empty list.
            if (!(!sizes.isEmpty())) {return Collections.unmodifiableList(picked);}

            long firstSize = CollectionsKt.first(sizes).getFileSize();
            long lastSize = CollectionsKt.last(sizes).getFileSize();
            // The threshold is 7% of the size span between the narrowest and widest entries,
            // truncated toward zero. Sizes 100, 104, 110, 150 and 200 give a span of 100 and a
            // threshold of 7.
            long minSizeDiff = (long)((lastSize - firstSize) * 0.07);

            picked.add(CollectionsKt.first(sizes));
            // An entry is kept only when it differs from CollectionsKt.last(picked) by more than minSizeDiff. A
            // difference exactly equal to the threshold is dropped.
            for(Iterator sizeIterator = sizes.iterator();sizeIterator.hasNext();){
                ImageResolutionWithFileSize size = (ImageResolutionWithFileSize) sizeIterator.next();
                if (Math.abs(size.getFileSize() - ((ImageResolutionWithFileSize) CollectionsKt.last(picked)).getFileSize()) > minSizeDiff) {
                    picked.add(size);
                }
            }



            ImageResolutionWithFileSize largest = CollectionsKt.last(sizes);
            // Uses strict <, so a kept entry exactly minSizeDiff away survives. A closer one is
            // removed, and largest is appended unless it is already the last entry.
            if (Math.abs(((ImageResolutionWithFileSize) CollectionsKt.last(picked)).getFileSize() - largest.getFileSize()) < minSizeDiff) {
                // In the example the last kept entry is the widest itself, at distance 0, so it is
                // removed here and re-added by the next step, again leaving 100, 110, 150, 200.
                picked.remove(picked.size() - 1);
            }

            // Compares by reference, so the very last entry of sizes ends the result; a one-entry
            // list comes back as just that entry.
            if (CollectionsKt.last(picked) != largest) {
                picked.add(largest);
            }

            return Collections.unmodifiableList(picked);
        }

        /**
         * The marker argument is ignored; the static Companion field below is built through this
         * constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public static final Image.Companion Companion = new Image.Companion((DefaultConstructorMarker)null);

    public final String getPreviewDataUrl(){
        return previewDataUrl ;
    }
    public final List<ImageResolution> getResolutions(){
        return resolutions;
    }
    public final ImageResolution getLargestResolution() {
        return (ImageResolution) largestResolutionLazy.getValue();
    }

    /**
     * Compares the preview URL and the resolution list by value; the lazy widest entry is derived
     * from the list and left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Image)) return false;

        Image image = (Image) o;

        if (!Intrinsics.areEqual(previewDataUrl, image.previewDataUrl)) return false;
        if (!Intrinsics.areEqual(resolutions, image.resolutions)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return previewDataUrl.hashCode() * 31 + resolutions.hashCode();
    }

    @Override
    public String toString(){
        return "Image(previewDataUrl=" + previewDataUrl + ", resolution=" + resolutions + ')';
    }
}
