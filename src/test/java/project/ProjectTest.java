/*
 * Tests the project model: Project and ImageResolution check their data in their constructors and
 * throw IllegalStateException on invalid input, Image picks a resolution for a width and lists the
 * sizes of a set of images, and ProjectSpec turns into a string key and a Parcel and back. The
 * helpers build a small project of two questions, one result and one image, in which only the
 * start question, the answers and the project id change from case to case.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    /**
     * Every id here is 16 characters long, like the valid project id.
     */
    static final String Q1 = "Question00000001", Q2 = "Question00000002", R1 = "Result0000000001", I1 = "Image00000000001";

    /**
     * The first argument is the same fixed string in every image built here; only the resolutions
     * differ.
     */
    static Image image(ImageResolution... resolutions) {
        return new Image("data:image/png;base64,", Arrays.asList(resolutions));
    }

    /**
     * Q1 and Q2 get the given answers, and R1 and I1 are the only result and image, so an answer
     * pointing anywhere else is an unknown target.
     */
    static Project project(String start, List<Answer> q1Answers, List<Answer> q2Answers, String id) {
        Map<String, Question> questions = new HashMap<>();
        questions.put(Q1, new Question("Q1", "", q1Answers, ""));
        questions.put(Q2, new Question("Q2", "", q2Answers, ""));
        Map<String, Result> results = Collections.singletonMap(R1, new Result("Bird", "", Collections.singletonList(new ResultImage(I1))));
        Map<String, Image> images = Collections.singletonMap(I1, image(new ImageResolution(2, 1, "a.png", "", 70)));
        // The constructor runs the checks, so building a project is already the test: an invalid
        // one throws here.
        return new Project("Key", start, results, images, questions, "", "", "v1", id, null);
    }

    @Test
    public void validationRules() {
        // An answer with an image that leads to Q2, and two answers on Q2, one leading to R1 and
        // one leading nowhere; the project built from them is valid, so an answer with neither a
        // next question nor a result is accepted.
        List<Answer> toQ2 = Collections.singletonList(new Answer("No", I1, Q2, null));
        List<Answer> toResult = Arrays.asList(new Answer("Yes", null, null, R1), new Answer("Maybe", null, null, null));
        Project valid = project(Q1, toQ2, toResult, "TestKey000000001");
        assertEquals(Q1, valid.getStartQuestionId());

        // unknown start question, a bad project id
        assertThrows(IllegalStateException.class, () -> project("Question00000009", toQ2, toResult, "TestKey000000001"));
        // Only the project id differs from the valid project, so the id itself is what gets
        // rejected.
        assertThrows(IllegalStateException.class, () -> project(Q1, toQ2, toResult, "short"));
        // an answer with both a next question and a result, or with an unknown target or image
        assertThrows(IllegalStateException.class, () -> project(Q1, Collections.singletonList(new Answer("x", null, Q2, R1)), toResult, "TestKey000000001"));
        assertThrows(IllegalStateException.class, () -> project(Q1, Collections.singletonList(new Answer("x", null, "Question00000009", null)), toResult, "TestKey000000001"));
        assertThrows(IllegalStateException.class, () -> project(Q1, Collections.singletonList(new Answer("x", "Image00000000009", Q2, null)), toResult, "TestKey000000001"));
        // a cycle Q1 -> Q2 -> Q1
        assertThrows(IllegalStateException.class, () -> project(Q1, toQ2, Collections.singletonList(new Answer("back", null, Q1, null)), "TestKey000000001"));
        // a file name with a path separator
        assertThrows(IllegalStateException.class, () -> new ImageResolution(2, 1, "a/b.png", "", 70));
    }

    @Test
    public void imageSizesAndResolutions() {
        Image image = image(new ImageResolution(400, 300, "s.png", "", 1000), new ImageResolution(800, 600, "m.png", "", 5000),
                new ImageResolution(1600, 1200, "l.png", "", 20000));
        // Of the widths 400, 800 and 1600, a request for 1000 gets 800, the widest that is not
        // above it.
        assertEquals("m.png", image.findResolution(1000).getFilename());
        // When no width fits, as with 300, the narrowest resolution, 400, is chosen.
        assertEquals("s.png", image.findResolution(300).getFilename());
        // With no width given, the widest resolution is chosen.
        assertEquals("l.png", image.findResolution(null).getFilename());
        // pickSizes gives one entry of width and file size for each resolution, in ascending
        // width.
        assertEquals(Arrays.asList(new ImageResolutionWithFileSize(400, 1000), new ImageResolutionWithFileSize(800, 5000),
                new ImageResolutionWithFileSize(1600, 20000)), Image.Companion.pickSizes(Collections.singletonList(image)));
        // one width only: listed once
        Image single = image(new ImageResolution(4, 3, "b.png", "", 73));
        assertEquals(Collections.singletonList(new ImageResolutionWithFileSize(4, 73)), Image.Companion.pickSizes(Collections.singletonList(single)));
    }

    @Test
    public void projectSpecKeyAndParcel() {
        ProjectSpec spec = new ProjectSpec("TestKey000000001", ProjectSpecType.DownloadedFromLocalNetwork);
        // The key is a prefix for the spec type followed by the id; fromKey reads it back into an
        // equal spec.
        assertEquals("local_network_TestKey000000001", spec.toKey());
        assertEquals(spec, ProjectSpec.Companion.fromKey(spec.toKey()));
        assertEquals("web_TestKey000000001", new ProjectSpec("TestKey000000001", ProjectSpecType.WebPackageSource).toKey());
        // A key with no known prefix gives null rather than an exception.
        assertNull(ProjectSpec.Companion.fromKey("other"));

        Parcel parcel = Parcel.obtain();
        spec.writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before reading, or createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        assertEquals(spec, ProjectSpec.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
