/*
 * A question page built as a vertical list: bind stores the question, spec and project and reloads
 * the rows, and the inner adapter reads those fields when it binds each row. An answer tap becomes
 * a stack entry passed to the handler set by setHandler. RowHolder is shared with the result page.
 */
package app.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.projectloader.ProjectPreviewKt;
import app.quarelor.LoadedProjectSpec;
import app.quarelor.QuestionStackEntry;
import app.quarelor.ResultStackEntry;

import binding.ContentViewerQuestionAnswerBinding;
import binding.ContentViewerQuestionTitleBinding;

import de.galdevo.android.R;

import project.Answer;
import project.Project;
import project.Question;

/**
 * A question page: the question's text and note, then one row per answer. Tapping an answer hands
 * its next question or its result to the handler; an answer with neither does nothing.
 */
public final class QuestionView extends RecyclerView {
    /**
     * Set through setHandler; while it is null, taps are ignored.
     */
    private EntryHandler handler;
    private Question question;
    private LoadedProjectSpec spec;
    private Project project;

    public QuestionView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    public final void setHandler(EntryHandler handler) {
        this.handler = handler;
    }

    /**
     * A null question (an id missing from the project) shows an empty page.
     */
    public final void bind(Question question, LoadedProjectSpec spec, Project project) {
        this.question = question;
        this.spec = spec;
        this.project = project;
        // Rebuilds every row, because any of the three fields may have changed.
        getAdapter().notifyDataSetChanged();
    }

    public final void refresh() {
        // Brings the first row, the title, back into view.
        scrollToPosition(0);
    }

    private void onAnswer(Answer answer) {
        if (handler == null) {
            return;
        }
        // A next question takes precedence, so an answer with both ids moves on to the question.
        if (answer.getNextQuestionId() != null) {
            handler.onEntry(new QuestionStackEntry(answer.getNextQuestionId()));
        } else if (answer.getResultId() != null) {
            handler.onEntry(new ResultStackEntry(answer.getResultId()));
        }
    }

    /** A row of a question or result page and its binding. */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Typed as the common binding base; the adapter casts it per view type.
         */
        public final ViewDataBinding binding;

        public RowHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Row 0 is the title (view type 0); row i > 0 is answer i - 1 (view type 1).
     */
    private final class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            // Example: three answers give four rows, and position 2 binds answer 1.
            return question == null ? 0 : 1 + question.getAnswers().size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.content_viewer_question_title : R.layout.content_viewer_question_answer;
            // Inflated without attaching; the list adds the row itself.
            return new RowHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            if (position == 0) {
                ((ContentViewerQuestionTitleBinding) holder.binding).setQuestion(question);
            } else {
                // Row positions are one ahead of answer indexes because of the title row.
                Answer answer = question.getAnswers().get(position - 1);
                ContentViewerQuestionAnswerBinding row = (ContentViewerQuestionAnswerBinding) holder.binding;
                row.setAnswer(answer);
                // Without an image id, the preview gets null.
                ProjectPreviewKt.bindPreview(row.mImage, spec, answer.getImageId() != null ? project.getImages().get(answer.getImageId()) : null);
                // The listener is set on every bind, replacing the one for the answer a recycled
                // row showed before.
                row.getRoot().setOnClickListener(view -> onAnswer(answer));
            }
            // Applies the bindings now, so the row has its content before it is measured.
            holder.binding.executePendingBindings();
        }
    }
}
