/*
 * Turns the stack of the current route into pager pages, one per stack entry: a QuestionView for
 * each question entry and a ResultView for each result entry. setState supplies the route whose
 * stack, project and loaded spec every bind reads. setListener supplies the receiver of
 * selections, and both setters trigger a full data refresh. When a question page reports a chosen
 * entry, the adapter forwards it together with that page's position. A per-position cache of bound
 * entries decides whether a rebound page also calls refresh().
 */
package app.quarelor;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import me.henrytao.recyclerpageradapter.RecyclerPagerAdapter;
import app.question.EntryHandler;
import app.question.QuestionView;
import app.result.ResultView;
import project.Question;
import project.Result;

public final class StackPagerAdapter extends RecyclerPagerAdapter {
    private QuareLorRoute state;
    private EntrySelectionListener listener;
    /**
     * Maps each page position to the entry last bound there. Entries are overwritten but never
     * removed.
     */
    private final HashMap entryCache = new HashMap();

    public final void setState(QuareLorRoute newState) {
        this.state = newState;
        this.notifyDataSetChanged();
    }

    public final void setListener(EntrySelectionListener newListener) {
        this.listener = newListener;
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        QuareLorRoute currentState = this.state;
        // With no route there are no pages, so no bind runs against a null state.
        if (currentState == null) {
            return 0;
        } else {
            return currentState.getStack().getElements().size();
        }
    }

    public int getItemViewType(int position) {
        StackEntry entry = this.getEntry(position);
        PageType pageType;
        if (entry instanceof QuestionStackEntry) {
            pageType = PageType.Question;
        } else {
            if (!(entry instanceof ResultStackEntry)) {
                throw new NoWhenBranchMatchedException();
            }

            pageType = PageType.Result;
        }

        // The ordinal is the view type code, and onCreateViewHolder compares against the same
        // ordinals, so the two stay consistent if PageType is reordered.
        return pageType.ordinal();
    }

    /**
     * Uses the entry's hash as the id. A page keeps its id while the same entry stays there, and
     * two equal entries share one id.
     */
    public int getItemId(int position) {
        StackEntry entry = this.getEntry(position);
        return entry.hashCode();
    }

    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageViewHolder holder;
        if (viewType == PageType.Question.ordinal()) {
            holder = new QuestionPageViewHolder(new QuestionView(parent.getContext()));
        } else {
            if (viewType != PageType.Result.ordinal()) {
                throw new IllegalStateException();
            }

            holder = new ResultPageViewHolder(new ResultView(parent.getContext()));
        }

        return holder;
    }

    public void bindItem(PageViewHolder holder, final int position) {
        StackEntry entry = this.getEntry(position);
        StackEntry previousEntry = (StackEntry)this.entryCache.get(position);
        // The page is refreshed only when another entry was bound at this position before
        boolean hasChanged = previousEntry != null && !Objects.equals(entry, previousEntry);
        this.entryCache.put(position, entry);
        if (holder instanceof QuestionPageViewHolder) {
            if (!(entry instanceof QuestionStackEntry)) {
                throw new IllegalStateException();
            }

            QuestionPageViewHolder questionHolder = (QuestionPageViewHolder)holder;
            // The handler captures this page's position and reads the listener field only when a
            // selection happens, so a listener set later still receives it without a rebind.
            questionHolder.getView().setHandler(new EntryHandler() {
                public void onEntry(StackEntry selectedEntry) {
                    EntrySelectionListener currentListener = StackPagerAdapter.this.listener;
                    if (currentListener != null) {
                        currentListener.onEntrySelected(position, selectedEntry);
                    }
                }
            });
            QuestionView view = questionHolder.getView();
            // The map lookup gives null for an id the project lacks, and that null is passed to
            // the view unchanged.
            Question question = this.state.getProject().getQuestions().get(((QuestionStackEntry)entry).getQuestionId());
            LoadedProjectSpec spec = this.state.getSpec();
            view.bind(question, spec, this.state.getProject());
            // Example: position 1 is first bound to Q2 and later to Q5 after the stack was cut
            // back, so the second bind refreshes. A first bind, or a repeat bind of Q2, does not
            // refresh.
            if (hasChanged) {
                questionHolder.getView().refresh();
            }
        } else {
            if (!(holder instanceof ResultPageViewHolder)) {
                throw new IllegalStateException();
            }

            if (!(entry instanceof ResultStackEntry)) {
                throw new IllegalStateException();
            }

            ResultPageViewHolder resultHolder = (ResultPageViewHolder)holder;
            ResultView view = resultHolder.getView();
            Result result = this.state.getProject().getResults().get(((ResultStackEntry)entry).getResultId());
            LoadedProjectSpec spec = this.state.getSpec();
            view.bind(result, spec, this.state.getProject());
            if (hasChanged) {
                resultHolder.getView().refresh();
            }
        }
    }

    public final StackEntry getEntry(int position) {
        List elements = this.state.getStack().getElements();
        return (StackEntry)elements.get(position);
    }

    public CharSequence getPageTitle(int position) {
        StackEntry entry = this.getEntry(position);
        return entry.getTitle(this.state.getProject());
    }

    @Override
    public void onBindViewHolder(RecyclerPagerAdapter.ViewHolder holder, int position) {
        // Passes the base class's generic holder type to bindItem; every holder here comes from
        // onCreateViewHolder, so the cast holds.
        this.bindItem((PageViewHolder)holder, position);
    }
}
