/*
 * Robolectric tests for MQPickImageManager and MQImageRequestManager on a minimal MQActivity.
 * pickImage and takeImage start a gallery or camera intent for a result with REQUEST_PICK. When no
 * app can handle that intent, they show a toast instead. cropImage starts UCropActivity, and the
 * activity result is turned into one callback with the cropped bitmap or null.
 */
package m.query.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import m.query.activity.MQActivity;
import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class MQImageTest {

    /**
     * The smallest MQActivity there is: layout id 0 and an empty init.
     */
    public static class PickActivity extends MQActivity {
        @Override
        protected int onLayout() {
            return 0;
        }

        @Override
        protected void onInit() {
        }
    }

    /**
     * Each test instance builds its own activity. results collects the bitmaps the crop callback
     * passes back.
     */
    PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
    List<Bitmap> results = new ArrayList<>();

    @Test
    public void imageRequestManagerIsMade() {
        assertNotNull(MQImageRequestManager.instance(new MQManager(activity)));
    }

    @Test
    public void pickAndTakeStartTheGalleryAndCameraOrToastWithoutThem() {
        MQPickImageManager manager = MQPickImageManager.create(activity);
        manager.pickImage(activity);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/* " + MQPickImageManager.REQUEST_PICK,
                pick.intent.getAction() + " " + pick.intent.getType() + " " + pick.requestCode);
        manager.takeImage(activity);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " " + MQPickImageManager.REQUEST_PICK, pick.intent.getAction() + " " + pick.requestCode);
        // The camera is told to write its photo to a content URI.
        assertEquals("content", ((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // pick and the take below therefore find no app and show the invalid-image toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        manager.pickImage(activity, 7);
        assertEquals("无效的图片", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion can only see the take's toast.
        ShadowToast.reset();
        manager.takeImage(activity);
        assertEquals("无效的图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropGivesTheCroppedBitmapOrNull() throws Exception {
        // Writes a 4 by 4 PNG into the cache directory. It serves both as the crop source and as
        // the crop output.
        File image = new File(activity.getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MQPickImageManager manager = MQPickImageManager.create(activity);
        manager.cropImage(Uri.fromFile(image), results::add);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());

        // RESULT_OK with an output URI pointing at the 4 by 4 file yields a bitmap 4 pixels wide.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(image)));
        assertEquals(4, results.get(0).getWidth());
        // A cancel with no data yields null. The two entries show that each result calls back
        // exactly once.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(results.get(1));
        assertEquals(2, results.size());
    }
}
