/*
 * Runs the app as a single WebView whose look and behaviour come from an EncryptedConfig built at
 * startup: its flags control full screen, splash, action bar, orientation, caching, the navigation
 * bar and debug toasts. onCreate sets things up in a fixed order: config first, then window
 * features, then setContentView, then the WebView settings, the download listener, the
 * WebViewClient and WebChromeClient, the navigation buttons, and finally a UrlFetchTask. Work that
 * needs a runtime permission or another activity is kept in fields (geoCallback and geoOrigin,
 * pendingRequest, filePathCallback, cameraPhotoPath) and finished later in
 * onRequestPermissionsResult or onActivityResult. Full-screen video is handled by
 * FullscreenChromeClient, which swaps the WebView for customViewContainer; back presses and onStop
 * undo the swap.
 */
package com.pridetix.template;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Also serves as the click listener for the four navigation buttons; onClick picks the action by
 * view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag used when creating the camera image file fails.
     */
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds the full-screen view that the WebView hands over, and is visible only while that view
     * is shown.
     */
    private FrameLayout customViewContainer;
    private LinearLayout naviBar;
    private LinearLayout splashLayout;
    private ImageButton homeButton;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    /**
     * Kept as a field so that back presses and onStop can call onHideCustomView outside of WebView
     * callbacks.
     */
    private FullscreenChromeClient chromeClient;
    /**
     * Non-null exactly while a full-screen custom view is attached, which is how
     * isCustomViewShowing decides.
     */
    private View customView;
    private TextView textView;
    /**
     * Callback from the WebView for the current custom view; it is told the view is gone when
     * onHideCustomView runs.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Handles the delayed message that onCreate sends when the splash is on. It looks up the
     * splash view again and hides it, whatever the message's what value is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            splashLayout = findViewById(R.id.splashscreen);
            splashLayout.setVisibility(View.GONE);
            super.handleMessage(message);
        }
    };
    /**
     * Fades a tapped button from full to 0.8 alpha. One instance is shared by all four buttons and
     * no duration is set on it.
     */
    private AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.8f);
    private DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download, with -1 meaning none. The completion receiver
     * resets it to -1, and a second enqueue overwrites the first id.
     */
    private long downloadId;

    ProgressBar progressBar;
    WebView webView;
    EncryptedConfig config;
    /**
     * Pending callback from onShowFileChooser. It must be answered exactly once, with null on
     * cancel, and then cleared, or the WebView will not open another chooser.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-Uri callback read only by the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback uploadMessage;
    /**
     * Prefix plus the absolute path of the camera temp file. When the camera returns no data Uri,
     * this string is parsed into the chooser result.
     */
    String cameraPhotoPath;
    /**
     * Location prompt waiting for permission request 99; it is answered and cleared in
     * onRequestPermissionsResult.
     */
    GeolocationPermissions.Callback geoCallback;
    String geoOrigin;
    /**
     * Download that was built while storage permission was missing. Only one is held, so a newer
     * request replaces an older one; it is enqueued once request 100 is granted.
     */
    DownloadManager.Request pendingRequest = null;

    /**
     * Builds the file name from a date pattern, a prefix and a suffix taken from config, then lets
     * File.createTempFile make a unique file in the public Pictures directory. createTempFile adds
     * random characters, so two calls in the same second still get different files. An IOException
     * makes the caller drop the camera option.
     */
    final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat(config.decryptPayload("0.07636898180317075", "xCihjI4ImThzNvJAxz732g==")).format(new Date());
        String imageFileName = config.decryptPayload("0.20158580731367692", "P1Cl69aSPUTCzQ4VCaRzKg==") + timeStamp + config.decryptPayload("0.784559875351988", "9AqDp3HxeWyotdW02dw4oQ==");
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, config.decryptPayload("0.8733129249167177", "nhOaD2W9Hd/rryIm8nS0eg=="), directory);
    }

    /**
     * The guard makes the back button a no-op at the start of the history instead of leaving the
     * page.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Same guard as goBack, so forward does nothing when there is no later page.
     */
    private void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    private void reloadPage() {
        webView.reload();
    }

    /**
     * Loads config.baseUrl as a new navigation, so the start page is added to the history instead
     * of resetting it.
     */
    private void loadHomePage() {
        webView.loadUrl(config.baseUrl);
    }

    /**
     * requestWindowFeature must come before setContentView, which is why onCreate calls this
     * before inflating the layout.
     */
    private void enableFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sensor landscape lets the screen turn to either landscape side but never to portrait.
     */
    private void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Finishes the activity and then ends the whole process, so nothing of the app stays running
     * after the confirm-exit dialog or a failed check in onPageFinished.
     */
    final void exitApp() {
        this.finish();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted on Marshmallow and later, or always on
     * older versions where install-time grants apply. When it returns false it has already asked
     * for the permission with request code 100. The answer arrives later in
     * onRequestPermissionsResult, so the caller must store its work, as onDownloadStart does with
     * pendingRequest. Every branch logs at error level.
     */
    public boolean checkStoragePermission() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                Log.e(config.decryptPayload("0.11346076624795387","QWpWuPnHvohp9Z5zeBp3FPIOcPBNwU9Cvud1dQSkz2A="),
                        config.decryptPayload("0.12005725546168833","7tx0g5BUdujPjmPHtWv+KloBvKqw93KdC9bACKSCrPY="));
            } else {
                Log.e(config.decryptPayload("0.28782433085143566","GdgbI4V9B0Lq/Np2yzh12SlCGb1VAtHz1S/x6oTn0x8="),
                        config.decryptPayload("0.6446110018532636","u/0qcCPbBCuNPYKqOm1XQibl80x2Td3E7AqDtf0bFOg="));
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            granted = true;
            Log.e(config.decryptPayload("0.9032007329224143","niP1rp/m2PgUKpYC8VO1piMogibCcE0uoo9MaFo/rFs="),
                    config.decryptPayload("0.24380051412913417","oBWiPq1R6nR6FVOwmErGTVztPv4EOheq3C9avjwwPzU="));
        }
        return granted;
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Hands off to chromeClient so that restoring the WebView and notifying the callback happen in
     * one place.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    /**
     * Request code 1 is the file chooser started in onShowFileChooser. On Lollipop and later,
     * results stays null unless the result is OK. A pending filePathCallback is then answered,
     * even with null, and cleared, whatever the request code. For example, a cancelled chooser
     * gives RESULT_CANCELED, so results stays null and onReceiveValue(null) lets the page try
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {
                    if (null == filePathCallback) {
                        return;
                    }
                    // A camera capture given EXTRA_OUTPUT writes to the file and usually returns
                    // no data Uri, so the stored cameraPhotoPath stands in. A gallery pick returns
                    // its Uri in the data string instead.
                    if (data == null || data.getData() == null) {
                        if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            if (null == filePathCallback) {
                return;
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (requestCode == 1) {
            if (null == uploadMessage)
                return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    /**
     * Back is handled in order of priority: first close full-screen video, then step back in page
     * history, and only then leave, either through a confirm dialog or the default finish.
     */
    @Override
    public void onBackPressed() {
        if (isCustomViewShowing()) {
            hideCustomView();
        } else if (webView.canGoBack()) {
            this.webView.goBack();
        } else {
            // With confirmExit set, the positive button ends the whole process through exitApp.
            // The negative button has an empty handler, so the dialog simply closes.
            if (config.confirmExit) {
                new AlertDialog.Builder(this).setTitle(this.config.decryptPayload("0.8751175115685328", "ALxxL2iM8NzNRY8IELdvrlmuZlyA//ZLFJwXhceRopw="))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(config.decryptPayload("0.33930384195355145", "GlKmYgEuuNGCxgyk0g3i4Q=="), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                exitApp();
                            }
                        })
                        .setNegativeButton(config.decryptPayload("0.17858730052830651", "KYALexm2AaAIL9YbfPOw3g=="), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Each known button fades and then acts; clicks from any other view id fall through the switch
     * and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_btn:
                view.startAnimation(fadeAnimation);
                loadHomePage();
                break;
            case R.id.back_btn:
                view.startAnimation(fadeAnimation);
                goBack();
                break;
            case R.id.forward_btn:
                view.startAnimation(fadeAnimation);
                goForward();
                break;
            case R.id.refresh_btn:
                view.startAnimation(fadeAnimation);
                reloadPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The config must exist first, because nearly every later step reads its flags or strings.
        config = new EncryptedConfig(getApplicationContext());
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // This has to run before setContentView, because window features cannot be requested after
        // the content is set.
        if (config.fullScreen) {
            enableFullScreen();
        }

        setContentView(R.layout.activity_main);

        customViewContainer = findViewById(R.id.customViewContainer);

        splashLayout = findViewById(R.id.splashscreen);
        // When the splash is on it stays visible for 4000 ms, until the handler's message hides
        // it. When it is off, no message is sent.
        if (config.showSplash) {
            splashLayout.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessageDelayed(msg, 4000L);
        } else {
            splashLayout.setVisibility(View.GONE);
        }

        // The title from config is applied only when the action bar is shown and the title is
        // non-empty.
        if (!config.showActionBar) {
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
        } else {
            if (!config.title.isEmpty()) {
                setTitle(config.title);
            }
        }

        // All WebView setup, clients, buttons and the fetch task happen only when config.loaded is
        // true. Otherwise only the layout and splash are set up.
        if (config.loaded) {
            this.webView = findViewById(R.id.activity_main_webview);
            this.progressBar = findViewById(R.id.pb);

            if (config.keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            if (config.lockLandscape) {
                lockOrientation();
            }

            // Page JavaScript calls refresh() on a background thread. Posting to the WebView moves
            // goBack onto the UI thread, which WebView calls require. Despite its name, it steps
            // back one page when it can.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void refresh() {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            }
                        }
                    });
                }
            }, config.decryptPayload("0.7592840450306539","9yxpUOuuO2IQamHJQgSYwg=="));

            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Pages loaded from file URLs may not read other files or other origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // App cache is switched on here; the disableCache block below must come after this to
            // turn it back off and skip the cache.
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSaveFormData(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (config.disableCache) {
                webSettings.setAppCacheEnabled(false);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            // The user agent is read before it is changed, so the suffix string and contactInfo
            // are added once on each onCreate.
            String ua = webView.getSettings().getUserAgentString();

            webSettings.setUserAgentString(ua + config.decryptPayload("0.05788307869033815","mUzQXu0z9gl1DnIiw2WowA==") + config.contactInfo);

            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            // Third-party cookies are off by default from Lollipop on, so they are enabled
            // explicitly for this WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cm.setAcceptThirdPartyCookies(this.webView, true);
            }

            // Hardware layers are used from KitKat on; older versions get a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            webView.loadUrl(config.baseUrl);
            // Verified builds show a long toast made of two strings from config.
            if (config.verified) {
                Toast.makeText(MainActivity.this,
                        config.decryptPayload("0.6611578703250416","GMDTrrAkPl2kOxIEClF66wrr821XUe95bavK5TAncq96tQNyZjUsKkTI5YRtWvF9H/dRaSObOdKJ5YXTcL72TQ==") + "\n" + config.decryptPayload("0.6837590713821555","ylQ53yDoW+x34B8MEnhYgqoEtpc8TcnTQtSEHEtp978="),
                        Toast.LENGTH_LONG).show();
            }

            // Debug builds list the base URL and the main flag values in one long toast.
            if (config.debug) {
                Toast.makeText(getApplicationContext(),
                        config.decryptPayload("0.6235467693500141","WgXUnp1e2KLIxosELlr3LQ==") + config.baseUrl + "\n" +
                                config.decryptPayload("0.2668124169058501","7o9XN7g62DWiwc4Qn81S0w==") + Boolean.toString(config.fullScreen) + "\n"+
                                config.decryptPayload("0.11860107267239073","pPmZa9RRCBRSI4GxtI4wBg==") + Boolean.toString(config.confirmExit) + "\n"+
                                config.decryptPayload("0.8268612002384543","nT1046gkHoaXjppg2GbCug==") + Boolean.toString(config.lockLandscape) + "\n"+
                                config.decryptPayload("0.17330503849007073","d+7Zc7v9B7Fih8mBK7FmuQ==") + Boolean.toString(config.keepScreenOn) + "\n"+
                                config.decryptPayload("0.21146556884195888","7GyJNnk/P+axxH7TQW5iOw==") + Boolean.toString(config.showActionBar) + "\n"+
                                config.decryptPayload("0.6186664300048506","4Rc77yFKfz4Ze0leW1NHR/RhVp/Gjc9QaQ4kP2qljl0=") + Boolean.toString(config.showProgress) + "\n"+
                                config.decryptPayload("0.6857870938533779","cJbs4QeeA00/o/oi+kXgZw==") + config.title + "\n",
                        Toast.LENGTH_LONG).show();
            }

            // Downloads triggered by the page go through DownloadManager instead of the WebView. A
            // completion receiver is registered for each download, and the file is opened when it
            // finishes.
            this.webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String contentType, long contentLength) {

                    //for downloading directly through download manager
                    final BroadcastReceiver onComplete = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context ctx, Intent intent) {
                            getApplicationContext().unregisterReceiver(this);
                            if (downloadId != -1) {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                Cursor c = downloadManager.query(query);
                                // moveToFirst is false when the id is unknown, for example after
                                // removal. In that case nothing opens, but the cursor is still
                                // closed and the id reset below.
                                if (c.moveToFirst()) {
                                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                        // When the first seven characters of the local URI match a
                                        // pattern from config, they are removed so that new File
                                        // receives a plain path.
                                        String prefix = uriString.substring(0, 7);
                                        if (prefix.matches(config.decryptPayload("0.9538628408772638","T5wsTYdpX1YprTYjri0b4Q=="))) {
                                            uriString = uriString.substring(7);
                                        }
                                        String mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                                        File filePath = new File(uriString);
                                        // The authority is the package name plus a suffix from
                                        // config; FileProvider needs a provider declared for that
                                        // authority and a path it covers.
                                        Uri pathURI = FileProvider.getUriForFile(ctx, getApplicationContext().getPackageName() + config.decryptPayload("0.13160479348880472","l0by+VleBo9/zBT2Vl0m+w=="), filePath);
                                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // From Nougat on a file Uri cannot be passed to another
                                        // app, so a content Uri with a temporary read grant is
                                        // used; older versions take the file Uri directly.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            viewIntent.setDataAndType(pathURI, mimeType);
                                        } else {
                                            viewIntent.setDataAndType(Uri.fromFile(filePath), mimeType);
                                        }
                                        // When no installed app handles the MIME type, a toast is
                                        // shown instead of crashing.
                                        try {
                                            getApplicationContext().startActivity(viewIntent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(getApplicationContext(), config.decryptPayload("0.773311952910035","bfVhemBLki4/9KcqY5VX56SINf1c+jmNCBn92fWG+YJeUd/WU27J5XdRz9sbjQJk"), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                c.close();
                                downloadId = -1;
                            }
                        }
                    };
                    getApplicationContext().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                    DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
                    req.setMimeType(contentType);
                    //------------------------COOKIE!!------------------------
                    String cookies = CookieManager.getInstance().getCookie(url);
                    req.addRequestHeader(config.decryptPayload("0.7845208436629036","9q9zMSH8rBkZbMbqflM5ig=="), cookies);
                    //------------------------COOKIE!!------------------------
                    req.addRequestHeader(config.decryptPayload("0.2525737140167621","9zmaO4ysP/XRcgJvwl853g=="), userAgent);
                    req.setDescription(config.decryptPayload("0.01925105413576489","tCcTjr2Q6X6r0oGSSRXLpb3kGdxoGUtXFmF+aqQ0+t0="));
                    // URLUtil.guessFileName uses Content-Disposition first, then the URL path and
                    // MIME type. For example, ".../report.pdf" with no disposition gives
                    // "report.pdf". It is called again with the same inputs for the destination,
                    // so the title and the file name match.
                    String filename = URLUtil.guessFileName(url, contentDisposition, contentType);
                    req.setTitle(filename);
                    req.allowScanningByMediaScanner();
                    req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    req.setDestinationInExternalPublicDir(config.decryptPayload("0.03524534118514566","ip9yIoqkISyiA4c+5OBUbw=="), URLUtil.guessFileName(url, contentDisposition, contentType));
                    // Without storage permission the request is kept in pendingRequest and
                    // enqueued after the grant in onRequestPermissionsResult case 100.
                    if (checkStoragePermission()) {
                        downloadId = downloadManager.enqueue(req);
                        Toast.makeText(getApplicationContext(), config.decryptPayload("0.8834764880921284","6o89lBi0uTPUYxVaQ8KTbq1by7vB6i4CkHfRXSEbAvY="), Toast.LENGTH_LONG).show();
                    } else {
                        pendingRequest = req;
                        Toast.makeText(getApplicationContext(), config.decryptPayload("0.7312274522400912","R4h4/VzCRXd3q6O3JY9vUo3oT6xnujIdGDhR/hFZZ11MMwGTORz+tJ3vObVkTuBRAA6hgdIql4bECkTOvmOSXA=="), Toast.LENGTH_LONG).show();
                    }

                }
            });

            this.webView.setWebViewClient(new InternalWebViewClient() {
                // Reads a whole asset file with one read into a buffer sized by available(),
                // Base64-encodes it, and loads a URL built from config strings with the encoded
                // text in the middle. Read errors show a toast only in debug builds.
                private void injectAssetScript(WebView view) {
                    try {
                        InputStream inputStream = getAssets().open(config.decryptPayload("0.10951148383719556","ivVVjbPDDfionbmwNbVF/g=="));
                        byte[] buffer = new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
                        view.loadUrl(config.decryptPayload("0.4482664138013206","n7BF0z2v7PluxBEKKw0zDVU/Y1Nef6ypIQaHRfa0W64=") +
                                config.decryptPayload("0.489979130881693","M/5E44i0m2fdykyhUELVEKt6hBscHr0Gocfzz0m9Zb6jaV4RqooCDs1UUzJPGcofcVh+Xe74lx4sA9Sz9sBrww==") +
                                config.decryptPayload("0.6475524782490538","4GAS98cd161gps0tSMNXcABawG1Q0+MyBqKguY4Sal3BU4TBbMa8o+9oQ3nI/ew2") +
                                config.decryptPayload("0.726480845371043","5A2vxuP71SDoTObPBVkb8btAl6j0ifBpPP7yIcWG23rD9rALMmwltjStdLqo8q06") +
                                config.decryptPayload("0.38007139137880586","IP4QkE76XeXzr47zEp7ClOM0krVLllS63Y/crzwSf7qZSBA9g99qJiSiO/6PEljO") +
                                encoded +
                                config.decryptPayload("0.8937889778330828","BtYO+3m2Iz9EQzC+jlMwkA==") +
                                config.decryptPayload("0.8222999160698237","iT5W62tAxtJM8dg8hmaHy2my/IDAp+qd9gsvmZmGqgg=") +
                                config.decryptPayload("0.19303350777045125","lbowE1S4dqx+yGrpNAUXwg==")
                        );
                    } catch (IOException e) {
                        if (config.debug) {
                            Toast.makeText(MainActivity.this,
                                    config.decryptPayload("0.5570030280691753","6EeFal0fOoMHRG3x2ZmqLtHKoMl76/3Val4wgG7kzcg=") + "\n" + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // The asset script is injected only in debug builds. After every finished page, a
                // failed config.checkFlag ends the whole app.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (config.debug) {
                        injectAssetScript(view);
                    }
                    if (!config.checkFlag(getApplicationContext(), config.verified)) {
                        exitApp();
                    }
                }

                // On a load error it goes to a fallback URL from config, unless the WebView is
                // already there, so a failing fallback does not reload itself in a loop.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (config.debug) {
                        Toast.makeText(MainActivity.this, description, Toast.LENGTH_SHORT).show();
                    }
                    if (!config.decryptPayload("0.27592040485251346","Gxt4TJy/huoR5vPfUtFYw3pF49rSqEyjKNfle70Kp3UYnt49GwKTq05iUQgMVHwE").equals(webView.getUrl())) {
                        webView.loadUrl(config.decryptPayload("0.25150181834169416","2pw36lSaVNg4Gx6K7VA/z1w9xuyXXSgLn7i+f7DRURL6iI5yLTF4I281Pns5vAfA"));
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // Any certificate error cancels the load, and the user is given no option to
                // proceed.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                // URLs starting with one of three prefixes from config return false and load in
                // the WebView. Any other URL is handed to an external app with ACTION_VIEW and
                // returns true so the WebView skips it. When no app can take it, the exception is
                // caught and the link does nothing, with a toast in debug builds.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean overrideLoading = true;
                    if (url.startsWith(config.decryptPayload("0.4533867633317641","nwiKhchZwQn6r8peejyVZQ==")) ||
                            url.startsWith(config.decryptPayload("0.4734724052814272","DoC1kwQzfDVNkQtPqhIwJQ==")) ||
                            url.startsWith(config.decryptPayload("0.25146296071216057","pweo2Wo5knsnpimjPvnb9w==")))
                    {
                        overrideLoading = false;
                    } else {
                        // hand any other link to an external app
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        } catch (Exception e) {
                            if (config.debug) {
                                Toast.makeText(MainActivity.this,
                                        config.decryptPayload("0.29175843374741817","KYCwacN1Khnfunt9EESHxYrO8l+nMPHbPB2IyypKSRI=") + "\n" + e.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    return overrideLoading;
                }
            });
            // Adds location prompts, the progress bar and the file chooser to the full-screen
            // handling of FullscreenChromeClient.
            this.chromeClient = new FullscreenChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    if (config.debug) {
                        Toast.makeText(MainActivity.this, config.decryptPayload("0.26038196790614165","21qY89fA6H8maW/UFAZRlSgQg+U/zqcQkvnDTTZcb4U="), Toast.LENGTH_SHORT).show();
                    }
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        geoCallback = callback;
                        geoOrigin = origin;
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                    } else {
                        callback.invoke(origin, true, true);
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                        if (config.showProgress) {
                            progressBar.setVisibility(ProgressBar.VISIBLE);
                        }
                    }

                    progressBar.setProgress(newProgress);

                    if (newProgress == 100) {
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // A callback still pending from an earlier chooser is answered with null
                    // first, since the WebView expects each one to be answered before it is
                    // replaced.
                    if (MainActivity.this.filePathCallback != null) {
                        MainActivity.this.filePathCallback.onReceiveValue(null);
                    }
                    MainActivity.this.filePathCallback = filePathCallback;

                    // The permission request does not block. The chooser opens straight away, and
                    // onRequestPermissionsResult has no case for code 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                        }

                    }

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A camera option is offered only when some app can handle the capture and the
                    // temp file was created. A failed file drops the camera intent.
                    if (takePictureIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                            takePictureIntent.putExtra(config.decryptPayload("0.8002102467780787","HJ5vdDdK9sja8SvrOltOqg=="), cameraPhotoPath);
                        } catch (IOException ex) {
                            Log.e(TAG, config.decryptPayload("0.7231931070873543","+rcwXy00Uf/AQkxw3PI+Xc6hDMWLCDwUH3USApfmhfg="), ex);
                        }

                        if (photoFile != null) {
                            cameraPhotoPath = config.decryptPayload("0.15186216812776365","Wm7rYNo8Qy8zYwexNgDLlg==") + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        } else {
                            takePictureIntent = null;
                        }
                    }

                    // The main chooser target lets the user pick an openable file, using a MIME
                    // type from config.
                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType(config.decryptPayload("0.906815578890928","0koXLEUjeUghbryhOZV77w=="));

                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }

                    // The camera intent goes in as an initial intent beside the content picker.
                    // Request code 1 matches the handling in onActivityResult.
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, config.decryptPayload("0.546532543747162","kxBP7kDRBh6LiLM7pDj7WA=="));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                    startActivityForResult(chooserIntent, 1);

                    // Returning true tells the WebView that filePathCallback will be answered,
                    // which onActivityResult does.
                    return true;
                }
            };
            this.webView.setWebChromeClient(chromeClient);

            // The text comes from config. It is visible and tappable only when verified, and a tap
            // opens a URL from config in an external app.
            textView = findViewById(R.id.textView);
            textView.setText(config.decryptPayload("0.23362762036276763","DhOo7IhzwV1MYg7LVq+dnsogMP4NX49zTxti3vb4iWP+jgtkv5oPRfjNk6Lmvoe5BFTvkBUJ5WQxRbg7cs6YAA=="));
            if (config.verified) {
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(config.decryptPayload("0.2804311269237587","Iosed+vx5NvN4QJzCijh+qnnUfXvPRJbMNHpdDo1ZV9KJPQnMQYHRhm8gaFgl44b")));
                        startActivity(i);
                    }
                });
            } else {
                textView.setVisibility(View.GONE);
            }

            // When verified, the bar sits above textView; otherwise it is anchored to the bottom.
            // Passing 0 to addRule clears the other anchor so the two rules never both apply. The
            // WebView is then placed above the bar, and the buttons route their clicks to onClick.
            naviBar = findViewById(R.id.navi_bar);
            if (config.showNavigationBar) {
                if (config.verified) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) naviBar.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.ABOVE, R.id.textView);
                    naviBar.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) naviBar.getLayoutParams();
                    params.addRule(RelativeLayout.ABOVE, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    naviBar.setLayoutParams(params);
                }
                // Adjust webview to above navi bar
                RelativeLayout.LayoutParams wvParam = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                wvParam.addRule(RelativeLayout.ABOVE, R.id.navi_bar);
                webView.setLayoutParams(wvParam);

                homeButton = findViewById(R.id.home_btn);
                backButton = findViewById(R.id.back_btn);
                forwardButton = findViewById(R.id.forward_btn);
                refreshButton = findViewById(R.id.refresh_btn);

                homeButton.setOnClickListener(this);
                backButton.setOnClickListener(this);
                forwardButton.setOnClickListener(this);
                refreshButton.setOnClickListener(this);
            } else {
                naviBar.setVisibility(View.GONE);
            }

            // Starts the fetch task with a URL built from config strings, the token and
            // contactInfo. It is the last step of setup.
            new UrlFetchTask().execute(config.decryptPayload("0.5373953175258066","O256SGIlhZk3q5YxgaKJmJz3S/wpVJU0icsZ+Qxb+pv460t+sajDVZpD7nwwqRTK") + config.token + config.decryptPayload("0.18364590569535721","rZdWfggP+Ks4kj9TZrSbXQ==") + config.contactInfo);

        }
    }

    /**
     * Pauses the WebView along with the activity; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    /**
     * Code 99 answers location requests and code 100 answers storage requests. A denial leaves any
     * held callback or pendingRequest in place, so a later grant of the same code still completes
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 99:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Allows and retains the stored origin, then clears both fields so the
                    // callback cannot be invoked twice.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (geoCallback != null && geoOrigin != null) {
                            geoCallback.invoke(geoOrigin, true, true);
                        }
                        geoCallback = null;
                        geoOrigin = null;

                        if (config.debug) {
                            Toast.makeText(this,
                                    config.decryptPayload("0.4155299594021926","fX1bUcvW7TGV1Km23oRvirh2izZegXqLhlZW8ZgqNefxiU5ZMfPAF7W83JVU/50XHtc7xfFFYuRvd1MMVS6N/A=="),
                                    Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                } else {
                    if (config.debug) {
                        Toast.makeText(this, config.decryptPayload("0.8216336917739682","2tj9zR991MSIcp1MKRtkgF9KSFrN76Y8NRwuOK5If9w="), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A storage grant also answers any held location callback and clears it. It
                    // then enqueues the held download, stores its id for the completion receiver,
                    // and clears pendingRequest.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (geoCallback != null && geoOrigin != null) {
                            geoCallback.invoke(geoOrigin, true, true);
                        }
                        geoCallback = null;
                        geoOrigin = null;

                        if (config.debug) {
                            Toast.makeText(this,
                                    config.decryptPayload("0.9830273366068241","fVjTtQlEV+tALMvAWF6xNShrRfIFEOwI83m6H9UfZHcvFHJt7owSvfgXLouWgP6SftxOyoGOm1TuNCb/d8F9JA=="),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (pendingRequest != null) {
                            downloadId = downloadManager.enqueue(pendingRequest);
                            Toast.makeText(getApplicationContext(), config.decryptPayload("0.694058124532603","BAszvgfQlbcWFChXCI+ERF5qDGO+2T+eB/wCyjfJdag="), Toast.LENGTH_LONG).show();
                            pendingRequest = null;
                        }
                    }
                } else {
                    if (config.debug) {
                        Toast.makeText(this, config.decryptPayload("0.9666360055780387","cyGCAd7CohbAQakZ6BD2uJdf0FCw1qYwjIinxtX+DlE="), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    /**
     * Leaving the screen closes any full-screen view, so the normal page is showing when the user
     * returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isCustomViewShowing()) {
            hideCustomView();
        }
    }

    /**
     * Only defers to WebViewClient; onCreate uses an anonymous subclass that overrides the real
     * URL handling.
     */
    class InternalWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Shows at most one custom view at a time. A second request while one is showing is refused at
     * once through its callback.
     */
    class FullscreenChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                customView = view;
                webView.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                customViewCallback = callback;
            }
        }


        /**
         * The requested orientation is ignored, and the view is shown like any other custom view.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        /**
         * The guard makes repeated calls harmless. customView is cleared last, so
         * isCustomViewShowing stays true until the WebView is restored and the callback is
         * notified.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (customView != null) {
                webView.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
            }
        }

    }

}
