/*
 * Gets an image from a gallery picker or the camera, then crops it with UCrop into a Bitmap
 * delivered through MQOnCropPhotoListener. The picker intent, the camera output and the crop
 * destination all use the one fixed IMAGE_URI, so each new image overwrites the last. Callers
 * start pickImage or takeImage and handle that result themselves. They then pass the source Uri to
 * cropImage, which returns its result through the hosting MQActivity's result hook.
 */
package m.query.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;

import m.query.R;
import m.query.activity.MQActivity;
import m.query.main.MQManager;

public class MQPickImageManager {

  /**
   * A single fixed file, shared through the static IMAGE_URI by every instance's picker, camera
   * and crop calls.
   */
  private static final String IMAGE_FILE_LOCATION = "file:///sdcard/b600db3ffd88acf2d038723ab3ab960f";
  private final static Uri IMAGE_URI = Uri.parse(IMAGE_FILE_LOCATION);
  private static final String FILE_LOCATION = "sdcard/b600db3ffd88acf2d038723ab3ab960f";

  /**
   * Used for both gallery and camera launches, so the request code alone does not tell them apart;
   * takeImage always uses it.
   */
  public static final int REQUEST_PICK = 9162;

  public static MQPickImageManager create(Context context) {
    return new MQPickImageManager(context);
  }

  Context context;
  MQManager mqManager;

  /**
   * Builds its own MQManager from the context, used for theme colours, finding the activity and
   * decoding the cropped bitmap.
   */
  public MQPickImageManager(Context context) {
    this.context = context;
    mqManager = new MQManager(this.context);
  }

  public void pickImage(Activity activity) {
    this.pickImage(activity, REQUEST_PICK);
  }

  private Intent getImagePicker() {
    Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
    imageIntent.setType("image/*");
    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);
    return imageIntent;
  }

  /**
   * When no app can handle the intent, a short toast is shown instead of the exception
   * propagating.
   */
  public void pickImage(Activity activity, int requestCode) {
    try {
      activity.startActivityForResult(getImagePicker(), requestCode);
    } catch (ActivityNotFoundException e) {
      showImagePickerError(activity);
    }
  }

  private void showImagePickerError(Context context) {
    Toast.makeText(context.getApplicationContext(), "无效的图片", Toast.LENGTH_SHORT).show();
  }

  private Intent getCameraPicker(Context context) {
    Intent osImagePicker = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    Uri output = IMAGE_URI;
    // From Android 7 a file:// uri may not leave the app, so the camera gets the file through FileProvider.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      output = FileProvider.getUriForFile(context, context.getPackageName() + ".mqfileprovider", new File(IMAGE_URI.getPath()));
    osImagePicker.putExtra(MediaStore.EXTRA_OUTPUT, output);
    return osImagePicker;
  }

  public void takeImage(Activity activity) {
    try {
      activity.startActivityForResult(getCameraPicker(activity), REQUEST_PICK);
    } catch (ActivityNotFoundException e) {
      showImagePickerError(activity);
    }
  }

  public Uri getImageUri() {
    return IMAGE_URI;
  }

  /**
   * Preconditions: context must be an Activity because start casts it, and mqManager must find an
   * MQActivity to receive the result. The passed options are changed in place: theme colours,
   * compression quality 90, and a result capped at 1080 by 1080 pixels, written over IMAGE_URI.
   */
  public void cropImage(Uri source, UCrop.Options uCropOptions, final MQOnCropPhotoListener listener) {
    UCrop uCrop = UCrop.of(source, IMAGE_URI);
    uCropOptions.setStatusBarColor(mqManager.colorResId(R.color.colorPrimaryDark));
    uCropOptions.setToolbarColor(mqManager.colorResId(R.color.colorPrimary));
    uCropOptions.setCompressionQuality(90);
    uCrop = uCrop.withOptions(uCropOptions);
    uCrop.withMaxResultSize(1080, 1080);
    uCrop.start((Activity) context);
    mqManager.getActivity(MQActivity.class).setActivityResult(new MQActivity.MQOnActivityResult() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent result) {
        mqManager.getActivity();
        // The listener gets a Bitmap only for RESULT_OK with UCrop.REQUEST_CROP; a cancel or any
        // other request code gives null.
        if (resultCode == Activity.RESULT_OK) {
          if (requestCode == UCrop.REQUEST_CROP) {
            if (listener != null) {
              final Uri resultUri = UCrop.getOutput(result);
              Bitmap bitmap = mqManager.util().image().parse(mqManager.getContext(), resultUri);
              listener.onResult(bitmap);
            }
          } else {
            if (listener != null) {
              listener.onResult(null);
            }
          }
        } else {
          if (listener != null) {
            listener.onResult(null);
          }
        }
      }
    });
  }

  /**
   * Default options: a single 1:1 aspect ratio, JPEG output and hidden bottom controls.
   */
  public void cropImage(Uri source, final MQOnCropPhotoListener listener) {
    UCrop.Options options = new UCrop.Options();
    options.setAspectRatioOptions(0, new AspectRatio("ASPECT", 1, 1));
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    options.setHideBottomControls(true);
    cropImage(source, options, listener);
  }

  public interface MQOnCropPhotoListener {
    void onResult(Bitmap bitmap);
  }

}
