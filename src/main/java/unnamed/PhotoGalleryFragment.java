package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The photo gallery: swipes through the folder's images, starting at index, each zoomable
 * (PhotoView). Each page reads its image through the server's provider in the background, scaled
 * down to at most 2048 pixels.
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
        ViewPager pager = view.findViewById(R.id.photo_gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return metadataList.size();
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new uk.co.senab.photoview.PhotoView(container.getContext());
                container.addView(page);
                loadPage(page, metadataList.get(position));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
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

    public void loadPage(ImageView page, Metadata image) {
        TaskDispatcher.dispatch(new ActionTask() {
            Bitmap bitmap;

            @Override
            public void execute() {
                bitmap = decode(image);
            }

            @Override
            public void onComplete() {
                if (bitmap != null) {
                    page.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** The image scaled down by powers of two to at most 2048 pixels a side, or null. */
    public Bitmap decode(Metadata image) {
        try (InputStream in = CacheMetaFactory.getFileProvider(requireContext(), serverInfo, null).openStream(image)) {
            byte[] data = org.apache.commons.io.IOUtils.toByteArray(in);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
