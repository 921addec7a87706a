/*
 * Shows galleryImageList in a swipeable pager, opening at the given position, with share, save and
 * close actions from a floating menu. Share loads the current image as a bitmap through Glide and
 * writes it as JPEG to one fixed file on external storage. It then opens a chooser under
 * SHARE_REQUEST_CODE, and when that result returns the file is deleted on a background thread
 * after a delay. Save gives the image's address to DownloadManager. Both actions use the pager's
 * current page as the list index.
 */
package br.com.ixnorio.primelanlib.Gallery;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ixnorio.primelanlib.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.io.FilenameUtils;

import uk.co.senab.photoview.PhotoView;

@EFragment(resName = "fragment_photo")
public class PhotoFragment extends Fragment {
    /**
     * One path is shared by every share, so a later share writes over the file of an earlier one.
     */
    private static final String tempFilePath = Environment.getExternalStorageDirectory() + File.separator + "primespot_photo.jpg";
    /**
     * onResult listens for this code, which links the chooser's return to deleting the temporary
     * file.
     */
    private static final int SHARE_REQUEST_CODE = 1990;

    @ViewById
    ViewPager pager;
    @ViewById
    FloatingActionsMenu fabMenu;

    @FragmentArg
    ArrayList<GalleryImage> galleryImageList;
    @FragmentArg
    Integer position;

    @AfterViews
    public void init() {
        // Retained across rotation; GalleryActivity does not add a second fragment when one is
        // already in R.id.main.
        setRetainInstance(true);
        pager.setAdapter(new PhotoAdapter());
        // The Integer argument is unboxed here, so position must be set when the fragment is
        // built.
        pager.setCurrentItem(position);
    }

    public void errorOnShare() {
        Toast.makeText(getActivity(), R.string.share_fail, Toast.LENGTH_SHORT).show();
    }

    @Click
    public void shareClicked() {
        // The page index matches the list index because the adapter's count and pages come
        // straight from galleryImageList.
        final GalleryImage selected = galleryImageList.get(pager.getCurrentItem());
        // The image loads asynchronously, so collapse below runs before onResourceReady writes the
        // file.
        Glide.with(this).load(selected.getFile()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                if (bitmap == null) {
                    Log.e("Bitmap", "nulo");
                    errorOnShare();
                } else {
                    Log.e("Bitmap", bitmap.getHeight() + " height");
                    try {
                        File outputFile = new File(tempFilePath);

                        FileOutputStream output = new FileOutputStream(outputFile);
                        // Encodes at JPEG quality 90, overwriting any earlier temporary file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                        output.flush();
                        output.close();

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");

                        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fab_menu_share_subject));
                        share.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_body_footer), getString(R.string.app_name)));
                        // The receiving app gets a file Uri to the temporary JPEG, which stays on
                        // disk until onResult schedules its removal.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));

                        // Started from the fragment so the result comes back to this fragment's
                        // onResult.
                        startActivityForResult(Intent.createChooser(share, getString(R.string.fab_menu_share_using)), SHARE_REQUEST_CODE);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // If opening or writing the file fails, a toast is shown and no chooser
                        // opens.
                        errorOnShare();
                    }
                }
            }
        });
        fabMenu.collapse();
    }

    @OnActivityResult(SHARE_REQUEST_CODE)
    void onResult(int resultCode) {
        // resultCode is not checked, so the file is removed whether the share completed or was
        // cancelled.
        removeTemporaryPhoto();
    }

    /**
     * Runs off the main thread about three seconds after it is called.
     */
    @Background(delay = 3000)
    void removeTemporaryPhoto() {
        File file = new File(tempFilePath);
        // The boolean returned by delete is ignored, so a missing file causes no error.
        file.delete();
    }

    @Click
    public void saveClicked() {
        final GalleryImage selected = galleryImageList.get(pager.getCurrentItem());
        DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // DownloadManager.Request accepts only http and https Uris, so the file here must be such
        // a URL.
        Uri downloadUri = Uri.parse(selected.getFile());
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle("Download do " + getString(R.string.app_name));
        request.setDescription(getString(R.string.downloading_notification_text));
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        // The saved name is the last path segment, so a file ending in /fotos/praia.jpg is stored
        // as praia.jpg in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FilenameUtils.getName(selected.getFile()));
        // The notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        mgr.enqueue(request);
        fabMenu.collapse();
    }

    @Click
    public void closeClicked() {
        getActivity().finish();
    }

    /**
     * Each page is an inflated item_photo layout, and that layout is also the key object returned,
     * so isViewFromObject compares by identity.
     */
    public class PhotoAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return galleryImageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent because it is added to the container by hand below.
            LinearLayout layoutFoto = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_photo, null);

            PhotoView photoView = (PhotoView) layoutFoto.findViewById(R.id.photo);
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
            // swiping back to a page can avoid reloading it.
            Glide.with(PhotoFragment.this).load(galleryImageList.get(position).getFile()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);

            TextView textView = (TextView) layoutFoto.findViewById(R.id.descricao);
            LinearLayout gradient = (LinearLayout) layoutFoto.findViewById(R.id.gradient);

            // With the flag on, the caption is shown with a trailing newline, and an empty caption
            // also hides the gradient. With the flag off, the text is left as the layout sets it
            // and the gradient is hidden.
            if (galleryImageList.get(position).shouldShowDescricao()) {
                textView.setText(galleryImageList.get(position).getDescricao() + "\n");
                if (galleryImageList.get(position).getDescricao().isEmpty())
                    gradient.setVisibility(View.GONE);
            } else {
                gradient.setVisibility(View.GONE);
            }

            // Inserted at index 0, since ViewPager places pages by its own positions and not by
            // child order.
            container.addView(layoutFoto, 0);

            // Every page gets the same transition name, "photo".
            ViewCompat.setTransitionName(photoView, "photo");
            return layoutFoto;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem returned for this page.
            container.removeView((LinearLayout) object);
        }

    }
}
