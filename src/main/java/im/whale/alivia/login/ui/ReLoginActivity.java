/*
 * Shows a screen where the user can retry a login refresh or log out. Listeners for login-success
 * and login-failure events are added in onStart and removed in onStop, so results are handled only
 * while the screen is started. The retry button calls LoginEngine.refreshLogin, and its result
 * comes back through handleUIEvent. On success the user either goes to the main screen or sees a
 * refresh toast. On failure the button is enabled again and an error is shown. Logging out goes
 * through a confirm dialog that clears login data before the login screen opens.
 */
package im.whale.alivia.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.event.UIEventListener;
import com.tellalor.XApp;
import com.tellalor.base.utils.ToastUtil;

import im.whale.alivia.R;
import im.whale.alivia.databinding.ActivityLoginReBinding;
import im.whale.alivia.login.engine.LoginEngine;
import im.whale.alivia.main.MainActivity;
import im.whale.isd.common.DataCenter;
import im.whale.isd.common.EventConst;
import im.whale.isd.common.base.BActivity;
import im.whale.isd.common.model.bean.LoginInfo;
import im.whale.isd.common.utils.OnMultiClickListener;
import im.whale.isd.common.widget.dialog.CommonDialog;

public class ReLoginActivity extends BActivity<ActivityLoginReBinding> implements UIEventListener {

	private CommonDialog tipDialog;

	@Override
	protected void onStart() {
		super.onStart();
		// 13001: login succeeded, 13003: login failed
		XApp.self().getEventController().addUIEventListener(EventConst.EVENT_LOGIN_OK, this);
		XApp.self().getEventController().addUIEventListener(EventConst.EVENT_LOGIN_FAIL, this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Matches the two registrations in onStart, so no login events reach this activity after
		// it stops.
		XApp.self().getEventController().removeUIEvent(this, EventConst.EVENT_LOGIN_OK, EventConst.EVENT_LOGIN_FAIL);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		path = "login_refresh";
		binding.btnReLogin.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				LoginEngine.getInstance().refreshLogin();
			}
		});
		binding.logout.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// The dialog is built on the first click and reused on later clicks, which keeps
				// its listeners from being set up again.
				if (tipDialog == null) {
					tipDialog = new CommonDialog();
					tipDialog.setTitle(getString(R.string.tip_logout_title), false, false);
					tipDialog.setLeftText(getString(R.string.common_confirm), ContextCompat.getColor(ReLoginActivity.this, R.color.red_EB5757), view -> {
						// Login data is cleared first, then the login screen opens and this
						// activity finishes.
						DataCenter.getInstance().quitLogin();
						NewLoginActivity.Companion.startLoginActivity(ReLoginActivity.this);
						// 关闭当前页面
						finish();
					});
					tipDialog.setRightText(getString(R.string.common_cancel), ContextCompat.getColor(ReLoginActivity.this, R.color.black_a_45), view -> tipDialog.dismissAllowingStateLoss());
				}
				tipDialog.show(getSupportFragmentManager(), "tipDialog");
			}
		});
	}
	
	@Override
	public void handleUIEvent(Message msg) {
		switch (msg.what) {
			case EventConst.EVENT_LOGIN_OK:
				LoginInfo info = (LoginInfo) msg.obj;
				// canToMain decides whether the refreshed login is enough to enter the main
				// screen. If it is not, the user stays on this screen and sees a success toast.
				if (DataCenter.getInstance().canToMain(info)) {
					MainActivity.openMainActivity(this);
					finish();
				} else {
					ToastUtil.toastMsg(R.string.refresh_success);
				}
				break;
			case EventConst.EVENT_LOGIN_FAIL:
				// Enabled again so the user can retry after a failure.
				binding.btnReLogin.setEnabled(true);
				// An error message carried in a LoginInfo payload is shown when there is one. Any
				// other payload falls back to a generic retry text.
				if (msg.obj instanceof LoginInfo) {
					ToastUtil.toastMsg(((LoginInfo) msg.obj).errmsg);
				} else {
					ToastUtil.toastMsg(R.string.login_failed_retry);
				}
				break;
			
		}
	}
	
	/**
	 * Starts this activity from the given Activity with an explicit intent.
	 */
	public static void openActivity(Activity context) {
		context.startActivity(new Intent(context, ReLoginActivity.class));
	}
}
