/*
 * Builds the about screen from a generated view binding: fills in the version label, turns two
 * buttons into external links and makes links inside two text views tappable. Both button handlers
 * read their URL from a string resource on each click and pass it to openUrl. openUrl starts an
 * ACTION_VIEW intent and shows a toast when no app can handle it.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import binding.AboutBinding;
import kotlin.jvm.internal.Intrinsics;
import de.galdevo.android.R;

public final class AboutFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        AboutBinding binding = AboutBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        // The version string fills the argument slot of the versionLabel format resource.
        binding.versionText.setText(getString(R.string.versionLabel, "1.4.2"));
        binding.sourceButton.setOnClickListener(view -> openSourceLink(AboutFragment.this, view));
        binding.contactButton.setOnClickListener(view -> openContactLink(AboutFragment.this, view));
        // Without LinkMovementMethod, link spans in these texts still show but do nothing when
        // tapped.
        binding.linksText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.infoText.setMovementMethod(LinkMovementMethod.getInstance());
        return binding.getRoot();
    }

    /**
     * Opens the URL in whatever app handles VIEW intents. When none is installed, a short toast
     * replaces the ActivityNotFoundException.
     */
    public final void openUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(getContext(), R.string.noBrowser, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The clicked view is ignored; the URL is resolved from resources at click time, so a
     * configuration change picks up the current value.
     */
    private static final void openSourceLink(AboutFragment aboutFragment, View view) {
        Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
        String url = aboutFragment.getString(R.string.sourceUrl);
        Intrinsics.checkNotNullExpressionValue(url, "getString(...)");
        aboutFragment.openUrl(url);
    }

    private static final void openContactLink(AboutFragment aboutFragment, View view) {
        Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
        String url = aboutFragment.getString(R.string.contactUrl);
        Intrinsics.checkNotNullExpressionValue(url, "getString(...)");
        aboutFragment.openUrl(url);
    }
}
