/*
 * Hosts the libGDX game inside an Android activity and answers the game's Platform calls for
 * native services: toasts, system bar styling, vibration, sharing, URLs, analytics, database
 * access and avatar picking. onCreate builds the layout, creates the SyncService from the two ad
 * containers, embeds GameScreen and starts a background thread that copies bundled level databases
 * while updating progress. Picking an avatar is a two-step chain of activity results, pick and
 * then crop, which ends by posting the file, or null, to the stored receiver on the libGDX thread.
 * Calls that touch views are moved onto the UI thread with runOnUiThread.
 */
package com.prisarix.game.puzzlelover

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import com.prisarix.game.puzzlelover.effects.Receiver
import com.prisarix.game.puzzlelover.event.EventBus
import com.prisarix.game.puzzlelover.data.SyncService
import com.prisarix.game.puzzlelover.core.AssetReader
import com.prisarix.game.puzzlelover.core.Assets
import com.prisarix.game.puzzlelover.core.Platform
import com.prisarix.game.puzzlelover.screen2.GameScreen
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidAudio
import com.badlogic.gdx.backends.android.AsynchronousAndroidAudio
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.google.firebase.analytics.FirebaseAnalytics
import com.robining.modules.safe.NativeLib
import app.util.MarketLauncher
import app.util.AssetCopier
import app.util.share.ShareIntents
import app.db.DatabaseProvider
import java.io.File
import java.io.IOException
import kotlin.math.min

class AndroidLauncher : AndroidApplication(), Platform {
    /**
     * Both arguments are Base64-decoded with the default flags, and the two byte arrays are passed
     * to NativeLib.decrypt; getAssetReader hands out this single instance.
     */
    private val decryptor: AssetReader = AssetReader { s: String?, s2: String? ->
        NativeLib.decrypt(
            Base64.decode(
                s, Base64.DEFAULT
            ), Base64.decode(s2, Base64.DEFAULT)
        )
    }
    /**
     * Assigned in onCreate; vibrate dereferences it with !!, so vibrate must not run before
     * onCreate.
     */
    private var vibrator: Vibrator? = null
    private var syncService: SyncService? = null
    private lateinit var bannerContainer: FrameLayout
    private lateinit var nativeContainer: FrameLayout
    /**
     * Written by the copy thread and read through getProgress, from 0 to 1; it is set to 1 when
     * there are no files to copy and again after the loop ends.
     */
    private var progress = 0f
    /**
     * Pixel height read from the system dimen in onCreate, or a 25dp fallback.
     */
    private var statusBarHeight = 0
    private var avatarFile //图片裁剪完成保存的临时文件
            : File? = null
    /**
     * Set by pickAvatar and kept for later deliveries; while it is null, deliverAvatar does
     * nothing.
     */
    private var avatarReceiver: Receiver<FileHandle>? = null
    /**
     * Posts the receiver call to the libGDX thread, so the game sees the result on its own thread
     * rather than in the activity callback; null means the pick or crop was cancelled or failed.
     */
    private fun deliverAvatar(file: FileHandle?) {
        if (avatarReceiver != null) {
            Gdx.app.postRunnable { avatarReceiver!!.accept(file) }
        }
    }

    override fun getAssetReader(): AssetReader =
        decryptor

    /**
     * elapsedRealtime counts from boot, keeps counting during sleep and ignores wall-clock
     * changes, so it fits measuring intervals.
     */
    override fun getTimeMillis(): Long =
        SystemClock.elapsedRealtime()
    override fun getProgress(): Float =
        progress


    /**
     * Empty text is dropped; the toast is posted to the UI thread, so callers may be on any
     * thread.
     */
    override fun showToast(text: CharSequence) {
        if (TextUtils.isEmpty(text)) return
        runOnUiThread {
            Toast.makeText(
                this, text, Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Below API 23 nothing changes. A light background (dark false) sets the light bar flags so
     * system icons draw dark, and a dark one clears them; the navigation bar flag exists only from
     * API 26.
     */
    override fun setBackground(dark: Boolean, color: Color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runOnUiThread {
                var uiFlags = window.decorView.systemUiVisibility
                if (!dark) {
                    uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    }
                } else {
                    uiFlags = uiFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        uiFlags = uiFlags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                    }
                }
                window.decorView.systemUiVisibility = uiFlags
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Components in 0..1 are scaled to 0..255 and truncated, so r = 0.5 gives 127.
                window.navigationBarColor = android.graphics.Color.argb(
                    (color.a * 255f).toInt(),
                    (color.r * 255f).toInt(),
                    (color.g * 255f).toInt(),
                    (color.b * 255f).toInt()
                )
            }
        }
    }
    /**
     * Decoded as mutable so the Canvas can draw onto it. The QR side is two fifths of the smaller
     * dimension: for a 1000x1500 image, size = min(400, 600) = 400, drawn at x = 500 - 200 = 300
     * and y = 750, centred horizontally with its top edge at the vertical middle. Decoding and
     * drawing run on the calling thread; only the share is posted.
     */
    override fun shareImage(title: String, data: ByteArray, offset: Int, length: Int) {
        val option = BitmapFactory.Options()
        option.inMutable = true
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(data, offset, length, option)
        val canvas = Canvas(bitmap)
        val logoBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.app_logo)
        val size: Int = min(2 * bitmap.width / 5, 2 * bitmap.height / 5)
        canvas.drawBitmap(QrCodeUtils.createQrCode(getStoreUrl(), size, logoBitmap),
                bitmap.width / 2f - size / 2f, bitmap.height / 2f, null)

        runOnUiThread {
            ShareIntents.shareImage(
                    this@AndroidLauncher, title, bitmap,
                    Assets.getString("share_dialog_title")
            )
        }
    }
    /**
     * The request code links this pick to the first branch of onActivityResult, which goes on to
     * the crop step.
     */
    override fun pickAvatar(receiver: Receiver<FileHandle>) {
        runOnUiThread {
            avatarReceiver = receiver
            val intent = Intent(Intent.ACTION_PICK)
            val imagesUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            intent.setDataAndType(imagesUri, "image/*")
            startActivityForResult(intent, 0x3e9)
        }
    }

    override fun setNativePadding(bottom: Int) {
        runOnUiThread {
            nativeContainer.setPadding(0, 0, 0, bottom)
        }
    }

    /**
     * Only mode 1 vibrates; any other mode does nothing. The one-shot lasts 40 ms at amplitude 10
     * on the platform's 1..255 scale.
     */
    override fun vibrate(mode: Int) {
        if (mode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED).build()
                vibrator!!.vibrate(VibrationEffect.createOneShot(40, 10), audioAttributes)
            } else {
                vibrator!!.vibrate(40)
            }
        }
    }

    override fun getStoreUrl(): String =
        "https://play.google.com/store/apps/details?id=com.prisarix.game.puzzlelover"

    override fun getSyncService(): SyncService {
        return syncService!!
    }

    override fun rate() {
        MarketLauncher.instance.openMarket(this@AndroidLauncher, packageName)
    }

    override fun registerEventListener() {
        EventBus.getInstance().addListener { }
    }

    override fun shareText(text: CharSequence) {
        runOnUiThread {
            ShareIntents.shareText(this@AndroidLauncher, text, Assets.getString("share_dialog_title"))
        }
    }

    override fun openUrl(url: String) {
        runOnUiThread {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (ignored: Exception) {
            }
        }
    }


    override fun getDatabase(): DatabaseProvider {
        if (database == null) {
            synchronized(this) { if (database == null) database = DatabaseConnectionFactory(this) }
        }
        return database!!
    }

    @Volatile
    private var database: DatabaseProvider? = null
    /**
     * Every map entry becomes a string in the Bundle; analytics is set in onCreate, so this must
     * not run earlier.
     */
    override fun logEvent(name: String, params: Map<String, String>) {
        val bundle = Bundle()
        for (key in params.keys) bundle.putString(key, params[key])
        analytics!!.logEvent(name, bundle)
    }

    /**
     * Replaces the backend's default audio with libGDX's asynchronous variant.
     */
    override fun createAudio(
        context: Context, config: AndroidApplicationConfiguration
    ): AndroidAudio {
        return AsynchronousAndroidAudio(context, config)
    }

    override fun isNetworkAvailable(): Boolean =
        false
    private var analytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // With isNetworkAvailable returning false, this picks LOG_NONE.
        setLogLevel(if (isNetworkAvailable()) Application.LOG_DEBUG else Application.LOG_NONE)
        analytics = FirebaseAnalytics.getInstance(this)
        try {
            // If the dimen is missing, getIdentifier returns 0 and getDimensionPixelSize throws
            // NotFoundException, so the catch uses 25dp, e.g. 75 px at density 3.0.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        } catch (e: Resources.NotFoundException) {
            statusBarHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                25f,
                this.resources.displayMetrics
            ).toInt()
        }


        setContentView(R.layout.layout_game_content)
        // The !! makes a layout without these ids fail right here.
        bannerContainer = findViewById<FrameLayout>(R.id.fl_bottom_advert)!!
        nativeContainer = findViewById<FrameLayout>(R.id.fl_content_advert)!!

        // syncService is only non-null from this point, so getSyncService must not be called
        // earlier.
        syncService = AdController(bannerContainer, nativeContainer)
        val gameContainer: FrameLayout = findViewById(R.id.fl_game_content)!!
        vibrator = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Motion sensors are turned off and numSamples = 2 asks for two-sample antialiasing; the
        // game view replaces whatever the container held.
        val gameView: View = initializeForView(
                GameScreen(this),
                AndroidApplicationConfiguration().apply {
                    useAccelerometer = false
                    useCompass = false; useGyroscope = false;numSamples = 2
                })
        gameContainer.removeAllViews()
        gameContainer.addView(gameView)

        // Leaving fullscreen while laying out under a transparent status bar lets the game draw
        // behind it, and getStatusBarHeight tells the game how far to inset.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        var flags =  window.decorView.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags

        window.statusBarColor = android.graphics.Color.TRANSPARENT

        // Level databases are copied off the main thread; the game reads getProgress as copy
        // progress, from 0 to 1.
        object : Thread() {
            override fun run() {
                try {

                    val dbFiles: Array<String> = assets.list("level_dbs")!!
                    val totalFileCount: Int = dbFiles.size
                    // With no files, progress is 1 at once; otherwise, with 4 files, progress is
                    // 0.5 after the second copy.
                    if (totalFileCount == 0) progress = 1f
                    var count = 0
                    for (name in dbFiles) {
                        // Stops copying once the activity is finishing or destroyed.
                        if (isFinishing || isDestroyed) break

                        val target = "level_dbs/$name"
                        val file = getDatabasePath(name)
                        if (file?.exists() == true) continue  // 已经存在就不覆盖

                        val directory = file.parentFile
                        // Copying to a temp name and then renaming means a half-copied file never
                        // has the final name, so the exists check above only skips complete files;
                        // "levels.db" is copied as "levels.temp".
                        val temp = file.nameWithoutExtension + ".temp"
                        AssetCopier.instance.copyAsset(target, File(directory, temp))
                        File(directory, temp).renameTo(file)
                        count++
                        progress = count.toFloat() / totalFileCount
                    }
                } catch (e: IOException) {
                    // An IOException ends the thread through the rethrown exception, so the line
                    // that sets progress to 1 is never reached.
                    throw RuntimeException(e)
                }
                progress = 1f
            }
        }.start()
    }


    /**
     * A successful pick (0x3e9) prepares the output file and starts the crop (0x3ea); a successful
     * crop delivers the file. Other request codes return without delivering, while a non-OK result
     * for either code falls through to deliverAvatar(null).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x3e9) {
            if (resultCode == RESULT_OK) {
                val selectedImage: Uri? = data?.data
                // A fixed path under filesDir, reused on every pick; it is created empty if absent
                // so the FileProvider URI names an existing file.
                avatarFile = File(context.filesDir, "public/avatar.png")
                if (!avatarFile!!.exists()) {
                    val parentFile: File? = avatarFile!!.parentFile
                    if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                        deliverAvatar(null)
                        return
                    }
                    try {
                        if (!avatarFile!!.createNewFile()) {
                            deliverAvatar(null)
                            return
                        }
                    } catch (e: IOException) {
                        deliverAvatar(null)
                        return
                    }
                }
                val protectedUri: Uri? =
                    FileProviderHelper.INSTANCE.getUriForFile(context, avatarFile!!)
                val intent = Intent("com.android.camera.action.CROP")
                intent.setDataAndType(selectedImage, "image/*")
                intent.putExtra("crop", "true")
                intent.putExtra("aspectX", 1)
                intent.putExtra("aspectY", 1)
                intent.putExtra("outputX", 500)
                intent.putExtra("outputY", 500)
                intent.putExtra("return-data", false)
                intent.putExtra("scale", true)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG)
                // 先给能处理裁剪的应用授权读写输出文件，再启动裁剪
                intent.putExtra(MediaStore.EXTRA_OUTPUT, protectedUri)
                intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                // Each activity that can handle the crop intent gets read and write access to the
                // output URI, as well as the flags set on the intent.
                val resInfoList: List<ResolveInfo> =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    val packageName: String = resolveInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName,
                        protectedUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                startActivityForResult(intent, 0x3ea)
                return
            }
        } else if (requestCode == 0x3ea) {
            if (resultCode == RESULT_OK) {
                // The cropper has written its output to avatarFile, which libGDX opens by absolute
                // path.
                deliverAvatar(Gdx.files.absolute(avatarFile!!.absolutePath))
                return
            }
        } else {
            return
        }
        deliverAvatar(null)
    }


    /**
     * The first press shows the exit tip and records the time; a second press within 2000 ms
     * exits.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            val text = Assets.getString("tips_exit")
            showToast(text)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Runs the same double-press logic on the UI thread, so one call only shows the tip unless
     * another came within two seconds.
     */
    override fun exit() {
        runOnUiThread {
            onBackPressed()
        }
    }

    override fun getStatusBarHeight(): Int =
        statusBarHeight

    /**
     * Held in the companion object, so the last press time outlives any single activity instance.
     */
    companion object {
        private var lastBackPressTime: Long = 0
    }
}
