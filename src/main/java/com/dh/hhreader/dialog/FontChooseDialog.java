/*
 * Shows a bottom panel for picking the reading font: the system font or one of two downloadable
 * fonts, tinted to match the reader's page style. On construction it reads the saved download URLs
 * and the files on disk to decide which download buttons stay visible, marks the font in use, and
 * starts DownLoadService; it stops the service again on dismiss. Taps on a font row report
 * "system", "fontSYST" or "fontSYHT" to the listener, but a downloadable font is reported only
 * once its file exists. Download taps queue a task with the service's manager, and the task's
 * callbacks update that font's size text and button.
 */
package com.dh.hhreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.appversionmanager.download.DownLoadService;
import com.dh.hhreader.appversionmanager.download.DownloadListener;
import com.dh.hhreader.appversionmanager.download.SQLDownLoadInfo;
import com.dh.hhreader.data.FontFiles;
import com.dh.hhreader.data.ReadSettings;
import com.dh.hhreader.view.page.PageStyle;
import com.dh.mysharelib.callback.ValueCallback;

import xyz.tongxiao.txxs.R;

public class FontChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Check marks of the three font rows. Each row tap that selects a font shows its own mark and
     * hides the other two.
     */
    private ImageView checkSystem, checkSyst, checkSyht;
    private TextView systSizeText, htSizeText;
    /**
     * Receives the chosen font key: "system", "fontSYST" or "fontSYHT".
     */
    private ValueCallback<String> listener;
    private TextView downloadSystText, downloadHtText;
    private Context context;
    /**
     * Kept so the dismiss listener stops the same service this dialog started.
     */
    private Intent serviceIntent;
    /**
     * Set when a download task starts and cleared when it completes. While it is set, both
     * download buttons only show a wait toast, so this dialog runs one download at a time.
     */
    private boolean downloading = false;

    public void setListener(ValueCallback<String> listener) {
        this.listener = listener;
    }

    public FontChooseDialog(@NonNull Context context) {
        super(context, R.style.sharedialogStyle1);
        this.context = context;
        initView(context);
    }

    /**
     * Does all setup at construction. It finds the views and sends their clicks to this dialog's
     * onClick, then styles the window. Next it shows the download and selection state, and last it
     * starts the service. The views not kept in fields are needed only here, for colouring.
     */
    private void initView(Context context) {
        setContentView(R.layout.window_font_choose);
        setCanceledOnTouchOutside(true);
        ImageView cancelView = findViewById(R.id.iv_cancel);
        View systemLayout = findViewById(R.id.layout_font_system);
        View systLayout = findViewById(R.id.layout_font_SYST);
        View syhtLayout = findViewById(R.id.layout_font_SYHT);
        checkSystem = findViewById(R.id.font_check_system);
        checkSyst = findViewById(R.id.font_check_SYST);
        checkSyht = findViewById(R.id.font_check_SYHT);
        downloadSystText = findViewById(R.id.tv_SYST_download);
        downloadHtText = findViewById(R.id.tv_SYHT_download);
        View window = findViewById(R.id.layout_font_window);
        TextView systemText = findViewById(R.id.tv_system_title);
        TextView systText = findViewById(R.id.tv_syst_title);
        TextView syhtText = findViewById(R.id.tv_syht_title);
        TextView titleText = findViewById(R.id.tv_title);
        View view = findViewById(R.id.view);
        downloadSystText.setOnClickListener(this);
        downloadHtText.setOnClickListener(this);

        systSizeText = findViewById(R.id.tv_SYST_size);
        htSizeText = findViewById(R.id.tv_SYHT_size);
        systemLayout.setOnClickListener(this);
        systLayout.setOnClickListener(this);
        syhtLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.PopupMenuAnimation3);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
        // Clearing dim-behind leaves the reading page behind the panel undimmed.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //如果有下载下来的字体,更新状态
        String downSyst = PrefsUtils.getInstance().getString("fontSYST");
        // A font's download button and size text are hidden when no URL is stored for it, since
        // there is nothing to fetch, or when its file already exists. Only a stored URL with no
        // file on disk leaves them visible.
        if (TextUtils.isEmpty(downSyst)){
            ViewUtils.hide(downloadSystText,systSizeText);
        }else {
            // The stored value is the download URL. The name checked here is "txxs" plus the key,
            // the same base name downloadFont gives the file.
            boolean hasFontFileSyst = FontFiles.hasFontFile("txxsfontSYST");
            if (hasFontFileSyst) {
                ViewUtils.hide(downloadSystText,systSizeText);
            }
        }
        String downSyht = PrefsUtils.getInstance().getString("fontSYHT");
        if (TextUtils.isEmpty(downSyht)){
            ViewUtils.hide(downloadHtText, htSizeText);
        }else {
            boolean hasFontFileSyht = FontFiles.hasFontFile("txxsfontSYHT");
            if (hasFontFileSyht) {
                ViewUtils.hide(downloadHtText,htSizeText);
            }
        }

        //根据阅读页的背景色设置该弹窗
        ReadSettings readSettings = ReadSettings.getInstance();
        PageStyle pageStyle = readSettings.getPageStyle();
        // Each of the four page styles sets the background, divider, text and button colours. Any
        // other style keeps the layout's own colours.
        if (pageStyle == PageStyle.WHITE) {
            window.setBackgroundColor(Color.parseColor("#fcfcfe"));
            view.setBackgroundColor(Color.parseColor("#F2F2F2"));

            titleText.setTextColor(Color.parseColor("#282625"));
            systemText.setTextColor(Color.parseColor("#5B646F"));
            systText.setTextColor(Color.parseColor("#5B646F"));
            syhtText.setTextColor(Color.parseColor("#5B646F"));
            downloadSystText.setTextColor(context.getResources().getColor(R.color.c_global_textcolor));
            downloadHtText.setTextColor(context.getResources().getColor(R.color.c_global_textcolor));
            systSizeText.setTextColor(Color.parseColor("#BEBEBE"));
            htSizeText.setTextColor(Color.parseColor("#BEBEBE"));
            downloadSystText.setBackgroundResource(R.drawable.sp_read_font_download_btn);
            downloadHtText.setBackgroundResource(R.drawable.sp_read_font_download_btn);

        }else if (pageStyle == PageStyle.YELLOW) {
            window.setBackgroundColor(Color.parseColor("#F9F5E4"));
            view.setBackgroundColor(Color.parseColor("#F1ECDC"));
            titleText.setTextColor(Color.parseColor("#282625"));
            systemText.setTextColor(Color.parseColor("#5B646F"));
            systText.setTextColor(Color.parseColor("#5B646F"));
            syhtText.setTextColor(Color.parseColor("#5B646F"));
            downloadSystText.setTextColor(context.getResources().getColor(R.color.c_global_textcolor));
            downloadHtText.setTextColor(context.getResources().getColor(R.color.c_global_textcolor));
            systSizeText.setTextColor(Color.parseColor("#BEBEBE"));
            htSizeText.setTextColor(Color.parseColor("#BEBEBE"));
            downloadSystText.setBackgroundResource(R.drawable.sp_read_font_download_btn);
            downloadHtText.setBackgroundResource(R.drawable.sp_read_font_download_btn);

        }else if (pageStyle == PageStyle.GREEN) {
            window.setBackgroundColor(Color.parseColor("#C9EECF"));
            view.setBackgroundColor(Color.parseColor("#C0E7C5"));
            titleText.setTextColor(Color.parseColor("#282625"));
            systemText.setTextColor(Color.parseColor("#5B646F"));
            systText.setTextColor(Color.parseColor("#5B646F"));
            syhtText.setTextColor(Color.parseColor("#5B646F"));
            downloadSystText.setTextColor(Color.parseColor("#798378"));
            downloadHtText.setTextColor(Color.parseColor("#798378"));
            systSizeText.setTextColor(Color.parseColor("#90A693"));
            htSizeText.setTextColor(Color.parseColor("#90A693"));
            downloadSystText.setBackgroundResource(R.drawable.sp_read_font_download_btn_green);
            downloadHtText.setBackgroundResource(R.drawable.sp_read_font_download_btn_green);

        }else if (pageStyle == PageStyle.NIGHT) {
            window.setBackgroundColor(Color.parseColor("#181818"));
            view.setBackgroundColor(Color.parseColor("#303030"));
            titleText.setTextColor(Color.parseColor("#ACACAC"));
            systemText.setTextColor(Color.parseColor("#5B646F"));
            systText.setTextColor(Color.parseColor("#5B646F"));
            syhtText.setTextColor(Color.parseColor("#5B646F"));
            downloadSystText.setTextColor(Color.parseColor("#798378"));
            downloadHtText.setTextColor(Color.parseColor("#798378"));
            systSizeText.setTextColor(Color.parseColor("#878787"));
            htSizeText.setTextColor(Color.parseColor("#878787"));
            downloadSystText.setBackgroundResource(R.drawable.sp_read_font_download_btn_night);
            downloadHtText.setBackgroundResource(R.drawable.sp_read_font_download_btn_night);
        }

        //检查目前正在使用的字体
        String fontType = readSettings.getFontType();
        // An empty font type means the system font. If the saved font is a downloadable one whose
        // file is gone, the system mark is shown instead and "system" is saved back, so the
        // reader's setting matches what is shown.
        if (TextUtils.isEmpty(fontType)){
            ViewUtils.show(checkSystem);
            ViewUtils.hide(checkSyst,checkSyht);
        }else {
            if ("fontSYST".equals(fontType)){
                boolean hasFontFile = FontFiles.hasFontFile("txxsfontSYST");
                if (hasFontFile){
                    ViewUtils.show(checkSyst);
                    ViewUtils.hide(checkSystem,checkSyht);
                }else {
                    ViewUtils.show(checkSystem);
                    ViewUtils.hide(checkSyst,checkSyht);
                    readSettings.setFontType("system");
                }

            }else if ("fontSYHT".equals(fontType)){
                boolean hasFontFile = FontFiles.hasFontFile("txxsfontSYHT");
                if (hasFontFile) {
                    ViewUtils.show(checkSyht);
                    ViewUtils.hide(checkSystem,checkSyst);
                }else {
                    ViewUtils.show(checkSystem);
                    ViewUtils.hide(checkSyst,checkSyht);
                    readSettings.setFontType("system");
                }
            }
        }

        //启动下载service
        serviceIntent = new Intent(context, DownLoadService.class);
        serviceIntent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
        // Started on construction; the dismiss listener stops it with the same intent.
        context.startService(serviceIntent);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (serviceIntent!=null){
                    context.stopService(serviceIntent);
                }
            }
        });
    }

    /**
     * One handler serves the cancel icon, the three font rows and the two download buttons,
     * telling them apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_cancel:
                // Dismissing also stops the download service, through the dismiss listener set in
                // initView.
                dismiss();
                break;

            // The system font needs no file, so this row always selects and reports.
            case R.id.layout_font_system:
                ViewUtils.show(checkSystem);
                ViewUtils.hide(checkSyst,checkSyht);
                if (listener!=null){
                    listener.onResult("system");
                }
                break;

            case R.id.layout_font_SYST:
                // A downloadable font's row does nothing until its file exists, so the listener
                // never receives a key whose file was missing at the moment of the tap.
                boolean hasFontFileSyst = FontFiles.hasFontFile("txxsfontSYST");
                if (hasFontFileSyst) {
                    ViewUtils.show(checkSyst);
                    ViewUtils.hide(checkSystem,checkSyht);
                    if (listener!=null){
                        listener.onResult("fontSYST");
                    }
                }
                break;

            case R.id.layout_font_SYHT:
                boolean hasFontFileSyht = FontFiles.hasFontFile("txxsfontSYHT");
                if (hasFontFileSyht) {
                    ViewUtils.show(checkSyht);
                    ViewUtils.hide(checkSystem,checkSyst);
                    if (listener!=null){
                        listener.onResult("fontSYHT");
                    }
                }
                break;

            case R.id.tv_SYST_download:
                // While a download is marked as running, a tap only shows a wait toast and changes
                // nothing else.
                if (downloading){
                    ToastUtils.show(context,"请稍候");
                    return;
                }
                // The URL fetched is the one saved under the same key as the font type. With none
                // saved, the tap does nothing and the label keeps its text.
                String downloadUrlSyst = PrefsUtils.getInstance().getString("fontSYST");
                if (!TextUtils.isEmpty(downloadUrlSyst)){
                    downloadSystText.setText("下载中");
                    downloadFont(downloadUrlSyst, "fontSYST");
                }
                break;

            case R.id.tv_SYHT_download:
                if (downloading){
                    ToastUtils.show(context,"请稍候");
                    return;
                }
                String downloadUrlSyht = PrefsUtils.getInstance().getString("fontSYHT");
                if (!TextUtils.isEmpty(downloadUrlSyht)){
                    downloadHtText.setText("下载中");
                    downloadFont(downloadUrlSyht, "fontSYHT");
                }
                break;
        }
    }

    /**
     * url must contain a '.', otherwise substring(-1) throws. The file is named "txxs" + type +
     * the extension from the last '.', so a url ending in ".ttf" with type "fontSYST" gives
     * "txxsfontSYST.ttf". The part before the extension is the name FontFiles.hasFontFile is asked
     * about.
     */
    private void downloadFont(String url,String type){
        String fileName = "txxs"+type + url.substring(url.lastIndexOf("."));
        // The callbacks branch on the captured type, so each task updates only its own font's size
        // text and button.
        DownLoadService.getManager().addTask("", url, fileName, true, new DownloadListener() {
            @Override
            public void onStart(SQLDownLoadInfo sqlDownLoadInfo) {
                // Marks the dialog busy, so both download buttons refuse new taps until
                // onComplete.
                downloading = true;
            }

            @Override
            public void onWaitingChanged(SQLDownLoadInfo sqlDownLoadInfo, boolean waiting) {

            }

            @Override
            public void onStateChanged(SQLDownLoadInfo sqlDownLoadInfo, boolean success) {

            }

            @Override
            public void onProgress(SQLDownLoadInfo sqlDownLoadInfo, boolean b) {
                // Percent done is computed in long arithmetic before the int cast, so large byte
                // counts do not overflow. For example, 512000 of 2048000 bytes gives 51200000 /
                // 2048000 = 25.
                long downloadSize = sqlDownLoadInfo.getDownloadSize();
                long fileSize = sqlDownLoadInfo.getFileSize();
                int i = (int) (downloadSize*100/fileSize);
                if ("fontSYST".equals(type)){
                    systSizeText.setText(String.format("已下载%1$d",i) + "%");
                    // onComplete hides the same two views, so hiding them here as well is
                    // harmless.
                    if (i>=100){
                        ViewUtils.hide(systSizeText,downloadSystText);
                    }
                }else if ("fontSYHT".equals(type)){
                    htSizeText.setText(String.format("已下载%1$d",i) + "%");
                    if (i>=100){
                        ViewUtils.hide(htSizeText,downloadHtText);
                    }
                }
            }

            @Override
            public void onCancel(SQLDownLoadInfo sqlDownLoadInfo) {

            }

            @Override
            public void onComplete(SQLDownLoadInfo sqlDownLoadInfo) {
                // Clearing the flag lets either download button start a new task.
                downloading = false;
                if ("fontSYST".equals(type)){
                    ViewUtils.hide(systSizeText,downloadSystText );
                }else if ("fontSYHT".equals(type)) {
                    ViewUtils.hide(htSizeText,downloadHtText );
                }
            }
        });
    }
}
