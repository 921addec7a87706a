package example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;

/**
 * Stand-in for Fresco's image pipeline (not in the build; it cannot run on the host): SimpleDraweeView
 * gets controllers, named by their Uri, that show the Uri's file decoded by BitmapFactory.
 */
final class FrescoStandIn extends AbstractDraweeControllerBuilder<FrescoStandIn, Uri, Bitmap, Object> {

    static void initialize(final Context context) {
        SimpleDraweeView.initialize(new Supplier<FrescoStandIn>() {
            public FrescoStandIn get() {
                return new FrescoStandIn(context);
            }
        });
    }

    FrescoStandIn(Context context) {
        super(context, Collections.<ControllerListener>emptySet());
    }

    public FrescoStandIn setUri(Uri uri) {
        return setImageRequest(uri);
    }

    public FrescoStandIn setUri(String uri) {
        return setUri(Uri.parse(uri));
    }

    protected DataSource<Bitmap> getDataSourceForRequest(DraweeController c, String id, Uri uri, Object caller, CacheLevel level) {
        return null;
    }

    protected AbstractDraweeController obtainController() {
        final Uri uri = getImageRequest();
        return new AbstractDraweeController<Bitmap, Object>(DeferredReleaser.getInstance(),
                UiThreadImmediateExecutorService.getInstance(), "" + uri, null) {
            protected DataSource<Bitmap> getDataSource() {
                // Decodes the local file synchronously with BitmapFactory on every request;
                // Fresco's real pipeline fetches and decodes in the background and caches the
                // result.
                return DataSources.immediateDataSource(BitmapFactory.decodeFile(uri.getPath()));
            }

            protected Drawable createDrawable(Bitmap bitmap) {
                return new BitmapDrawable(null, bitmap);
            }

            public boolean isSameImageRequest(DraweeController other) {
                return false;
            }

            protected Object getImageInfo(Bitmap bitmap) {
                return null;
            }

            protected void releaseImage(Bitmap bitmap) {
            }

            protected void releaseDrawable(Drawable drawable) {
            }
        };
    }
}
