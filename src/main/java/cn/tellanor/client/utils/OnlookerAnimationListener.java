/*
 * Ends the dialog's out animation. When the animation finishes, the content panel leaves the
 * layout, the second list is hidden, and only then is the dialog dismissed.
 */
package cn.tellanor.client.utils;

import android.view.View;
import android.view.animation.Animation;

class OnlookerAnimationListener implements Animation.AnimationListener
{

    final OnlookerDialog dialog;

    OnlookerAnimationListener(OnlookerDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onAnimationEnd(Animation animation)
    {
        dialog.contentLayout.setVisibility(View.GONE);
        dialog.secondListView.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
