/*
 * Reads and writes two tagged-union JSON encodings with one class: type 0 handles the FileCategory
 * enum and any other type handles PathLookupError, and the two shared instances fix that choice. A
 * value is written as a bare string tag, except a malformed path, which is written as an object
 * holding a .tag field plus its payload. Reading accepts both forms and maps known tags to
 * constants. Unknown tags become an OTHER constant. In the object form, leftover fields are
 * skipped and the closing brace is required. deserialize and serialize route through the same
 * static helpers, so both directions stay symmetric.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TaggedUnionSerializer extends ErrorSerializer {
    /**
     * 0 selects FileCategory handling and every other value selects PathLookupError handling, in
     * both deserialize and serialize.
     */
    public final int type;
    public static final TaggedUnionSerializer FILE_TYPE_SERIALIZER = new TaggedUnionSerializer(0);
    public static final TaggedUnionSerializer ERROR_SERIALIZER = new TaggedUnionSerializer(1);

    public TaggedUnionSerializer(int id) {
        this.type = id;
    }

    public static PathLookupError deserializeError(JsonParser p) throws IOException {
        boolean stringType = false;
        String tag;
        // A bare string token is the compact form with no payload, so the parser is moved past it
        // here and the object cleanup at the end is skipped.
        if (p.getCurrentToken() == JsonToken.VALUE_STRING) {
            tag = JsonReading.readStringValue(p);
            p.nextToken();
            stringType = true;
        } else {
            // Otherwise the value must open an object, and its .tag field supplies the tag.
            JsonReading.expectStartObject(p);
            tag = TagReading.readTag(p);
        }
        // A missing tag is reported through ParseErrors.fail; the null return only matters if that
        // call returns normally.
        if (tag == null) {
            ParseErrors.fail(p, "Required field missing: .tag");
            return null;
        }
        PathLookupError error;
        if ("malformed_path".equals(tag)) {
            String path = null;
            // The malformed_path payload is optional: it is read only when another field follows
            // the tag, and it may itself be JSON null, so malformedPath can end up null either
            // way.
            if (p.getCurrentToken() != JsonToken.END_OBJECT) {
                JsonReading.expectField(p, "malformed_path");
                path = (String) NullableReading.read(Serializers.STRING, p);
            }
            // Unlike the payload-free tags, which reuse shared constants, this tag always gets a
            // freshly built PathLookupError.
            if (path == null) {
                PathLookupErrorTag errorTag = PathLookupErrorTag.MALFORMED_PATH;
                error = new PathLookupError();
                error.tag = errorTag;
                error.malformedPath = null;
            } else {
                PathLookupErrorTag errorTag = PathLookupErrorTag.MALFORMED_PATH;
                error = new PathLookupError();
                error.tag = errorTag;
                error.malformedPath = path;
            }
        } else if ("not_found".equals(tag)) {
            error = PathLookupError.NOT_FOUND;
        } else if ("not_file".equals(tag)) {
            error = PathLookupError.NOT_FILE;
        } else if ("not_folder".equals(tag)) {
            error = PathLookupError.NOT_FOLDER;
        } else if ("restricted_content".equals(tag)) {
            error = PathLookupError.RESTRICTED_CONTENT;
        } else if ("unsupported_content_type".equals(tag)) {
            error = PathLookupError.UNSUPPORTED_CONTENT_TYPE;
        } else if ("locked".equals(tag)) {
            error = PathLookupError.LOCKED;
        } else {
            // Any unrecognised tag, misspellings included, becomes OTHER instead of failing.
            error = PathLookupError.OTHER;
        }
        // Only the object form has trailing content, so unread fields are skipped and the closing
        // brace is required; for example {".tag":"locked","extra":1} still yields LOCKED.
        if (!stringType) {
            JsonReading.skipFields(p);
            JsonReading.expectEndObject(p);
        }
        return error;
    }

    /**
     * Inverse of deserializeError: payload-free tags are written as bare strings, and
     * MALFORMED_PATH is written as an object so its optional path can travel with the tag.
     */
    public static void serializeError(PathLookupError u, JsonGenerator g) throws IOException {
        switch (u.tag) {
            case MALFORMED_PATH:
                // Starts the object with the tag and field name; the optional serializer then
                // writes the path value, which may be null, and the object is closed after it.
                TagWriting.writeTagStart(g, ".tag", "malformed_path", "malformed_path");
                new OptionalValueSerializer(Serializers.STRING).serialize(u.malformedPath, g);
                g.writeEndObject();
                break;
            case NOT_FOUND:
                g.writeString("not_found");
                break;
            case NOT_FILE:
                g.writeString("not_file");
                break;
            case NOT_FOLDER:
                g.writeString("not_folder");
                break;
            case RESTRICTED_CONTENT:
                g.writeString("restricted_content");
                break;
            case UNSUPPORTED_CONTENT_TYPE:
                g.writeString("unsupported_content_type");
                break;
            case LOCKED:
                g.writeString("locked");
                break;
            // OTHER and any tag without its own case are written as other, so an unknown tag read
            // in does not keep its original text when written back.
            default:
                g.writeString("other");
                break;
        }
    }

    @Override
    public final Object deserialize(JsonParser p) {
        try {
            // Type 0 reads a FileCategory inline; every other type delegates to deserializeError.
            switch (this.type) {
                case 0:
                    boolean stringType = false;
                    String tag;
                    if (p.getCurrentToken() == JsonToken.VALUE_STRING) {
                        tag = JsonReading.readStringValue(p);
                        p.nextToken();
                        stringType = true;
                    } else {
                        JsonReading.expectStartObject(p);
                        tag = TagReading.readTag(p);
                    }
                    FileCategory val;
                    // Same missing-tag handling as deserializeError; val stays null only if fail
                    // returns.
                    if (tag == null) {
                        ParseErrors.fail(p, "Required field missing: .tag");
                        val = null;
                    } else {
                        if ("image".equals(tag)) {
                            val = FileCategory.IMAGE;
                        } else if ("document".equals(tag)) {
                            val = FileCategory.DOCUMENT;
                        } else if ("pdf".equals(tag)) {
                            val = FileCategory.PDF;
                        } else if ("spreadsheet".equals(tag)) {
                            val = FileCategory.SPREADSHEET;
                        } else if ("presentation".equals(tag)) {
                            val = FileCategory.PRESENTATION;
                        } else if ("audio".equals(tag)) {
                            val = FileCategory.AUDIO;
                        } else if ("video".equals(tag)) {
                            val = FileCategory.VIDEO;
                        } else if ("folder".equals(tag)) {
                            val = FileCategory.FOLDER;
                        } else if ("paper".equals(tag)) {
                            val = FileCategory.PAPER;
                        } else if ("others".equals(tag)) {
                            val = FileCategory.OTHERS;
                        } else {
                            val = FileCategory.OTHER;
                        }
                        if (!stringType) {
                            JsonReading.skipFields(p);
                            JsonReading.expectEndObject(p);
                        }
                    }
                    return val;
                default:
                    return deserializeError(p);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void serialize(Object value, JsonGenerator g) throws IOException {
        switch (this.type) {
            case 0:
                FileCategory val = (FileCategory) value;
                // Switching on a null enum value throws a NullPointerException before anything is
                // written.
                switch (val) {
                    case IMAGE:
                        g.writeString("image");
                        break;
                    case DOCUMENT:
                        g.writeString("document");
                        break;
                    case PDF:
                        g.writeString("pdf");
                        break;
                    case SPREADSHEET:
                        g.writeString("spreadsheet");
                        break;
                    case PRESENTATION:
                        g.writeString("presentation");
                        break;
                    case AUDIO:
                        g.writeString("audio");
                        break;
                    case VIDEO:
                        g.writeString("video");
                        break;
                    case FOLDER:
                        g.writeString("folder");
                        break;
                    case PAPER:
                        g.writeString("paper");
                        break;
                    case OTHERS:
                        g.writeString("others");
                        break;
                    default:
                        g.writeString("other");
                        break;
                }
                break;
            default:
                // The value must be a PathLookupError here, or the cast throws ClassCastException.
                serializeError((PathLookupError) value, g);
                return;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
