/*
 * A result page built as a vertical list: bind stores the result, spec and project and reloads the
 * rows. The inner adapter turns them into a title row, one image row per result image and a
 * closing text row. The page reuses the question page's RowHolder and takes no taps.
 */
package app.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.projectloader.ProjectPreviewKt;
import app.question.QuestionView.RowHolder;
import app.quarelor.LoadedProjectSpec;

import binding.ContentViewerResultImageBinding;
import binding.ContentViewerResultInfoBinding;
import binding.ContentViewerResultTitleBinding;

import de.galdevo.android.R;

import project.Project;
import project.Result;

/**
 * A result page: the result's title, one row per image, then its text.
 */
public final class ResultView extends RecyclerView {
    private Result result;
    private LoadedProjectSpec spec;
    private Project project;

    public ResultView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    /**
     * A null result (an id missing from the project) shows an empty page.
     */
    public final void bind(Result result, LoadedProjectSpec spec, Project project) {
        this.result = result;
        this.spec = spec;
        this.project = project;
        // Rebuilds every row, because the row count depends on the result's image count.
        getAdapter().notifyDataSetChanged();
    }

    public final void refresh() {
        // Brings the title row back into view.
        scrollToPosition(0);
    }

    /**
     * View types: 0 the title (first row), 1 an image, 2 the text (last row).
     */
    private final class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            // Example: two images give four rows, with the images at positions 1 and 2 and the
            // text at 3; no images still gives a title row and a text row.
            return result == null ? 0 : 2 + result.getImages().size();
        }

        @Override
        public int getItemViewType(int position) {
            // With zero images, position 1 is the last row, so it gets the text type.
            return position == 0 ? 0 : position == getItemCount() - 1 ? 2 : 1;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.content_viewer_result_title
                    : viewType == 1 ? R.layout.content_viewer_result_image : R.layout.content_viewer_result_info;
            return new RowHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            // Rows are told apart by their binding class, which matches the layout chosen for
            // their view type.
            if (holder.binding instanceof ContentViewerResultTitleBinding) {
                ((ContentViewerResultTitleBinding) holder.binding).setResult(result);
            } else if (holder.binding instanceof ContentViewerResultInfoBinding) {
                ((ContentViewerResultInfoBinding) holder.binding).setResult(result);
            } else {
                // Image rows are offset by one for the title row; the image itself is looked up in
                // the project by its id.
                String imageId = result.getImages().get(position - 1).getImageId();
                ProjectPreviewKt.bindPreview(((ContentViewerResultImageBinding) holder.binding).mImage, spec, project.getImages().get(imageId));
            }
            holder.binding.executePendingBindings();
        }
    }
}
