/*
 * Replacement for EasyImage's DefaultCallback (the library is not served): the answers of a camera
 * or gallery pick.
 */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }

    @Override
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}
