/*
 * Stand-in for PhotoPicker (not served here): the same plain picker screen as the Matisse stand-in's, for images, answering under
 * KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import com.zhihu.matisse.ui.MatisseActivity;

public class PhotoPickerActivity extends MatisseActivity {
    @Override
    protected String resultKey() {
        return PhotoPicker.KEY_SELECTED_PHOTOS;
    }
}
