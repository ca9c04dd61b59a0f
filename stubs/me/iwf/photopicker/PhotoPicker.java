// Stand-in for PhotoPicker (not served): a plain image-pick intent.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {
    public static final int REQUEST_CODE = 100;
    public static final String KEY_SELECTED_PHOTOS = "selected_photos";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * These setters ignore their arguments, unlike the library's.
         */
        public Builder setPhotoCount(int count) {
            return this;
        }

        public Builder setShowCamera(boolean show) {
            return this;
        }

        public Builder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            return this;
        }

        /**
         * Opens a generic ACTION_PICK intent here, not the library's own picker screen.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE);
        }
    }
}
