/*
 * Checks the generated data-binding lookup from both ends. Each layout in the table is inflated
 * through DataBindingUtil and must give exactly the expected binding class. The mapper's tag-to-id
 * and id-to-binder lookups are then called directly with valid, mismatched and unknown input.
 * Last, a process-wide default binding component is swapped in, and null is restored in a finally
 * block so later inflations run without it.
 */
package de.galdevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void mapsEveryLayoutToItsBinding() {
        // The themed wrapper makes inflation resolve the layouts' theme attributes against the app
        // theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Every inflation passes attachToRoot false, so this parent only supplies layout params
        // and never gains children; one parent serves every row.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // Each row pairs a layout id with the binding class its inflation must produce. Several
        // rows map to classes in another package under unrelated names, so the mapping is spelled
        // out rather than derived from the layout name.
        Object[][] expected = {
                {R.layout.content_list_item, app.binding.ImageCardBinding.class},
                {R.layout.content_viewer_question_answer, binding.ContentViewerQuestionAnswerBinding.class},
                {R.layout.content_viewer_question_title, binding.ContentViewerQuestionTitleBinding.class},
                {R.layout.content_viewer_result_image, binding.ContentViewerResultImageBinding.class},
                {R.layout.content_viewer_result_info, binding.ContentViewerResultInfoBinding.class},
                {R.layout.content_viewer_result_title, binding.ContentViewerResultTitleBinding.class},
                {R.layout.download_content_dialog, binding.DownloadContentDialogBinding.class},
                {R.layout.fragment_package_sources_list_item, binding.FragmentPackageSourcesListItemBinding.class},
                {R.layout.fragment_update_content, binding.FragmentUpdateContentBinding.class},
                {R.layout.manage_storage_item, app.binding.DetailCardBinding.class},
                {R.layout.project_info_dialog, app.binding.ScrollDetailBinding.class},
                {R.layout.receive_content_item_hostheader, app.binding.SimpleTextBinding.class},
                {R.layout.receive_content_item_package, app.binding.ProgressItemBinding.class}};
        for (Object[] row : expected) {
            // The id is stored as Object and unboxed by the cast. The class check below is exact,
            // so a subclass of the expected binding would fail.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) row[0], parent, false);
            assertEquals(row[1], binding.getClass());
        }

        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // Only the "_0" tag of manage_storage_item resolves to its id; the "_1" variant is unknown
        // and yields 0 rather than an exception.
        assertEquals(R.layout.manage_storage_item, mapper.getLayoutId("layout/manage_storage_item_0"));
        assertEquals(0, mapper.getLayoutId("layout/manage_storage_item_1"));
        // an unknown layout gives null; a known one with another tag, or none, throws
        View view = new View(inflater.getContext());
        assertNull(mapper.getDataBinder(null, view, R.layout.about));
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.content_list_item));
        // The tag belongs to a different layout, so the mismatch check fires rather than the
        // missing-tag one.
        view.setTag("layout/manage_storage_item_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.content_list_item));

        // the three-argument inflate hands on the default component
        DataBindingComponent component = new DataBindingComponent() { };
        DataBindingUtil.setDefaultComponent(component);
        try {
            // The component is read by reflection from the binding's mBindingComponent field.
            // assertSame proves the instance set above was passed on, not just an equal one.
            assertSame(component, ReflectionHelpers.getField(app.binding.ImageBinding.inflate(inflater, parent, false), "mBindingComponent"));
        } finally {
            DataBindingUtil.setDefaultComponent(null);
        }
    }
}
