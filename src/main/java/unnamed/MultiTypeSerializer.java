/*
 * Serializes three JSON shapes through one class, chosen by kind. NAMESPACE (0) handles Namespace
 * with team and user subtypes, SESSION (1) handles UploadSessionCursor, and VIDEO (2, or any other
 * kind) handles tagged VideoMetadata. deserialize and serialize branch on kind. The static read
 * methods take a flag saying whether the caller has already consumed the start object and tag, so
 * subtype readers can share one enclosing object. Parsed values pass both validate calls before
 * they are returned.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class MultiTypeSerializer extends JsonSerializerBase {
    public static final MultiTypeSerializer NAMESPACE = new MultiTypeSerializer(0);
    public static final MultiTypeSerializer SESSION = new MultiTypeSerializer(1);
    public static final MultiTypeSerializer VIDEO = new MultiTypeSerializer(2);
    /**
     * Selects the shape in deserialize and serialize; only 0 and 1 are distinct cases, and every
     * other value falls to video.
     */
    public final int kind;

    public MultiTypeSerializer(int i) {
        this.kind = i;
    }

    /**
     * With z false this method owns the whole object: it reads the start token and the .tag field
     * and later checks the end token. With z true the caller has done both, so only fields are
     * read. An empty tag counts as no tag and means the plain Namespace shape.
     */
    public static Namespace readNamespace(JsonParser jsonParser, boolean z) throws IOException {
        Namespace namespace;
        String tag = null;
        if (!z) {
            StoneParsers.expectStartObject(jsonParser);
            tag = TagReader.readTag(jsonParser);
            if ("".equals(tag)) {
                tag = null;
            }
        }
        if (tag == null) {
            String str = null;
            String str2 = null;
            // Reads fields until the parser leaves FIELD_NAME tokens. Unknown names are skipped,
            // and a repeated name keeps its last value.
            while (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String currentName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                if ("root_namespace_id".equals(currentName)) {
                    str = StoneParsers.readString(jsonParser);
                    jsonParser.nextToken();
                } else if ("home_namespace_id".equals(currentName)) {
                    str2 = StoneParsers.readString(jsonParser);
                    jsonParser.nextToken();
                } else {
                    StoneParsers.skipValue(jsonParser);
                }
            }
            // Both ids are required; root_namespace_id is checked first, so an object missing both
            // reports only that one, and null is returned after ParseErrors.fail.
            if (str == null) {
                ParseErrors.fail(jsonParser, "Required field \"root_namespace_id\" missing.");
                return null;
            }
            if (str2 == null) {
                ParseErrors.fail(jsonParser, "Required field \"home_namespace_id\" missing.");
                return null;
            }
            namespace = new Namespace(str, str2);
        } else if ("".equals(tag)) {
            namespace = readNamespace(jsonParser, true);
        } else if ("team".equals(tag)) {
            namespace = TeamNamespaceSerializer.readTeam(jsonParser, true);
        } else if ("user".equals(tag)) {
            namespace = UserNamespaceSerializer.readUser(jsonParser, true);
        } else {
            ParseErrors.fail(jsonParser, SqlStrings.concat("No subtype found that matches tag: \"", tag, "\""));
            return null;
        }
        // The end object is checked here for every branch, team and user included, because their
        // readers were told with true not to handle the object bounds.
        if (!z) {
            StoneParsers.expectEndObject(jsonParser);
        }
        namespace.validate();
        Validators.validate(namespace);
        return namespace;
    }

    /**
     * Accepts only the video tag, which is reset to null to mean the expected shape; any other tag
     * fails and returns null. All four fields are optional, so {".tag":"video"} alone yields a
     * VideoMetadata with every field null.
     */
    public static VideoMetadata readVideo(JsonParser jsonParser, boolean z) throws IOException {
        String tag = null;
        Long lValueOf = null;
        if (!z) {
            StoneParsers.expectStartObject(jsonParser);
            tag = TagReader.readTag(jsonParser);
            if ("video".equals(tag)) {
                tag = null;
            }
        }
        if (tag == null) {
            Dimensions dimensions = null;
            GeoLocation geoLocation = null;
            Date date2 = null;
            while (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String currentName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                if ("dimensions".equals(currentName)) {
                    // dimensions and location go through NullableSerializer wrappers and
                    // time_taken and duration through OptionalSerializer ones, the same pairing
                    // writeVideo uses.
                    dimensions = (Dimensions) new NullableSerializer(DimensionsSerializer.instance).deserialize(jsonParser);
                } else if ("location".equals(currentName)) {
                    geoLocation = (GeoLocation) new NullableSerializer(GeoLocationSerializer.instance).deserialize(jsonParser);
                } else if ("time_taken".equals(currentName)) {
                    date2 = (Date) new OptionalSerializer(DateTimeJsonSerializer.instance).deserialize(jsonParser);
                } else if ("duration".equals(currentName)) {
                    lValueOf = (Long) new OptionalSerializer(LongSerializer.instance).deserialize(jsonParser);
                } else {
                    StoneParsers.skipValue(jsonParser);
                }
            }
            VideoMetadata videoMetadata = new VideoMetadata(dimensions, geoLocation, date2, lValueOf);
            // The end token is checked only when this call consumed the start token.
            if (!z) {
                StoneParsers.expectEndObject(jsonParser);
            }
            videoMetadata.validate();
            Validators.validate(videoMetadata);
            return videoMetadata;
        }
        ParseErrors.fail(jsonParser, SqlStrings.concat("No subtype found that matches tag: \"", tag, "\""));
        return null;
    }

    /**
     * Always writes .tag as video so readVideo accepts the result, and omits each null field
     * entirely instead of writing JSON null; reading the output back gives null for those fields.
     */
    public static void writeVideo(VideoMetadata videoMetadata, JsonGenerator jsonGenerator) throws IOException {
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField(".tag", "video");
        Dimensions dimensions = videoMetadata.dimensions;
        Long l = videoMetadata.duration;
        Date date = videoMetadata.timeTaken;
        GeoLocation geoLocation = videoMetadata.location;
        if (dimensions != null) {
            jsonGenerator.writeFieldName("dimensions");
            new NullableSerializer(DimensionsSerializer.instance).serialize(videoMetadata.dimensions, jsonGenerator);
        }
        if (geoLocation != null) {
            jsonGenerator.writeFieldName("location");
            new NullableSerializer(GeoLocationSerializer.instance).serialize(geoLocation, jsonGenerator);
        }
        if (date != null) {
            jsonGenerator.writeFieldName("time_taken");
            new OptionalSerializer(DateTimeJsonSerializer.instance).serialize(date, jsonGenerator);
        }
        if (l != null) {
            jsonGenerator.writeFieldName("duration");
            new OptionalSerializer(LongSerializer.instance).serialize(l, jsonGenerator);
        }
        jsonGenerator.writeEndObject();
    }

    @Override
    public Object deserialize(JsonParser jsonParser) {
        try {
            switch (this.kind) {
                case 0:
                    return readNamespace(jsonParser, false);
                case 1:
                    StoneParsers.expectStartObject(jsonParser);
                    String tag = TagReader.readTag(jsonParser);
                    UploadSessionCursor uploadSessionCursor = null;
                    // Unlike readNamespace, a session cursor accepts no tag: any non-null .tag is
                    // reported as an unmatched subtype.
                    if (tag == null) {
                        String str = null;
                        Long l = null;
                        while (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                            String currentName = jsonParser.getCurrentName();
                            jsonParser.nextToken();
                            if ("session_id".equals(currentName)) {
                                str = StoneParsers.readString(jsonParser);
                                jsonParser.nextToken();
                            } else if ("offset".equals(currentName)) {
                                // offset is read as a long from the current token; a non-numeric
                                // token makes Jackson throw.
                                l = Long.valueOf(jsonParser.getLongValue());
                                jsonParser.nextToken();
                            } else {
                                StoneParsers.skipValue(jsonParser);
                            }
                        }
                        // session_id is checked before offset; on either failure
                        // uploadSessionCursor stays null and is returned after ParseErrors.fail.
                        if (str == null) {
                            ParseErrors.fail(jsonParser, "Required field \"session_id\" missing.");
                        } else if (l == null) {
                            ParseErrors.fail(jsonParser, "Required field \"offset\" missing.");
                        } else {
                            uploadSessionCursor = new UploadSessionCursor(str, l.longValue());
                            StoneParsers.expectEndObject(jsonParser);
                            // Validation runs only on a fully read object: the end token is
                            // checked first, then SESSION.validate with true and
                            // Validators.validate.
                            SESSION.validate(uploadSessionCursor, true);
                            Validators.validate(uploadSessionCursor);
                        }
                    } else {
                        ParseErrors.fail(jsonParser, SqlStrings.concat("No subtype found that matches tag: \"", tag, "\""));
                    }
                    return uploadSessionCursor;
                default:
                    return readVideo(jsonParser, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void serialize(Object obj, JsonGenerator jsonGenerator) throws IOException {
        switch (this.kind) {
            case 0:
                Namespace namespace = (Namespace) obj;
                // Subtypes are tested before the base shape so team and user values reach their
                // own writers; only a plain Namespace gets the untagged two-field form, which
                // readNamespace reads back when no tag is present.
                if (namespace instanceof TeamNamespace) {
                    TeamNamespaceSerializer.writeTeam((TeamNamespace) namespace, jsonGenerator);
                    break;
                } else if (namespace instanceof UserNamespace) {
                    UserNamespaceSerializer.writeUser((UserNamespace) namespace, jsonGenerator);
                    break;
                } else {
                    jsonGenerator.writeStartObject();
                    jsonGenerator.writeFieldName("root_namespace_id");
                    jsonGenerator.writeString(namespace.rootNamespaceId);
                    jsonGenerator.writeFieldName("home_namespace_id");
                    jsonGenerator.writeString(namespace.homeNamespaceId);
                    jsonGenerator.writeEndObject();
                    break;
                }
            case 1:
                UploadSessionCursor uploadSessionCursor = (UploadSessionCursor) obj;
                jsonGenerator.writeStartObject();
                jsonGenerator.writeFieldName("session_id");
                jsonGenerator.writeString(uploadSessionCursor.sessionId);
                jsonGenerator.writeFieldName("offset");
                Long lValueOf = Long.valueOf(uploadSessionCursor.offset);
                LongSerializer.instance.serialize(lValueOf, jsonGenerator);
                jsonGenerator.writeEndObject();
                break;
            default:
                // kind 2 and any other value write video metadata; a value of another type fails
                // the cast.
                writeVideo((VideoMetadata) obj, jsonGenerator);
                break;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts this; the
        // return type only lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }
}
