package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

/**
 * The photo gallery: swipes through the folder's images, starting at index, each zoomable
 * (PhotoView), a GIF animated, a live or motion photo playing its video when pressed; its bar
 * opens the slideshow and the image settings.
 */
public class PhotoGalleryFragment extends DialogFragment {
    public ServerInfo serverInfo;
    public Metadata metadata;
    public ArrayList<Metadata> metadataList;
    public Metadata rootMetadata;
    public int index;
    public GalleryListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_gallery_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.photo_gallery_title);
        view.findViewById(R.id.photo_gallery_close).setOnClickListener(new CancelClickListener(this, 0));
        view.findViewById(R.id.photo_gallery_slideshow).setOnClickListener(v -> startSlideshow());
        view.findViewById(R.id.photo_gallery_settings).setOnClickListener(v -> openImageSettings());
        ViewPager pager = view.findViewById(R.id.photo_gallery_pager);
        pager.setAdapter(new PageAdapter(this));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                title.setText(metadataList.get(position).getName());
            }
        });
        pager.setCurrentItem(index, false);
        title.setText(metadataList.get(index).getName());
    }

    /** Opens the slideshow of the gallery's images from the one shown. */
    public void startSlideshow() {
        SlideshowFragment slideshow = new SlideshowFragment();
        slideshow.serverInfo = serverInfo;
        slideshow.items = metadataList;
        slideshow.currentIndex = index;
        slideshow.show(getChildFragmentManager(), "SlideshowFragment");
    }

    /**
     * Opens the image settings as SettingsClickListener's gallery branch does (that listener stays
     * out of the build: its other branch needs FileListFragment members that do not exist).
     */
    public void openImageSettings() {
        ImageSettingsFragment settings = new ImageSettingsFragment();
        // Phones get AppDialogFragmentTheme; tablets keep the dialog's default style.
        if (!DeviceUtils.isTablet(getContext())) {
            settings.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        settings.show(getParentFragmentManager(), "ImageSettingFragment");
    }

    /** The pages: each inflates photo_page and loads its image through ThumbnailLoadTask. */
    public static class PageAdapter extends PagerAdapter {
        public final PhotoGalleryFragment fragment;

        public PageAdapter(PhotoGalleryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.metadataList.size();
        }

        @Override
        public boolean isViewFromObject(View page, Object object) {
            return page == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_page, container, false);
            container.addView(page);
            TaskDispatcher.execute(new ThumbnailLoadTask(this, fragment.metadataList.get(position), page));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
