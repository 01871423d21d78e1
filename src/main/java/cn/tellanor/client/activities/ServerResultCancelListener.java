/*
 * Cancel listener holding the activity and an ImageView; only the ImageView is touched when it
 * fires. ServerResultDismissListener does the same on any dismissal.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

class ServerResultCancelListener implements DialogInterface.OnCancelListener {
    final SelectServerActivity activity;
    final ImageView imageView;

    ServerResultCancelListener(SelectServerActivity selectServerActivity, ImageView imageView) {
        this.activity = selectServerActivity;
        this.imageView = imageView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The image shows again when the result dialog is cancelled.
        this.imageView.setVisibility(View.VISIBLE);
    }
}
