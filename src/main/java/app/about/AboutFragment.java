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

import androidx.fragment.app.f_2;

import binding.AboutBinding;
import internal.Checks;
import res.R_Strings;

public final class AboutFragment extends f_2 {
    @Override // androidx.fragment.app.f_2
    public View C0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Checks.checkParameter(layoutInflater, "inflater");
        AboutBinding binding = AboutBinding.inflate(layoutInflater, viewGroup, false);
        Checks.checkExpression(binding, "inflate(...)");
        binding.versionText.setText(d0(R_Strings.versionLabel, "1.4.2"));
        // Each handler reads its URL from a string resource when clicked and goes through openUrl,
        // so a missing browser is handled in one place.
        binding.sourceButton.setOnClickListener(view -> openSourceLink(AboutFragment.this, view));
        binding.contactButton.setOnClickListener(view -> openContactLink(AboutFragment.this, view));
        // LinkMovementMethod makes links inside these texts respond to taps; without it they
        // render but stay inert.
        binding.linksText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.infoText.setMovementMethod(LinkMovementMethod.getInstance());
        return binding.getRoot();
    }

    /**
     * Opens the URL in whatever app handles VIEW intents. When none is installed, a short toast
     * replaces the ActivityNotFoundException; 0 is Toast.LENGTH_SHORT.
     */
    public final void openUrl(String str) {
        Checks.checkParameter(str, "url");
        try {
            O1(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(B(), R_Strings.noBrowser, 0).show();
        }
    }

    private static final void openSourceLink(AboutFragment aboutFragment, View view) {
        Checks.checkParameter(aboutFragment, "this$0");
        String url = aboutFragment.c0(R_Strings.sourceUrl);
        Checks.checkExpression(url, "getString(...)");
        aboutFragment.openUrl(url);
    }

    private static final void openContactLink(AboutFragment aboutFragment, View view) {
        Checks.checkParameter(aboutFragment, "this$0");
        String url = aboutFragment.c0(R_Strings.contactUrl);
        Checks.checkExpression(url, "getString(...)");
        aboutFragment.openUrl(url);
    }
}
