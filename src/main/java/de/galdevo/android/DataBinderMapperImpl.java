/*
 * Maps layout resources to their data binding classes. layoutIdMap turns a layout resource id into
 * a case number from 1 to 13. getDataBinder switches on that number, checks the view's tag against
 * the layout name and builds the binding. getLayoutId goes the other way by rebuilding each tag
 * from LAYOUT_NAMES. The case numbers, the order of LAYOUT_NAMES and the switch cases must stay in
 * step, and collectDependencies lists the library's base adapters mapper alongside this one.
 */
package de.galdevo.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ContentViewerQuestionAnswerBinding;
import binding.ContentViewerQuestionTitleBinding;
import binding.ContentViewerResultImageBinding;
import binding.ContentViewerResultInfoBinding;
import binding.ContentViewerResultTitleBinding;
import app.binding.DetailCardBinding;
import binding.DownloadContentDialogBinding;
import binding.FragmentPackageSourcesListItemBinding;
import binding.FragmentUpdateContentBinding;
import app.binding.ImageCardBinding;
import app.binding.ProgressItemBinding;
import app.binding.ScrollDetailBinding;
import app.binding.SimpleTextBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are case numbers. A missing key reads back as 0, which both
     * getDataBinder methods treat as a layout this mapper does not handle.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(13);

    static {
        // Case numbers start at 1 so that 0 stays free to mean an absent layout. A binding class
        // need not share its layout's name: content_list_item yields ImageCardBinding in case 1.
        layoutIdMap.put(R.layout.content_list_item, 1);
        layoutIdMap.put(R.layout.content_viewer_question_answer, 2);
        layoutIdMap.put(R.layout.content_viewer_question_title, 3);
        layoutIdMap.put(R.layout.content_viewer_result_image, 4);
        layoutIdMap.put(R.layout.content_viewer_result_info, 5);
        layoutIdMap.put(R.layout.content_viewer_result_title, 6);
        layoutIdMap.put(R.layout.download_content_dialog, 7);
        layoutIdMap.put(R.layout.fragment_package_sources_list_item, 8);
        layoutIdMap.put(R.layout.fragment_update_content, 9);
        layoutIdMap.put(R.layout.manage_storage_item, 10);
        layoutIdMap.put(R.layout.project_info_dialog, 11);
        layoutIdMap.put(R.layout.receive_content_item_hostheader, 12);
        layoutIdMap.put(R.layout.receive_content_item_package, 13);
    }

    /**
     * The layout names in case order, so that case n accepts the tag "layout/" + LAYOUT_NAMES[n - 1] + "_0".
     */
    private static final String[] LAYOUT_NAMES = {"content_list_item", "content_viewer_question_answer",
            "content_viewer_question_title", "content_viewer_result_image", "content_viewer_result_info",
            "content_viewer_result_title", "download_content_dialog", "fragment_package_sources_list_item",
            "fragment_update_content", "manage_storage_item", "project_info_dialog",
            "receive_content_item_hostheader", "receive_content_item_package"};

    @Override
    public int getLayoutId(String tag) {
        // This is a linear scan in key order, and the order does not matter because each value
        // picks its own name. For the tag "layout/project_info_dialog_0", the entry whose value is
        // 11 rebuilds that string from LAYOUT_NAMES[10] and returns R.layout.project_info_dialog.
        for (int i = 0; i < layoutIdMap.size(); i++) {
            // valueAt(i) - 1 must be a valid index, so a new case number needs a name at that
            // position in LAYOUT_NAMES, or this throws ArrayIndexOutOfBoundsException.
            if (("layout/" + LAYOUT_NAMES[layoutIdMap.valueAt(i) - 1] + "_0").equals(tag)) {
                return layoutIdMap.keyAt(i);
            }
        }
        // 0 means the tag names none of the 13 layouts, and a null tag also ends here.
        return 0;
    }

    /**
     * Returns null for every id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // no binding variable is looked up by name
        return null;
    }

    @Override
    public List collectDependencies() {
        ArrayList list = new ArrayList(1);

        // The base adapters mapper from the library is the one dependency listed.
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());

        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout outside the map gives 0 and a null result, not an exception.
        int localizedLayoutId = layoutIdMap.get(layoutId);

        if (localizedLayoutId <= 0) {
            return null;
        }

        // The tag is compared with strings through equals, so a tag of any other type fails the
        // case check below and throws.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }

        // Each case accepts one exact tag ending in "_0". Any other tag for a known layout throws
        // an IllegalArgumentException that names the layout and the tag received.
        switch (localizedLayoutId) {
            case 1: {
                if ("layout/content_list_item_0".equals(tag)) {
                    return new ImageCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_list_item is invalid. Received: " + tag);
            }
            case 2: {
                if ("layout/content_viewer_question_answer_0".equals(tag)) {
                    return new ContentViewerQuestionAnswerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_viewer_question_answer is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/content_viewer_question_title_0".equals(tag)) {
                    return new ContentViewerQuestionTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_viewer_question_title is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/content_viewer_result_image_0".equals(tag)) {
                    return new ContentViewerResultImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_viewer_result_image is invalid. Received: " + tag);
            }
            case 5: {
                if ("layout/content_viewer_result_info_0".equals(tag)) {
                    return new ContentViewerResultInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_viewer_result_info is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/content_viewer_result_title_0".equals(tag)) {
                    return new ContentViewerResultTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_viewer_result_title is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/download_content_dialog_0".equals(tag)) {
                    return new DownloadContentDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for download_content_dialog is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/fragment_package_sources_list_item_0".equals(tag)) {
                    return new FragmentPackageSourcesListItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_package_sources_list_item is invalid. Received: " + tag);
            }
            case 9: {
                if ("layout/fragment_update_content_0".equals(tag)) {
                    return new FragmentUpdateContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_update_content is invalid. Received: " + tag);
            }
            case 10: {
                if ("layout/manage_storage_item_0".equals(tag)) {
                    return new DetailCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for manage_storage_item is invalid. Received: " + tag);
            }
            case 11: {
                if ("layout/project_info_dialog_0".equals(tag)) {
                    return new ScrollDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for project_info_dialog is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/receive_content_item_hostheader_0".equals(tag)) {
                    return new SimpleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for receive_content_item_hostheader is invalid. Received: " + tag);
            }
            case 13: {
                if ("layout/receive_content_item_package_0".equals(tag)) {
                    return new ProgressItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for receive_content_item_package is invalid. Received: " + tag);
            }
        }

        // Reached only for a case number that has no case above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before the layout is looked up.
        if (views == null || views.length == 0) {
            return null;
        }

        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }

        // Only the first view's tag is checked. When the checks pass, the method still returns
        // null.
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }

        return null;
    }
}
