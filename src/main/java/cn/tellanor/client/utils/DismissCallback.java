/*
 * Lets a BACK handler hand the closing of a dialog to the dialog's owner.
 */
package cn.tellanor.client.utils;

/**
 * Called instead of a plain dismiss, so the owner can close in its own way.
 */
public interface DismissCallback {
    void onDismiss();
}
