/*
 * Holds a question-and-answer project: questions whose answers lead to further questions or to
 * results, and images keyed by id. The constructor checks everything before the object is usable:
 * every id goes through IdValidator, the start question must exist, answer targets and image
 * references must resolve, and the question graph must have no cycles; any failure throws. The
 * list of image width steps is computed lazily through Image.Companion.pickSizes. create reads a
 * project from a document folder, copies and verifies the widest image files, writes the document
 * and records the project in the database.
 */
package project;

import android.content.ContentResolver;
import android.content.Context;
import android.util.JsonReader;

import androidx.documentfile.provider.DocumentFile;

import app.data.ProjectDao;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import app.util.IdValidator;
import app.util.ImageVerifier;
import app.util.Progress;
import app.util.ProgressListener;

import database.AppDatabaseProvider;

import entity.DownloadedProject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import scan.ScanRequests;

import storage.ProjectParser;
import storage.ProjectStorage;
import storage.SpecLocks;

public final class Project {

    private final String title;
    private final String startQuestionId;
    private final Map<String, Result> results;
    private final Map<String, Image> images;
    private final Map<String, Question> questions;
    private final String imprint;
    private final String description;
    private final String hash;
    private final String projectId;
    private final String previewImageId;
    /**
     * Filled on the first getImageList call, so the size analysis over all images does not run at
     * construction.
     */
    private final Lazy imageListLazy;


    public Project(String title, String startQuestionId, Map results, Map images, Map questions, String imprint, String description, String hash, String projectId, String previewImageId) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(startQuestionId, "startQuestionId");
        Intrinsics.checkNotNullParameter(results, "result");
        Intrinsics.checkNotNullParameter(images, "image");
        Intrinsics.checkNotNullParameter(questions, "question");
        Intrinsics.checkNotNullParameter(imprint, "imprint");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(hash, "hash");
        Intrinsics.checkNotNullParameter(projectId, "projectId");

        this.title = title;
        this.startQuestionId = startQuestionId;
        this.results = results;
        this.images = images;
        this.questions = questions;
        this.imprint = imprint;
        this.description = description;
        this.hash = hash;
        this.projectId = projectId;
        this.previewImageId = previewImageId;

        // The project id and every question, result and image key go through the validator; the
        // references inside answers and results are only checked for existence below.
        IdValidator.INSTANCE.requireValidId(projectId);
        for(Iterator questionIdIterator = ((Iterable<String>) questions.keySet()).iterator(); questionIdIterator.hasNext(); ) {
            String questionId = (String) questionIdIterator.next();

            IdValidator.INSTANCE.requireValidId(questionId);
        }

        for(Iterator resultIdIterator = ((Iterable<String>) results.keySet()).iterator(); resultIdIterator.hasNext(); ) {
            String resultId = (String) resultIdIterator.next();


            IdValidator.INSTANCE.requireValidId(resultId);
        }

        for(Iterator imageIdIterator = ((Iterable<String>) images.keySet()).iterator(); imageIdIterator.hasNext(); ) {
            String imageId = (String) imageIdIterator.next();

            IdValidator.INSTANCE.requireValidId(imageId);
        }

        // The start question must exist; checkNoCycles begins from it and relies on that.
        if (questions.get(this.startQuestionId) == null) throw new IllegalStateException();

        // 每个答案只能指向一个结果或下一个问题，且所指对象必须存在
        for(Iterator questionIterator = ((Iterable<Question>) questions.values()).iterator(); questionIterator.hasNext(); ) {
            Question question = (Question) questionIterator.next();

            for(Iterator answerIterator = ((Iterable<Answer>) question.getAnswers()).iterator(); answerIterator.hasNext(); ) {
                Answer answer = (Answer) answerIterator.next();
                // An answer may point to a result, to a next question, or to neither, but pointing
                // to both throws; any target it names must be a key in results or questions.
                if (answer.getResultId() != null && answer.getNextQuestionId() != null) throw new IllegalStateException();
                if (answer.getResultId() != null && results.get(answer.getResultId()) == null) throw new IllegalStateException();
                if (answer.getNextQuestionId() != null && questions.get(answer.getNextQuestionId()) == null) throw new IllegalStateException();
            }
        }

        for(Iterator questionIterator = ((Iterable<Question>) questions.values()).iterator(); questionIterator.hasNext(); ) {
            Question question = (Question) questionIterator.next();

            for(Iterator answerIterator = ((Iterable<Answer>) question.getAnswers()).iterator(); answerIterator.hasNext(); ) {
                Answer answer = (Answer) answerIterator.next();

                // Answer images are optional, but a named one must be a key in images.
                if (answer.getImageId() != null && !images.containsKey(answer.getImageId())) throw new IllegalStateException();
            }
        }

        for(Iterator  resultIterator = ((Iterable<Result>) results.values()).iterator(); resultIterator.hasNext(); ) {
            Result result = (Result) resultIterator.next();

            for(Iterator resultImageIterator = ((Iterable<ResultImage>) result.getImages()).iterator(); resultImageIterator.hasNext(); ) {
                ResultImage image = (ResultImage) resultImageIterator.next();

                // Every image a result lists must be a key in images.
                if (!images.containsKey(image.getImageId())) {
                    throw new IllegalStateException();
                }
            }
        }

        // Runs only after the reference checks, which ensure every nextQuestionId names an
        // existing question; it walks the questions reachable from the start question.
        this.checkNoCycles(Collections.<String>emptySet(), startQuestionId);
        this.imageListLazy = LazyKt.lazy(
                (new Function0<List<ImageResolutionWithFileSize>>() {
                    @Override
                    public final List<ImageResolutionWithFileSize> invoke() {
                        return Image.Companion.pickSizes(getImages().values());
                    }
                }));

    }

    // 沿答案指向的下一个问题递归检查，问题之间不能形成环。
    private final void checkNoCycles(Set<String> encountered, String questionId) {
        // Each call copies the set of questions on the current path, so sibling branches do not
        // share visits. Q1→Q2→Q3 together with Q1→Q3 passes, since Q3 is reached twice but never
        // twice on one path, while Q1→Q2→Q1 throws when Q1 is added again. Recursion depth equals
        // the length of the longest path.
        Set<String> visited = new HashSet(encountered);
        if (!visited.add(questionId)) {
            throw new IllegalStateException();
        } else {
            Set path = Collections.unmodifiableSet(visited);
            Question question = this.questions.get(questionId);
            // Holds on every call because the start question and every nextQuestionId were
            // confirmed to exist before the search began.
            Intrinsics.checkNotNull(question);

            for(Iterator answerIterator = question.getAnswers().iterator(); answerIterator.hasNext(); ) {
                Answer answer = (Answer) answerIterator.next();

                if (answer.getNextQuestionId() != null) {
                    Intrinsics.checkNotNull(path);
                    this.checkNoCycles(path, answer.getNextQuestionId());
                }
            }

        }
    }

   public final String getTitle (){
        return title;
   }

    public final String getStartQuestionId(){
        return startQuestionId;
    }

    public final Map<String, Result> getResults(){
        return results;
    }

    public final Map<String, Image> getImages(){
        return images;
    }

    /**
     * The first call runs pickSizes over all image values; later calls return the same list.
     */
    public final List<ImageResolutionWithFileSize> getImageList (){
        return (List)imageListLazy.getValue();
    }

    public final Map<String, Question> getQuestions(){
        return questions;
    }

    public final String getImprint(){
        return imprint;
    }
    public final String getDescription(){
        return description;
    }
    public final String getHash(){
        return hash;
    }

    public final String getProjectId(){
        return projectId;
    }

    public final String getPreviewImageId(){
        return previewImageId;
    }

    /**
     * Compares all ten fields by value; the lazy image list is derived from images and left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Project)) return false;

        Project project = (Project) o;

        if (!Intrinsics.areEqual(title, project.title)) return false;
        if (!Intrinsics.areEqual(startQuestionId, project.startQuestionId)) return false;
        if (!Intrinsics.areEqual(results, project.results)) return false;
        if (!Intrinsics.areEqual(images, project.images)) return false;
        if (!Intrinsics.areEqual(questions, project.questions)) return false;
        if (!Intrinsics.areEqual(imprint, project.imprint)) return false;
        if (!Intrinsics.areEqual(description, project.description)) return false;
        if (!Intrinsics.areEqual(hash, project.hash)) return false;
        if (!Intrinsics.areEqual(projectId, project.projectId)) return false;
        if (!Intrinsics.areEqual(previewImageId, project.previewImageId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        result = 31 * result + startQuestionId.hashCode();
        result = 31 * result + results.hashCode();
        result = 31 * result + images.hashCode();
        result = 31 * result + questions.hashCode();
        result = 31 * result + imprint.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + hash.hashCode();
        result = 31 * result + projectId.hashCode();
        // previewImageId is the only field allowed to be null and hashes as 0 then.
        result = 31 * result + (previewImageId != null ? previewImageId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Project(title=" + title + ", startQuestionId=" + startQuestionId + ", result=" + results + ", image=" + images + ", question=" + questions + ", imprint=" + imprint + ", description=" + description + ", hash=" + hash + ", projectId=" + projectId + ", previewImageId=" + previewImageId + ')';
    }

    /**
     * Imports the project found in a folder tree as a project received over the local network. The
     * folder holds galdevo_viewer_server_package_v2.json and image/<filename>. Each image's widest
     * resolution, the one local projects show, is copied into the project directory and checked
     * with ImageVerifier; the document is stored as root/<projectId>, the file the local loader
     * opens, and the project's row is inserted or updated. Runs off the main thread. A folder with
     * no or a broken project throws; a missing or invalid document throws before anything is
     * stored.
     */
    public static Project create(Context context, DocumentFile directory, ProgressListener listener) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        DocumentFile document = directory.findFile("galdevo_viewer_server_package_v2.json");
        if (document == null) {
            throw new FileNotFoundException("no project in " + directory.getUri());
        }
        // The document is read fully into memory, so the same bytes are parsed here, later written
        // unchanged to the root directory, and their length passed to the database row.
        byte[] json;
        try (InputStream input = resolver.openInputStream(document.getUri())) {
            json = ByteStreamsKt.readBytes(input);
        }
        Project project = ProjectParser.INSTANCE.readProject(new JsonReader(
                new InputStreamReader(new ByteArrayInputStream(json), StandardCharsets.UTF_8)));
        ProjectSpec spec = new ProjectSpec(project.projectId, ProjectSpecType.DownloadedFromLocalNetwork);
        ProjectStorage storage = ProjectStorage.Companion.getInstance(context);
        // The folder is listed once; findFile would list it again for every image.
        Map<String, DocumentFile> files = new HashMap<>();
        // Without an image folder the map stays empty, so the first image lookup below throws
        // FileNotFoundException unless the project has no images. Entries with the same name
        // overwrite each other in the map.
        DocumentFile imageDirectory = directory.findFile("image");
        if (imageDirectory != null) {
            for (DocumentFile file : imageDirectory.listFiles()) {
                files.put(file.getName(), file);
            }
        }
        // The directory, the document and the row change while holding the object lockFor returns
        // for this spec, so other code locking on it for the same spec waits.
        synchronized (SpecLocks.INSTANCE.lockFor(spec)) {
            File target = storage.getProjectDirectory(spec);
            target.mkdirs();
            int done = 0;
            // Progress is reported as 0 of the image count, then once per image after it is copied
            // and verified; three images give 0/3, 1/3, 2/3, 3/3.
            listener.onProgress(new Progress(done, project.images.size()));
            for (Image image : project.images.values()) {
                // null selects the widest resolution, the same rule used for the preview file name
                // below.
                ImageResolution resolution = image.findResolution(null);
                DocumentFile source = files.get(resolution.getFilename());
                if (source == null) {
                    throw new FileNotFoundException(resolution.getFilename());
                }
                // The copy keeps the resolution's file name; FileOutputStream overwrites an
                // existing file of that name.
                File file = new File(target, resolution.getFilename());
                try (InputStream input = resolver.openInputStream(source.getUri());
                     OutputStream output = new FileOutputStream(file)) {
                    ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                }
                // If verification throws, the import stops: files already copied stay in place,
                // and the document and database steps are skipped.
                ImageVerifier.INSTANCE.verifyImage(resolution, file);
                listener.onProgress(new Progress(++done, project.images.size()));
            }
            // Written only after every image was copied and passed verification.
            FilesKt.writeBytes(new File(storage.getRootDirectory(), project.projectId), json);
            // previewFilename stays null when there is no preview id or that id has no entry in
            // images.
            Image preview = project.previewImageId != null ? project.images.get(project.previewImageId) : null;
            String previewFilename = preview != null ? preview.findResolution(null).getFilename() : null;
            ProjectDao dao = AppDatabaseProvider.INSTANCE.get(context).getDownloadedLocalNetworkProjectDao();
            // An existing row for this id is updated with the same values rather than inserted a
            // second time.
            if (dao.getProject(project.projectId) == null) {
                dao.insertProject(new DownloadedProject(project.projectId, project.hash, project.projectId,
                        json.length, project.title, project.description, previewFilename));
            } else {
                dao.updateProject(project.projectId, project.hash, project.projectId,
                        json.length, project.title, project.description, previewFilename);
            }
        }
        // Posted after the lock is released, and only when every step above succeeded.
        ScanRequests.getRequests().postValue(Unit.INSTANCE);
        return project;
    }
}
