package de.galdevo.android.ui;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.about.AboutFragment;
import app.content.MenuFragment0;
import app.binding.ContainerBinding;
import app.telderix.ProjectsFragment;
import menu.MenuFragment4;
import navigation.NavigationDrawer;
import navigation.NavigationDrawerBuilder;
import navigation.NavigationDrawerOptions;
import navigationitems.NavigationItemBuilder;
import navigationitems.NavigationItemOptions;
import receive.MenuFragment1;
import res.R_Colors;
import res.R_Ids;
import res.R_Strings;
import app.sources.PackageSourcesFragment;
import styles.Styles;

/**
 * Hosts the navigation drawer and swaps its screens into a single fragment container.
 */
public final class MainActivity extends AppCompatActivity {

    public static final Companion companion = new Companion();

    public ContainerBinding binding;

    public NavigationDrawer drawer;

    public final ContainerBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(ContainerBinding binding) {
        this.binding = binding;
    }

    public final NavigationDrawer getDrawer() {
        return this.drawer;
    }

    public final void setDrawer(NavigationDrawer drawer) {
        this.drawer = drawer;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.mToolbarContainer.toolbar);

        // The builder gets savedInstanceState so the drawer can restore what onSaveInstanceState
        // stored into it.
        drawer =
                new NavigationDrawerBuilder()
                        .activity(this)
                        .toolbar(binding.mToolbarContainer.toolbar)
                        .savedInstanceState(savedInstanceState)
                        .options
                            (
                                new NavigationDrawerOptions()
                                        .activity(this)
                                        .highlightColor(R_Colors.headerHighlightColor)
                                        .style(Styles.DRAWER_HEADER)
                                        .header
                                            (
                                                new NavigationItemOptions()
                                                        .title(R_Strings.drawerHeaderTitle)
                                            )
                                        .showHeader(false)
                                        .showDivider(false)
                                        .build()
                            )
                        .items
                            (
                                new NavigationItemBuilder().title(R_Strings.contentTitle).color(R_Colors.contentColor).enabled(true).identifier(0),
                                new NavigationItemBuilder().title(R_Strings.receiveTitle).color(R_Colors.receiveColor).enabled(true).identifier(1),
                                new NavigationItemBuilder().title(R_Strings.packageSourcesTitle).color(R_Colors.packageSourcesColor).enabled(true).identifier(2),
                                new NavigationItemBuilder().title(R_Strings.projectsTitle).color(R_Colors.projectsColor).enabled(true).identifier(3),
                                new NavigationItemBuilder().title(R_Strings.menuTitle).color(R_Colors.menuColor).enabled(true).identifier(4),
                                new NavigationItemBuilder().title(R_Strings.aboutTitle).color(R_Colors.aboutColor).enabled(true).identifier(5)
                            )
                        .onItemClick((v, pos, item) -> {
                            // Identifiers 0 to 5 match the items above. Any other identifier does
                            // nothing. Every click creates a new fragment, even for the screen
                            // already shown.
                            switch ((int) item.getIdentifier()) {
                                case 0:
                                    showFragment(new MenuFragment0());
                                    break;
                                case 1:
                                    showFragment(new MenuFragment1());
                                    break;
                                case 2:
                                    showFragment(new PackageSourcesFragment());
                                    break;
                                case 3:
                                    showFragment(new ProjectsFragment());
                                    break;
                                case 4:
                                    showFragment(new MenuFragment4());
                                    break;
                                case 5:
                                    showFragment(new AboutFragment());
                                    break;
                            }
                            return false;
                        })
                        .build();

        // After recreation the fragment manager restores the current fragment, so the first screen
        // is added only on a fresh start.
        if(savedInstanceState == null) {
            showFragment(new MenuFragment0());
        }

        // Ask once whether to add the default content source
        DefaultContentSourceDialog.companion.showIfNeeded(this);

        // Close the drawer on back press while it is open
        getOnBackPressedDispatcher().addCallback(
                new OnBackPressedCallback(getDrawer().isOpen()) {
                    { getDrawer().getLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
                        // Keeps the callback's enabled state in step with the drawer, so back uses
                        // default handling while the drawer is closed. The initial isOpen() covers
                        // a drawer that was restored open.
                        @Override
                        public void onDrawerSlide(View v, float s) { }
                        @Override
                        public void onDrawerOpened(View v) { setEnabled(true); }
                        @Override
                        public void onDrawerClosed(View v) { setEnabled(false); }
                        @Override
                        public void onDrawerStateChanged(int s) { }
                    });
                    }

                    @Override
                    public void handleOnBackPressed() {
                        getDrawer().close();
                    }
                });
    }

    /**
     * Pairs with the savedInstanceState given to the builder. Without it the drawer state is lost
     * on recreation.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        (this.getDrawer()).saveInstanceState(outState);
    }

    /**
     * replace drops the previous fragment and adds no back stack entry, so back does not return to
     * it. commit() must not run after onSaveInstanceState.
     */
    private final void showFragment(final Fragment fragment) {
        this.getSupportFragmentManager().beginTransaction().replace(R_Ids.fragmentContainer, fragment).commit();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
