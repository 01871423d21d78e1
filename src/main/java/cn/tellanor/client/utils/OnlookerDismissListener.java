/*
 * Adapts DismissCallback to the onlooker dialog, so a dismiss request becomes its animated hide.
 */
package cn.tellanor.client.utils;

class OnlookerDismissListener implements DismissCallback
{

    final OnlookerDialog dialog;

    OnlookerDismissListener(OnlookerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss()
    {
        dialog.hideWithAnimation();
    }
}
