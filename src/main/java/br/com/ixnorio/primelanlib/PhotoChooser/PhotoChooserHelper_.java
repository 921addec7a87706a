/*
 * Subclass that wires PhotoChooserHelper to its context and views. It stores the context and sets
 * activity when that context is a FragmentActivity. It registers for view changes so that foto is
 * looked up and a tap on it opens the chooser dialog. resizeImage runs on a background executor,
 * and updatePhoto posts back to the main thread, so a finished resize reaches the view on the UI
 * thread.
 */
package br.com.ixnorio.primelanlib.PhotoChooser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import br.com.ixnorio.primelanlib.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoChooserHelper_
        extends PhotoChooserHelper
        implements OnViewChangedListener
{

    /**
     * Tied to the main looper, so updatePhoto can return to the UI thread from the resize task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private PhotoChooserHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call creates a new helper, so fragment, mCameraUri and the photo state are not shared
     * between calls.
     */
    public static PhotoChooserHelper_ getInstance_(Context context) {
        return new PhotoChooserHelper_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        if (context_ instanceof FragmentActivity) {
            activity = ((FragmentActivity) context_);
        } else {
            // With any other Context, activity keeps its earlier value (null on first
            // construction) and only a warning is logged.
            Log.w("PhotoChooserHelper_", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext FragmentActivity won't be populated"));
        }
    }

    /**
     * Swaps the context and repeats the whole init_, including registering for view changes again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        foto = ((SimpleDraweeView) hasViews.findViewById(R.id.foto));
        // If the bound views contain no R.id.foto, foto stays null and no click listener is set.
        if (foto!= null) {
            foto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    fotoClicked();
                }

            });
        }
    }

    @Override
    public void updatePhoto(final String path) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PhotoChooserHelper_.super.updatePhoto(path);
            }

        });
    }

    @Override
    public void resizeImage(final String path) {
        // An empty id, zero delay and empty serial make the task run right away, without being
        // queued behind others.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PhotoChooserHelper_.super.resizeImage(path);
                } catch (Throwable e) {
                    // The parent's resizeImage already catches Exception, so mostly Errors reach
                    // the default uncaught handler here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
