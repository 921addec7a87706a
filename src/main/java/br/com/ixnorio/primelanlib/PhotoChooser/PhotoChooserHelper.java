package br.com.ixnorio.primelanlib.PhotoChooser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import br.com.ixnorio.primelanlib.Utils.IxnorioUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Lets the user pick a photo by camera or gallery, resizes it, and shows it in the foto view. The
 * host must forward activity results to onCameraResult and onGalleryResult, and its saved state to
 * onSaveInstanceState and onRestoreInstanceState.
 */
@EBean
public class PhotoChooserHelper {
    public final static int CAMERA_REQUEST = 109;
    public final static int GALERIA_REQUEST = 148;

    @RootContext
    FragmentActivity activity;

    /**
     * When set, results go to this fragment instead of the activity, so the fragment must forward
     * them here.
     */
    Fragment fragment;

    public void initWithFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @ViewById
    SimpleDraweeView foto;

    /**
     * Set true before the resize finishes; getPhotoFile returns null until fotoPath is set, and
     * fotoOK goes back to false when the resize fails.
     */
    boolean fotoOK = false;
    String fotoPath;
    Uri mCameraUri;

    public void onCameraResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // mCameraUri comes back through onRestoreInstanceState if the host was recreated
            // while the camera ran.
            if (mCameraUri != null) {
                String path = mCameraUri.getPath();
                fotoOK = true;
                resizeImage(path);
            }
        }
    }

    public void onGalleryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri contentURI = data.getData();
                if (contentURI != null) {
                    // Turns the content Uri into a file path so it can be resized.
                    String path = IxnorioUtils.getRealPathFromURI(activity, contentURI);
                    fotoOK = true;
                    resizeImage(path);
                }
            }
        }
    }

    public File getPhotoFile() {
        // Returns null until the resized photo of a result is ready.
        return fotoOK && fotoPath != null ? new File(fotoPath) : null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("mCameraUri", mCameraUri);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            mCameraUri = savedInstanceState.getParcelable("mCameraUri");
    }

    void escolherFotoCamera() {
        // The camera writes into this file; if it cannot be made, nothing starts.
        File image = IxnorioUtils.createImageFile();

        if (image != null) {
            mCameraUri = Uri.fromFile(image);
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            if (fragment != null){
                fragment.startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                activity.startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        }
    }

    void escolherFotoGaleria() {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        it.setType("image/*");

        if (fragment != null) {
            fragment.startActivityForResult(it, GALERIA_REQUEST);
        } else {
            activity.startActivityForResult(it, GALERIA_REQUEST);
        }
    }

    @Click
    void fotoClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Option order must match the cases below: 0 is camera, 1 is gallery.
        String[] opcoesFoto = new String[]{"Capturar imagem", "Escolher da galeria"};
        builder.setItems(opcoesFoto, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        try {
                            escolherFotoCamera();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            escolherFotoGaleria();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Background
    void resizeImage(String path) {
        try {
            if (path != null && !path.isEmpty()) {
                File imgFile = new File(path);
                // Resizes into a new file, leaving the chosen image as it was.
                imgFile = IxnorioUtils.resizeImageFile(imgFile);
                updatePhoto(imgFile.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            fotoOK = false;
        }
    }

    @UiThread
    void updatePhoto(String path) {
        fotoPath = path;
        try {
            File f = getPhotoFile();
            // Shows the photo from a file Uri of the resized file.
            foto.setImageURI(Uri.fromFile(f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
