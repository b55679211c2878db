/*
 * Replacement for the native tag library (the .so is not in the project): reads the artwork of an
 * audio file's tags with jaudiotagger. The bytes are the head of the file, the name gives its type.
 */
package com.alrinex.ndklibs;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.nio.file.Files;

public class TagLib {

    public TagObject parseTags(byte[] head, String name) {
        TagObject result = new TagObject();
        File file = null;
        try {
            int dot = name.lastIndexOf('.');
            file = File.createTempFile("tags", dot < 0 ? ".mp3" : name.substring(dot));
            Files.write(file.toPath(), head);
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTag();
            Artwork artwork = tag == null ? null : tag.getFirstArtwork();
            if (artwork != null && artwork.getBinaryData() != null) {
                result.artworkData = artwork.getBinaryData();
                result.hasArtwork = true;
            }
        } catch (Exception e) {
            // no readable tags: no artwork
        } finally {
            if (file != null) {
                file.delete();
            }
        }
        return result;
    }
}
