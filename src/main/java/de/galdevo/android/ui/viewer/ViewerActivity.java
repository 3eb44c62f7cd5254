package de.galdevo.android.ui.viewer;

import app.binding.FrameContainerBinding;
import app.binding.GroupBinding;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import app.projectloader.ProjectViewModel;

import app.quarelor.EntrySelectionListener;
import app.quarelor.ProjectRoute;
import app.quarelor.ProjectSpec;
import app.quarelor.QuareLorRoute;
import app.quarelor.ProjectsRoute;
import app.quarelor.QuestionStackEntry;
import app.quarelor.ResultStackEntry;
import app.quarelor.SettingsRoute;
import app.quarelor.Stack;
import app.quarelor.StackEntry;
import app.quarelor.StackPagerAdapter;

import de.galdevo.android.R;

import sheets.FirstSheetFragment;
import sheets.SecondSheetFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import kotlin.Function;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.NoWhenBranchMatchedException;

/**
 * Shows one project. The flipper shows settings (child 0), the entry pager (child 1) or the
 * project list (child 2). The drawer lists every stack entry and is usable only on the stack
 * route.
 */
public final class ViewerActivity extends AppCompatActivity implements EntrySelectionListener, ViewPager.OnPageChangeListener {
    /**
     * Launch helper. It only puts "project_spec" into the intent.
     */
    public static final Starter Companion = new Starter(null);
    private final StackPagerAdapter pagerAdapter = new StackPagerAdapter();
    // Set when the page change came from the pager, so the next state update does not move the pager again
    private boolean suppressPageSync;
    public ProjectViewModel model;
    public ProjectSpec projectSpec;
    public Drawer drawer;
    public AccountHeader accountHeader;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only acts on the stack route. The flag is set before removeItem so that the next stack
     * update does not reset the adapter or move the pager, which already shows this page.
     */
    @Override
    public void onPageSelected(int position) {
        if (getModel().getStateChecked().getValue() instanceof QuareLorRoute) {
            suppressPageSync = true;
            getModel().removeItem(position);
        }
    }

    @Override
    public void onEntrySelected(int position, StackEntry item) {
        Intrinsics.checkNotNullParameter(item, "item");
        getModel().updateItem(position, item);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The model is scoped to this activity, so it is the same instance again after a
        // configuration change.
        setModel((ProjectViewModel) ViewModelProviders.of(this).get(ProjectViewModel.class));
        Parcelable parcelableExtra = getIntent().getParcelableExtra("project_spec");
        // "project_spec" is required and this throws if it is absent.
        Intrinsics.checkNotNull(parcelableExtra);
        setProjectSpec((ProjectSpec) parcelableExtra);
        // Optional, so this may be null. It is passed unchecked to initialize.
        Stack parcelableExtra1 = bundle != null ? (Stack) bundle.getParcelable("stack") : null;

        FrameContainerBinding inflate = FrameContainerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        GroupBinding content = inflate.mContentContainer.mGroupBinding;
        Intrinsics.checkNotNullExpressionValue(content, "content");

        setContentView(inflate.getRoot());
        setSupportActionBar(inflate.mContentContainer.mToolbar);

        // Built before the drawer, because the drawer takes the header through withAccountHeader.
        AccountHeader build = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.color.header_background).withCompactStyle(false).withProfileImagesVisible(false).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        setAccountHeader(build);
        // Both sheet items start disabled. Their listeners only open a sheet.
        Drawer build2 = new DrawerBuilder().withActivity(this).withToolbar(inflate.mContentContainer.mToolbar).withSavedInstance(bundle).withAccountHeader(getAccountHeader()).addStickyDrawerItems((new PrimaryDrawerItem().withName(R.string.first_item_name)).withIconColorRes(R.color.first_item_icon).withSelectable(true).withEnabled(false).withOnDrawerItemClickListener((view, i, navigationItem) -> showFirstSheet(ViewerActivity.this, view, i, navigationItem)), (new PrimaryDrawerItem().withName(R.string.second_item_name)).withIconColorRes(R.color.second_item_icon).withSelectable(true).withEnabled(false).withOnDrawerItemClickListener((view, i, navigationItem) -> showSecondSheet(ViewerActivity.this, view, i, navigationItem))).build();
        Intrinsics.checkNotNullExpressionValue(build2, "build(...)");
        setDrawer(build2);
        content.pagerContainer.pager.setAdapter(pagerAdapter);
        content.pagerContainer.pager.addOnPageChangeListener(this);
        // Entry selections inside pages come back through onEntrySelected.
        pagerAdapter.setListener((EntrySelectionListener) this);
        content.errorContainer.retryButton.setOnClickListener(view -> ViewerActivity.onCloseClick(ViewerActivity.this, view));
        getModel().initialize(getProjectSpec(), parcelableExtra1);
        // Both observers use this activity as lifecycle owner, and each receives every route
        // value.
        getModel().getStateChecked().observe(this, state -> {
            ViewerActivity.updateContent(content, ViewerActivity.this, (ProjectRoute) state);
        });
        getModel().getStateChecked().observe(this, state -> {
            ViewerActivity.updateSubtitle(inflate, ViewerActivity.this, (ProjectRoute) state);
        });
        // Registered last because the callback constructor reads getDrawer() and getModel(), which
        // throw until both are set.
        getOnBackPressedDispatcher().addCallback(new BackCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // The drawer stores its own state in the same bundle that onCreate later passes to
        // withSavedInstanceState.
        getDrawer().saveInstanceState(outState);
        outState.putParcelable("stack", getModel().getEditor());
    }

    private static final boolean showFirstSheet(ViewerActivity this$0, View view, int position, IDrawerItem navigationItem) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FirstSheetFragment firstSheetFragment = new FirstSheetFragment();
        FragmentManager supportFragmentManager = this$0.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        firstSheetFragment.show(supportFragmentManager);
        return false;
    }

    private static final boolean showSecondSheet(ViewerActivity this$0, View view, int position, IDrawerItem navigationItem) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        SecondSheetFragment secondSheetFragment = new SecondSheetFragment();
        FragmentManager supportFragmentManager = this$0.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        secondSheetFragment.show(supportFragmentManager);
        return false;
    }

    private static final void onCloseClick(ViewerActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getModel().retryLoad();
    }

    /**
     * Maps a route onto the screen. Settings and projects disable the drawer. The stack route
     * enables it and rebuilds it. Any other value, null included, throws.
     */
    private static final void updateContent(GroupBinding $content, ViewerActivity this$0, ProjectRoute projectRoute) {
        Intrinsics.checkNotNullParameter($content, "$content");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (projectRoute == SettingsRoute.INSTANCE) {
            $content.flipper.setDisplayedChild(0);
        } else if (projectRoute == ProjectsRoute.INSTANCE) {
            $content.flipper.setDisplayedChild(2);
        } else if (projectRoute instanceof QuareLorRoute) {
            $content.flipper.setDisplayedChild(1);
            // The flag is consumed once, for the update caused by a pager swipe. All other stack
            // updates replace the adapter state and jump to the current index.
            if (this$0.suppressPageSync) {
                this$0.suppressPageSync = false;
            } else {
                this$0.pagerAdapter.setState((QuareLorRoute) projectRoute);
                $content.pagerContainer.pager.setCurrentItem(((QuareLorRoute) projectRoute).getStack().getCurrentElementIndex());
            }
            // The header profile is replaced on every update, so it always shows the current
            // project's name.
            this$0.getAccountHeader().clear();
            this$0.getAccountHeader().addProfiles(new ProfileDrawerItem().withName(((QuareLorRoute) projectRoute).getProject().getTitle()));
            this$0.setDrawerEnabled(true);
            // The sheet items start disabled; a shown project enables them. The sticky footer's
            // views carry their items as tags, and updating an item rebuilds the footer.
            ViewGroup stickyFooter = (ViewGroup) this$0.getDrawer().getStickyFooter();
            for (int i = 0, position = 0; i < stickyFooter.getChildCount(); i++) {
                if (stickyFooter.getChildAt(i).getTag() instanceof IDrawerItem) {
                    IDrawerItem sheetItem = (IDrawerItem) stickyFooter.getChildAt(i).getTag();
                    if (!sheetItem.isEnabled()) {
                        this$0.getDrawer().updateStickyFooterItemAtPosition((IDrawerItem) sheetItem.withEnabled(true), position);
                    }
                    position++;
                }
            }
            // Items are rebuilt from scratch each time: one per stack element, with only the
            // current index marked selected.
            this$0.getDrawer().removeAllItems();
            int index = 0;
            for (Object next : ((QuareLorRoute) projectRoute).getStack().getElements()) {
                int index2 = index + 1;
                // The index would go negative only after int overflow, with more than
                // Integer.MAX_VALUE elements.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                StackEntry item = (StackEntry) next;
                String title = item.getTitle(((QuareLorRoute) projectRoute).getProject());
                // A null or empty title falls back to the generic label.
                if (TextUtils.isEmpty(title)) {
                    title = this$0.getString(R.string.untitled_entry);
                }
                // An effectively final copy, so each click lambda keeps its own position.
                int position = index;
                this$0.getDrawer().addItem((new PrimaryDrawerItem().withName(title)).withSetSelected(((QuareLorRoute) projectRoute).getStack().getCurrentElementIndex() == index).withOnDrawerItemClickListener((view, i, navigationItem) -> {
                    return onPageItemClick(this$0, position, view, i, navigationItem);
                }));
                index = index2;
            }
            // Returns here so the stack route skips disabling the drawer below.
            return;
        } else {
            throw new IllegalStateException();
        }
        this$0.setDrawerEnabled(false);
    }

    /**
     * A drawer click calls the same removeItem as a pager swipe but leaves suppressPageSync unset,
     * so the resulting update moves the pager.
     */
    private static final boolean onPageItemClick(ViewerActivity this$0, int index, View view, int i, IDrawerItem navigationItem) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getModel().removeItem(index);
        return false;
    }

    /**
     * Only question entries get a subtitle. A count of 0 uses its own string; otherwise the plural
     * is chosen and formatted by count, e.g. 3 → quantity 3. Result entries and non-stack routes
     * clear it. Other entry types, or a null entry, throw.
     */
    private static final void updateSubtitle(FrameContainerBinding $binding, ViewerActivity this$0, ProjectRoute projectRoute) {
        Intrinsics.checkNotNullParameter($binding, "$binding");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Toolbar toolbar = $binding.mContentContainer.mToolbar;
        StackEntry currentElement;
        CharSequence subtitle;
        if ((projectRoute instanceof SettingsRoute) || (projectRoute instanceof ProjectsRoute)) {
            subtitle = null;
        } else if (!(projectRoute instanceof QuareLorRoute)) {
            throw new NoWhenBranchMatchedException();
        } else {
            currentElement = ((QuareLorRoute) projectRoute).getStack().getCurrentElement();
            if (currentElement instanceof QuestionStackEntry) {
                int count = ((QuareLorRoute) projectRoute).getCount();
                if (count == 0) {
                    subtitle = this$0.getString(R.string.subtitle_empty);
                } else {
                    subtitle = this$0.getResources().getQuantityString(R.plurals.subtitle_count, count, new Object[]{Integer.valueOf(count)});
                }
            } else if (!(currentElement instanceof ResultStackEntry)) {
                throw new NoWhenBranchMatchedException();
            } else {
                subtitle = null;
            }
        }
        toolbar.setSubtitle(subtitle);
    }

    /**
     * Lock mode 0 unlocks the drawer and 1 keeps it locked closed. syncState redraws the toggle
     * after the indicator changes.
     */
    private final void setDrawerEnabled(boolean z) {
        getDrawer().getDrawerLayout().setDrawerLockMode(z ? 0 : 1);
        getDrawer().getActionBarDrawerToggle().setDrawerIndicatorEnabled(z);
        getDrawer().getActionBarDrawerToggle().syncState();
    }

    /**
     * Throws if read before onCreate assigns it. The null return is never reached.
     */
    public final ProjectViewModel getModel() {
        ProjectViewModel projectViewModel = this.model;
        if (projectViewModel != null) {
            return projectViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("model");
        return null;
    }

    public final void setModel(ProjectViewModel projectViewModel) {
        Intrinsics.checkNotNullParameter(projectViewModel, "<set-?>");
        this.model = projectViewModel;
    }

    public final ProjectSpec getProjectSpec() {
        ProjectSpec projectSpec2 = this.projectSpec;
        if (projectSpec2 != null) {
            return projectSpec2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("projectSpec");
        return null;
    }

    public final void setProjectSpec(ProjectSpec projectSpec2) {
        Intrinsics.checkNotNullParameter(projectSpec2, "<set-?>");
        this.projectSpec = projectSpec2;
    }

    public final Drawer getDrawer() {
        Drawer navigationDrawer = this.drawer;
        if (navigationDrawer != null) {
            return navigationDrawer;
        }
        Intrinsics.throwUninitializedPropertyAccessException("drawer");
        return null;
    }

    public final void setDrawer(Drawer navigationDrawer) {
        Intrinsics.checkNotNullParameter(navigationDrawer, "<set-?>");
        this.drawer = navigationDrawer;
    }

    public final AccountHeader getAccountHeader() {
        AccountHeader accountHeader2 = this.accountHeader;
        if (accountHeader2 != null) {
            return accountHeader2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("accountHeader");
        return null;
    }

    public final void setAccountHeader(AccountHeader accountHeader2) {
        Intrinsics.checkNotNullParameter(accountHeader2, "<set-?>");
        this.accountHeader = accountHeader2;
    }

    public static final class Starter {
        private Starter() {
        }

        public Starter(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final void start(Context context, ProjectSpec projectSpec) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(projectSpec, "projectSpec");
            context.startActivity(new Intent(context, ViewerActivity.class).putExtra("project_spec", projectSpec));
        }
    }

    /**
     * Intercepts back only while it has something to undo: close the open drawer, or step back from an
     * entry above index 0. Otherwise it is disabled and back falls through to the default handling.
     */
    public static final class BackCallback extends OnBackPressedCallback {
        final ViewerActivity activity;

        @Override
        public void handleOnBackPressed() {
            ProjectRoute it = (ProjectRoute) this.activity.getModel().getStateChecked().getValue();
            if (this.activity.getDrawer().isDrawerOpen()) {
                this.activity.getDrawer().closeDrawer();
            } else if (it instanceof QuareLorRoute) {
                QuareLorRoute quareLorRoute = (QuareLorRoute) it;
                // At index 0 nothing is removed. The callback is normally disabled in that state.
                if (quareLorRoute.getStack().getCurrentElementIndex() > 0) {
                    this.activity.getModel().removeItem(quareLorRoute.getStack().getCurrentElementIndex() - 1);
                }
            }
        }

        /**
         * Enabled if the drawer is open, or on the stack route with the current index above 0.
         */
        final void updateState(boolean drawerOpen, ProjectRoute state) {
            boolean z = false;
            if (state instanceof QuareLorRoute) {
                if (((QuareLorRoute) state).getStack().getCurrentElementIndex() > 0) {
                    z = true;
                }
            }
            if (drawerOpen) {
                z = true;
            }
            setEnabled(z);
        }

        BackCallback(ViewerActivity viewerActivity) {
            // Starts disabled. updateState then sets the real value, and the drawer listener and state
            // observer keep it current.
            super(false);
            this.activity = viewerActivity;
            updateState(viewerActivity.getDrawer().isDrawerOpen(), (ProjectRoute) viewerActivity.getModel().getStateChecked().getValue());
            viewerActivity.getDrawer().getDrawerLayout().addDrawerListener(new DrawerListener(this));
            LiveData stateChecked = viewerActivity.getModel().getStateChecked();
            StateObserver stateObserver = new StateObserver(this);
            stateChecked.observe(viewerActivity, new FunctionObserver(stateObserver));
        }

        /**
         * Recomputes whether back is intercepted when the drawer fully opens or closes, pairing the new
         * drawer state with the current route. Slide and state-change events are ignored.
         */
        public static final class DrawerListener implements DrawerLayout.DrawerListener {
            final BackCallback backCallback;

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Intrinsics.checkNotNullParameter(drawerView, "drawerView");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Intrinsics.checkNotNullParameter(drawerView, "drawerView");
                backCallback.updateState(true, (ProjectRoute) backCallback.activity.getModel().getStateChecked().getValue());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Intrinsics.checkNotNullParameter(drawerView, "drawerView");
                backCallback.updateState(false, (ProjectRoute) backCallback.activity.getModel().getStateChecked().getValue());
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            DrawerListener(BackCallback callback) {
                this.backCallback = callback;
            }
        }

        /**
         * On every route change, recomputes the back callback's enabled state using the drawer's current
         * open state.
         */
        static final class StateObserver extends Lambda implements Function1 {
            final BackCallback backCallback;

            public final void onStateChanged(ProjectRoute which) {
                backCallback.updateState(backCallback.activity.getDrawer().isDrawerOpen(), which);
            }

            @Override
            public Object invoke(Object v) {
                onStateChanged((ProjectRoute) v);
                return Unit.INSTANCE;
            }

            StateObserver(BackCallback callback) {
                super(1);
                this.backCallback = callback;
            }
        }
    }

    /**
     * Adapts a Function1 to a LiveData Observer. equals and hashCode use the wrapped function, so two
     * wrappers around the same function count as the same observer.
     */
    static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        FunctionObserver(Function1 function2) {
            Intrinsics.checkNotNullParameter(function2, "function");
            this.function = function2;
        }

        @Override
        public final Function getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object p0) {
            this.function.invoke(p0);
        }

        @Override
        public final boolean equals(Object other) {
            if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
                return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return getFunctionDelegate().hashCode();
        }
    }
}
