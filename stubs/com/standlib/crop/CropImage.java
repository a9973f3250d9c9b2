/*
 * Replacement for the entry point of an image-cropper library that no registry here serves,
 * written from its callers: activity(uri)...start(activity) opens CropImageActivity for request
 * 203, and getActivityResult reads the Uri of the cut-out it returns.
 */
package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    static final int REQUEST_CODE = 203;
    static final int RESULT_ERROR = 204;
    static final String EXTRA_GUIDELINES = "guidelines";
    static final String EXTRA_MULTI_TOUCH = "multiTouch";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null when it returned no data. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static class ActivityBuilder {
        private final Uri uri;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.OFF;
        private boolean multiTouch;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouch) {
            this.multiTouch = multiTouch;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            intent.putExtra(EXTRA_MULTI_TOUCH, multiTouch);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
