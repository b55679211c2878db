/*
 * Stand-in for the native tag library's result type (the .so is not in the project): the artwork
 * that TagLib found in an audio file's tags.
 */
package com.alrinex.ndklibs;

public class TagObject {
    public byte[] artworkData;
    public boolean hasArtwork;
}
