/*
 * Shows a full-screen, swipeable gallery of the photos passed in the launching intent, for either
 * a local or a remote file source. Each page is built by PhotoPagerAdapter, which decodes a
 * screen-sized bitmap on a background task and caches it next to the file, or next to the
 * downloaded copy for remote sources. The options menu shares, opens or deletes the current photo.
 * A deletion removes the entry from photoList and forces the pager to rebuild its pages, and
 * leaving the screen reports through the activity result whether anything was deleted.
 */
package com.alrinex.fileexplorer.filereaders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.apache.commons.io.FilenameUtils;

import com.alrinex.common.ScaledBitmapLoader;
import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Metadata;
import unnamed.ProtocolType;
import com.alrinex.apps.fileexplorerfree.R;
import unnamed.AppPaths;
import unnamed.CacheMetaFactory;
import unnamed.FileUtils;
import unnamed.RemoteFileProvider;
import unnamed.Result;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryActivity extends FileReaderActivity {

    /**
     * Connection the photos come from; its protocolType decides throughout whether paths are used
     * directly or mapped to cached copies.
     */
    private ServerInfo fileSource;
    /**
     * Shared by the pager, the title updates and deletion; the adapter's page count is its size,
     * so removals must be followed by notifyDataSetChanged.
     */
    private ArrayList<Metadata> photoList;
    private int currentIndex;

    /**
     * Longest edge, in pixels, that page bitmaps are scaled to; computed once in onCreate.
     */
    private int maxScreenSize;
    private PhotoPagerAdapter adapter;

    // while true, the adapter reports every page as changed so the pager rebuilds them
    private boolean adapterRefreshing;

    /**
     * Set after any successful delete so finishWithResult can return the deleted code instead of
     * RESULT_OK.
     */
    private boolean photoDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        fileSource = (ServerInfo)getIntent().getParcelableExtra(AppConstants.EXTRA_CONNECTION_INFO);
        photoList = getIntent().getParcelableArrayListExtra(AppConstants.EXTRA_METADATA_LIST);
        currentIndex = getIntent().getIntExtra(AppConstants.EXTRA_CURRENT_INDEX, 0);

        // Must run before any page is instantiated, because the adapter's load tasks read
        // maxScreenSize.
        maxScreenSize = computeMaxScreenSize();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photo_gallery_activity);

        adapter = new PhotoPagerAdapter();

        HackyViewPager pager = (HackyViewPager)findViewById(R.id.photo_gallery_viewpager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex);



        // Sets the first title here, since the page listener only fires on later page changes.
        Metadata fmd = this.photoList.get(currentIndex);
        this.setTitle(fmd.getName());

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The guard keeps a position beyond the list from indexing photoList.
                if (position < photoList.size()) {
                    currentIndex = position;
                    Metadata fmd = photoList.get(position);
                    PhotoGalleryActivity.this.setTitle(fmd.getName());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setupActionBar();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Stays null when the pager index is past the list end, in which case share and open-in do
        // nothing.
        String path = null;

        // The actions item only opens a submenu, so no file path is needed for it.
        if (item.getItemId() != R.id.photo_menu_actions) {
            HackyViewPager pager = (HackyViewPager)findViewById(R.id.photo_gallery_viewpager);
            int index = pager.getCurrentItem();
            if (index < photoList.size()) {
                Metadata fmd = photoList.get(index);
                if (ProtocolType.ProtocolTypeLocal.equals(this.fileSource.protocolType)) {
                    path = fmd.getPath();
                } else {
                    // For remote sources, share and open-in act on the locally cached copy rather
                    // than the remote path.
                    Metadata localFmd = CacheMetaFactory.getCacheMetadata(this, fmd, this.fileSource, false);
                    path = localFmd.getPath();
                }
            }
        }

        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finishWithResult();
        } else if (itemId == R.id.photo_menu_share) {
            actionsMenuOpened = false;
            if (path != null) {
                String mimeType = getMimeType(path);
                shareFile(path, mimeType);
            }
        } else if (itemId == R.id.photo_menu_actions) {
            actionsMenuOpened = true;
        } else if (itemId == R.id.photo_menu_open_in) {
            actionsMenuOpened = false;
            if (path != null) {
                String mime = getMimeType(path);
                openIn(path, mime);
            }
        } else if (itemId == R.id.photo_menu_delete) {
            Metadata fmd = photoList.get(currentIndex);
            deletePhoto(fmd);
        } else {
            actionsMenuOpened = false;
        }

        return true;

    }

    /**
     * Used both for the home button and when the last photo is deleted, so the caller always
     * learns whether photos were removed.
     */
    private void finishWithResult() {
        if (photoDeleted) {
            // tells the caller that photos were deleted
            setResult(2001);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Deletes one photo through the source's file provider on a background task, showing the
     * progress bar meanwhile, then updates the gallery on the UI thread.
     */
    private void deletePhoto(Metadata fmd) {
        AsyncTask<Metadata, Void, Result> task = new AsyncTask<Metadata, Void, Result>() {

            // Stored in doInBackground so onPostExecute knows which entry to remove from
            // photoList.
            Metadata fmd;

            @Override
            protected Result doInBackground(Metadata... params) {
                Result result = null;

                fmd = params[0];

                RemoteFileProvider remoteFileAccess = CacheMetaFactory.getFileProvider(PhotoGalleryActivity.this, fileSource, null);
                ArrayList<Metadata> fileList = new ArrayList<Metadata>();
                fileList.add(fmd);
                result = remoteFileAccess.deleteFiles(fileList);

                return result;
            }

            protected void onPreExecute() {
                ProgressBar pb = (ProgressBar)findViewById(R.id.photo_page_progress);
                pb.setVisibility(View.VISIBLE);

            }

            protected void onPostExecute(Result result) {

                ProgressBar pb = (ProgressBar)findViewById(R.id.photo_page_progress);
                pb.setVisibility(View.GONE);


                if (result.success) {
                    photoDeleted = true;

                    // Deleting the only remaining photo would leave an empty pager, so the screen
                    // closes instead.
                    if (photoList.size() > 1) {
                        photoList.remove(fmd);
                        // The flag is held only while notifyDataSetChanged runs, so
                        // getItemPosition returns POSITION_NONE for every page during that call
                        // and the pager recreates its pages from the shortened list.
                        adapterRefreshing = true;
                        adapter.notifyDataSetChanged();
                        adapterRefreshing = false;
                    } else {
                        finishWithResult();
                    }
                }
            }

        };

        task.execute(fmd);
    }



    /**
     * Takes 1.3 times the larger screen dimension, capped at 3500. For example, a 1080x1920 screen
     * gives (int)(1.3 * 1920) = 2496, while a 2880-pixel edge gives 3744, which is clamped to
     * 3500.
     */
    private int computeMaxScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int maxsize;
        if (metrics.widthPixels > metrics.heightPixels) {
            maxsize = (int)(1.3 * metrics.widthPixels);
        } else {
            maxsize = (int)(1.3 * metrics.heightPixels);
        }
        if (maxsize > 3500) {
            maxsize = 3500;
        }
        return maxsize;
    }

    private String getMimeType(String path) {
        String mim = FileUtils.getMimeType(path);
        if (mim == null) {
            mim = "image/*";
        }
        return mim;
    }

    /**
     * Builds one page view per photo; each page view is also its own key object, which is why
     * isViewFromObject compares by identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public int getCount() {
            return photoList.size();
        }

        /**
         * Inflates the page, shows its spinner, attaches it to the container and starts the
         * asynchronous load; tapping the photo toggles the action bar.
         */
        public View createPageView(ViewGroup container, int position) {

            Metadata fmd = photoList.get(position);

            View v = getLayoutInflater().inflate(R.layout.photo_page, container, false);
            PhotoView pv = (PhotoView)v.findViewById(R.id.photo_page_pv);
            pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    toggleActionBar();
                }
            });


            ProgressBar pb = (ProgressBar)v.findViewById(R.id.photo_page_progress);
            pb.setVisibility(View.VISIBLE);

            // The view is added to the container before loading starts, so the spinner is visible
            // while the bitmap is decoded.
            container.addView(v);
            loadPageImage(v, fmd);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return adapterRefreshing ? POSITION_NONE : POSITION_UNCHANGED;
        }

        /**
         * Loads the page's bitmap in the background: first the cached screen-size image, otherwise
         * the original scaled to maxScreenSize, downloading remote files first when needed. The
         * result is written to the page's PhotoView on the UI thread.
         */
        private void loadPageImage(View pageView, Metadata fmd) {
            AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

                View pageView;
                Metadata fmd;

                @Override
                protected Object doInBackground(Object... params) {

                    pageView = (View)params[0];
                    fmd = (Metadata)params[1];

                    Bitmap bmp = null;

                    Metadata localFmd = fmd;
                    // For remote sources every later path, including the screen-size cache path,
                    // is derived from the cached local copy.
                    if (!ProtocolType.ProtocolTypeLocal.equals(fileSource.protocolType)) {//not local file
                        localFmd = CacheMetaFactory.getCacheMetadata(PhotoGalleryActivity.this, fmd, fileSource, false);
                    }

                    String screenSizeImagePath = getScreenImagePath(localFmd);
                    File f = new File(screenSizeImagePath);
                    if (f.exists()) { // screen size image is already cached
                        bmp = BitmapFactory.decodeFile(screenSizeImagePath);
                    } else {
                        if (ProtocolType.ProtocolTypeLocal.equals(fileSource.protocolType)) {
                            // Loading is scaled to maxScreenSize on both axes, and the scaled
                            // result is saved so later visits skip the full decode.
                            ScaledBitmapLoader loader = new ScaledBitmapLoader(fmd.getPath(), maxScreenSize, maxScreenSize);
                            bmp = loader.loadBitmap();
                            if (bmp != null) {
                                loader.saveToFile(screenSizeImagePath);
                            }
                        } else {


                            boolean success = true;

                            RemoteFileProvider remoteFileAccess = CacheMetaFactory.getFileProvider(PhotoGalleryActivity.this, fileSource, null);
                            // Skips the download when the cached copy is already considered
                            // current; a failed copy leaves bmp null.
                            if (RemoteFileProvider.isDownloadNeeded(fmd, localFmd)) {

                                Result result = remoteFileAccess.copyFile2(fmd, localFmd, null);
                                success = result.success;
                            }
                            if (success) {

                                f = new File(localFmd.getPath());
                                // Decoding is attempted only if the downloaded file is actually
                                // present.
                                if (f.exists()) {
                                    ScaledBitmapLoader loader = new ScaledBitmapLoader(localFmd.getPath(), maxScreenSize, maxScreenSize);
                                    bmp = loader.loadBitmap();
                                    if (bmp != null) {
                                        loader.saveToFile(screenSizeImagePath);
                                    }
                                }
                            }
                        }
                    }




                    return bmp;
                }


                protected void onPostExecute(Object result) {

                    // pageView is only set once doInBackground has started, so this check avoids
                    // touching a page whose load never began.
                    if (pageView != null) {

                        PhotoView pv = (PhotoView)pageView.findViewById(R.id.photo_page_pv);

                        if (result != null && (result instanceof Bitmap)) {
                            Bitmap bmp = (Bitmap)result;
                            pv.setImageBitmap(bmp);
                        } else {
                            // A failed load shows a placeholder image and a short toast instead of
                            // leaving the page blank.
                            pv.setImageResource(R.drawable.empty);
                            Toast.makeText(PhotoGalleryActivity.this, R.string.image_load_failure, Toast.LENGTH_SHORT).show();
                        }

                        ProgressBar pb = (ProgressBar)pageView.findViewById(R.id.photo_page_progress);
                        pb.setVisibility(View.GONE);
                    }

                }

            };

            task.execute(pageView, fmd);
        }

    }

    /**
     * Derives where the screen-size copy is cached. For a local source with a file "/DCIM/a.jpg"
     * it is the cache folder, then "/", the source id, "/DCIM/a.jpg_screen.jpg". For a remote
     * source, fmd is already the cached copy, so "_screen.<ext>" is appended to its path.
     */
    private String getScreenImagePath(Metadata fmd) {
        String ext = FilenameUtils.getExtension(fmd.getName());

        String path = null;
        if (ProtocolType.ProtocolTypeLocal.equals(this.fileSource.protocolType)) {
            StringBuffer sb = new StringBuffer();
            sb.append(AppPaths.getCacheFolder(this, false)).append("/").append(fileSource.id).append(fmd.getPath()).append("_screen.").append(ext);
            path = sb.toString();
        } else {
            path = fmd.getPath() + "_screen." + ext;
        }
        return path;
    }





}
