/*
 * Hosts the main screen: a toolbar, a navigation drawer with six entries and a content container
 * that shows one fragment at a time. Drawer clicks map item identifiers to new fragment instances,
 * and the content fragment is shown on a fresh start. The default content source prompt is
 * requested on every creation, and showIfNeeded decides whether it actually appears. Drawer state
 * is saved and restored with the activity, and a back press closes the drawer while it is open.
 */
package de.galdevo.android.ui;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.about.AboutFragment;
import app.content.ContentFragment;
import app.binding.ContainerBinding;
import app.telderix.ProjectsFragment;
import menu.UpdateContentFragment;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import receive.ReceiveFragment;
import de.galdevo.android.R;
import app.sources.PackageSourcesFragment;

public final class MainActivity extends AppCompatActivity {

    public static final Companion companion = new Companion();

    /**
     * Set in onCreate and read by the toolbar, drawer and back-press setup, with the getters and
     * setters exposing these same fields.
     */
    public ContainerBinding binding;

    public Drawer drawer;

    public final ContainerBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(ContainerBinding binding) {
        this.binding = binding;
    }

    public final Drawer getDrawer() {
        return this.drawer;
    }

    public final void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated and set as content before the toolbar it holds can become
        // the action bar or be attached to the drawer.
        binding = ContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.mToolbarContainer.mToolbar);

        // withSavedInstance restores the drawer state that onSaveInstanceState stores.
        drawer =
                new DrawerBuilder()
                        .withActivity(this)
                        .withToolbar(binding.mToolbarContainer.mToolbar)
                        .withSavedInstance(savedInstanceState)
                        .withAccountHeader
                            (
                                new AccountHeaderBuilder()
                                        .withActivity(this)
                                        .withHeaderBackground(R.color.headerHighlightColor)
                                        .addProfiles
                                            (
                                                new ProfileDrawerItem()
                                                        .withName(R.string.drawerHeaderTitle)
                                            )
                                        .withSelectionListEnabledForSingleProfile(false)
                                        .withDividerBelowHeader(false)
                                        .build()
                            )
                        .addDrawerItems
                            (
                                new PrimaryDrawerItem().withName(R.string.contentTitle).withIconColorRes(R.color.contentColor).withEnabled(true).withIdentifier(0),
                                new PrimaryDrawerItem().withName(R.string.receiveTitle).withIconColorRes(R.color.receiveColor).withEnabled(true).withIdentifier(1),
                                new PrimaryDrawerItem().withName(R.string.packageSourcesTitle).withIconColorRes(R.color.packageSourcesColor).withEnabled(true).withIdentifier(2),
                                new PrimaryDrawerItem().withName(R.string.projectsTitle).withIconColorRes(R.color.projectsColor).withEnabled(true).withIdentifier(3),
                                new PrimaryDrawerItem().withName(R.string.menuTitle).withIconColorRes(R.color.menuColor).withEnabled(true).withIdentifier(4),
                                new PrimaryDrawerItem().withName(R.string.aboutTitle).withIconColorRes(R.color.aboutColor).withEnabled(true).withIdentifier(5)
                            )
                        .withOnDrawerItemClickListener((view, position, item) -> {
                            // Each identifier given to the items above selects a screen: 0
                            // content, 1 receive, 2 package sources, 3 projects, 4
                            // UpdateContentFragment and 5 about. Every click builds a new fragment
                            // instance, and an unknown identifier changes nothing.
                            switch ((int) item.getIdentifier()) {
                                case 0:
                                    showFragment(new ContentFragment());
                                    break;
                                case 1:
                                    showFragment(new ReceiveFragment());
                                    break;
                                case 2:
                                    showFragment(new PackageSourcesFragment());
                                    break;
                                case 3:
                                    showFragment(new ProjectsFragment());
                                    break;
                                case 4:
                                    showFragment(new UpdateContentFragment());
                                    break;
                                case 5:
                                    showFragment(new AboutFragment());
                                    break;
                            }
                            // Returning false leaves the click unconsumed, so the drawer library
                            // applies its default handling, which closes the drawer.
                            return false;
                        })
                        .build();

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment already shown and replacing it again would discard its state.
        if(savedInstanceState == null) {
            showFragment(new ContentFragment());
        }

        // Ask once whether to add the default content source
        DefaultContentSourceDialog.companion.showIfNeeded(this);

        // Close the drawer on back press while it is open
        getOnBackPressedDispatcher().addCallback(
                new OnBackPressedCallback(getDrawer().isDrawerOpen()) {
                    { getDrawer().getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
                        // This listener is registered from the callback's initializer, which reads
                        // the drawer field, so this setup must come after the drawer is built.
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) { }
                        @Override
                        public void onDrawerOpened(View drawerView) { setEnabled(true); }
                        @Override
                        public void onDrawerClosed(View drawerView) { setEnabled(false); }
                        @Override
                        public void onDrawerStateChanged(int newState) { }
                    });
                    }

                    // Runs only while the callback is enabled, which is only while the drawer is
                    // open; with the drawer closed, back presses fall through to other callbacks
                    // or the default behavior.
                    @Override
                    public void handleOnBackPressed() {
                        getDrawer().closeDrawer();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saves the drawer's state alongside the activity's so that withSavedInstance can restore
        // it on recreation.
        super.onSaveInstanceState(outState);
        (this.getDrawer()).saveInstanceState(outState);
    }

    private final void showFragment(final Fragment fragment) {
        // Replace removes whatever fragment is in the container, and without addToBackStack a back
        // press does not return to the previous screen; commit is asynchronous, so the swap
        // happens on a later main-thread pass.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
