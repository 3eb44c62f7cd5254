/*
 * Shows a project, described by a ProjectSpec from the launching intent, driven by the state of a
 * ProjectViewModel. onCreate builds the toolbar, a drawer with two sheet items and a pager, then
 * initializes the model with any saved stack. It observes the model's state twice: once to switch
 * the content view and rebuild the pager and drawer, once to set the toolbar subtitle. Pager
 * swipes, drawer entry clicks and back presses move through the model's selectItem, and
 * suppressPageSync stops a swipe from being fed back into the pager.
 */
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

public final class ViewerActivity extends AppCompatActivity implements EntrySelectionListener, ViewPager.OnPageChangeListener {
    /**
     * Launches this activity with the spec stored under the project_spec extra, which is the key
     * onCreate requires.
     */
    public static final Starter Companion = new Starter(null);
    /**
     * A single adapter serves the activity's lifetime, and updateContent replaces its state on
     * each stack update that is not suppressed.
     */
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
     * Only acts on the stack route. The flag is set before selectItem so that the next stack
     * update does not reset the adapter or move the pager, which already shows this page.
     */
    @Override
    public void onPageSelected(int position) {
        // Swipes that happen while the settings or projects route is shown are not forwarded.
        if (getModel().getStateChecked().getValue() instanceof QuareLorRoute) {
            suppressPageSync = true;
            getModel().selectItem(position);
        }
    }

    @Override
    public void onEntrySelected(int position, StackEntry item) {
        // The pager adapter reports entry changes here because it was given this activity as its
        // listener, and each change goes to the model by position.
        Intrinsics.checkNotNullParameter(item, "item");
        getModel().updateItem(position, item);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setModel(ViewModelProviders.of(this).get(ProjectViewModel.class));
        // The spec extra is required: checkNotNull throws when the intent lacks it, as happens
        // when the activity is started other than through Starter.
        Parcelable projectSpecExtra = getIntent().getParcelableExtra("project_spec");
        Intrinsics.checkNotNull(projectSpecExtra);
        setProjectSpec((ProjectSpec) projectSpecExtra);
        // On recreation, the stack written in onSaveInstanceState comes back under the same key;
        // on a first start it is null.
        Stack savedStack = bundle != null ? (Stack) bundle.getParcelable("stack") : null;

        FrameContainerBinding binding = FrameContainerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        GroupBinding content = binding.mContentContainer.mGroupBinding;
        Intrinsics.checkNotNullExpressionValue(content, "content");

        setContentView(binding.getRoot());
        setSupportActionBar(binding.mContentContainer.mToolbar);

        // The header stays empty until a stack route arrives, and then it receives the project
        // title.
        AccountHeader header = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.color.header_background).withCompactStyle(false).withProfileImagesVisible(false).build();
        Intrinsics.checkNotNullExpressionValue(header, "build(...)");
        setAccountHeader(header);
        // Both sheet items start disabled and are enabled when a stack route is shown.
        // withSavedInstance restores the drawer state that onSaveInstanceState saves, and
        // returning false from the click handlers lets the drawer's own click handling run.
        Drawer navigationDrawer = new DrawerBuilder().withActivity(this).withToolbar(binding.mContentContainer.mToolbar).withSavedInstance(bundle).withAccountHeader(getAccountHeader()).addStickyDrawerItems((new PrimaryDrawerItem().withName(R.string.first_item_name)).withIconColorRes(R.color.first_item_icon).withSelectable(true).withEnabled(false).withOnDrawerItemClickListener((view, position, navigationItem) -> showFirstSheet(ViewerActivity.this, view, position, navigationItem)), (new PrimaryDrawerItem().withName(R.string.second_item_name)).withIconColorRes(R.color.second_item_icon).withSelectable(true).withEnabled(false).withOnDrawerItemClickListener((view, position, navigationItem) -> showSecondSheet(ViewerActivity.this, view, position, navigationItem))).build();
        Intrinsics.checkNotNullExpressionValue(navigationDrawer, "build(...)");
        setDrawer(navigationDrawer);
        // The activity is both the pager's page listener and the adapter's entry listener.
        content.pagerContainer.pager.setAdapter(pagerAdapter);
        content.pagerContainer.pager.addOnPageChangeListener(this);
        pagerAdapter.setListener(this);
        content.errorContainer.retryButton.setOnClickListener(view -> ViewerActivity.onRetryClick(ViewerActivity.this, view));
        // Initialization comes before the observers are attached. BackCallback is registered last
        // because its constructor reads the drawer and the model's current state.
        getModel().initialize(getProjectSpec(), savedStack);
        // Two observers watch the same state, this one for content and drawer and the next one for
        // the subtitle, and both cast the value to ProjectRoute.
        getModel().getStateChecked().observe(this, state -> {
            ViewerActivity.updateContent(content, ViewerActivity.this, (ProjectRoute) state);
        });
        getModel().getStateChecked().observe(this, state -> {
            ViewerActivity.updateSubtitle(binding, ViewerActivity.this, (ProjectRoute) state);
        });
        getOnBackPressedDispatcher().addCallback(new BackCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        getDrawer().saveInstanceState(outState);
        // The stack is saved so that onCreate can pass it back to the model's initialize.
        outState.putParcelable("stack", getModel().getStack());
    }

    /**
     * Opens the first sheet through the support fragment manager; returning false leaves the
     * drawer's default click handling in place.
     */
    private static final boolean showFirstSheet(ViewerActivity activity, View view, int position, IDrawerItem navigationItem) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        FirstSheetFragment firstSheetFragment = new FirstSheetFragment();
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        firstSheetFragment.show(supportFragmentManager);
        return false;
    }

    /**
     * Same as showFirstSheet, but for the second sheet.
     */
    private static final boolean showSecondSheet(ViewerActivity activity, View view, int position, IDrawerItem navigationItem) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SecondSheetFragment secondSheetFragment = new SecondSheetFragment();
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        secondSheetFragment.show(supportFragmentManager);
        return false;
    }

    /**
     * The retry button in the error container asks the model to load again.
     */
    private static final void onRetryClick(ViewerActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getModel().retryLoad();
    }

    /**
     * Maps the route to a flipper child: settings to child 0, the stack route to child 1 and
     * projects to child 2. Any other route throws IllegalStateException. Only the stack route
     * leaves the drawer usable.
     */
    private static final void updateContent(GroupBinding content, ViewerActivity activity, ProjectRoute projectRoute) {
        Intrinsics.checkNotNullParameter(content, "$content");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (projectRoute == SettingsRoute.INSTANCE) {
            content.flipper.setDisplayedChild(0);
        } else if (projectRoute == ProjectsRoute.INSTANCE) {
            content.flipper.setDisplayedChild(2);
        } else if (projectRoute instanceof QuareLorRoute) {
            content.flipper.setDisplayedChild(1);
            // This is a one-shot skip. A swipe has already moved the pager, so this update neither
            // resets the adapter nor moves the pager, and it clears the flag for later updates.
            if (activity.suppressPageSync) {
                activity.suppressPageSync = false;
            } else {
                // Otherwise, as after a drawer click or a back press, the adapter gets the whole
                // route and the pager jumps to the stack's current index.
                activity.pagerAdapter.setState((QuareLorRoute) projectRoute);
                content.pagerContainer.pager.setCurrentItem(((QuareLorRoute) projectRoute).getStack().getCurrentElementIndex());
            }
            // The header holds one profile, the project title, and it is replaced on every update.
            activity.getAccountHeader().clear();
            activity.getAccountHeader().addProfiles(new ProfileDrawerItem().withName(((QuareLorRoute) projectRoute).getProject().getTitle()));
            activity.setDrawerEnabled(true);
            // The sheet items start disabled; a shown project enables them. The sticky footer's
            // views carry their items as tags, and updating an item rebuilds the footer.
            ViewGroup stickyFooter = (ViewGroup) activity.getDrawer().getStickyFooter();
            // position counts only children tagged with a drawer item, so it matches footer item
            // positions. For example, if child 0 has no tag and children 1 and 2 do, those two map
            // to positions 0 and 1. Items that are already enabled are left alone.
            for (int i = 0, position = 0; i < stickyFooter.getChildCount(); i++) {
                if (stickyFooter.getChildAt(i).getTag() instanceof IDrawerItem) {
                    IDrawerItem sheetItem = (IDrawerItem) stickyFooter.getChildAt(i).getTag();
                    if (!sheetItem.isEnabled()) {
                        activity.getDrawer().updateStickyFooterItemAtPosition((IDrawerItem) sheetItem.withEnabled(true), position);
                    }
                    position++;
                }
            }
            // The drawer entries are rebuilt from scratch on each update, one per stack element,
            // and only the current element's entry is marked selected.
            activity.getDrawer().removeAllItems();
            int index = 0;
            for (Object element : ((QuareLorRoute) projectRoute).getStack().getElements()) {
                int nextIndex = index + 1;
                // index only turns negative after an int overflow, and in that case this throws.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                StackEntry item = (StackEntry) element;
                String title = item.getTitle(((QuareLorRoute) projectRoute).getProject());
                // A null or empty title falls back to the untitled-entry string.
                if (TextUtils.isEmpty(title)) {
                    title = activity.getString(R.string.untitled_entry);
                }
                // This copy is made in each iteration so that each click listener captures its own
                // stack index. The listener selects by this index, not by the drawer's position
                // argument.
                int position = index;
                activity.getDrawer().addItem((new PrimaryDrawerItem().withName(title)).withSetSelected(((QuareLorRoute) projectRoute).getStack().getCurrentElementIndex() == index).withOnDrawerItemClickListener((view, drawerPosition, navigationItem) -> {
                    return onPageItemClick(activity, position, view, drawerPosition, navigationItem);
                }));
                index = nextIndex;
            }
            // Returning here keeps the drawer enabled, so only the settings and projects routes
            // reach the lock below.
            return;
        } else {
            throw new IllegalStateException();
        }
        // Settings and projects lock the drawer closed and hide its toggle.
        activity.setDrawerEnabled(false);
    }

    /**
     * A drawer click calls the same selectItem as a pager swipe but leaves suppressPageSync unset,
     * so the resulting update moves the pager.
     */
    private static final boolean onPageItemClick(ViewerActivity activity, int index, View view, int drawerPosition, IDrawerItem navigationItem) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getModel().selectItem(index);
        return false;
    }

    /**
     * A subtitle appears only when the current stack entry is a question. Zero reachable results
     * give the empty text; otherwise the plural text is used, so a count of 3 picks the quantity
     * form for 3 and inserts 3. Settings, projects and result entries clear the subtitle, and any
     * other route or entry type throws.
     */
    private static final void updateSubtitle(FrameContainerBinding binding, ViewerActivity activity, ProjectRoute projectRoute) {
        Intrinsics.checkNotNullParameter(binding, "$binding");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Toolbar toolbar = binding.mContentContainer.mToolbar;
        StackEntry currentElement;
        CharSequence subtitle;
        if ((projectRoute instanceof SettingsRoute) || (projectRoute instanceof ProjectsRoute)) {
            subtitle = null;
        } else if (!(projectRoute instanceof QuareLorRoute)) {
            throw new NoWhenBranchMatchedException();
        } else {
            currentElement = ((QuareLorRoute) projectRoute).getStack().getCurrentElement();
            if (currentElement instanceof QuestionStackEntry) {
                int count = ((QuareLorRoute) projectRoute).getReachableResultCount();
                if (count == 0) {
                    subtitle = activity.getString(R.string.subtitle_empty);
                } else {
                    subtitle = activity.getResources().getQuantityString(R.plurals.subtitle_count, count, new Object[]{Integer.valueOf(count)});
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
     * Locking the drawer closed also blocks opening it by swipe. Toggling the indicator and
     * calling syncState keep the toolbar toggle consistent with the lock.
     */
    private final void setDrawerEnabled(boolean enabled) {
        getDrawer().getDrawerLayout().setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getDrawer().getActionBarDrawerToggle().setDrawerIndicatorEnabled(enabled);
        getDrawer().getActionBarDrawerToggle().syncState();
    }

    /**
     * Each getter throws UninitializedPropertyAccessException when read before its setter has run,
     * so these are usable only after the matching set in onCreate. The trailing return is never
     * reached.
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
        ProjectSpec projectSpec = this.projectSpec;
        if (projectSpec != null) {
            return projectSpec;
        }
        Intrinsics.throwUninitializedPropertyAccessException("projectSpec");
        return null;
    }

    public final void setProjectSpec(ProjectSpec projectSpec) {
        Intrinsics.checkNotNullParameter(projectSpec, "<set-?>");
        this.projectSpec = projectSpec;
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
        AccountHeader accountHeader = this.accountHeader;
        if (accountHeader != null) {
            return accountHeader;
        }
        Intrinsics.throwUninitializedPropertyAccessException("accountHeader");
        return null;
    }

    public final void setAccountHeader(AccountHeader accountHeader) {
        Intrinsics.checkNotNullParameter(accountHeader, "<set-?>");
        this.accountHeader = accountHeader;
    }

    /**
     * The public constructor takes a marker only to reach the private one, and start passes the
     * spec to the intent as a Parcelable extra.
     */
    public static final class Starter {
        private Starter() {
        }

        public Starter(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, ProjectSpec projectSpec) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(projectSpec, "projectSpec");
            context.startActivity(new Intent(context, ViewerActivity.class).putExtra("project_spec", projectSpec));
        }
    }

    /**
     * The callback is registered disabled and then set by updateState. Its enabled flag decides
     * whether the dispatcher routes back presses to it at all.
     */
    public static final class BackCallback extends OnBackPressedCallback {
        final ViewerActivity activity;

        @Override
        public void handleOnBackPressed() {
            // Closing an open drawer takes priority. Otherwise, a stack past its first entry steps
            // back by one, so index 2 selects index 1. At index 0 nothing happens here, and
            // updateState has already disabled the callback in that case unless the drawer is
            // open.
            ProjectRoute route = (ProjectRoute) this.activity.getModel().getStateChecked().getValue();
            if (this.activity.getDrawer().isDrawerOpen()) {
                this.activity.getDrawer().closeDrawer();
            } else if (route instanceof QuareLorRoute) {
                QuareLorRoute quareLorRoute = (QuareLorRoute) route;
                if (quareLorRoute.getStack().getCurrentElementIndex() > 0) {
                    this.activity.getModel().selectItem(quareLorRoute.getStack().getCurrentElementIndex() - 1);
                }
            }
        }

        /**
         * The callback is enabled when the drawer is open or when the stack route's current index
         * is above 0. In every other case it is disabled, so back presses go to the next callback
         * or to the activity's default handling.
         */
        final void updateState(boolean drawerOpen, ProjectRoute state) {
            boolean enabled = false;
            if (state instanceof QuareLorRoute) {
                if (((QuareLorRoute) state).getStack().getCurrentElementIndex() > 0) {
                    enabled = true;
                }
            }
            if (drawerOpen) {
                enabled = true;
            }
            setEnabled(enabled);
        }

        BackCallback(ViewerActivity viewerActivity) {
            super(false);
            this.activity = viewerActivity;
            // The initial state is computed once here, and the drawer listener and the state
            // observer keep it current afterwards.
            updateState(viewerActivity.getDrawer().isDrawerOpen(), (ProjectRoute) viewerActivity.getModel().getStateChecked().getValue());
            viewerActivity.getDrawer().getDrawerLayout().addDrawerListener(new DrawerListener(this));
            // FunctionObserver wraps the Kotlin function so it can be registered as a LiveData
            // Observer tied to the activity's lifecycle.
            viewerActivity.getModel().getStateChecked().observe(viewerActivity, new FunctionObserver(new StateObserver(this)));
        }

        /**
         * The state is re-evaluated only when the drawer is fully opened or fully closed; sliding
         * and drag-state changes leave the enabled flag as it is.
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
         * Pairs each new route with whether the drawer is open at the moment of the change.
         */
        static final class StateObserver extends Lambda implements Function1 {
            final BackCallback backCallback;

            public final void onStateChanged(ProjectRoute route) {
                backCallback.updateState(backCallback.activity.getDrawer().isDrawerOpen(), route);
            }

            @Override
            public Object invoke(Object value) {
                onStateChanged((ProjectRoute) value);
                return Unit.INSTANCE;
            }

            StateObserver(BackCallback callback) {
                super(1);
                this.backCallback = callback;
            }
        }
    }

    /**
     * Adapts a Function1 to Observer. Equality and hashCode follow the wrapped function, so two
     * adapters around the same function compare equal.
     */
    static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        FunctionObserver(Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final Function getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object value) {
            this.function.invoke(value);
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
