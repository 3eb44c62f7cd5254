/*
 * Page holder that keeps its ResultView typed, so binding needs no cast.
 */
package app.quarelor;

import app.result.ResultView;

/**
 * Holds a result page.
 */
public final class ResultPageViewHolder extends PageViewHolder {
    private final ResultView view;

    public ResultPageViewHolder(ResultView view) {
        super(view);
        this.view = view;
    }

    public final ResultView getView() {
        return view;
    }
}
