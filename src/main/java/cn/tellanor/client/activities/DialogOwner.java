package cn.tellanor.client.activities;

import cn.tellanor.client.utils.MarkerInterface;

/**
 * Marks the activity that owns a CommonDialog closed by DialogDismissClickListener.
 */
interface DialogOwner extends MarkerInterface {
}
