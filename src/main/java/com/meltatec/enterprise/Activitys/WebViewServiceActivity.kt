/*
 * Shows one web page in an smtt WebView, loading the URL from the "webUrl" intent extra with
 * JavaScript, zoom, DOM storage and app cache turned on. When a page asks to upload a file, the
 * chrome client stores a callback and opens a chooser with fileChooserRequestCode.
 * onActivityResult then passes the picked or captured URI back to whichever callback is waiting
 * and clears it. PageViewClient keeps same-host links in the view, sends other links to an outside
 * app, finishes the activity on SdkConfig.closeUrl, and copies each loaded page's title into the
 * header. Page script can close the activity through the "sys" bridge, and downloads go to an
 * external browsable activity.
 */
package com.meltatec.enterprise.Activitys

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import com.meltatec.enterprise.R
import com.meltatec.enterprise.utils.FileUtils
import com.qunyi.sdk.SdkConfig
import com.tencent.qcloud.ui.TemplateTitle
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File

/**
 * initListeners calls findViewById on the layout that initData sets, so initData must run first.
 */
class WebViewServiceActivity : BaseActivity() {

    private var webView: WebView? = null
    private var titleView: TemplateTitle? = null

    private var webUrl: String? = null
    private var titleString: String? = null

    private var webSettings: WebSettings? = null


    /**
     * Two kinds of upload callback can be waiting: a single-URI one from the openFileChooser
     * overloads and an array one from onShowFileChooser. onActivityResult answers the array one
     * first, and each is set to null once it has been answered.
     */
    private var filePathCallback: ValueCallback<Uri>? = null
    private var filePathsCallback: ValueCallback<Array<Uri>>? = null

    // Request code used for the file chooser activities
    private val fileChooserRequestCode = 1

    /**
     * Output file given to camera apps as EXTRA_OUTPUT. It becomes the result when the chooser
     * returns OK with no intent, or with no URI in it.
     */
    private var cameraImageUri: Uri? = null

    fun setFilePathCallback(filePathCallback: ValueCallback<Uri>?) {
        this.filePathCallback = filePathCallback
    }

    fun setFilePathsCallback(filePathsCallback: ValueCallback<Array<Uri>>?) {
        this.filePathsCallback = filePathsCallback
    }


    override fun initData() {
        setContentView(R.layout.activity_webview_service)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initListeners() {

        window.setFormat(PixelFormat.TRANSLUCENT)
        //设置键盘不自动弹出
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        webUrl = intent.getStringExtra("webUrl")
        titleString = intent.getStringExtra("titleString")

        webView = findViewById(R.id.webView)
        titleView = findViewById(R.id.ui_title)
        // Starts with an empty header; onPageFinished fills in the page title later.
        titleView!!.setTitleText("")
        webView!!.loadUrl(webUrl)

        onStart2()
        //实例化WebViewClient
        webView!!.webViewClient = PageViewClient(this@WebViewServiceActivity, titleView)


        // The openFileChooser overloads chain from three arguments to two to one. Each level
        // stores the same callback, and the one-argument version opens the image-only picker in
        // onError2.
        webView!!.webChromeClient = object : WebChromeClient() {
            fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                setFilePathCallback(uploadMsg!!)
                onError2()
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>?, AcceptType: String?) {
                setFilePathCallback(uploadMsg!!)
                openFileChooser(uploadMsg)
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                AcceptType: String?,
                Capture: String?
            ) {
                super.openFileChooser(uploadMsg, AcceptType, Capture)
                setFilePathCallback(uploadMsg!!)
                openFileChooser(uploadMsg, AcceptType)
            }

            // Returning true means this code promises to call filePathCallback itself;
            // startFileChooser's result reaches it through deliverFilePaths.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                setFilePathsCallback(filePathCallback!!)
                startFileChooser(fileChooserParams)
                return true
            }
        }

        //实例化DownloadListener
        webView!!.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            // 将 Url 交给手机的浏览器处理
            val intent = Intent(Intent.ACTION_VIEW)
            // CATEGORY_BROWSABLE limits the match to activities that can open browser links. If
            // none exists, the ActivityNotFoundException is only logged and the download does
            // nothing.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            val contentUrl = Uri.parse(url)
            intent.data = contentUrl
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        })

    }

    private fun onStart2() {
        webView!!.setLayerType(View.LAYER_TYPE_NONE, null)

        webView!!.setDrawingCacheEnabled(true)

        webView!!.requestFocus()

        webSettings = webView!!.settings
        webSettings!!.javaScriptEnabled = true
        webSettings!!
            .javaScriptCanOpenWindowsAutomatically = true
        webSettings!!.setSupportZoom(true)
        webSettings!!.builtInZoomControls = true
        webSettings!!.displayZoomControls = true
        webSettings!!.blockNetworkImage = false
        webSettings!!.loadsImagesAutomatically = true
        //设置默认编码
        webSettings!!.defaultTextEncodingName = "utf-8"

        webSettings!!.setPluginsEnabled(true)

        webSettings!!.domStorageEnabled = true
        // html5中的Application Cache需要设置缓存大小
        webSettings!!.setAppCacheMaxSize(1024 * 1024 * 8.toLong())

        // The HTML5 application cache is kept in the app's own cache directory, capped at 1024 *
        // 1024 * 8 = 8388608 bytes by the line above.
        val appCachePath = this.applicationContext.cacheDir.absolutePath
        webSettings!!.setAppCachePath(appCachePath)
        // 设置是否可以访问文件
        webSettings!!.allowFileAccess = true
        // 设置是否支持启用缓存模式
        webSettings!!.setAppCacheEnabled(true)
        webSettings!!.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings!!.useWideViewPort = true

        // Registered as "sys", so page script can call sys.pageError() to close this activity.
        val bridge = JsBridge(this)
        webView!!.addJavascriptInterface(bridge, "sys")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings!!.loadsImagesAutomatically = true
        } else {
            webSettings!!.loadsImagesAutomatically = true
        }


    }

    /**
     * A cancelled result, or one with no intent, gives null. Example: RESULT_CANCELED makes the
     * single callback receive null, and deliverFilePaths passes null to the array callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserRequestCode) {
            if (null == filePathCallback && null == filePathsCallback) return
            var result = if (data == null || resultCode != Activity.RESULT_OK)
                null
            else
                data.data
            if (null != filePathsCallback) {
                deliverFilePaths(requestCode, resultCode, data)
            } else if (null != filePathCallback) {
                if (result != null) {
                    // When FileUtils.getPath gives a path, the result becomes a file URI for it;
                    // when it gives null, the picker's URI is passed on unchanged.
                    val path = FileUtils.getPath(applicationContext, result)
                    if (path != null) result = Uri.fromFile(File(path))
                    filePathCallback!!.onReceiveValue(result)
                } else {
                    filePathCallback!!.onReceiveValue(null)

                }
                // Cleared so that a later result is not sent to a callback that has already been
                // answered.
                filePathCallback = null
            }
        }
    }


    /**
     * Order of precedence: clipData fills an array with every item, a non-null dataString then
     * replaces it with a single URI, and cameraImageUri is used only when neither produced
     * anything. Example: three clip items with no dataString give an array of three; the same with
     * a dataString give an array of one.
     */
    @TargetApi(Build.VERSION_CODES.BASE)
    private fun deliverFilePaths(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != fileChooserRequestCode) return
        if (null == filePathsCallback) return
        var results: Array<Uri>? = null
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // An OK result with no intent means the camera app wrote straight to the
                // EXTRA_OUTPUT file set in startFileChooser.
                results = arrayOf(cameraImageUri!!)
            } else {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { Uri.EMPTY }
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
                if (results == null && cameraImageUri != null) {
                    results = arrayOf(cameraImageUri!!)
                }
            }
        }
        // The callback is answered even with null, since the WebView's upload request waits for a
        // reply before it accepts another chooser request.
        if (results != null) {
            filePathsCallback!!.onReceiveValue(results)
            filePathsCallback = null
        } else {
            filePathsCallback!!.onReceiveValue(results)
            filePathsCallback = null
        }
    }

    /**
     * Pauses the WebView's own timers and rendering along with the activity.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
        webSettings?.lightTouchEnabled = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    /**
     * The WebView is destroyed before super.onDestroy and the field is nulled, so the null-safe
     * calls in onPause and onResume skip it afterwards.
     */
    override fun onDestroy() {
        if (null != webView) {
            webView!!.removeAllViews()
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

    /**
     * Back moves through the page history first and closes the activity only from the first page.
     */
    override fun onBackPressed() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    /**
     * Builds a chooser that combines camera capture with content pickers. The camera file is
     * IMG_<currentTimeMillis>.jpg in a MyApp folder under the public Pictures directory, which is
     * created when missing. Every activity that handles ACTION_IMAGE_CAPTURE gets its own explicit
     * intent with that output URI.
     */
    fun startFileChooser(fileChooserParams: WebChromeClient.FileChooserParams?) {
        val imageStorageDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ), "MyApp"
        )

        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs()
        }
        val file =
            File(imageStorageDir.toString() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg")
        cameraImageUri = Uri.fromFile(file)

        val cameraIntents = ArrayList<Intent>()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val packageManager = this.packageManager
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val packageName = res.activityInfo.packageName
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(packageName)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            cameraIntents.add(intent)
        }
        val Fintent = Intent(Intent.ACTION_GET_CONTENT)
        val type = fileChooserParams?.acceptTypes

        if (type != null && type.isNotEmpty()) {
            if ("" != type[0]) {
                Fintent.type = type[0]
            } else {
                Fintent.type = "*/*"
            }
        } else {
            Fintent.type = "*/*"
        }

        Fintent.addCategory(Intent.CATEGORY_OPENABLE)
        val chooserIntent = Intent.createChooser(Fintent, "选择操作")
        // EXTRA_INITIAL_INTENTS places the camera intents next to the GET_CONTENT pickers in the
        // same chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray<Parcelable>())
        startActivityForResult(chooserIntent, fileChooserRequestCode)
    }

    /**
     * Image-only picker for the single-callback openFileChooser path; it offers no camera option,
     * so cameraImageUri is not updated.
     */
    private fun onError2() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(
            Intent.createChooser(intent, "Image Chooser"),
            fileChooserRequestCode
        )
    }

    /**
     * pageError closes the outer activity directly; the stored context is not used by it.
     */
    inner class JsBridge(applicationContext: Context) {

        private val context: Context

        init {
            this.context = applicationContext
        }

        /**
         * The annotation is what makes this method callable from page script on newer Android
         * versions.
         */
        @JavascriptInterface
        fun pageError() {
            this@WebViewServiceActivity.finish()
        }


    }

    /**
     * Keeps a reference to the activity so it can finish it, start outside intents and read its
     * webUrl.
     */
    open class PageViewClient constructor(context: WebViewServiceActivity, titleView: TemplateTitle?) : WebViewClient() {


        private var activity: WebViewServiceActivity
        private var titleView: TemplateTitle?


        init {
            this.activity = context
            this.titleView = titleView

        }

        /**
         * Always returns true, so every navigation is handled here and never by the view on its
         * own. A link whose host matches webUrl's host is loaded in this view, closeUrl finishes
         * the activity, and any other link goes to an ACTION_VIEW intent.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            if (url!! == SdkConfig.closeUrl) {
                activity.finish()
            } else if (Uri.parse(url).host == Uri.parse(activity.webUrl ?: "").host) {
                view!!.loadUrl(url)
            } else {
                // 别的站点不在带 sys 的页面里打开，交给浏览器
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            return true
        }

        /**
         * Cancels on every certificate error, so such pages stop loading rather than continuing.
         */
        override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
            sslErrorHandler!!.cancel()
        }

        override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
        }

        /**
         * The header changes only when the page has a non-empty title; otherwise it keeps its
         * previous text.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val myTitle = view!!.title
            if (!TextUtils.isEmpty(myTitle)) {
                titleView!!.setTitleText(myTitle)
            }
        }

    }
}
