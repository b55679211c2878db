/*
 * Exposes a remote server as a file tree by turning browse, rename, create, delete, move,
 * download, upload and thumbnail requests into calls on a Kit built from the shared Config. The
 * constructor fills that Config once from the server options. Every operation then creates a fresh
 * Kit from it, so the Config must be complete before any other call. Listings come back as
 * FileMeta records and are mapped to Metadata by toMetadata, with the caller setting parent links.
 * The inherited cancelled flag is shared by all operations: loops poll it to stop early, and
 * getDetails and upload reset it.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class NfsFileProvider extends RemoteFileProvider
{
	/**
	 * Connection settings handed to every Kit this provider creates; its fields are set only when
	 * the server options carry a HOST.
	 */
	public Config config = null;

	public NfsFileProvider(Context context, ServerInfo si)
	{
		this.context = context;
		serverInfo = si;
		config = new Config();

		Map opts = serverInfo.getOptions();
		String host = (String) opts.get("HOST");
		// Without a HOST option none of the fields below are set and the Config keeps whatever its
		// constructor gave it.
		if (host != null)
		{
			// NFS protocol
			config.protocol = 7;
			config.host = host;
			config.rootPath = (String) opts.get("PATH");
			// A missing PATH option becomes an empty root path rather than null.
			if (config.rootPath == null)
				config.rootPath = "";
			config.localIP = BitmapUtils.getLocalIp(this.context);
			// use NFS v4 when enabled
			if(serverInfo.getBoolean("NFS_USE_V4"))
				config.nfsVersion = 4;
		}
	}

	@Override
	public Result getDetails(Metadata parent)
	{
		List<Metadata> fileList = new ArrayList<>();
		try
		{
			String des = parent.getPath();
			// Directory paths get a trailing slash before listing, e.g. /export/data becomes
			// /export/data/.
			if (parent.isDirectory)
			{
				if (!des.endsWith("/"))
					des += "/";
			}
			Kit kit = new Kit(config);

			FileMeta[] files = kit.contentsOfDirectory(des);
			if (files != null)
			{
				for (Object obj: files)
				{
					// A cancel clears the flag and returns an empty Result, discarding the entries
					// collected so far, so the next operation starts uncancelled.
					if (cancelled)
					{
						cancelled = false;
						return new Result();
					}

					Metadata attr = null;
					if (obj != null)
					{
						FileMeta meta = (FileMeta)obj;
						String name = meta.name;
						// Entries with no name, the self and parent links, and the IPC$ name are
						// left out of the listing.
						if (FileUtils.isNullOrEmpty(name) ||
								name.equals(".") || name.equals("..") || name.equals("IPC$"))
							continue;

						attr = toMetadata(meta);
						attr.parent = parent;
						fileList.add(attr);
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.e("[FileExplorer]", e.getMessage(), e);
			// The exception's own message is preferred; the localized list-failure text is used
			// only when that message is null.
			return new Result(createException(e, IconResolver.getString(context,
					R.string.wrapper_failed_list_files)));
		}

		return new Result(fileList);
	}

	@Override
	public Result rename(Metadata file, String name)
	{
		try
		{
			Kit kit = new Kit(config);
			// The stripped name is appended directly to the parent path with no separator added,
			// and directories get the same trailing slash as in getDetails.
			String newName = file.parent.getPath() + FileUtils.stripTrailingDots(name);
			if (file.isDirectory)
				newName += "/";

			kit.renamePath(file.getPath(), newName);
		}
		catch(Exception e)
		{
			return LogUtils.logAndWrap(e, "[FileExplorer]", e, e);
		}

		return new Result(true);
	}

	@Override
	public Result createFile(Metadata file, String newName)
	{
		// The returned Metadata is a clone of the folder pointed at the new path; its path uses
		// the stripped name while its display name keeps newName unchanged.
		String des = FileUtils.joinPath(file.getPath(), FileUtils.stripTrailingDots(newName));
		Metadata attr2 = file.clone();
		attr2.setName(newName);
		attr2.path = des;
		attr2.isDirectory = false;
		attr2.parent = file;
		try
		{
			// The empty file is made by calling uploadFile with zero length and an
			// EmptyUploadCallback; a false return is reported as a create-file failure.
			Kit kit = new Kit(config);
			// create empty file
			if(!kit.uploadFile("", des, 0L, new EmptyUploadCallback()))
			{
				return new Result(createException(null, IconResolver.getString(context,
						R.string.folderlist_failed_create_file)));
			}
		}
		catch (Exception e)
		{
			return new Result(e);
		}

		return new Result(true, attr2);
	}

	@Override
	public Result createFolder2(Metadata parent, String name)
	{
		// The clone is made before the try so the failure Result can still carry it.
		Metadata newFolder = parent.clone();

		try
		{
			String des = FileUtils.joinPath(parent.getPath(), FileUtils.stripTrailingDots(name));
			// Folder paths carry a trailing slash, as elsewhere in this class.
			des += "/";
			newFolder.parent = parent;
			newFolder.path = des;
			newFolder.setName(FileUtils.stripTrailingDots(name));

			Kit kit = new Kit(config);
			kit.createFolder(des);
		}
		catch (Exception e)
		{
			return new Result(false, newFolder, createException(e, IconResolver.getString(context,
					R.string.folderlist_failed_create_folder)));
		}

		return new Result(true, newFolder);
	}

	@Override
	public Result deleteFiles(List files)
	{
		try
		{
			Kit kit = new Kit(config);
			for (Object f: files)
			{
				// A cancel stops the loop but still reports success for the items handled so far;
				// the flag is not cleared here.
				if (cancelled)
				{
					break;
				}

				Metadata file = (Metadata)f;
				// Items with a null or empty path are skipped.
				if (file.getPath() == null || file.getPath().equals(""))
					continue;
				// delete children recursively for origin
				if (file.isDirectory)
				{
					// Folders are emptied and removed by deleteRecursive, then the folder's local
					// cache entry is removed; a cache failure is only logged so it never aborts
					// the remaining deletions.
					deleteRecursive(file);
					//delete cache
					try
					{
						Metadata cache = CacheMetaFactory.createCacheEntry(context, file,
								serverInfo, false);
						File cacheFile = new File(cache.getPath());
						cacheFile.delete();
					}
					catch (Exception e)
					{
						Log.e("[FileExplorer]", e.getMessage(), e);
					}
				}
				else
				{
					// Files are deleted on the server first, then their local cache copy is
					// removed on the same best-effort basis.
					kit.deleteFile(file.getPath());
					// delete cache
					try
					{
						Metadata cache = CacheMetaFactory.createCacheEntry(context, file,
								serverInfo, false);
						File cacheFile = new File(cache.getPath());
						cacheFile.delete();
					}
					catch (Exception e)
					{
						Log.e("[FileExplorer]", e.getMessage(), e);
					}
				}
			}
		}
		catch (Exception e)
		{
			// A Kit failure stops the whole batch, and deletions already done stay done.
			return LogUtils.logAndWrap(e, "[FileExplorer]", e, e);
		}

		return new Result(true);
	}

	/**
	 * Builds a CodedException with code 0 from the exception's message; defaultString, or the
	 * generic unknown-error text when defaultString is null or empty, is used only when that
	 * message is null.
	 */
	public final CodedException createException(Exception e, String defaultString)
	{
		String msg = e == null ? "" : e.getMessage();
		if (msg == null)
		{
			// default to unknown error
			if (defaultString == null || defaultString.equals(""))
				msg = IconResolver.getString(context, R.string.wrapper_unknown_error);
			else
				msg = defaultString;
		}

		return new CodedException(msg, 0);
	}

	/**
	 * Depth-first delete: lists the folder through getDetails, deletes each file and recurses into
	 * each subfolder, removing each child's cache entry, and deletes the folder itself last so it
	 * is emptied before its own delete. A cancel seen on entry returns without deleting anything,
	 * while a cancel seen mid-loop still reaches deleteFolder.
	 */
	public final void deleteRecursive(Metadata file) throws Exception
	{
		if (cancelled)
			return;

		Kit kit = new Kit(config);
		List<Metadata> files = null;
		Result result = getDetails(file);
		if (result.value != null)
		{
			files = (List<Metadata>)result.value;
			for (int i = 0; i < files.size(); i++)
			{
				Metadata child = files.get(i);
				if (FileUtils.isNullOrEmpty(child.getName()) ||
						child.getName().equals(".") || child.getName().equals(".."))
					continue;

				// stop if cancelled
				if (cancelled)
					break;

				if (child.isDirectory)
				{
					deleteRecursive(child);
				}
				else
				{
					kit.deleteFile(child.getPath());
				}

				// delete corresponding cache here
				try
				{
					Metadata cache = CacheMetaFactory.createCacheEntry(context, child,
							serverInfo, false);
					File cacheFile = new File(cache.getPath());
					cacheFile.delete();
				}
				catch (Exception e)
				{
					Log.e("[FileExplorer]", e.getMessage(), e);
				}
			}
		}

		//delete the folder
		kit.deleteFolder(file.getPath());
	}

	/**
	 * Maps a FileMeta to Metadata tagged with this server and the NFS protocol type. Size is
	 * copied only for files, and a trailing slash is stripped from folder names, e.g. docs/
	 * becomes docs.
	 */
	public final Metadata toMetadata(FileMeta meta)
	{
		Metadata meta2 = new Metadata();
		meta2.serverId = serverInfo.id;
		meta2.protocolType = ProtocolType.ProtocolTypeNfs;
		String fileName = meta.name;
		meta2.setPath(meta.path);

		try
		{
			if (meta.isDirectory)
			{
				meta2.isDirectory = true;
				if (fileName.endsWith("/")) // strip trailing '/' if any
					fileName = fileName.substring(0, fileName.length()-1);
				meta2.setName(fileName);
			}
			else
			{
				meta2.isDirectory = false;
				meta2.setName(fileName);
				meta2.size = meta.fileSize;
			}

			// modificationTime is multiplied by 1000 to get milliseconds, e.g. 1.5 becomes 1500;
			// the fraction below a millisecond is truncated by the cast.
			meta2.lastModified = (long)(meta.modificationTime * 1000.0);
		}
		catch (Exception e)
		{
			Log.e("[FileExplorer]", e.getMessage(), e);
		}

		return meta2;
	}

	/**
	 * Downloads a single remote file to localFile's path, and folders get a failed Result. A false
	 * return from Kit or an exception removes the partial local file. A cancelled download is
	 * deleted too but still returns the default Result.
	 */
	@Override
	public Result copyFile2(Metadata file, Metadata localFile, ProgressListener listener)
	{
		try
		{
			if (!file.isDirectory)
			{
				Kit kit = new Kit(config);
				boolean succ = kit.downloadToLocal(file.getPath(), localFile.getPath(), file.size,
						new NfsDownloadCallback(this, listener));
				if(!succ)
				{
					FileUtils2.delete(new File(localFile.getPath()));
					return new Result(createException(null, IconResolver.getString(context,
							R.string.wrapper_failed_download)));
				}

				if (!cancelled)
				{
					try // best effort to set the file local date
					{
						// The remote modified time is applied only when it is positive and the
						// file exists; errors are ignored because the download itself already
						// succeeded.
						long t = file.lastModified;
						File localFile2 = new File(localFile.getPath());
						if (localFile2.exists() && t > 0)
							localFile2.setLastModified(t);
					}
					catch (Exception e)
					{
						// ignore
					}
				}
				else
				{
					// delete for the cancelled download
					FileUtils2.delete(new File(localFile.getPath()));
				}
			}
			else
			{
				// folders are not supported
				return new Result(false);
			}
		}
		catch (Exception e)
		{
			// delete for the failed download
			File downloadFile = new File(localFile.getPath());
			downloadFile.delete();

			return new Result(createException(e, IconResolver.getString(context,
					R.string.wrapper_failed_download)));
		}

		return new Result();
	}

	@Override
	public Result getRoot()
	{
		Metadata attr = new Metadata();
		// A null display name is treated as a broken server entry and yields a placeholder root
		// instead of an error.
		String hState = serverInfo.displayName;
		if (hState != null)
		{
			attr.setName(hState);
			Map opts = serverInfo.getOptions();
			String p = (String) opts.get("PATH");
			// The root path is the PATH option, or empty when it is unset.
			if (FileUtils.isNullOrEmpty(p))
			{
				attr.path = "";
			}
			else
			{
				attr.setPath(p);
			}
			attr.isDirectory = true;
			attr.protocolType = ProtocolType.ProtocolTypeNfs;
			ServerInfo si = serverInfo;
			if (si != null)
			{
				attr.serverId = si.id;
			}

			return new Result(attr);
		}
		else
		{
			attr.setName("Bad Connection");
			attr.path = "BadConnection";
			attr.isDirectory = true;
		}

		return new Result(attr);
	}

	@Override
	public Result upload(Metadata localFile, Metadata toFolder, ProgressListener listener)
	{
		// Work runs in three guarded phases (setup, transfer, then timestamp and result Metadata),
		// and each phase maps its exceptions to an upload-failure Result.
		Kit kit;
		String des;
		File file;
		long length;
		boolean large;
		try
		{
			kit = new Kit(config);
			des = PathUtils.append(toFolder.getPath(), localFile.getName());
			file = new File(localFile.getPath());
			length = file.length();
			// The length and this large flag are both passed to NfsUploadCallback.
			large = RemoteFileProvider.isLargeFile(length);
			// The shared flag is reset before the transfer so a cancel left from an earlier
			// operation does not abort this one.
			cancelled = false;
		}
		catch (Exception e)
		{
			return new Result(createException(e, IconResolver.getString(context,
					R.string.wrapper_failed_upload)));
		}

		try
		{
			if (!kit.uploadFile(localFile.getPath(), des, 0L,
					new NfsUploadCallback(this, listener, large, length)))
			{
				return new Result(createException(null, IconResolver.getString(context,
						R.string.wrapper_failed_upload)));
			}
		}
		catch (Exception e)
		{
			// An exception during the transfer leaves cancelled set to true.
			cancelled = true;
			return new Result(createException(e, IconResolver.getString(context,
					R.string.wrapper_failed_upload)));
		}

		try
		{
			// A cancel during the transfer returns false without touching the remote timestamp.
			if (cancelled)
				return new Result(false);

			// best effort to keep the local file date
			try
			{
				// Local times are in milliseconds; dividing by 1000 gives whole seconds for both
				// timestamp arguments, e.g. 5123 becomes 5.
				kit.updateTimestamp(des, file.lastModified() / 1000L, file.lastModified() / 1000L);
			}
			catch (Exception e)
			{
				// ignore
			}

			Metadata uploaded = toFolder.clone();
			uploaded.setName(localFile.getName());
			uploaded.path = toFolder.getPath() + localFile.getName();
			uploaded.parent = toFolder;
			uploaded.isDirectory = false;
			return new Result(true, uploaded);
		}
		catch (Exception e)
		{
			return new Result(createException(e, IconResolver.getString(context,
					R.string.wrapper_failed_upload)));
		}
	}

	/**
	 * Moves by renaming each item into toFolder under its stripped name. The first failure stops
	 * the loop and returns that exception, leaving earlier moves in place.
	 */
	@Override
	public Result moveFiles(ArrayList files, Metadata toFolder)
	{
		try
		{
			Kit kit = new Kit(config);
			for (Object o: files)
			{
				Metadata attr = (Metadata)o;
				String src = attr.getPath();
				String name = attr.getName();
				String des = FileUtils.joinPath(toFolder.getPath(), FileUtils.stripTrailingDots(name));
				if (attr.isDirectory)
					des += "/";

				kit.renamePath(src, des);
			}
		}
		catch (Exception e)
		{
			return new Result(e);
		}

		return new Result(true);
	}

	@Override
	public InputStream openStream(Metadata info)
	{
		String desPath = info.getPath();

		// The stream is bound to this provider together with the remote path.
		return new NfsInputStream(this, desPath);
	}

	@Override
	public Result getLink(Metadata info)
	{
		try
		{
			// The URL is built from the loopback address, the local server port and the
			// URI-encoded file name, e.g. a name a b.mp4 is appended as a%20b.mp4.
			StringBuffer url = new StringBuffer("http://127.0.0.1:")
					.append(DeviceUtils.getHttpPort(context)).append("/")
					.append(Uri.encode(info.getName()));
			return new Result(true, url.toString());
		}
		catch(Exception e)
		{
			return LogUtils.logAndWrap(e, "[FileExplorer]", e, e);
		}
	}

	/**
	 * Picks a strategy by file type. Images try the embedded thumbnail of a JPEG and then the
	 * superclass, audio parses artwork from the first 512 KB, and video renders a frame from the
	 * stream link. Found images are written to the thumbnail cache path; for audio and video an
	 * empty cache file is created when nothing is found.
	 */
	@Override
	public Result getThumbnail(Metadata info)
	{
		Object bm = null;
		// image: use the embedded thumbnail or the image itself
		if (FileUtils.isImage(info.getName()))
		{
			Metadata tInfo = CacheMetaFactory.createThumbnailEntry(context, info,
					serverInfo);

			// get embedded thumbnail if any
			if (FileUtils.isJpeg(info.getName()))
			{
				InputStream is = null;
				try
				{
					is = openStream(info);
					MediaReader mr = MediaReader.read(is);
					MediaTagInfo tagInfo = (MediaTagInfo)mr.getDirectory(MediaTagInfo.class);
					if (tagInfo != null && tagInfo.hasThumbnailData())
					{
						byte[] data = tagInfo.thumbnailData;
						Bitmap _bm = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (_bm != null)
						{
							File file = new File(tInfo.getPath());
							FileUtils2.writeBytes(data, file);
							bm = new Result(true, _bm);
						}
					}
				}
				catch (Exception e)
				{
					Log.e("[FileExplorer]", e.getMessage(), e);
				}
				finally
				{
					if (is != null)
					{
						try {is.close();} catch (IOException e) {}
					}
				}
			}

			// fall back to the whole image for files up to 50 MB
			if (bm == null && info.size <= 52428800L)
			{
				// 52428800 is 50 × 1024 × 1024; larger images, and JPEGs whose embedded thumbnail
				// decoded, skip the superclass.
				bm = super.getThumbnail(info);
			}
		}
		else if (FileUtils.isAudio(info.getName()))
		{
			// cache the image
			Metadata tInfo = CacheMetaFactory.createThumbnailEntry(context, info,
					serverInfo);

			// try to get image from meta data
			int headSize = 128 * 1024;
			InputStream is = null;
			ByteArrayOutputStream bos = null;
			try
			{
				is = openStream(info);
				bos = new ByteArrayOutputStream();
				// Reads in 128 KB chunks and parses only once at least 512 KB are buffered, so a
				// short file or a cancel leaves buf null and nothing is parsed. For example, a 300
				// KB file reads 128, 128 and 44 KB, never reaches 512 KB, and ends with no
				// thumbnail.
				byte[] tmpBuf = new byte[headSize];
				int bytes_read = 0;
				long total = 0;
				byte[] buf = null;

				// read the head of the file until 512 KB, end of stream or cancel
				while (-1 != (bytes_read = is.read(tmpBuf, 0, headSize)))
				{
					bos.write(tmpBuf, 0, bytes_read);
					if ((total += bytes_read) >= 4 * headSize)
					{
						buf = bos.toByteArray();
						break;
					}
					if (cancelled)
						break;
				}

				if (buf != null)
				{
					TagLib taglib = new TagLib();
					TagObject tagObj = taglib.parseTags(buf, info.getName());
					if (tagObj.artworkData != null)
					{
						Bitmap _bm = BitmapFactory.decodeByteArray(tagObj.artworkData, 0,
								tagObj.artworkData.length);
						if (_bm != null)
						{
							try
							{
								// A failed cache write is only logged; the decoded artwork is
								// still returned.
								File file = new File(tInfo.getPath());
								FileUtils2.writeBytes(tagObj.artworkData, file);
							}
							catch (IOException e)
							{
								Log.e("[FileExplorer]", e.getMessage(), e);
							}
							bm = new Result(true, _bm);
						}
					}
					else
					{
						// mark no thumbnail
						try
						{
							File file = new File(tInfo.getPath());
							file.createNewFile();
						}
						catch (IOException e)
						{
							Log.e("[FileExplorer]", e.getMessage(), e);
						}
						bm = new Result(false);
					}
				}
			}
			catch (IOException e)
			{
			}
			finally
			{
				try
				{
					if (is != null)
						is.close();
					if (bos != null)
						bos.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		else if (FileUtils.isVideo(info.getName()))
		{
			// Starts as a Result with a null value, so a failed stream link or an exception
			// returns that Result rather than false.
			bm = new Result(null);
			try
			{
				Metadata cache = CacheMetaFactory.createThumbnailEntry(context, info, serverInfo);
				// ThumbnailSession.finish in the finally block pairs with this start even when
				// generation throws.
				ThumbnailSession.start(context, info, serverInfo);
				Result result = getStreamLink(info);
				if (result.success)
				{
					String url = (String) result.value;
					DbManager.prepareFile(cache.getPath());
					// The generator's int result is passed on to BitmapWriter together with the
					// cache path.
					int success2 = ThumbnailGenerator.generate(url, cache.getPath());
					Bitmap bm2 = null;
					File file = new File(cache.getPath());
					if (file.exists())
					{
						try
						{
							Pattern pattern = BitmapUtils.PATTERN;
							bm2 = new BitmapWriter(cache.getPath(), success2).decode();
							if (bm2 != null)
							{
								// The decoded bitmap is saved back over the cache file.
								BitmapWriter.save(bm2, cache.getPath());
								bm = new Result(true, bm2);
							}
						}
						catch (OutOfMemoryError e)
						{
							// large bitmap create failed
						}
					}

					// mark no thumbnail
					if (bm2 == null)
					{
						File file2 = new File(cache.getPath());
						file2.createNewFile();
						bm = new Result(false);
					}
				}
			}
			catch (Exception e)
			{
				Log.e("[FileExplorer]", e.getMessage(), e);
			}
			finally
			{
				ThumbnailSession.finish();
			}
		}

		// no thumbnail
		if (bm == null)
		{
			return new Result(false);
		}

		return (Result)bm;
	}
}
