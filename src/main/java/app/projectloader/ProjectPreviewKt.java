/*
 * Shows a project's preview image in an AspectRatioImageView, or hides the view and cancels any
 * pending Picasso request when there is no preview. Otherwise the small inline image from the
 * preview's data URL becomes the placeholder and error drawable, with a bundled placeholder
 * resource as fallback. Picasso then loads the selected resolution from the project directory when
 * the project is downloaded, or from the base URL when it is not.
 */
package app.projectloader;

import app.quarelor.LoadedProjectSpec;

import project.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.galdevo.android.R;
import de.galdevo.android.ui.view.AspectRatioImageView;

import okhttp3.HttpUrl;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import storage.ProjectStorage;

public abstract class ProjectPreviewKt {
    public static final void bindPreview(final AspectRatioImageView imageView,
                                         LoadedProjectSpec projectSpec,
                                         final Image preview) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(projectSpec, "projectSpec");

        if (preview != null) {
            imageView.setVisibility(View.VISIBLE);

            // The ratio comes from the largest resolution even though the image loaded below is
            // the selected one; FIT_XY then stretches the image to that box.
            imageView.setAspectRatio(preview.getLargestResolution().getAspectRatio());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            Drawable previewDrawable;
            // decode the embedded data URL, fall back to the placeholder drawable
            try {
                final String dataUrl = preview.getPreviewDataUrl();
                // Only the text after the first comma is decoded, so
                // "data:image/png;base64,<payload>" decodes <payload>; with no comma, indexOf
                // gives -1 and the whole string is decoded.
                final byte[] imageBytes = Base64.decode(
                        dataUrl.substring(
                                StringsKt.indexOf(
                                        dataUrl,
                                        ',',
                                        0,
                                        false
                                ) + 1
                        ),
                        Base64.DEFAULT
                );
                final Bitmap image = BitmapFactory.decodeByteArray(
                    imageBytes,
                    0,
                    imageBytes.length
                );
                previewDrawable = new BitmapDrawable(
                        imageView.getContext().getResources(),
                        image
                );
            } catch (final Throwable t) {
                // A null data URL or invalid base64 lands here; checkNotNull below throws if the
                // resource cannot be loaded.
                previewDrawable = ContextCompat.getDrawable(
                        imageView.getContext(),
                        R.drawable.placeholder
                );
                Intrinsics.checkNotNull(previewDrawable);
            }

            if (projectSpec.isDownloaded()) {
                // The selected resolution's file is read from the project directory; the same
                // drawable serves as placeholder and error, and fit() scales to the view's
                // measured size.
                Picasso.get().load(
                        new File(
                                ProjectStorage.Companion.getInstance(imageView.getContext()).getProjectDirectory(projectSpec.getProjectSpec()),
                                preview.findResolution(projectSpec.getSelectedResolution()).getFilename()
                        )
                ).placeholder(previewDrawable).error(previewDrawable).fit().noFade().into(imageView);
            } else {
                try {
                    final String baseUrl = projectSpec.getBaseUrl();
                    // A missing base URL, or one HttpUrl cannot parse, throws here and falls to
                    // the catch below.
                    Intrinsics.checkNotNull(baseUrl);
                    final HttpUrl url = HttpUrl.Companion.parse(baseUrl);
                    Intrinsics.checkNotNull(url);
                    // Resolving "./image/<filename>" replaces the base's last path segment, so a
                    // base ending in a slash keeps its last directory and a base without one loses
                    // that segment.
                    Picasso.get().load(
                            String.valueOf(
                                    url.resolve(
                                            "./image/" + preview.findResolution(
                                                    projectSpec.getSelectedResolution()
                                            ).getFilename()
                                    )
                            )
                    ).placeholder(previewDrawable).error(previewDrawable).fit().noFade().into(imageView);
                } catch (final Throwable t) {
                    // Cancelling first means a request from an earlier bind cannot replace the
                    // drawable set next.
                    Picasso.get().cancelRequest(imageView);
                    imageView.setImageDrawable(previewDrawable);
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
            // Cancels a pending load so it cannot fill the hidden view.
            Picasso.get().cancelRequest(imageView);
        }
    }
}
