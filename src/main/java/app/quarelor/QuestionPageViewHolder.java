/*
 * Page holder that keeps its QuestionView typed, so the adapter can bind it without a cast.
 */
package app.quarelor;

import app.question.QuestionView;

/**
 * Holds a question page.
 */
public final class QuestionPageViewHolder extends PageViewHolder {
    private final QuestionView view;

    public QuestionPageViewHolder(QuestionView view) {
        super(view);
        this.view = view;
    }

    public final QuestionView getView() {
        return view;
    }
}
