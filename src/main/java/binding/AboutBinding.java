/*
 * Inflates the about layout and looks up its version text, its source and contact buttons and two
 * text views once, so callers set text and listeners through the fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galdevo.android.R;

/**
 * View binding for about: the version line, the source and contact buttons and two texts with
 * links.
 */
public final class AboutBinding {
    @NonNull
    private final View mRootView;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final View sourceButton;
    @NonNull
    public final View contactButton;
    @NonNull
    public final TextView linksText;
    @NonNull
    public final TextView infoText;

    /**
     * All lookups run against the returned root; with attachToRoot true that root is the parent,
     * so the ids are searched within it.
     */
    private AboutBinding(@NonNull View rootView) {
        this.mRootView = rootView;
        this.versionText = rootView.findViewById(R.id.version_text);
        this.sourceButton = rootView.findViewById(R.id.source_button);
        this.contactButton = rootView.findViewById(R.id.contact_button);
        this.linksText = rootView.findViewById(R.id.links_text);
        this.infoText = rootView.findViewById(R.id.info_text);
    }

    @NonNull
    public View getRoot() {
        return mRootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The private constructor leaves inflate as the only way to build this binding.
        return new AboutBinding(inflater.inflate(R.layout.about, root, attachToRoot));
    }
}
