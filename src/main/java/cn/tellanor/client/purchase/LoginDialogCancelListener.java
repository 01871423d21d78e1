/*
 * Cancel button of XiaomiPayFragment's login dialog: it only dismisses fragment.loginDialog and
 * leaves appInfo and the order untouched.
 */
package cn.tellanor.client.purchase;

import android.view.View;

class LoginDialogCancelListener implements View.OnClickListener {

	final XiaomiPayFragment fragment;
	
	LoginDialogCancelListener(XiaomiPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loginDialog.dismiss();
	}
}
