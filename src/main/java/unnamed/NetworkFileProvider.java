/*
 * Connects the app's file browser to a remote server through the native Kit client. The
 * constructor reads the ServerInfo properties into host, port, root path, credentials and an
 * optional private key. Every operation then builds a fresh Kit from those fields with createKit.
 * Listing, deleting, renaming and moving run as Kit calls on remote paths, copyFile2 downloads to
 * a local path, and moveFile uploads from one. Loops poll the shared cancelled flag so they can
 * stop early, and configError, set in the constructor, makes getDetails, copyFile2 and moveFile
 * fail with code 10014 before any Kit is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.TagLib;
import com.alrinex.ndklibs.TagObject;
import com.alrinex.ndklibs.ThumbnailGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import np.NPFog;

public final class NetworkFileProvider extends RemoteFileProvider {
   /**
    * Set by the constructor when key logon is chosen but the key path is empty or names no
    * existing file; createKit then returns null.
    */
   public boolean configError;
   public String host;
   public String keyPath;
   public String password;
   /**
    * Defaults to 22; the constructor replaces it with the SMB_SERVER_PORT property when that
    * parses as an int, and falls back to 22 when it does not.
    */
   public int port = 22;
   public ServerInfo serverInfo3;
   /**
    * Prefix for remote paths; once the constructor has a non-empty host it is either empty or ends
    * with a slash, so names can be appended directly.
    */
   public String rootPath;
   public String username;
   /**
    * Reset to zero at the start of copyFile2 and moveFile, whose listeners are given this
    * provider.
    */
   public long transferred = 0L;

   public NetworkFileProvider(Context context, ServerInfo serverInfo) {
      this.serverInfo = serverInfo;
      this.context = context;
      if (serverInfo == null) {
         FileUtils.logMessage("Server Info is null!");
      } else {
         this.serverInfo3 = serverInfo;
         // Temporary login credentials take precedence; the stored SMB_USER_NAME_KEY and
         // SMB_PASSWORD_KEY values are read only when the temporary ones are absent, and any
         // remaining null becomes an empty string.
         this.username = (String)serverInfo.getProperties().get("SMB_TEMP_LOGIN_NAME_KEY");
         this.password = (String)serverInfo.getProperties().get("SMB_TEMP_LOGIN_PASSWD_KEY");
         if (this.username == null) {
            this.username = (String)serverInfo.getProperties().get("SMB_USER_NAME_KEY");
         }

         if (this.password == null) {
            this.password = (String)serverInfo.getProperties().get("SMB_PASSWORD_KEY");
         }

         if (this.username == null) {
            this.username = "";
         }

         if (this.password == null) {
            this.password = "";
         }

         String type = (String)serverInfo.getProperties().get("SFTP_LOGON_TYPE");
         // Only the key logon type resolves a key file; every other type sets keyPath to an empty
         // string, which createKit passes on.
         if (type != null && type.equals("SFTP_LOGON_TYPE_KEY")) {
            this.keyPath = (String)serverInfo.getProperties().get("SFTP_KEY_PATH");
            // An empty or missing key sets configError and returns before host, port and root path
            // are read, so those fields keep their defaults.
            if (FileUtils.isNullOrEmpty(this.keyPath)) {
               this.configError = true;
               return;
            }

            File keyFile = new File(this.keyPath);
            if (!keyFile.exists()) {
               this.configError = true;
               return;
            }

            String validKeyPath = this.keyPath;
            if (this.keyPath != null && !this.keyPath.isEmpty()) {
               String resolvedPath = null;

               try {
                  // Cached key files live in the app directory under the server id: .opk is the
                  // copied key, .ppk the converted one, and .pass a short-lived password file.
                  String appDir = AppPaths.getDataDirectory(this.context);
                  String keyOutPath = appDir + "/" + this.serverInfo.id + ".opk";
                  String ppkPath = appDir + "/" + this.serverInfo.id + ".ppk";
                  keyFile = new File(this.keyPath);
                  if (keyFile.exists()) {
                     File opkFile = new File(keyOutPath);
                     File ppkFileFile = new File(ppkPath);
                     long keyTime = keyFile.lastModified();
                     long opkTime = opkFile.lastModified();
                     boolean needNew = false;
                     // The key is copied to a private .opk file and converted to PuTTY format once per change
                     if (opkFile.exists() && keyTime == opkTime && keyFile.length() == opkFile.length()) {
                        // With an up-to-date copy, an existing .ppk is used as is; otherwise the
                        // copy's first line is read, and if it already starts with PuTTY the .opk
                        // itself is used without conversion.
                        if (ppkFileFile.exists()) {
                           keyOutPath = ppkPath;
                        } else {
                           BufferedReader reader = new BufferedReader(new FileReader(keyOutPath));
                           String firstLine = reader.readLine();
                           reader.close();
                           if (!firstLine.startsWith("PuTTY")) {
                              needNew = true;
                           }
                        }
                     } else {
                        needNew = true;
                     }

                     // Regeneration replaces both cached files and hands the password to
                     // Kit.convertToPPK through the .pass file, which is deleted again whether or
                     // not conversion succeeded; on failure the .ppk is removed and the plain .opk
                     // copy is used.
                     if (needNew) {
                        FileUtils2.deleteQuietly(ppkFileFile);
                        FileUtils2.copyFile(keyFile, opkFile, true, StandardCopyOption.REPLACE_EXISTING);
                        String filePath = appDir + "/" + this.serverInfo.id + ".pass";
                        File passFile = new File(filePath);
                        FileUtils2.deleteQuietly(passFile);
                        if (this.password == null) {
                           this.password = "";
                        }

                        BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));
                        writer.write(this.password);
                        writer.close();
                        if (!Kit.convertToPPK(keyOutPath, ppkPath, filePath) || !ppkFileFile.exists()) {
                           FileUtils2.deleteQuietly(ppkFileFile);
                        } else {
                           keyOutPath = ppkPath;
                        }

                        FileUtils2.deleteQuietly(passFile);
                     }

                     // resolvedPath stays null if anything above throws, and keyPath then keeps
                     // the original key file path.
                     resolvedPath = keyOutPath;
                  }
               } catch (Exception e) {
                  Log.e("[Alrinex]", e.getMessage(), e);
               }

               if (resolvedPath != null && !resolvedPath.isEmpty()) {
                  validKeyPath = resolvedPath;
               }
            }

            this.keyPath = validKeyPath;
         } else {
            this.keyPath = "";
         }

         // A PATH property wins over any path embedded in HOST.
         String path = (String)this.serverInfo3.getProperties().get("PATH");
         if (!FileUtils.isNullOrEmpty(path)) {
            this.rootPath = path;
         }

         this.host = (String)this.serverInfo3.getProperties().get("HOST");
         if (this.host.contains("://")) {
            int startPos = this.host.indexOf("://");
            if (this.host.length() > 3) {
               this.host = this.host.substring(startPos + 3);
            }
         }

         int loc = this.host.indexOf('/');
         // The test is loc > 0, so a HOST that starts with a slash is not split.
         if (loc > 0) {
            String tempHost = this.host.substring(0, loc);
            String tempPath = this.host.substring(loc);
            if (this.rootPath == null || this.rootPath.isEmpty()) {
               this.rootPath = tempPath;
            }

            this.host = tempHost;
         }

         if (this.host != null && !this.host.isEmpty()) {
            if (this.rootPath != null && !this.rootPath.isEmpty()) {
               if (!this.rootPath.endsWith("/")) {
                  this.rootPath = PathJoiner.join(new StringBuilder(), this.rootPath, "/");
               }
            } else {
               this.rootPath = "";
            }

            // The type variable is reused here to hold the port string.
            type = (String)this.serverInfo3.getProperties().get("SMB_SERVER_PORT");
            if (type != null) {
               try {
                  this.port = Integer.parseInt(type);
               } catch (Exception e) {
                  this.port = 22;
               }
            }

         } else {
            this.serverInfo3.getProperties().get("HOST");
         }
      }
   }

   /**
    * Lists one remote directory and returns a Result holding a List of Metadata children. An empty
    * path is replaced, on both the argument and the listing, by the server's home path when Kit
    * reports one.
    */
   @Override
   public final Result getDetails(Metadata dir) {
      try {
         if (this.configError) {
            String msg = this.context.getString(NPFog.d(2100677735));
            return new Result(new CodedException(msg, 10014));
         } else {
            List detailsList = new ArrayList();
            Kit kit = this.createKit();
            String fullPath = dir.getPath();

            if (FileUtils.isNullOrEmpty(fullPath)) {
               String home = kit.getHomePath();
               if (FileUtils.isNotEmpty(home)) {
                  dir.setPath(home);
                  fullPath = home;
               }
            }

            // Directory paths get a trailing slash so each child path is plain concatenation, e.g.
            // /a plus b gives /a/b.
            if (dir.isDirectory && !fullPath.endsWith("/")) {
               fullPath = fullPath + "/";
            }

            for (FileMeta fileMeta : kit.contentsOfDirectory(fullPath)) {
               // A cancel clears the flag and returns an empty Result, discarding entries already
               // collected, so the next call starts fresh.
               if (this.cancelled) {
                  this.cancelled = false;
                  return new Result();
               }

               if (fileMeta != null) {
                  String fileName = fileMeta.name;
                  // Empty names and the . and .. entries are skipped, so the list never holds the
                  // directory itself or its parent.
                  if (!FileUtils.isNullOrEmpty(fileName) && !fileName.equals(".") && !fileName.equals("..")) {
                     Metadata details = new Metadata();
                     details.serverId = this.serverInfo.id;
                     details.protocolType = this.serverInfo.protocolType;
                     details.path = fullPath + fileName;

                     try {
                        if (fileMeta.isDirectory) {
                           details.isDirectory = true;
                           if (fileName.endsWith("/")) {
                              details.setName(fileName.substring(0, fileName.length() - 1));
                           } else {
                              details.setName(fileName);
                           }
                        } else {
                           details.isDirectory = false;
                           details.setName(fileName);
                           details.size = fileMeta.fileSize;
                        }

                        details.parent = dir;
                        // For symlinks, linkTarget records the entry's own path and the size is
                        // zeroed, overriding the file size set above.
                        if (fileMeta.symLink != null) {
                           details.linkTarget = details.getPath();
                           details.size = 0L;
                        }

                        // modificationTime is in seconds as a double; multiplying by 1000 and
                        // truncating gives milliseconds, e.g. 1.5 becomes 1500.
                        long modstamp = (long)(fileMeta.modificationTime * 1000.0D);
                        details.lastModified = modstamp;
                        details.hidden = fileMeta.isHidden;
                        detailsList.add(details);
                     } catch (Exception e) {
                        // A failure on one entry is logged and only that entry is dropped.
                        Log.e("[Alrinex]", e.getMessage(), e);
                     }
                  }
               }
            }

            return new Result(detailsList);
         }
      } catch (Exception e) {
         String errMsg = e.getMessage();
         // Messages mentioning an access or login denial map to code 3; every other failure gets
         // 1002.
         if (FileUtils.isNotEmpty(errMsg) && (errMsg.contains("Access Denied") || errMsg.contains("Login Denied"))) {
            return new Result(new CodedException(e.getLocalizedMessage(), 3));
         } else {
            return new Result(new CodedException(e.getLocalizedMessage(), 1002));
         }
      }
   }

   /**
    * Uploads an empty local temp file to the remote path formed by appending newName to the item's
    * path, so that path must end with a slash. It returns Metadata for the new file with the item
    * as parent, and the item's own remote entry is not changed.
    */
   @Override
   public final Result createFile(Metadata itemToRename, String newName) {
      String oldLoc = itemToRename.getPath();
      String newLoc = oldLoc + newName;
      Metadata renamed = itemToRename.clone();
      renamed.setName(newName);
      renamed.path = newLoc;
      renamed.isDirectory = false;
      renamed.parent = itemToRename;

      try {
         Kit kit = this.createKit();
         // createTempFile uses newName as the suffix, giving a local name of Blank, random digits,
         // then newName.
         File file = File.createTempFile("Blank", newName);
         kit.uploadFromLocal(newLoc, file.getPath(), new ProgressHandlerMapFactory());

         // A failed local delete is ignored and the result still reports success.
         try {
            file.delete();
         } catch (Exception e) {
         }

         return new Result(true, renamed);
      } catch (Exception e) {
         return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
      }
   }

   /**
    * Creates newName under the folder's path, with a trailing slash, so the returned Metadata path
    * ends in /. Any failure, including Kit returning false, becomes a Result with success false,
    * the prepared Metadata and code 1020.
    */
   @Override
   public final Result createFolder2(Metadata folderToCreate, String newName) {
      Metadata createdDir = folderToCreate.clone();

      try {
         String extPath = folderToCreate.getPath();
         extPath = extPath + newName + '/';
         createdDir.parent = folderToCreate;
         createdDir.path = extPath;
         createdDir.setName(newName);
         Kit kit = this.createKit();
         if (!kit.createFolder(extPath)) {
            throw new Exception(IconResolver.getString(this.context, R.string.folderlist_failed_create_folder));
         } else {
            return new Result(true, createdDir);
         }
      } catch (Exception e) {
         String s = IconResolver.getString(this.context, R.string.folderlist_failed_create_folder);
         return new Result(false, createdDir, new CodedException(s, 1020));
      }
   }

   /**
    * Deletes each remote item, directories recursively, then removes its local cached copy. Items
    * with an empty path are skipped, and a cancel stops the loop yet still returns success. The
    * first exception ends the batch with an error result, and deletions already made stay done.
    */
   @Override
   public final Result deleteFiles(List items) {
      try {
         Kit kit = this.createKit();

         for (Metadata f : (List<Metadata>) items) {
            if (this.cancelled) {
               break;
            }

            if (f.getPath() != null && !f.getPath().equals("")) {
               if (f.isDirectory) {
                  this.deleteRecursively(f);

                  try {
                     // Cache cleanup runs only after the remote delete, and its failures are
                     // logged without affecting the result.
                     Metadata randCached = CacheMetaFactory.getCacheMetadata(this.context, f, this.serverInfo, false);
                     File randCachedFile = new File(randCached.getPath());
                     randCachedFile.delete();
                  } catch (Exception e) {
                     Log.e("[Alrinex]", e.getMessage(), e);
                  }
               } else {
                  kit.deleteFile(f.getPath());

                  try {
                     Metadata randCached = CacheMetaFactory.getCacheMetadata(this.context, f, this.serverInfo, false);
                     File randCachedFile = new File(randCached.getPath());
                     randCachedFile.delete();
                  } catch (Exception e) {
                     Log.e("[Alrinex]", e.getMessage(), e);
                  }
               }
            }
         }

         return new Result(true);
      } catch (Exception e) {
         return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
      }
   }

   /**
    * Downloads srcFile from the server to the local path of destFile, first deleting any old local
    * file and creating the parent directory; both of those steps ignore their own errors.
    */
   @Override
   public final Result copyFile2(Metadata srcFile, Metadata destFile, ProgressListener progress) {
      try {
         if (this.configError) {
            String msg = this.context.getString(NPFog.d(2100677735));
            return new Result(new CodedException(msg, 10014));
         } else {
            Kit kit = this.createKit();
            this.transferred = 0L;

            try {
               File file = new File(destFile.getPath());
               file.delete();
            } catch (Exception e) {
            }

            try {
               String dirString = destFile.parent.getPath();
               if (dirString != null) {
                  File dir = new File(dirString);
                  dir.mkdirs();
               }
            } catch (Exception e) {
            }

            // srcFile.size is passed as the expected length, and the progress handler is built
            // from this provider and the caller's progress.
            kit.downloadToLocal(srcFile.getPath(), destFile.getPath(), srcFile.size, new CancellableProgressHandler(this, progress));
            // On cancel the local file is deleted; otherwise it takes the remote modification
            // time, which is skipped when that time is 0 or negative.
            if (!this.cancelled) {
               try {
                  File localFile = new File(destFile.getPath());
                  if (localFile.exists()) {
                     long lastModTime = srcFile.lastModified;
                     if (lastModTime > 0L) {
                        localFile.setLastModified(lastModTime);
                     }
                  }
               } catch (Exception e) {
               }
            } else {
               File localFile = new File(destFile.getPath());
               FileUtils2.deleteFile(localFile);
            }

            // An empty Result is returned whether the download completed or was cancelled.
            return new Result();
         }
      } catch (Exception e) {
         Log.e("[Alrinex]", e.getMessage(), e);
         return new Result(new CodedException(e.getLocalizedMessage(), 1002));
      }
   }

   /**
    * A null display name yields a placeholder directory named Bad Connection; otherwise the root
    * points at rootPath, which is empty when no path was configured.
    */
   @Override
   public final Result getRoot() {
      Metadata root = new Metadata();
      String rootTitle = this.serverInfo.displayName;
      if (rootTitle == null) {
         root.setName("Bad Connection");
         root.path = "BadConnection";
         root.isDirectory = true;
         return new Result(root);
      } else {
         root.setName(rootTitle);
         root.setPath(this.rootPath);
         root.isDirectory = true;
         root.protocolType = this.serverInfo.protocolType;
         if (this.serverInfo != null) {
            root.serverId = this.serverInfo.id;
         }

         return new Result(root);
      }
   }

   /**
    * Each call returns a new RemoteInputStream bound to this provider and the file's path;
    * getThumbnail closes every stream it opens this way.
    */
   @Override
   public final InputStream openStream(Metadata file) {
      return new RemoteFileInputStream(this, this.serverInfo, file);
   }

   /**
    * Chooses a thumbnail source by file name: JPEG files try their embedded thumbnail first,
    * images then fall back to the superclass, audio uses embedded artwork and video a generated
    * frame. Decoded images are also written to the thumbnail cache path, and any other file type
    * ends as Result(false).
    */
   @Override
   public final Result getThumbnail(Metadata file) {
      Bitmap bm = null;
      InputStream i = null;
      Result r = null;
      Metadata randCached;

      if (FileUtils.isImage(file.getName())) {
         randCached = CacheMetaFactory.getThumbnailMetadata(this.context, file, this.serverInfo);
         if (FileUtils.isJpeg(file.getName())) {
            try {
               i = this.openStream(file);
               // Only the thumbnail bytes embedded in the JPEG metadata are used; they are cached
               // unchanged and only after BitmapFactory has decoded them.
               MediaTagInfo mediaTagInfo = (MediaTagInfo)MediaReader.open(i).getTag(MediaTagInfo.class);
               if (mediaTagInfo != null && mediaTagInfo.hasArtwork()) {
                  byte[] data = mediaTagInfo.artworkData;
                  Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                  if (decoded != null) {
                     FileUtils2.writeBytes(data, new File(randCached.getPath()));
                     bm = decoded;
                     r = new Result(true, bm);
                  }
               }
            } catch (Exception e) {
               Log.e("[Alrinex]", e.getMessage(), e);
            } finally {
               if (i != null) {
                  try {
                     i.close();
                  } catch (IOException e) {
                  }
               }

            }
         }

         // Fall back to the generic thumbnail only for files up to 50 MB
         if (bm == null && file.size <= 52428800L) {
            r = super.getThumbnail(file);
         }
      } else if (FileUtils.isAudio(file.getName())) {
         // Artwork is sought in the first 512 KiB, read in 128 KiB blocks: once reads total 524288
         // bytes, the buffered bytes go to TagLib.
         int BLOCK_SIZE = 131072;
         int MAX_SIZE_THRESHOLD = 524288;
         InputStream is = null;
         ByteArrayOutputStream out = null;
         randCached = CacheMetaFactory.getThumbnailMetadata(this.context, file, this.serverInfo);

         byte[] strm;
         try {
            is = this.openStream(file);
            out = new ByteArrayOutputStream();
            long totalRead = 0L;
            byte[] buf = new byte[BLOCK_SIZE];

            int len;
            while(true) {
               len = is.read(buf, 0, BLOCK_SIZE);
               if (-1 == len) {
                  strm = null;
                  break;
               }

               out.write(buf, 0, len);
               totalRead += (long)len;
               if (totalRead >= (long)MAX_SIZE_THRESHOLD) {
                  strm = out.toByteArray();
                  break;
               }

               // A cancel between blocks abandons the read, and no thumbnail is produced.
               if (this.cancelled) {
                  strm = null;
                  break;
               }
            }
         } catch (IOException e) {
            strm = null;
         } finally {
            try {
               if (is != null) {
                  is.close();
               }

               if (out != null) {
                  out.close();
               }
            } catch (IOException e) {
            }

         }

         if (strm != null) {
            TagLib tmp = new TagLib();
            TagObject tagObject = tmp.parseTags(strm, file.getName());
            byte[] imgData = tagObject.artworkData;
            if (imgData != null) {
               bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
               if (bm != null) {
                  try {
                     File randCachedFile = new File(randCached.getPath());
                     FileUtils2.writeBytes(tagObject.artworkData, randCachedFile);
                  } catch (IOException e) {
                     Log.e("[Alrinex]", e.getMessage(), e);
                  }

                  r = new Result(true, bm);
               }
            } else {
               // Without artwork an empty file is created at the cache path and the result is
               // false.
               try {
                  File randCachedFile = new File(randCached.getPath());
                  randCachedFile.createNewFile();
               } catch (IOException e) {
                  Log.e("[Alrinex]", e.getMessage(), e);
               }

               r = new Result(false);
            }
         }
      } else if (FileUtils.isVideo(file.getName())) {
         // r starts as Result(null), so a failed stream URL lookup returns that rather than the
         // false result used for later failures.
         r = new Result(null);

         try {
            Metadata randCached2 = CacheMetaFactory.getThumbnailMetadata(this.context, file, this.serverInfo);
            // begin is paired with ThumbnailSession.end in the finally block, so the session ends
            // even when generation throws.
            ThumbnailSession.begin(this.context, file, this.serverInfo);
            Result fileUrl = this.getStreamUrl(file);
            if (fileUrl.success) {
               CharClass.prepareFile(randCached2.getPath());
               // The generator writes a frame to the cache path and returns a rotation, which
               // BitmapWriter applies while decoding before the bitmap is saved back over the same
               // path.
               int rotation = ThumbnailGenerator.generate((String)fileUrl.value, randCached2.getPath());

               try {
                  File file1 = new File(randCached2.getPath());
                  if (file1.exists()) {
                     BitmapWriter writer = new BitmapWriter(randCached2.getPath(), rotation);
                     bm = writer.decode();
                     if (bm != null) {
                        BitmapWriter.save(bm, randCached2.getPath());
                        r = new Result(true, bm);
                     }
                  }
               } catch (OutOfMemoryError e) {
               }

               // An OutOfMemoryError or a missing frame leaves bm null, and an empty file is then
               // created at the cache path before the call reports failure.
               if (bm == null) {
                  new File(randCached2.getPath()).createNewFile();
                  r = new Result(false);
               }
            }
         } catch (Exception e) {
            Log.e("[Alrinex]", e.getMessage(), e);
         } finally {
            ThumbnailSession.end();
         }
      }

      if (r == null) {
         r = new Result(false);
      }

      return r;
   }

   /**
    * Builds an http address on the loopback address and the port from DeviceUtils.getHttpPort,
    * with only the percent-encoded file name as its path, e.g. a b.mp4 becomes a%20b.mp4; the
    * remote directory is not included.
    */
   @Override
   public final Result getLink(Metadata fileMeta) {
      try {
         StringBuffer url = new StringBuffer();
         int thumbPort = DeviceUtils.getHttpPort(this.context);
         String encodedFileName = Uri.encode(fileMeta.getName());
         String ip = "127.0.0.1";
         url.append("http://").append(ip).append(":").append(thumbPort).append("/").append(encodedFileName);
         return new Result(true, url.toString());
      } catch (Exception e) {
         return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
      }
   }

   /**
    * Renames each file into dest on the server. dest's path is a plain prefix and must end with a
    * slash, and directories get a trailing one. The first rename Kit rejects returns false,
    * leaving earlier moves in place.
    */
   @Override
   public final Result moveFiles(ArrayList files, Metadata dest) {
      try {
         Kit kit = this.createKit();
         Iterator i = files.iterator();

         while (i.hasNext()) {
            Metadata fileMeta = (Metadata)i.next();
            String srcPath = fileMeta.getPath();
            String n = fileMeta.getName();
            String destPath = dest.getPath() + n;
            if (fileMeta.isDirectory) {
               destPath = destPath + "/";
            }

            if (!kit.renamePath(srcPath, destPath)) {
               return new Result(false);
            }
         }

         return new Result(true);
      } catch (Exception e) {
         return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
      }
   }

   /**
    * Renames the given item within its parent folder to newName, keeping a trailing slash for
    * directories; the parent's path must end with a slash.
    */
   @Override
   public final Result rename(Metadata folderToCreate, String newName) {
      try {
         Kit kit = this.createKit();
         String newPath = folderToCreate.parent.getPath() + newName;
         if (folderToCreate.isDirectory) {
            newPath = newPath + "/";
         }

         return kit.renamePath(folderToCreate.getPath(), newPath) ? new Result(true) : new Result(false);
      } catch (Exception e) {
         return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
      }
   }

   /**
    * Uploads the local srcFile into the remote folder destFile under its own name and returns
    * Metadata describing the uploaded file, with destFile as parent.
    */
   @Override
   public final Result moveFile(Metadata srcFile, Metadata destFile, ProgressListener progress) {
      try {
         if (this.configError) {
            String msg = this.context.getString(NPFog.d(2100677735));
            return new Result(new CodedException(msg, 10014));
         } else {
            Kit kit = this.createKit();
            this.transferred = 0L;
            String destPath = destFile.getPath() + srcFile.getName();
            kit.uploadFromLocal(destPath, srcFile.getPath(), new CancellableProgressHandler(this, progress));
            Metadata newMeta = destFile.clone();
            newMeta.setName(srcFile.getName());
            newMeta.path = destFile.getPath() + srcFile.getName();
            newMeta.parent = destFile;
            newMeta.isDirectory = false;
            return new Result(true, newMeta);
         }
      } catch (Exception e) {
         Log.e("[Alrinex]", e.getMessage(), e);
         return new Result(new CodedException(e.getLocalizedMessage(), 1002));
      }
   }

   /**
    * Deletes a remote directory depth first: getDetails lists the children, subdirectories
    * recurse, files go through kit.deleteFile with their local cache copies removed, and the
    * folder itself is deleted last.
    */
   public final void deleteRecursively(Metadata file) throws Exception {
      if (!this.cancelled) {
         Kit kit = this.createKit();
         Result deleteResult = this.getDetails(file);
         // When listing fails its Result carries no list, so only the folder delete is attempted.
         if (deleteResult.value != null) {
            for (int i = 0; i < ((List)deleteResult.value).size(); ++i) {
               Metadata f = (Metadata)((List)deleteResult.value).get(i);
               if (!FileUtils.isNullOrEmpty(f.getName()) && !f.getName().equals(".") && !f.getName().equals("..")) {
                  if (this.cancelled) {
                     break;
                  }

                  if (f.isDirectory) {
                     this.deleteRecursively(f);
                  } else if (!kit.deleteFile(f.getPath())) {
                     // A rejected file delete throws, aborting this level and every caller up to
                     // deleteFiles, which returns an error result.
                     throw new Exception("Failed to delete");
                  }

                  try {
                     Metadata randCached = CacheMetaFactory.getCacheMetadata(this.context, f, this.serverInfo, false);
                     File randCachedFile = new File(randCached.getPath());
                     randCachedFile.delete();
                  } catch (Exception e) {
                     Log.e("[Alrinex]", e.getMessage(), e);
                  }
               }
            }
         }

         // This still runs after a cancel has stopped the loop early.
         kit.deleteFolder(file.getPath());
      }
   }

   /**
    * Builds a new Kit from the current fields on every call, and returns null when there is no
    * ServerInfo or configError is set.
    */
   public final Kit createKit() {
      if (this.serverInfo3 != null && !this.configError) {
         Config config = new Config();
         config.port = this.port;
         config.protocol = 4;
         config.rootPath = this.rootPath;
         config.username = this.username;
         config.password = this.password;
         // When both username and password are empty, logon falls back to the name guest.
         if (FileUtils.isNullOrEmpty(config.username) && FileUtils.isNullOrEmpty(config.password)) {
            config.username = "guest";
         }

         config.host = this.host;
         config.keyPath = this.keyPath;
         return new Kit(config);
      } else {
         return null;
      }
   }
}
