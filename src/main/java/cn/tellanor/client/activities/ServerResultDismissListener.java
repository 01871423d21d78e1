/*
 * Dismiss listener that sets the given ImageView to VISIBLE. A cancelled dialog is also dismissed,
 * so the image returns after a cancel too; setting VISIBLE twice leaves it unchanged.
 */
package cn.tellanor.client.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

class ServerResultDismissListener implements DialogInterface.OnDismissListener {
    final SelectServerActivity activity;
    final ImageView imageView;

    ServerResultDismissListener(SelectServerActivity selectServerActivity, ImageView imageView) {
        this.activity = selectServerActivity;
        this.imageView = imageView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The image shows again on any dismissal, not only on cancel.
        this.imageView.setVisibility(View.VISIBLE);
    }
}
