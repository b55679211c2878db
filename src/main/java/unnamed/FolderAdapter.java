/*
 * Supplies rows for a file list or grid. It holds the folder's Metadata entries in items. An
 * optional header row sits at position 0 and an optional footer row follows the last item. Every
 * position-based method subtracts one when hasHeader is set, so isHeader, isFooter, getItem and
 * binding must agree on that offset. Binding fills thumbnail, badge, name, date, size and
 * selection widgets. It queues thumbnail work on a serial executor, which setItems cancels and
 * flags for replacement whenever the list is reloaded. layoutType selects grid or list cells and
 * the widget ids looked up inside them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import np.NPFog;

public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final ServerInfo serverInfo;
   public final Activity activity;
   /**
    * Compared with GRID_LAYOUT_MANAGER both when a cell is inflated and when its widgets are
    * looked up during binding. Any other value, including null, means the list layout.
    */
   public LayoutManagerType layoutType;
   public FolderListListener listener;
   /**
    * When true, bound rows hide the select button and show a check mark that reflects whether the
    * entry is in selected.
    */
   public boolean selectionMode;
   /**
    * Runs thumbnail tasks one at a time. After setItems cancels it, the next bind that queues work
    * replaces it with a new instance.
    */
   public SerialTaskExecutor thumbnailExecutor;
   /**
    * Set only by setItems. It is cleared by the first bind that queues a thumbnail task, which
    * also creates the replacement executor.
    */
   public boolean resetExecutor;
   /**
    * Entries checked in selection mode. Membership is tested with contains, so Metadata equality
    * decides it. setItems empties it.
    */
   public final ArrayList<Metadata> selected;
   /**
    * Adds one row at position 0 and shifts every item position up by one.
    */
   public boolean hasHeader = false;
   /**
    * Adds one row to the count, placed after the last item.
    */
   public boolean hasFooter = false;
   public final ArrayList<Metadata> items = new ArrayList();
   public boolean reloadPending = false;
   /** Set when the list is left or reloaded: queued thumbnail work then stops. */
   public volatile boolean cancelled;
   /** Written by the folder browser for its menus; the cells do not read them. */
   public boolean showMenuButton;
   public boolean trashMode;
   public boolean loaded;

   public FolderAdapter(ServerInfo serverInfo, FragmentActivity activity) {
      this.serverInfo = serverInfo;
      this.activity = activity;
      this.setHasStableIds(true);
      this.selected = new ArrayList();
      // Starts with a usable executor, so resetExecutor only matters after the first setItems.
      this.thumbnailExecutor = new SerialTaskExecutor();
   }

   // header and footer rows use fixed view types and ids
   @Override
   public final int getItemViewType(int position) {
      // Ordinary file rows are type 0. For example, with a header, a footer and three items,
      // position 0 gives 1000000, positions 1 to 3 give 0, and position 4 gives 2000000.
      int viewType = 0;
      if (this.isHeader(position)) {
         viewType = 1000000;
      } else if (this.isFooter(position)) {
         viewType = 2000000;
      }

      return viewType;
   }

   /**
    * Picks a layout from the view type and wraps every kind, header and footer included, in
    * FileViewHolder. This is why binding can cast any holder to that type.
    */
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view;
      if (viewType == 1000000) {
         view = inflater.inflate(R.layout.folderlist_header_breadcrumbs, parent, false);
         return new FileViewHolder(this, view);
      } else if (viewType == 2000000) {
         view = inflater.inflate(R.layout.folderlist_footer, parent, false);
         return new FileViewHolder(this, view);
      } else {
         if (this.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
            view = inflater.inflate(R.layout.folderlist_cell_grid, parent, false);
         } else {
            view = inflater.inflate(R.layout.folderlist_cell_list, parent, false);
         }

         return new FileViewHolder(this, view);
      }
   }

   /**
    * Header rows are left as inflated. A footer row posts FolderSummaryBinder when hasFooter is set.
    * File rows are filled from the entry at the header-adjusted index.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      FileViewHolder viewHolder = (FileViewHolder)holder;
      if (!this.isHeader(position)) {
         if (!this.isFooter(position)) {
            // Uses the same offset as getItem. For example, position 3 with a header reads items
            // index 2.
            int index = position - (this.hasHeader ? 1 : 0);
            if (index < 0) {
               index = 0;
            }

            Metadata metadata = (Metadata)this.items.get(index);
            FolderAdapter adapter = viewHolder.adapter;
            ServerInfo serverInfo = adapter.serverInfo;
            Context context = adapter.activity;
            View itemView = viewHolder.itemView;
            Metadata previous = viewHolder.boundMetadata;
            boolean rebind;
            // The comparison is by identity. When the holder already shows this exact Metadata
            // object, the thumbnail and badge work is skipped, so repeated binds of an unchanged
            // entry do not reload images. The text and selection widgets below are refreshed on
            // every bind.
            if (viewHolder.bound && metadata == previous) {
               rebind = false;
            } else {
               rebind = true;
            }

            viewHolder.boundMetadata = metadata;
            if (rebind) {
               viewHolder.bound = true;
               ImageView thumbView;
               ImageView badgeView;
               // In grid layout, local files under the public DCIM folder use a separate image
               // view, which is made visible. All other entries use the grid's normal thumbnail
               // view.
               if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
                  ImageView gridThumbView;
                  if (isInDcim(adapter, metadata)) {
                     gridThumbView = (ImageView)itemView.findViewById(NPFog.d(2099955976));
                     gridThumbView.setVisibility(0);
                  } else {
                     gridThumbView = (ImageView)itemView.findViewById(NPFog.d(2099956236));
                  }

                  thumbView = gridThumbView;
               } else {
                  thumbView = (ImageView)itemView.findViewById(NPFog.d(2099956227));
               }

               thumbView.setTag(metadata);
               // Folder icons depend on the server. On a local server, an entry with a remoteInfo
               // gets an icon resolved against its own server, or a blank folder if that server is
               // null. A plain local folder gets the resolved icon plus a posted
               // PreviewIconLoader. Every other protocol shows the blank folder.
               if (metadata.isDirectory) {
                  if (serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
                     RemoteFileInfo remoteInfo = metadata.remoteInfo;
                     if (remoteInfo != null) {
                        ServerInfo remoteServer = remoteInfo.serverInfo;
                        if (remoteServer != null) {
                           thumbView.setImageResource(IconResolver.folderIcon(metadata, remoteServer));
                        } else {
                           thumbView.setImageResource(R.drawable.folder_blank);
                        }
                     } else {
                        thumbView.setImageResource(IconResolver.folderIcon(metadata, serverInfo));
                        TaskDispatcher.post(new PreviewIconLoader(metadata, thumbView));
                     }
                  } else {
                     thumbView.setImageResource(R.drawable.folder_blank);
                  }
               } else {
                  // A cached thumbnail counts only if its file exists and is strictly newer than
                  // the entry's lastModified. A cache file with the same time is treated as stale
                  // and regenerated.
                  Metadata cached = CacheMetaFactory.getThumbnailMetadata(itemView.getContext(), metadata, serverInfo);
                  File cachedFile = new File(cached.getPath());
                  if (cachedFile.exists() && cachedFile.lastModified() > metadata.lastModified) {
                     Bitmap bitmap = DeviceUtils.decodeBitmap(1080, cached.getPath());
                     // A cache file that fails to decode falls back to the generic icon for the
                     // file name.
                     if (bitmap != null) {
                        thumbView.setImageBitmap(bitmap);
                     } else {
                        thumbView.setImageResource(IconResolver.fileIcon(metadata.getName()));
                     }
                  } else {
                     thumbView.setImageResource(IconResolver.fileIcon(metadata.getName()));
                     Context viewContext = itemView.getContext();
                     // Generation is queued only for entries that are not links, whose extension
                     // is image, video or audio, and while the auto_gen_thumbs preference is on
                     // (default true). A null view context disables it.
                     if (metadata.linkTarget == null && (viewContext != null && PreferenceManager.getDefaultSharedPreferences(viewContext).getBoolean("auto_gen_thumbs", true)) && (FileUtils.isImage(metadata.getExtension()) || FileUtils.isVideo(metadata.getExtension()) || FileUtils.isAudio(metadata.getExtension()))) {
                        FileThumbnailTask thumbnailTask = new FileThumbnailTask(adapter, viewHolder, metadata, thumbView);
                        // Replaces the executor that setItems cancelled before anything new is
                        // queued. The APK branch below repeats this check.
                        if (adapter.resetExecutor) {
                           adapter.thumbnailExecutor = new SerialTaskExecutor();
                           adapter.resetExecutor = false;
                        }

                        adapter.thumbnailExecutor.execute(thumbnailTask);
                     } else if (FileUtils.hasExtensionIn(metadata.getName(), new String[]{"apk"}) && Build.VERSION.SDK_INT >= 30) {
                        try {
                           ThumbnailLoadTask loadTask = new ThumbnailLoadTask(adapter, metadata, thumbView);
                           if (adapter.resetExecutor) {
                              adapter.thumbnailExecutor = new SerialTaskExecutor();
                              adapter.resetExecutor = false;
                           }

                           adapter.thumbnailExecutor.execute(loadTask);
                        } catch (Exception e) {
                           e.toString();
                        }
                     }
                  }
               }

               if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
                  badgeView = (ImageView)itemView.findViewById(NPFog.d(2099956237));
               } else {
                  badgeView = (ImageView)itemView.findViewById(NPFog.d(2099956228));
               }

               // The badge shows the link icon for any entry with a link target or for which
               // isLink is true. Otherwise it shows the app icon when appInfo is set and yields
               // one. It is hidden when there is no appInfo.
               if (TextUtils.isEmpty(metadata.linkTarget) && !metadata.isLink()) {
                  if (metadata.appInfo != null) {
                     PackageManager packageManager = context.getPackageManager();
                     Drawable icon = metadata.appInfo.loadIcon(packageManager);
                     if (icon != null) {
                        badgeView.setImageDrawable(icon);
                        badgeView.setVisibility(0);
                     }
                  } else {
                     badgeView.setVisibility(8);
                  }
               } else {
                  badgeView.setImageResource(R.drawable.folder_link_icon);
                  badgeView.setVisibility(0);
               }
            }

            TextView nameView;
            if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
               nameView = (TextView)itemView.findViewById(NPFog.d(2099956235));
            } else {
               nameView = (TextView)itemView.findViewById(NPFog.d(2099956226));
            }

            // FTP links display as "name -> target". Local folders named exactly Download or DCIM
            // show localized titles instead of their names.
            if (!TextUtils.isEmpty(metadata.linkTarget) && metadata.protocolType == ProtocolType.ProtocolTypeFTP) {
               nameView.setText(metadata.getName() + " -> " + metadata.linkTarget);
            } else if (metadata.isDirectory) {
               String folderName = metadata.getName();
               if (ProtocolType.ProtocolTypeLocal.equals(serverInfo.protocolType)) {
                  if ("Download".equals(folderName)) {
                     nameView.setText(R.string.favorites_downloads);
                  } else if ("DCIM".equals(folderName)) {
                     nameView.setText(R.string.camera_roll);
                  } else {
                     nameView.setText(folderName);
                  }
               } else {
                  nameView.setText(folderName);
               }
            } else {
               Context viewContext = itemView.getContext();
               // With show_file_extension off, the name is shown without its extension. The full
               // name is kept when stripping leaves a blank string.
               if (viewContext != null && PreferenceManager.getDefaultSharedPreferences(viewContext).getBoolean("show_file_extension", true)) {
                  nameView.setText(metadata.getName());
               } else {
                  String baseName = PathUtils.getBaseName(metadata.getName());
                  if (FileUtils.isNullOrEmpty(baseName.trim())) {
                     nameView.setText(metadata.getName());
                  } else {
                     nameView.setText(baseName);
                  }
               }
            }

            TextView dateView;
            DateFormat dateFormat;
            // Grid cells use the SHORT date style (3), while list cells use the default
            // date-and-time format.
            if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
               dateView = (TextView)itemView.findViewById(NPFog.d(2099956233));
               dateFormat = DateFormat.getDateInstance(3);
            } else {
               dateView = (TextView)itemView.findViewById(NPFog.d(2099956224));
               dateFormat = DateFormat.getDateTimeInstance();
            }

            // A lastModified of 0 or less counts as unknown. Unknown-date folders from Samba,
            // Aliyun, Mega, Pan115 or pCloud show the server's display name instead, and
            // everything else shows an empty date.
            if (metadata.lastModified > 0L) {
               dateView.setText(dateFormat.format(new Date(metadata.lastModified)));
            } else if (metadata.isDirectory && (ProtocolType.ProtocolTypeSamba.equals(metadata.protocolType) || ProtocolType.ProtocolTypeAliyun.equals(metadata.protocolType) || ProtocolType.ProtocolTypeMega.equals(metadata.protocolType) || ProtocolType.ProtocolTypePan115.equals(metadata.protocolType) || ProtocolType.ProtocolTypePcloud.equals(metadata.protocolType))) {
               dateView.setText(serverInfo.displayName);
            } else {
               dateView.setText("");
            }

            TextView sizeView;
            if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
               sizeView = (TextView)itemView.findViewById(NPFog.d(2099956234));
            } else {
               sizeView = (TextView)itemView.findViewById(NPFog.d(2099956225));
            }

            // Only regular files that are not links show a size. Folders and links get an empty
            // size.
            if (!metadata.isDirectory && metadata.linkTarget == null) {
               sizeView.setText(FileUtils.formatFileSize(metadata.size));
            } else {
               sizeView.setText("");
            }

            ImageButton selectButton;
            if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
               selectButton = (ImageButton)itemView.findViewById(NPFog.d(2099956238));
            } else {
               selectButton = (ImageButton)itemView.findViewById(NPFog.d(2099956229));
            }

            ImageView checkView;
            if (adapter.layoutType == LayoutManagerType.GRID_LAYOUT_MANAGER) {
               checkView = (ImageView)itemView.findViewById(NPFog.d(2099956239));
            } else {
               checkView = (ImageView)itemView.findViewById(NPFog.d(2099956230));
            }

            // Visibility 8 removes a view and 0 shows it. Selection mode swaps the select button
            // for the check mark. shouldHideItemButtons then hides both, whatever the mode.
            if (adapter.selectionMode) {
               selectButton.setVisibility(8);
               checkView.setVisibility(0);
               if (adapter.selected.contains(metadata)) {
                  checkView.setImageResource(R.drawable.ic_circle_box_checked);
               } else {
                  checkView.setImageResource(R.drawable.ic_circle_box);
               }
            } else {
               selectButton.setVisibility(0);
               checkView.setVisibility(8);
            }

            if (DeviceUtils.shouldHideItemButtons(context)) {
               selectButton.setVisibility(8);
               checkView.setVisibility(8);
            }

            // The listeners are rebuilt on every bind because they capture this holder's current
            // Metadata. A recycled view would otherwise act on the entry it showed before.
            ItemTouchListeners touchListeners = new ItemTouchListeners(itemView, new FileLongClickCallback(viewHolder, metadata));
            itemView.setOnLongClickListener(touchListeners.longClickListener);
            itemView.setOnTouchListener(touchListeners.touchListener);
            itemView.setOnDragListener(new FileDragListener(context, itemView, metadata, new DragShadowProvider(viewHolder)));
            itemView.setOnClickListener(new FileRowClickListener(viewHolder, 1));
            itemView.setOnContextClickListener(new FileContextClickListener(viewHolder));
            selectButton.setOnClickListener(new CheckBoxClickListener(viewHolder, 0));
            return;
         }

         // The footer content is filled in later through a delayed post of 500, not during this
         // bind.
         if (this.hasFooter) {
            TaskDispatcher.postDelayed(500L, new FolderSummaryBinder(viewHolder));
         }
      }

   }

   /**
    * Header and footer ids reuse their view-type constants. File rows use the Metadata hashCode.
    * The raw position is kept only when getItem returns null.
    */
   @Override
   public final long getItemId(int position) {
      long id = (long)position;
      if (this.isHeader(position)) {
         id = 1000000L;
      } else if (this.isFooter(position)) {
         id = 2000000L;
      } else {
         Metadata metadata = this.getItem(position);
         if (metadata != null) {
            id = (long)metadata.hashCode();
         }
      }

      return id;
   }

   /**
    * The count is the items plus one row each for header and footer. For example, a header, a
    * footer and 10 items give 12 rows.
    */
   @Override
   public final int getItemCount() {
      int headerCount;
      if (this.hasHeader) {
         headerCount = 1;
      } else {
         headerCount = 0;
      }

      int footerCount;
      if (this.hasFooter) {
         footerCount = 1;
      } else {
         footerCount = 0;
      }

      return headerCount + footerCount + this.items.size();
   }

   /**
    * When a header or footer holder's view uses staggered-grid layout params, fullSpan is set on it. Views
    * with other layout params are left unchanged.
    */
   @Override
   public final void onViewRecycled(RecyclerView.ViewHolder holder) {
      FileViewHolder viewHolder = (FileViewHolder)holder;
      int position = viewHolder.getBindingAdapterPosition();
      if (this.isHeader(position) || this.isFooter(position)) {
         ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
         if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
         }
      }

   }

   /**
    * Acts only when the list uses GridLayoutManager. The value previously in the manager's K is
    * passed to a new HeaderSpanSizeLookup, together with this adapter, and that lookup replaces
    * it.
    */
   @Override
   public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
         GridLayoutManager gridManager = (GridLayoutManager)layoutManager;
         GridLayoutManager.SpanSizeLookup previousLookup = gridManager.getSpanSizeLookup();
         gridManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridManager, previousLookup));
      }

   }

   /**
    * Removes the header offset and clamps negative indexes to 0, so with a header, position 0
    * returns the first item. Positions at or past the end of items return null.
    */
   public final Metadata getItem(int position) {
      int index = position - (this.hasHeader ? 1 : 0);
      if (index < 0) {
         index = 0;
      }

      if (index < this.items.size()) {
         return (Metadata)this.items.get(index);
      }

      return null;
   }

   /**
    * Replaces the whole list. Pending thumbnail tasks are cancelled and the executor is flagged
    * for replacement. The selection is cleared because it refers to the old entries. The
    * argument's elements are added to items, so later changes to the argument are not seen. A null
    * argument throws only after items has already been cleared.
    */
   public final void setItems(List list) {
      this.resetExecutor = true;
      this.thumbnailExecutor.cancelAll();
      this.selected.clear();
      this.items.clear();
      this.items.addAll(list);
   }

   /**
    * Only position 0 can be the header, and only while hasHeader is set.
    */
   public final boolean isHeader(int position) {
      boolean header;
      if (position < (this.hasHeader ? 1 : 0)) {
         header = true;
      } else {
         header = false;
      }

      return header;
   }

   /**
    * Does not consult hasFooter. Every position at or past the last item counts, such as 5 when
    * there is a header and 4 items.
    */
   public final boolean isFooter(int position) {
      boolean footer;
      if (position >= this.items.size() + (this.hasHeader ? 1 : 0)) {
         footer = true;
      } else {
         footer = false;
      }

      return footer;
   }

   /**
    * If the cached thumbnail file for metadata exists, it is decoded and returned. Otherwise the
    * bitmap comes from the server's provider. A failed file copy is only logged, and the
    * provider's bitmap is still returned.
    */
   public static Bitmap cacheThumbnail(FolderAdapter adapter, Metadata metadata, Metadata target) {
      Activity activity = adapter.activity;
      ServerInfo serverInfo = adapter.serverInfo;
      Metadata thumbMetadata = CacheMetaFactory.getThumbnailMetadata(activity, metadata, serverInfo);
      File thumbFile = new File(thumbMetadata.getPath());
      Metadata targetMetadata = CacheMetaFactory.getThumbnailMetadata(activity, target, serverInfo);
      File targetFile = new File(targetMetadata.getPath());
      if (thumbFile.exists()) {
         return DeviceUtils.decodeBitmap(1080, thumbFile.getPath());
      } else {
         Bitmap bitmap = (Bitmap)CacheMetaFactory.getFileProvider(activity, serverInfo, null).getThumbnail(metadata).value;

         try {
            StandardCopyOption copyOption = StandardCopyOption.REPLACE_EXISTING;
            FileUtils.copy(thumbFile, targetFile, true, copyOption);
         } catch (IOException e) {
            Log.e("[Alrinex]", e.getMessage(), e);
         }

         return bitmap;
      }
   }

   // true when a local file lies inside the public DCIM folder
   public static boolean isInDcim(FolderAdapter adapter, Metadata metadata) {
      // Non-local servers never count as DCIM. An IOException from the path check is logged and
      // treated as outside.
      try {
         if (adapter.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
            File file = new File(metadata.getPath());
            if (FileUtils.isInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), file)) {
               return true;
            }
         }

         return false;
      } catch (IOException e) {
         Log.e("[Alrinex]", e.getMessage(), e);
         return false;
      }
   }
}
