/*
 * Maps the app's slash-separated Metadata paths onto Android Storage Access Framework documents
 * under a tree URI the user has already granted persistently. getRootDocumentFile turns the
 * granted tree (found by findPersistedTreeUri from two server properties) into a root
 * DocumentHandle. getDocumentFile then walks from that root one path segment at a time, unless the
 * Metadata already caches a handle. Listing, create, delete, move, copy and streaming all resolve
 * their handles this way and then call DocumentsContract or the ContentResolver. The inherited
 * cancelled flag is polled by the long-running loops and reset by moveFile when it aborts.
 */
package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.ndklibs.TagLib;
import com.alrinex.ndklibs.TagObject;
import com.alrinex.ndklibs.ThumbnailGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class DocumentFileSystem extends RemoteFileProvider {

  /**
   * Stores the context and server description in inherited fields, which every later resolution
   * reads for content-resolver access and for the persisted-URI property keys.
   */
  public DocumentFileSystem(Context context, ServerInfo serverInfo) {
    this.serverInfo = serverInfo;
    this.context = context;
  }

  @Override
  public final Result getDetails(Metadata metadata) {
    // Exceptions while listing are only logged, so a failure part-way still returns the children
    // gathered so far rather than an error result.
    ArrayList<Metadata> files = new ArrayList<>();

    try {
      DocumentHandle documentFileOrDirectory = getDocumentFile(metadata);
      // A null handle means either no matching persisted tree permission exists or the path could
      // not be walked, which is reported as error code 12001.
      if (documentFileOrDirectory == null) {
        return new Result(new CodedException("Insufficient write permission of SDCard or external storage.", 12001));
      }

      DocumentHandle[] existingFileArray = documentFileOrDirectory.listFiles();
      for (int i = 0; i < existingFileArray.length; ++i) {
        DocumentHandle existingFile = existingFileArray[i];
        Context context = existingFile.context;
        Context context2 = existingFile.context;
        String name = DocumentQuery.queryString(context, existingFile.uri, "_display_name");
        // Children with no display name, or named "." or "..", are skipped so they never appear as
        // entries.
        if (FileUtils.isNullOrEmpty(name) || name.equals(".") || name.equals("..")) {
          continue;
        }
        // Each child keeps its own handle in documentHandle, so later operations on it skip the
        // segment-by-segment lookup in getDocumentFile.
        Metadata friend = new Metadata();
        friend.serverId = serverInfo.id;
        friend.protocolType = ProtocolType.ProtocolTypeExternalStorage;
        friend.setName(name);
        friend.parent = metadata;
        friend.documentHandle = existingFile;

        String fileMimeType = DocumentQuery.queryString(context2, existingFile.uri, "mime_type");
        // Directories get a path ending in "/" and no size; plain files get no trailing slash plus
        // the "_size" column, so callers appending a name to getPath() get a separator only for
        // folders.
        if ("vnd.android.document/directory".equals(fileMimeType)) {
          friend.isDirectory = true;
          friend.path = metadata.getPath() + name + "/";
        } else {
          friend.isDirectory = false;
          long size = DocumentQuery.queryLong(context2, existingFile.uri, "_size");
          friend.size = size;
          friend.path = metadata.getPath() + name;
        }
        long lastModifiedTime = DocumentQuery.queryLong(context2, existingFile.uri, "last_modified");
        friend.lastModified = lastModifiedTime;
        files.add(friend);
      }
    } catch (Exception e) {
      Log.d("contentsOfDirectorySync", e.toString());
    }

    return new Result(files);
  }

  @Override
  public final Result createFile(Metadata metadata, String newName) {
    // The new Metadata is built from the clone before any storage call, and after the try block it
    // is returned with success true even if the storage call threw, because that exception is only
    // logged.
    String newPath = metadata.getPath() + newName;
    Metadata newMeta = metadata.clone();
    newMeta.setName(newName);
    newMeta.path = newPath;
    newMeta.isDirectory = false;
    newMeta.parent = metadata;

    try {
      DocumentHandle documentFileOrDirectory = getDocumentFile(metadata);
      if (documentFileOrDirectory == null) {
        return new Result(false);
      }

      DocumentHandle documentFile2;

      Context context = documentFileOrDirectory.context;
      Uri documentUri2 = null;
      try {
        // Any exception from createDocument is swallowed and shows up only as a null URI, which
        // the following branch turns into a false result.
        documentUri2 = DocumentsContract.createDocument(context.getContentResolver(), documentFileOrDirectory.uri, "text/plain", newName);
      } catch (Exception e) {
      }
      if (documentUri2 != null) {
        documentFile2 = new DocumentHandle(context, documentUri2);
      } else {
        documentFile2 = null;
      }

      if (documentFile2 == null) {
        return new Result(false);
      }

      newMeta.documentHandle = documentFile2;
    } catch (Exception e) {
      Log.e("[Alrinex]", e.getMessage(), e);
    }
    return new Result(true, newMeta);
  }

  @Override
  public final Result createFolder2(Metadata metadata, String folderName) {
    Metadata newMeta = metadata.clone();

    try {
      // The folder path is given a trailing slash to match the directory convention used in
      // getDetails.
      String newPath = metadata.getPath() + folderName + '/';
      newMeta.parent = metadata;
      newMeta.path = newPath;

      DocumentHandle documentFileOrDirectory = getDocumentFile(metadata);
      if (documentFileOrDirectory == null) {
        return new Result(false, newMeta, null);
      }

      DocumentHandle documentFile;

      Context context = documentFileOrDirectory.context;
      Uri documentUri = null;
      try {
        // The directory MIME type is what makes the provider create a folder instead of a file.
        documentUri = DocumentsContract.createDocument(context.getContentResolver(), documentFileOrDirectory.uri, "vnd.android.document/directory", folderName);
      } catch (Exception e) {
      }
      if (documentUri != null) {
        documentFile = new DocumentHandle(context, documentUri);
      } else {
        documentFile = null;
      }
      if (documentFile == null) {
        return new Result(false, newMeta, null);
      }
      newMeta.documentHandle = documentFile;
    } catch (Exception e) {
      return new Result(false, newMeta, null);
    }
    return new Result(newMeta);
  }

  @Override
  public final Result deleteFiles(List files) {
    try {
      Iterator iterator = files.iterator();
      while (iterator.hasNext()) {
        Metadata metafile = (Metadata) iterator.next();
        DocumentHandle documentFile = getDocumentFile(metafile);
        if (!documentFile.delete()) {
          return new Result(false);
        }
      }
      return new Result(true);
    } catch (Exception e) {
      Log.d("delete", e.toString());
      return new Result(e);
    }
  }

  @Override
  public final Result copyFile2(Metadata metadata, Metadata newMetadata, ProgressListener listener) {
    Result result = null;

    try {
      // Only single files are copied; a directory source always yields a false result.
      if (!metadata.isDirectory) {
        DocumentHandle documentFileOrDirectory = getDocumentFile(metadata);
        if (documentFileOrDirectory == null) {
          return new Result(false);
        }
        InputStream inputStream = this.context.getContentResolver().openInputStream(documentFileOrDirectory.uri);
        Context context2 = documentFileOrDirectory.context;
        // The source's last-modified time and "_size" column are read from the provider and handed
        // to getFileFromServer together with the open stream and the destination.
        long lastModified = DocumentQuery.queryLong(context2, documentFileOrDirectory.uri, "last_modified");
        Context context3 = documentFileOrDirectory.context;
        result = getFileFromServer(inputStream, DocumentQuery.queryLong(context3, documentFileOrDirectory.uri, "_size"), lastModified, newMetadata, listener);
      } else {
        result = new Result(false);
      }
    } catch (Exception e) {
      result = new Result(e);
    }

    return result;
  }

  @Override
  public final Result getRoot() {
    // The root always uses path "/" and the server's display name; its handle is null when no
    // persisted permission matches.
    Metadata rootFile = new Metadata();
    rootFile.setName(serverInfo.displayName);
    rootFile.isDirectory = true;
    rootFile.path = "/";
    rootFile.protocolType = ProtocolType.ProtocolTypeExternalStorage;
    rootFile.serverId = serverInfo.id;

    DocumentHandle rootDocumentFile = getRootDocumentFile();
    rootFile.documentHandle = rootDocumentFile;

    return new Result(rootFile);
  }

  @Override
  public final InputStream openStream(Metadata metafile) throws FileNotFoundException {
    InputStream inputStream = null;
    DocumentHandle documentFile = getDocumentFile(metafile);
    if (documentFile != null) {
      inputStream = context.getContentResolver().openInputStream(documentFile.uri);
    } else {
      AppLogger.log("Cannot find file!");
    }
    return inputStream;
  }

  @Override
  public final Result getThumbnail(Metadata metadata) {
    Result result = null;
    // The file name alone chooses the branch: image, audio or video, checked in that order; any
    // other type ends with a false result.
    if (FileUtils.isImage(metadata.getName())) {
      Metadata cacheMeta = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);
      DocumentHandle documentFileOrDirectory = getDocumentFile(metadata);
      if (documentFileOrDirectory != null) {
        // For JPEG names, embedded artwork from the media tag is tried first; if none decodes, the
        // superclass thumbnail path runs instead.
        if (FileUtils.isJpeg(metadata.getName())) {
          InputStream inputStream = null;
          try {
            inputStream = context.getContentResolver().openInputStream(documentFileOrDirectory.uri);
            MediaTagInfo tag = (MediaTagInfo) MediaReader.open(inputStream).getTag(MediaTagInfo.class);
            if (tag != null && tag.hasArtwork()) {
              byte[] artworkData = tag.artworkData;
              Bitmap artwork = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
              if (artwork != null) {
                File file = new File(cacheMeta.getPath());
                // The raw artwork bytes, not a re-encoded bitmap, are written to the cache path,
                // and only after BitmapFactory has shown they decode.
                FileUtils2.writeBytes(artworkData, file);
                result = new Result(artwork);
              }
            }
          } catch (Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
          } finally {
            if (inputStream != null) {
              try {
                inputStream.close();
              } catch (IOException e) {
                Log.e("[Alrinex]", e.getMessage(), e);
              }
            }
          }
        }
        if (result == null) {
          result = super.getThumbnail(metadata);
        }
      } else {
        result = new Result(false);
      }
    } else if (FileUtils.isAudio(metadata.getName())) {
      Metadata cacheMeta2 = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);
      DocumentHandle documentFileOrDirectory = getDocumentFile(metadata);
      if (documentFileOrDirectory != null) {
        // Reads proceed in 100 KB chunks; three full reads give 3 × 102400 = 307200 bytes, which
        // equals 300 × 1024, so the loop normally stops after the third chunk.
        byte[] buffer = new byte[102400];
        byte[] tagData = null;
        InputStream inputStream2 = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
          inputStream2 = context.getContentResolver().openInputStream(documentFileOrDirectory.uri);
          byteArrayOutputStream = new ByteArrayOutputStream();
          long total = 0;
          // Only the first 300 KB are handed to the tag parser.
          while (true) {
            int read = inputStream2.read(buffer);
            // If the stream ends or the job is cancelled before 300 KB, tagData stays null,
            // nothing is parsed, and the method finally returns a false result.
            if (-1 == read) {
              break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
            total += read;
            if (total >= 300 * 1024) {
              tagData = byteArrayOutputStream.toByteArray();
              break;
            }
            if (cancelled) {
              break;
            }
          }
        } catch (IOException e) {
          Log.e("[Alrinex]", e.getMessage(), e);
        } finally {
          try {
            if (inputStream2 != null) {
              inputStream2.close();
            }
            if (byteArrayOutputStream != null) {
              byteArrayOutputStream.close();
            }
          } catch (IOException e) {
            Log.e("[Alrinex]", e.getMessage(), e);
          }
        }
        if (tagData != null) {
          TagObject tag = new TagLib().parseTags(tagData, metadata.getName());
          byte[] artworkData = tag.artworkData;
          if (artworkData != null) {
            Bitmap artwork = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
            if (artwork != null) {
              try {
                File file2 = new File(cacheMeta2.getPath());
                FileUtils2.writeBytes(tag.artworkData, file2);
              } catch (IOException e) {
                Log.e("[Alrinex]", e.getMessage(), e);
              }
              result = new Result(true, artwork);
            }
          } else {
            try {
              File file3 = new File(cacheMeta2.getPath());
              file3.createNewFile();
            } catch (IOException e) {
              Log.e("[Alrinex]", e.getMessage(), e);
            }
            result = new Result(false);
          }
        }
      } else {
        result = new Result(false);
      }
    } else if (FileUtils.isVideo(metadata.getName())) {
      // The video branch starts from a result holding null, which is replaced only when a bitmap
      // is produced or generation fails.
      result = new Result(null);
      try {
        Metadata cacheMeta3 = CacheMetaFactory.getThumbnailMetadata(context, metadata, serverInfo);
        // ThumbnailSession.begin is paired with end in the finally block, so the session closes
        // even when generation throws.
        ThumbnailSession.begin(context, metadata, serverInfo);
        Result streamUrl = getStreamUrl(metadata);
        if (streamUrl.success) {
          CharClass.prepareFile(cacheMeta3.getPath());

          // The generator reads from the stream URL and writes to the cache path; its integer
          // return value is passed unchanged to BitmapWriter.
          int generated = ThumbnailGenerator.generate((String) streamUrl.value, cacheMeta3.getPath());

          Bitmap bitmap = null;
          if (new File(cacheMeta3.getPath()).exists()) {
            try {
              bitmap = new BitmapWriter(cacheMeta3.getPath(), generated).decode();
              if (bitmap != null) {
                BitmapWriter.save(bitmap, cacheMeta3.getPath());
                result = new Result(true, bitmap);
              }
            } catch (OutOfMemoryError e) {
              Log.e("[Alrinex]", e.getMessage(), e);
            }
          }
          // Whenever no bitmap comes out, including an OutOfMemoryError while rendering, an empty
          // file is created at the cache path and the result is false.
          if (bitmap == null) {
            File file4 = new File(cacheMeta3.getPath());
            file4.createNewFile();
            result = new Result(false);
          }
        }
      } catch (Exception e) {
        Log.e("[Alrinex]", e.getMessage(), e);
      } finally {
        ThumbnailSession.end();
      }
    }
    if (result == null) {
      result = new Result(false);
    }
    return result;
  }

  @Override
  public final Result getLink(Metadata metadata) {
    Result result;
    try {
      StringBuffer stringBuffer = new StringBuffer("http://127.0.0.1:");
      stringBuffer.append(DeviceUtils.getHttpPort(context)).append("/");
      stringBuffer.append(Uri.encode(metadata.getName()));
      String url = stringBuffer.toString();
      result = new Result(true, url);
    } catch (Exception e) {
      Log.d("Streamable URL", e.toString());
      result = new Result(e);
    }
    return result;
  }

  @Override
  public final Result moveFiles(ArrayList metadataList, Metadata destMetadata) {
    try {
      Iterator iterator = metadataList.iterator();

      while (iterator.hasNext()) {
        Metadata metadata = (Metadata) iterator.next();
        // Each item needs three handles: the source, its parent Metadata's document and the
        // destination, because moveDocument takes the source parent URI explicitly.
        DocumentHandle documentFileOrDirectory1 = getDocumentFile(metadata);
        Uri sourceUri = documentFileOrDirectory1.uri;
        DocumentHandle parent = getDocumentFile(metadata.parent);
        Uri sourceParentUri = parent.uri;
        DocumentHandle documentFileOrDirectory2 = getDocumentFile(destMetadata);
        Uri destUri = documentFileOrDirectory2.uri;
        Uri resultUri = DocumentsContract.moveDocument(context.getContentResolver(), sourceUri, sourceParentUri, destUri);
        // The loop stops at the first move that returns null, so items already moved stay moved.
        if (resultUri == null) {
          return new Result(false);
        }
      }
      return new Result(true);
    } catch (Exception e) {
      Log.d("move", e.toString());
      return new Result(e);
    }
  }

  @Override
  public final Result rename(Metadata metadata, String newFileName) {
    try {

      DocumentHandle documentFileOrDirectory = getDocumentFile(metadata);
      if (documentFileOrDirectory == null) {
        return new Result(false);
      }

      try {
        // The handle's URI is replaced with the one returned by renameDocument, because a provider
        // may assign a new document URI; a thrown exception or a null URI still ends in a true
        // result.
        Uri documentUri = DocumentsContract.renameDocument(documentFileOrDirectory.context.getContentResolver(), documentFileOrDirectory.uri, newFileName);
        if (documentUri != null) {
          documentFileOrDirectory.uri = documentUri;
        }
      } catch (Exception e) {
      }
      return new Result(true);
    } catch (Exception e) {
      Log.d("move", e.toString());
      return new Result(e);
    }
  }

  @Override
  public final Result moveFile(Metadata metadata, Metadata destMetadata, ProgressListener progressListener) {
    try {
      // The source here is a local filesystem file read through java.io, and only its name is
      // carried to the destination folder.
      File file = new File(metadata.getPath());
      DocumentHandle destDocument = getDocumentFile(destMetadata);

      // Unknown extensions fall back to the generic binary MIME type so createDocument always gets
      // a type.
      String mimetype = FileUtils.getMimeType(file.getName());
      if (mimetype == null) {
        mimetype = "application/octet-stream";
      }

      Metadata newMetadata = new Metadata();

      newMetadata.setName(file.getName());
      newMetadata.isDirectory = false;
      newMetadata.path = destMetadata.getPath() + file.getName();
      newMetadata.parent = destMetadata;

      // Before creating the target, any document already at the destination path with that name is
      // deleted, and errors from that delete are ignored.
      DocumentHandle destFile = getDocumentFile(newMetadata);

      if (destFile != null && DocumentQuery.queryString(destFile.context, destFile.uri, "_display_name") != null && file.getName().equals(file.getName())) {
        try {
          destFile.delete();
        } catch (Exception e) {
        }
      }

      String name = file.getName();
      DocumentHandle targetDocument;
      Uri documentUri = null;
      try {
        documentUri = DocumentsContract.createDocument(destDocument.context.getContentResolver(), destDocument.uri, mimetype, name);
      } catch (Exception e) {
      }
      if (documentUri != null) {
        targetDocument = new DocumentHandle(destDocument.context, documentUri);
      } else {
        targetDocument = null;
      }

      // If createDocument failed, targetDocument is null, and the dereference here throws, which
      // the outer catch returns as an exception result.
      OutputStream outputStream = context.getContentResolver().openOutputStream(targetDocument.uri);
      FileInputStream fileInputStream = new FileInputStream(file);

      if (outputStream == null) {
        return new Result(false);
      }

      long length = file.length();
      byte[] buffer = new byte[60000];
      long length2 = 0;
      double progressIncrement = 0;
      while (true) {
        int bytesRead = fileInputStream.read(buffer);
        // The cancelled flag is checked after every read; on cancel the partial target document is
        // deleted and the flag is reset to false so the next transfer starts clean.
        if (cancelled) {
          try {
            outputStream.close();
            targetDocument.delete();
          } catch (Exception e2) {
            Log.e("[Alrinex]", e2.getMessage(), e2);
          }
          try {
            fileInputStream.close();
          } catch (Exception e2) {
            Log.e("[Alrinex]", e2.getMessage(), e2);
          }
          cancelled = false;
          return new Result(false);
        }

        if (bytesRead <= 0) {         // End of input reached.
          try {
            outputStream.close();     // Close output stream...
          } catch (Exception e2) {
            Log.e("[Alrinex]", e2.getMessage(), e2);
          }
          try {
            fileInputStream.close();  // Close input stream...
          } catch (Exception e2) {
            Log.e("[Alrinex]", e2.getMessage(), e2);
          }
          return new Result(true, newMetadata);
        }

        length2 += bytesRead;

        try {
          // A write failure also deletes the partial target and resets cancelled before returning
          // the exception.
          outputStream.write(buffer, 0, bytesRead);
        } catch (Exception writeException) {
          try {
            outputStream.close();
            targetDocument.delete();
          } catch (Exception e2) {
            Log.e("[Alrinex]", e2.getMessage(), e2);
          }
          try {
            fileInputStream.close();
          } catch (Exception e2) {
            Log.e("[Alrinex]", e2.getMessage(), e2);
          }
          cancelled = false;
          return new Result(writeException);
        }

        if (progressListener != null && length > 0) {
          // Progress is computed with long integer division before conversion to double, so it
          // moves in whole percents; for a 1000-byte file, 15 bytes give 1500 / 1000 = 1, which
          // passes the threshold.
          double progress = (length2 * 100) / length;
          // The listener fires only when progress has advanced at least one whole percent since
          // the last report, giving at most about 100 callbacks per file.
          if (progress - progressIncrement >= 1.0) {
            progressListener.onProgress(length2, length);
            progressIncrement = progress;
          }
        }
      }
    } catch (Exception e) {
      return new Result(e);
    }
  }

  public final DocumentHandle getDocumentFile(Metadata metadata) {
    // A handle already cached on the Metadata wins over any path lookup, so a stale cached handle
    // is used as is.
    DocumentHandle cachedFile = metadata.documentHandle;
    if (cachedFile != null) {
      return cachedFile;
    }

    String path = metadata.getPath();

    // Splitting "/Music/a.mp3" gives "", "Music" and "a.mp3"; the empty pieces are dropped below,
    // leaving the two real segments, while "/" alone splits to an empty array and resolves
    // straight to the root.
    String[] fileStrings = path.split("/");

    DocumentHandle rootFile = getRootDocumentFile();
    if (rootFile != null) {
      if (fileStrings.length == 0) {
        return rootFile;
      } else {
        ArrayList arrayList = new ArrayList<>();
        for (int i = 0; i < fileStrings.length; ++i) {
          if (!FileUtils.isNullOrEmpty(fileStrings[i])) {
            arrayList.add(fileStrings[i]);
          }
        }

        fileStrings = (String[]) arrayList.toArray(new String[0]);

        DocumentHandle translatedFile = rootFile;
        boolean success = false;

        for (int i = 0; i < fileStrings.length; ++i) {
          String name = fileStrings[i];

          boolean foundFile = false;
          // Each segment lists every child of the current document and queries its display name,
          // so lookup cost grows with both path depth and folder size.
          DocumentHandle existingFiles[] = translatedFile.listFiles();

          for (int j = 0, l = existingFiles.length; j < l; ++j) {
            DocumentHandle existingFile = existingFiles[j];
            // Matching is by exact, case-sensitive display name, and the first matching child is
            // taken.
            if (!name.equals(DocumentQuery.queryString(existingFile.context, existingFile.uri, "_display_name"))) {
              continue;
            }

            // The match is accepted only when the current parent document reports the directory
            // MIME type; that parent then becomes the child for the next segment.
            String fileMimeType = DocumentQuery.queryString(translatedFile.context, translatedFile.uri, "mime_type");
            if (i <= fileStrings.length - 1 && !"vnd.android.document/directory".equals(fileMimeType)) {
              continue;
            }

            translatedFile = existingFile;

            foundFile = true;
            if (i == fileStrings.length - 1) {
              success = true;
            }
            break;
          }
          // A segment with no match stops the walk, and success stays false, so the method returns
          // null rather than a partial ancestor.
          if (!foundFile) {
            break;
          }
        }

        if (success) {
          return translatedFile;
        }

        return null;
      }
    }
    return null;
  }

  public final DocumentHandle getRootDocumentFile() {
    try {
      Uri treeUri = findPersistedTreeUri();

      if (treeUri == null) {
        return null;
      }
      // The root document URI is built from the tree URI and its tree document id, giving the top
      // directory of the granted tree.
      DocumentHandle documentFile = new DocumentHandle(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)));
      return documentFile;
    } catch (Exception e) {
      Log.e("[Alrinex]", e.getMessage(), e);
    }

    return null;
  }

  public final Uri findPersistedTreeUri() {
    // Both the path and the host of the granted URI are stored as server properties, and both must
    // be present for a match to be attempted.
    String sharedStorageDocumentURIPath = (String) serverInfo.getProperties().get("STORAGE_DOCUMENT_URI_PATH_KEY");
    String sharedStorageDocumentURIHost = (String) serverInfo.getProperties().get("STORAGE_DOCUMENT_URI_HOST_KEY");
    if (sharedStorageDocumentURIPath == null || sharedStorageDocumentURIHost == null) {
      return null;
    }
    Uri uri = null;

    // All persisted permissions are scanned and the last one whose path and host both match is
    // returned; with no match the result is null.
    for (UriPermission uriPermission : context.getContentResolver().getPersistedUriPermissions()) {
      Uri uri2 = uriPermission.getUri();
      String tentativeSharedDocumentsHost = uri2.getHost();

      if ((sharedStorageDocumentURIPath.equals(uri2.getPath())) && sharedStorageDocumentURIHost.equals(tentativeSharedDocumentsHost)) {
        uri = uri2;
      }
    }
    return uri;
  }
}
