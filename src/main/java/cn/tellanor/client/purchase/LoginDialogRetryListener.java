/*
 * Retry button of the login dialog: it dismisses the dialog, then calls requestAppInfo, which
 * sends a request only while the static appInfo is null.
 */
package cn.tellanor.client.purchase;

import android.view.View;

class LoginDialogRetryListener implements View.OnClickListener {
	final XiaomiPayFragment fragment;
	LoginDialogRetryListener(XiaomiPayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loginDialog.dismiss();
		fragment.requestAppInfo();
	}
}
