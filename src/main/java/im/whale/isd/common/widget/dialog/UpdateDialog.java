/*
 * Update prompt built on a plain Dialog that also downloads, verifies and installs the new APK.
 * Confirm sends the "Whale" channel through the storage-permission check to downloadApk, and every
 * other channel to its market. downloadApk installs a cached file whose MD5 matches, or downloads
 * to a "_downloading" path. ProgressCallback gets progress and completion, renames the file,
 * checks it against apkMd5, and then installs it or switches to the retry state. View changes from
 * the setters and callbacks are posted to a main-looper Handler, and setIsEnforce must precede
 * show.
 */
package im.whale.isd.common.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellalor.XApp;
import com.tellalor.base.utils.AppUtils;
import com.tellalor.base.utils.FileUtil;
import com.tellalor.base.utils.ScreenUtils;
import com.tellalor.base.utils.ToastUtil;
import com.tellalor.framework.engine.FileEngine;
import com.tellalor.framework.model.DownloadTask;

import im.whale.isd.common.R;
import im.whale.isd.common.model.bean.UpdateApkRequest;
import im.whale.isd.common.utils.PermissionsUtil;
import im.whale.isd.common.utils.TrackUtil;
import im.whale.isd.common.utils.UpdateUtils;
import im.whale.isd.common.utils.XLog;
import im.whale.isd.common.utils.channel.ChannelUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;

public class UpdateDialog {

    /**
     * Message codes for mHandler; MSG_UPDATE_STATUS carries 1 (prompt), 2 (downloading) or 3
     * (retry).
     */
    private final int MSG_PROGRESS = 1;
    private final int MSG_UPDATE_STATUS = 2;
    private final int MSG_TITLE = 3;
    private final int MSG_CONTENT = 4;
    private final Context mContext;
    private TextView mTitle;
    private TextView mContent;
    private Button mCancel;
    private Button mConfirm;
    private ProgressBar mProgressBar;
    private View mDivide;
    private LinearLayout mButtonLayout;
    private Dialog mDialog;
    /**
     * Forced update: show hides the cancel button, and the prompt and retry states never enable
     * outside-touch cancel.
     */
    private boolean isEnforce;
    /**
     * Download directory; the APK is named after its expected MD5, so a verified earlier download
     * is reused.
     */
    private String apkDir = FileUtil.getSdCardPath("apks");
    /**
     * Set by downloadApk before the download starts and read by ProgressCallback.onComplete to
     * verify the file.
     */
    private String apkMd5;
    /**
     * Set once a permission request has been made, so the next tap without permissions opens the
     * settings screen instead.
     */
    private boolean mStoragePermissionRequested;
    /**
     * Holds the dialog through a WeakReference, so the download engine's reference to this
     * callback does not keep the dialog reachable.
     */
    private ProgressCallback callback = new ProgressCallback(this);


    public UpdateDialog(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_update, null);
        mTitle = view.findViewById(R.id.title);
        mContent = view.findViewById(R.id.content);
        mCancel = view.findViewById(R.id.cancel);
        mConfirm = view.findViewById(R.id.confirm);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mDivide = view.findViewById(R.id.view_divide);
        mButtonLayout = view.findViewById(R.id.ll_btn);

        mDialog = new Dialog(context, R.style.UpdateDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        // Without a window the constructor returns before init, leaving both buttons without
        // listeners.
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 75% of the screen width, e.g. 810 px on a 1080 px screen.
        lp.width = (int) (0.75 * ScreenUtils.getScreenWidth(context));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        init();
    }

    private void init() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channel = ChannelUtils.getChannel(mContext);
                final UpdateApkRequest info = ChannelUtils.getUpdateInfo();
                // Only the own channel downloads the apk directly; other channels go to their market
                switch (channel) {
                    case "Whale":
                        requestStoragePermissions(info);
                        break;
                    default:
                        UpdateUtils.goToMarket(mContext, info);
                        break;
                }
            }
        });

        // Clears the manual-check flag however the dialog goes away.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UpdateUtils.isManualCheck = false;
            }
        });
    }

    /**
     * Posted rather than set directly so it can be called off the main thread; the text appears
     * asynchronously.
     */
    public void setTitle(String title) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_TITLE, title));
    }

    public void setContent(String content) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_CONTENT, content));
    }

    public UpdateDialog setCanceledOnTouchOutside(boolean flag) {
        mDialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    public void setIsEnforce(boolean isEnforce) {
        this.isEnforce = isEnforce;
    }

    public void updateUIStatus(int status) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_STATUS, status));
    }

    public void setProgress(int progress) {
        // Skips posting when the bar already shows this value, e.g. several callbacks that all
        // compute 25.
        int curProgress = mProgressBar.getProgress();
        if (progress == curProgress) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_PROGRESS, progress));
    }

    public void show() {
        if (isEnforce) {
            mCancel.setVisibility(View.GONE);
            mConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_update_btn_single));
        } else {
            mCancel.setVisibility(View.VISIBLE);
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * The field initializer runs before the constructor body, so the handler exists before any
     * setter can post to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    String progress = "";
                    // obj is turned into a string and parsed; only an empty string falls back to
                    // 1.
                    String temp = msg.obj + "";
                    if (!TextUtils.isEmpty(temp)) {
                        progress = msg.obj + "";
                    } else {
                        progress = "1";
                    }
                    int pro = Integer.parseInt(progress);
                    mProgressBar.setProgress(pro);
                    break;

                case MSG_UPDATE_STATUS:
                    int val = 1;
                    temp = msg.obj + "";
                    if (!TextUtils.isEmpty(temp)) {
                        val = Integer.parseInt(msg.obj + "");
                    }
                    // 1 shows the prompt with Update. 2 shows the progress bar with the buttons
                    // invisible but still taking space, and outside-touch cancel off. 3 matches 1
                    // but labels the button Retry; other values change nothing.
                    switch (val) {
                        case 1:
                            mTitle.setText(mContext.getString(R.string.update_title_new_version));
                            mContent.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mDivide.setVisibility(View.VISIBLE);
                            mButtonLayout.setVisibility(View.VISIBLE);
                            mConfirm.setText(mContext.getString(R.string.update_button_update));
                            // Outside-touch cancel is re-enabled only for optional updates.
                            if (!isEnforce) {
                                setCanceledOnTouchOutside(true);
                            }
                            break;

                        case 2:
                            mTitle.setText(mContext.getString(R.string.update_title_downloading));
                            mContent.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mDivide.setVisibility(View.GONE);
                            mButtonLayout.setVisibility(View.INVISIBLE);
                            setCanceledOnTouchOutside(false);
                            break;

                        case 3:
                            mTitle.setText(mContext.getString(R.string.update_title_new_version));
                            mContent.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                            mDivide.setVisibility(View.VISIBLE);
                            mButtonLayout.setVisibility(View.VISIBLE);
                            mConfirm.setText(mContext.getString(R.string.update_button_retry));
                            if (!isEnforce) {
                                setCanceledOnTouchOutside(true);
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                case MSG_TITLE:
                    String text = msg.obj + "";
                    mTitle.setText(text);
                    break;

                case MSG_CONTENT:
                    text = msg.obj + "";
                    mContent.setText(text);
                    break;
            }
        }
    };

    static class ProgressCallback implements FileEngine.ProgressCallback {

        WeakReference<UpdateDialog> reference;

        public ProgressCallback(UpdateDialog dialog) {
            reference = new WeakReference<>(dialog);
        }

        @Override
        public void onProgressChange(DownloadTask task) {
            // Multiplied before dividing so integer division does not truncate to 0: 2,500,000 of
            // 10,000,000 bytes gives 25.
            int progress = (int) (task.currentSize * 100 / task.totalSize);
            UpdateDialog dialog = reference.get();
            if (dialog != null) {
                dialog.setProgress(progress);
            }
            XLog.d("onProgressChange progress:" + progress);
        }

        @Override
        public void onComplete(DownloadTask task) {
            XLog.d("updateApk onComplete " + task.filePath);
            String downloadedPath = task.filePath;
            File downloadingAPKFile = new File(downloadedPath);
            // Strips the suffix after the last underscore, so abc.apk_downloading becomes abc.apk.
            File endAPKFile = new File(downloadedPath.substring(0, downloadedPath.lastIndexOf("_")));
            downloadingAPKFile.renameTo(endAPKFile);
            // If the dialog is gone the file stays renamed but unverified; a later downloadApk
            // re-checks its MD5 before installing.
            UpdateDialog dialog = reference.get();
            if (dialog != null) {
                // A mismatch deletes the file and shows the retry state, so the next confirm
                // downloads it again.
                if (!md5Matches(endAPKFile, dialog.apkMd5)) {
                    XLog.d("updateApk md5 mismatch " + endAPKFile.getAbsolutePath());
                    endAPKFile.delete();
                    ToastUtil.toastMsg(XApp.self().getString(R.string.download_apk_failed));
                    dialog.updateUIStatus(3);
                    TrackUtil.logAPKDownloadErrorEvent(task.url);
                    return;
                }
                // Restores the prompt state before handing off to the installer.
                dialog.updateUIStatus(1);
                dialog.installApk(endAPKFile.getAbsolutePath());
            }
        }

        @Override
        public void onError(Exception e, DownloadTask task) {
            XLog.d("updateApk downloadAPKFile onError " + task.url);
            UpdateDialog dialog = reference.get();
            if (dialog != null) {
                ToastUtil.toastMsg(XApp.self().getString(R.string.download_apk_failed));
                dialog.updateUIStatus(3);
            }
            // Tracked even when the dialog is gone; the toast and retry state need the dialog.
            TrackUtil.logAPKDownloadErrorEvent(task.url);
        }

    }

    private void installApk(String apkPath) {
        XLog.d("updateApk installApk" + " " + apkPath + "," + Thread.currentThread().getName());
        // When auto-install is off, the user is sent to that setting. The verified file stays in
        // apkDir, so tapping Update again installs it without a download.
        boolean isOpen = ChannelUtils.isAutoInstallOpen(mContext);
        if (isOpen) {
            try {
                AppUtils.installApp(XApp.self(), apkPath);
            } catch (Exception e) {
                TrackUtil.logAPKInstallErrorEvent(apkPath);
            }
        } else {
            ChannelUtils.openAutoInstallSetting(mContext);
        }
    }

    private static boolean md5Matches(File file, String expectedMd5) {
        // An empty expected MD5 or a missing file counts as a mismatch. An update without an MD5
        // is therefore never installed: it downloads, fails verification and is deleted.
        if (TextUtils.isEmpty(expectedMd5) || !file.isFile()) {
            return false;
        }
        // Streams the file in 8 KB chunks, so a large APK is not loaded whole.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte give a 32-character string. The comparison
                // ignores case, so an uppercase expected value also matches, and any read or
                // digest error counts as a mismatch.
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(expectedMd5);
        } catch (Exception e) {
            return false;
        }
    }

    private void downloadApk(UpdateApkRequest info) {
        apkMd5 = info.getApkMd5();
        String apkPath = apkDir + File.separator + info.getApkMd5() + ".apk";
        File endAPKFile = new File(apkPath);
        // A previously downloaded file with the right MD5 is installed without downloading again.
        if (endAPKFile.exists() && md5Matches(endAPKFile, apkMd5)) {
            installApk(apkPath);
        } else {
            // Stale final and partial files are removed so the download starts from an empty path.
            if (endAPKFile.exists()) {
                endAPKFile.delete();
            }
            String downloadingPath = apkDir + File.separator + info.getApkMd5() + ".apk" + "_downloading";
            File downloadingAPKFile = new File(downloadingPath);
            if (downloadingAPKFile.exists()) {
                downloadingAPKFile.delete();
            }
            FileEngine.getInstance().downloadFile(info.urlPath, downloadingPath, callback);
            XLog.d("updateApk start downloadAPKFile " + info.urlPath + " apkPath " + downloadingPath);
            // Switches the dialog to the downloading state right after the request is handed off.
            updateUIStatus(2);
        }
    }

    private void requestStoragePermissions(UpdateApkRequest info) {
        // Both storage permissions must already be held; otherwise this tap only requests them or
        // opens settings.
        if (PermissionsUtil.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadApk(info);
        } else {
            // 如果用户拒绝权限申请，则跳转到权限设置页面
            if ((ActivityCompat.shouldShowRequestPermissionRationale(XApp.getCurActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(XApp.getCurActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))
                    || mStoragePermissionRequested) {
                PermissionsUtil.goToSetting(XApp.getCurActivity());
                ToastUtil.toastMsg(mContext.getString(R.string.permission_storage));
            } else {
                // Also reached once after "don't ask again", where the system shows no prompt; a
                // later tap opens the settings instead. A
                // granted request does not start the download here; Update must be tapped again.
                mStoragePermissionRequested = true;
                PermissionsUtil.checkAndRequestMutilPermission(XApp.getCurActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }
}
