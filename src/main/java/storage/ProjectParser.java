/*
 * Parses a project document by streaming: each read method consumes one JSON object from the
 * shared reader, stores known keys into locals, skips the rest, and builds its model type once the
 * object ends. readProject walks down through questions, answers, results, result images, images
 * and resolutions, with readMap and readList handling keyed objects and arrays.
 */
package storage;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import project.Answer;
import project.Image;
import project.ImageResolution;
import project.Project;
import project.Question;
import project.Result;
import project.ResultImage;

/**
 * Reads a project document (galdevo_viewer_server_package_v2.json). Keys may come in any order,
 * unknown keys are skipped, and a repeated key keeps its last value. A missing required value
 * throws NullPointerException; the model constructors reject invalid data.
 */
public final class ProjectParser {
    /**
     * The parser has no fields, so the one instance carries no state from one call to the next.
     */
    public static final ProjectParser INSTANCE = new ProjectParser();

    private ProjectParser() {
    }

    public final Project readProject(JsonReader reader) throws IOException {
        // Each field starts null and stays null if its key never appears.
        String id = null, title = null, description = null, imprint = null, hash = null, startQuestionId = null, previewImageId = null;
        Map<String, Question> questions = null;
        Map<String, Result> results = null;
        Map<String, Image> images = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // Each case ends with continue, which goes straight to the next key; only unknown keys
            // reach skipValue, which skips the whole value, nested or not.
            switch (reader.nextName()) {
                // nextString fails on a JSON null, so these keys need a string; previewImageId
                // alone accepts null through nextStringOrNull.
                case "id": id = reader.nextString(); continue;
                case "title": title = reader.nextString(); continue;
                case "description": description = reader.nextString(); continue;
                case "imprint": imprint = reader.nextString(); continue;
                case "hash": hash = reader.nextString(); continue;
                case "startQuestionId": startQuestionId = reader.nextString(); continue;
                case "previewImageId": previewImageId = nextStringOrNull(reader); continue;
                case "question": questions = readMap(reader, this::readQuestion); continue;
                case "result": results = readMap(reader, this::readResult); continue;
                case "image": images = readMap(reader, this::readImage); continue;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        // Only the three maps are checked here; the scalar fields go to Project as they are,
        // possibly null.
        Intrinsics.checkNotNull(questions);
        Intrinsics.checkNotNull(results);
        Intrinsics.checkNotNull(images);
        return new Project(title, startQuestionId, results, images, questions, imprint, description, hash, id, previewImageId);
    }

    private Question readQuestion(JsonReader reader) throws IOException {
        String text = null, note = null, url = null;
        List<Answer> answers = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "text": text = reader.nextString(); continue;
                // note and url use nextString, so they may be absent but not JSON null.
                case "note": note = reader.nextString(); continue;
                case "url": url = reader.nextString(); continue;
                case "answer": answers = readList(reader, this::readAnswer); continue;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new Question(text, note, answers, url);
    }

    /**
     * Only text is required here, and Answer's constructor rejects it when absent; the three ids
     * accept JSON null.
     */
    private Answer readAnswer(JsonReader reader) throws IOException {
        String text = null, imageId = null, nextQuestionId = null, resultId = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "text": text = reader.nextString(); continue;
                case "imageId": imageId = nextStringOrNull(reader); continue;
                case "nextQuestionId": nextQuestionId = nextStringOrNull(reader); continue;
                case "resultId": resultId = nextStringOrNull(reader); continue;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new Answer(text, imageId, nextQuestionId, resultId);
    }

    private Result readResult(JsonReader reader) throws IOException {
        String title = null, text = null;
        List<ResultImage> images = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "title": title = reader.nextString(); continue;
                case "text": text = reader.nextString(); continue;
                // A missing image key leaves images null, which Result's constructor rejects; an
                // empty array gives an empty list.
                case "image": images = readList(reader, this::readResultImage); continue;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new Result(title, text, images);
    }

    private ResultImage readResultImage(JsonReader reader) throws IOException {
        String imageId = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // One key is wanted, so an if replaces the switch; a missing imageId is rejected by
            // ResultImage.
            if ("imageId".equals(reader.nextName())) {
                imageId = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new ResultImage(imageId);
    }

    private Image readImage(JsonReader reader) throws IOException {
        String previewDataUrl = null;
        List<ImageResolution> resolutions = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "previewDataUrl": previewDataUrl = reader.nextString(); continue;
                case "resolution": resolutions = readList(reader, this::readResolution); continue;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new Image(previewDataUrl, resolutions);
    }

    private ImageResolution readResolution(JsonReader reader) throws IOException {
        // Boxed types let an absent key stay null so checkNotNull can catch it before the values
        // are unboxed.
        Integer width = null, height = null;
        Long fileSize = null;
        String filename = null, sha512 = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                // nextInt fails with NumberFormatException on a number that is not exactly an int,
                // such as 1.5.
                case "width": width = reader.nextInt(); continue;
                case "height": height = reader.nextInt(); continue;
                case "filename": filename = reader.nextString(); continue;
                case "sha512": sha512 = reader.nextString(); continue;
                case "fileSize": fileSize = reader.nextLong(); continue;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        Intrinsics.checkNotNull(width);
        Intrinsics.checkNotNull(height);
        Intrinsics.checkNotNull(fileSize);
        return new ImageResolution(width, height, filename, sha512, fileSize);
    }

    /**
     * A local functional type, since the java.util.function types cannot throw IOException and the
     * read methods do.
     */
    private interface Reader<T> {
        T read(JsonReader reader) throws IOException;
    }

    private static <T> Map<String, T> readMap(JsonReader reader, Reader<T> valueReader) throws IOException {
        // LinkedHashMap keeps document order; a repeated key takes the later value but keeps its
        // first position. E.g. keys a, b, a give a then b, with a holding the second value.
        Map<String, T> map = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            map.put(reader.nextName(), valueReader.read(reader));
        }
        reader.endObject();
        return map;
    }

    private static <T> List<T> readList(JsonReader reader, Reader<T> itemReader) throws IOException {
        // An empty array yields an empty list, never null, so only a missing key leaves the field
        // null.
        List<T> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(itemReader.read(reader));
        }
        reader.endArray();
        return list;
    }

    private static String nextStringOrNull(JsonReader reader) throws IOException {
        // nextNull consumes the null token so the reader moves past it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextString();
    }
}
