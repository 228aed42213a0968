/*
 * Replacement for EasyImage (the library is not served): takes a photo with the system's camera, or
 * picks an image with the system's gallery, and hands back a readable File with the caller's type.
 * handleActivityResult answers only the request codes that it started; others are ignored.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EasyImage {
    private static final int REQ_TAKE_PICTURE = 0x1e01;
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x1e02;
    private static final String PREFS = "pl.aprilapps.easyphotopicker";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PHOTO = "last_photo";

    /**
     * This stub has only gallery and camera sources. The library's EasyImage also picks documents
     * and offers a chooser.
     */
    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private EasyImage() {
    }

    public static void openCamera(Activity activity, int type) {
        File photo = new File(picturesDir(activity), "photo_" + System.currentTimeMillis() + ".jpg");
        prefs(activity).edit().putInt(KEY_TYPE, type).putString(KEY_PHOTO, photo.getPath()).commit();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = Uri.fromFile(photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The camera app may write the photo to that file.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
    }

    public static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).commit();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_TAKE_PICTURE && requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        ImageSource source = requestCode == REQ_TAKE_PICTURE ? ImageSource.CAMERA : ImageSource.GALLERY;
        int type = prefs(activity).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file;
            if (source == ImageSource.CAMERA) {
                file = new File(prefs(activity).getString(KEY_PHOTO, ""));
                if (!file.isFile() || file.length() == 0) {
                    throw new IOException("The camera wrote no photo");
                }
                prefs(activity).edit().remove(KEY_PHOTO).commit();
            } else {
                if (data == null || data.getData() == null) {
                    throw new IOException("The gallery answered no image");
                }
                file = copy(activity, data.getData());
            }
            callbacks.onImagePicked(file, source, type);
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    /** The file made for a photo whose capture was cancelled, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_PHOTO, null);
        if (path == null) {
            return null;
        }
        prefs(context).edit().remove(KEY_PHOTO).commit();
        return new File(path);
    }

    private static File copy(Context context, Uri uri) throws IOException {
        File file = new File(picturesDir(context), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static File picturesDir(Context context) {
        // On shared storage, so that the camera app can write the photo there.
        File base = context.getExternalCacheDir();
        File dir = new File(base != null ? base : context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return dir;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
