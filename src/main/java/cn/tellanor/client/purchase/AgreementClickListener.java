/*
 * Opens StatementActivity above the register screen when clicked; RegisterFragment attaches it to
 * the user agreement text and passes itself as owner.
 */
package cn.tellanor.client.purchase;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.activities.StatementActivity;

class AgreementClickListener implements View.OnClickListener {

    final RegisterFragment owner;

    AgreementClickListener(RegisterFragment owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), StatementActivity.class);
        owner.startActivity(intent);
    }
}
