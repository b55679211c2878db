/*
 * Turns one MP4 WebVTT sample into a list of subtitle cues and passes them to the callback as a
 * single TimedCues. The sample is read as a run of boxes, each with a size and a type: cue boxes
 * are opened and their inner settings and payload boxes are parsed, and every other box is skipped
 * by its size. What payload must be depends on the method called: decode needs a ByteArrayReader,
 * release a FileSyncTask and createEnumMap a java.lang.reflect.Type, and any other type makes the
 * cast throw ClassCastException.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.regex.Pattern;

/**
 * Parses WebVTT cues wrapped in MP4 boxes. The payload object is also used for the
 * listener notification and the EnumMap creation of the other implemented interfaces.
 */
public final class Mp4WebvttCueParser implements SampleDecoder, Releasable, WaitableTask {

  public final Object payload;


  /**
   * The default payload is a ByteArrayReader, which decode needs; the other constructor lets the
   * class carry a task or a type instead.
   */
  public Mp4WebvttCueParser() {
    payload = new ByteArrayReader();
  }
    public Mp4WebvttCueParser(Object payload) { this.payload = payload; }

  @Override
  public void decode(
          byte[] data, int offset, int length, ParseOptions options, Acceptor outputCallback) {
    ByteArrayReader sampleData = (ByteArrayReader) this.payload;
    // The reader's limit becomes offset + length, so bytesLeft stops at the end of this sample,
    // not at the end of the array.
    sampleData.reset(offset + length, data);
    sampleData.setPosition(offset);
    ArrayList<SubtitleCue> resultingCueList = new ArrayList<>();
    // Gather all cues in the sample
    while (sampleData.bytesLeft() > 0) {
      // Every top-level box needs a full 8-byte header, a 4-byte size then a 4-byte type; fewer
      // remaining bytes fail the check.
      Checks.checkArgument(sampleData.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.");
      int boxSize = sampleData.readInt();
      int boxType = sampleData.readInt();
      // 'vttc' box
      if (boxType == 1987343459) {
        CharSequence cueText = null;
        CueInfoBuilder builder = null;
        // Box sizes include their 8-byte header, so it is subtracted before the inner boxes are
        // read. For example, a 24-byte cue box with one 16-byte inner box: 24 - 8 = 16, the inner
        // header leaves 8, its 8-byte payload leaves 0 and the loop ends.
        boxSize -= 8;
        while (boxSize > 0) {
          Checks.checkArgument(boxSize >= 8, "Incomplete vtt cue box header found.");
          int innerBoxSize = sampleData.readInt();
          int innerBoxType = sampleData.readInt();
          boxSize -= 8;
          int payloadLength = innerBoxSize - 8;
          String utilName = MediaUtil.NAME;
          // The inner payload is decoded as UTF-8 straight from the backing array at the current
          // position, then skipped so the reader moves past it.
          String boxPayload =
                  new String(sampleData.data, sampleData.position, payloadLength, StandardCharsets.UTF_8);
          sampleData.skipBytes(payloadLength);
          boxSize -= payloadLength;
          // A later settings or payload box replaces an earlier one; inner boxes of any other type
          // are read and dropped.
          if (innerBoxType == 1937011815) {
            // Optional Cue Settings Box ('sttg').
            WebvttCueBuilder cueBuilder = new WebvttCueBuilder();
            WebvttCueSyntax.parseSettings(boxPayload, cueBuilder);
            builder = cueBuilder.toCueBuilder();
          } else if (innerBoxType == 1885436268) {
            // Optional Cue Payload Box ('payl').
            cueText =
                    WebvttCueSyntax.parseText(/* id= */ null, boxPayload.trim(), Collections.EMPTY_LIST);
          }
        }
        // Without a payload box the cue text is empty.
        if (cueText == null) {
          cueText = "";
        }

        SubtitleCue cue;
        // With settings, their builder gets the text and interpretAsVertical is cleared; without
        // settings, a default builder holds only the text.
        if (builder != null) {
          builder.text = cueText;
          builder.interpretAsVertical = null;
          cue = builder.build();
        } else {
          Pattern cuePattern = WebvttCueSyntax.CUE_PATTERN;
          WebvttCueBuilder cueBuilder = new WebvttCueBuilder();
          cueBuilder.text = cueText;
          cue = cueBuilder.toCueBuilder().build();
        }
        resultingCueList.add(cue);

      } else {
        // Other boxes are skipped by their size minus the header already read.
        boxSize -= 8;
        sampleData.skipBytes(boxSize);
      }
    }
    // Cues go out at once in sample order, and an empty list is still delivered.
    outputCallback.accept(
        new TimedCues(
            resultingCueList, /* startTimeUs= */ -9223372036854775807L, /* endTimeUs= */ -9223372036854775807L));
  }

  @Override
  public int getTrackType() {
    return 2;
  }

  @Override
  public void release() {
      // Each listener on the FileSyncTask in payload gets onStateChanged with that task, in list
      // order.
      FileSyncTask fileSyncTask = (FileSyncTask) this.payload;
      for (TaskChangeListener listener : (ArrayList<TaskChangeListener>) fileSyncTask.listeners) {
          listener.onStateChanged(fileSyncTask);
      }
  }

    @Override
    public Object createEnumMap() {
        // Succeeds only for a parameterized type whose first argument is a plain Class, as
        // EnumMap<Color, String> gives a map keyed by Color; a raw type, wildcard or type variable
        // goes to Errors.throwWithMessage.
        Type javaType = (Type) this.payload;

        // 检查 Type 是否为 ParameterizedType
        if (javaType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) javaType;
            Type[] typeArguments = parameterizedType.getActualTypeArguments();

            // 检查第一个类型参数是否为 Class
            if (typeArguments[0] instanceof Class) {
                Class<?> keyClass = (Class<?>) typeArguments[0];
                // 创建一个以 keyClass 为键类型的 EnumMap
                EnumMap<?, Object> enumMap = new EnumMap(keyClass);

                return enumMap;
            }
        }

        Errors.throwWithMessage(javaType, "Invalid EnumMap type: ");
        // Returned only if throwWithMessage returns normally.
        return null;
    }

}
