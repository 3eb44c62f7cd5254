/*
 * Tests ProjectParser against the sample project on the test classpath. Each test alters the
 * sample text with string replacements before parsing, so every case differs from the valid sample
 * only in the changed key or value. A missing required value fails with NullPointerException, a
 * broken reference with IllegalStateException from the project checks, and a document cut short
 * with IOException from the reader.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.Answer;
import project.Project;
import project.Question;

@RunWith(RobolectricTestRunner.class)
public class ProjectParserTest {
    /** The sample project (src/test/resources/sample_project.json). */
    public static String sample() throws Exception {
        // Loaded from the classpath root; the replace calls in the tests depend on the exact
        // spelling of keys and values in that file.
        try (InputStream in = ProjectParserTest.class.getResourceAsStream("/sample_project.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Project parse(String json) throws Exception {
        // Parses from a string, with Android's JsonReader running under Robolectric.
        return ProjectParser.INSTANCE.readProject(new JsonReader(new StringReader(json)));
    }

    @Test
    public void readsQuestionsAnswersResultsAndImages() throws Exception {
        // an unknown key is skipped, and an optional key may be null
        Project project = parse(sample().replace("\"description\"", "\"extra\":[1,{\"a\":2}],\"description\"")
                .replace("{\"text\":\"No\",\"nextQuestionId\"", "{\"text\":\"No\",\"imageId\":null,\"nextQuestionId\""));
        assertEquals("TestKey000000001", project.getProjectId());
        assertEquals("Tiny test key", project.getTitle());
        assertEquals("Image00000000001", project.getPreviewImageId());
        Question first = project.getQuestions().get("Question00000001");
        // The "Yes" answer has an image and leads to a result, while "No" has no image and leads
        // to a question; the missing keys come out as null.
        assertEquals(Arrays.asList(new Answer("Yes", "Image00000000001", null, "Result0000000001"),
                new Answer("No", null, "Question00000002", null)), first.getAnswers());
        assertEquals("Count on one side and double.", project.getQuestions().get("Question00000002").getNote());
        assertEquals(Arrays.asList("Bird", "Insect", "Something else"), Arrays.asList(project.getResults().get("Result0000000001").getTitle(),
                project.getResults().get("Result0000000002").getTitle(), project.getResults().get("Result0000000003").getTitle()));
        assertEquals("Image00000000001", project.getResults().get("Result0000000001").getImages().get(0).getImageId());
        // 73 is the file size of the widest resolution of the sample image.
        assertEquals(73L, project.getImages().get("Image00000000001").findResolution(null).getFileSize());
        assertNull(parse(sample().replace("\"previewImageId\":\"Image00000000001\"", "\"previewImageId\":null")).getPreviewImageId());
    }

    @Test
    public void rejectsBrokenProjects() throws Exception {
        // a missing required value, an answer leading to an unknown result, a resolution without a
        // width, a cut-off document
        assertThrows(NullPointerException.class, () -> parse(sample().replace("\"title\":\"Tiny test key\",", "")));
        // The parse succeeds, but the project check throws because the answer points to a result
        // that does not exist.
        assertThrows(IllegalStateException.class, () -> parse(sample().replace("\"resultId\":\"Result0000000003\"", "\"resultId\":\"Result0000000009\"")));
        assertThrows(NullPointerException.class, () -> parse(sample().replace("\"width\":2,", "")));
        // The first 200 characters end inside the document, so the reader fails with IOException.
        assertThrows(IOException.class, () -> parse(sample().substring(0, 200)));
    }
}
