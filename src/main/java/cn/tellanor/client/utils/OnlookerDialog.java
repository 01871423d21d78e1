/*
 * Shows a full-screen dialog anchored at the top left that holds a game name and two lists. Its
 * content panel animates in when the dialog is shown and out before it is dismissed. The back key
 * goes through DialogBackKeyListener to OnlookerDismissListener, which calls hideWithAnimation.
 * The out animation's listener then hides the panel and dismisses the dialog. The context must be
 * an Activity, because showWithAnimation casts it.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellanor.shafa56.R;

public class OnlookerDialog extends Dialog {
	private String gameName;
	private LinearLayout nameLayout;

	private ListView listView;
	ListView secondListView;
	private Context context;
	Window window;
	LinearLayout contentLayout;
	private TextView gameNameText;

	private AnimationSet inAnimation, outAnimation;

	public OnlookerDialog(Context context, String gameName) {
		super(context, R.style.onlookerDialog);
		this.gameName = gameName;
		setUp(context);
	}

	private void setUp(Context context) {
		this.context = context;
		window = getWindow();
		window.setGravity(Gravity.FILL_VERTICAL | Gravity.LEFT);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// Offsets the window from the top-left corner by half the onlooker icon's width and half
		// its height.
		params.x = context.getResources().getDimensionPixelSize(R.dimen.onlooker_icon_width)/2;
		params.y = context.getResources().getDimensionPixelSize(R.dimen.onlooker_icon_height)/2;
		window.setAttributes(params);
		this.setOnKeyListener(new DialogBackKeyListener(context, new OnlookerDismissListener(this)));
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.layout_onlookerdialog);
		nameLayout =(LinearLayout)this.findViewById(R.id.nametv_layout);
		gameNameText = (TextView) this.findViewById(R.id.gamename_tv);
		gameNameText.setText(gameName);
		contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
		listView = (ListView) this.findViewById(R.id.onlooker_listview);
		secondListView = (ListView) this
				.findViewById(R.id.onlooker_second_listview);
		inAnimation = (AnimationSet) AnimationUtils.loadAnimation(
				this.context, R.anim.onlooker_content_in);
		outAnimation = (AnimationSet) AnimationUtils.loadAnimation(
				this.context, R.anim.onlooker_content_out);
		outAnimation.setAnimationListener(new OnlookerAnimationListener(this));
	}

	public ListView getSecondListView() {
		return secondListView;
	}

	public ListView getListView() {
		return listView;
	}
	public LinearLayout getNameLayout(){
		return nameLayout;
	}

	/** 显示 */
	public void showWithAnimation() {
		// Skipped when the dialog is already showing or the host activity is finishing. A context
		// that is not an Activity fails the cast here.
		if (this.isShowing() || ((Activity) this.context).isFinishing()) {
			return;
		}
		show();
		// The in animation runs only when the panel is not visible, as happens after the out
		// animation has set it to GONE.
		if (contentLayout.getVisibility() != View.VISIBLE) {
			contentLayout.setVisibility(View.VISIBLE);
			secondListView.setVisibility(View.INVISIBLE);
			// Row 0 is selected only when the list has an adapter with at least one row.
			if (listView != null && listView.getAdapter()!=null &&listView.getAdapter().getCount() > 0) {
				listView.setSelection(0);
			}
			contentLayout.startAnimation(inAnimation);
		}
	}

	/** 隐藏 */
	public void hideWithAnimation() {
		// If the panel is not visible nothing runs, so this call does not dismiss the dialog.
		if (contentLayout.getVisibility() == View.VISIBLE) {
			contentLayout.startAnimation(outAnimation);
		}
	}
}
