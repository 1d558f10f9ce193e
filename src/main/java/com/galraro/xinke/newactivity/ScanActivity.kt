/*
 * Gets a picture from the camera or from a content picker, reads a QR code from it, and binds the
 * inviter named by that code. The buttons start one of two requests through open. onActivityResult
 * turns the returned data into a Bitmap, runs decode, extracts the code with inviteCode and passes
 * it to bindUser. A missing picture or an unreadable QR code stops the flow with a message.
 * Otherwise the server's reply is shown in tv_scan_result and as a toast.
 */
package com.galraro.xinke.newactivity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.xinke.R
import com.galraro.xinke.bean.ResponseDataBaseBean
import com.galraro.xinke.netword.RetrofitManager
import com.galraro.xinke.util.ToastUtils
import com.galraro.xinke.util.UtilBox
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Hashtable

/**
 * 扫一扫：拍下或从相册选一张好友的推广二维码，用 ZXing 读出推广码，再用 user/binduser 绑定邀请人。
 */
class ScanActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_scan)
        findViewById<TextView>(R.id.tvTitle).setText("扫一扫")
    }

    override fun initData() {
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_scan_camera).setOnClickListener({
            open(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
        })
        findViewById<TextView>(R.id.btn_scan_album).setOnClickListener({
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            open(intent, REQUEST_ALBUM)
        })
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }

    /**
     * startActivityForResult throws ActivityNotFoundException when no installed app handles the
     * intent. This turns that case into a toast instead of a crash.
     */
    private fun open(intent: Intent, requestCode: Int) {
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToastLong(mContext, "没有可用的应用")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera or picker, or an empty result, ends here without any message.
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        var bitmap: Bitmap? = null
        if (requestCode == REQUEST_CAMERA) {
            // Without EXTRA_OUTPUT the camera hands back its picture in the "data" extra.
            bitmap = data.getParcelableExtra<Bitmap>("data")
        } else if (requestCode == REQUEST_ALBUM && data.data != null) {
            try {
                // use closes the stream after decoding. A stream that can't be opened or decoded
                // leaves bitmap null, which leads to the not-recognised message below.
                contentResolver.openInputStream(data.data!!)?.use { bitmap = BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                UtilBox.postRecordError(mContext, e.message.toString())
            }
        }
        // bitmap is a local var changed inside the use lambda, so the null check doesn't
        // smart-cast it and !! is needed.
        val text = if (bitmap == null) null else decode(bitmap!!)
        if (text == null) {
            findViewById<TextView>(R.id.tv_scan_result).setText("未识别到二维码")
            ToastUtils.showToastLong(mContext, "未识别到二维码")
            return
        }
        bindUser(inviteCode(text))
    }

    /**
     * The QR text of a promo code, or null when the picture holds none.
     */
    private fun decode(bitmap: Bitmap): String? {
        // Copies every pixel into an ARGB int array for RGBLuminanceSource. For example, a 640x480
        // picture needs 307200 ints.
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val hints = Hashtable<DecodeHintType, Any>()
        // TRY_HARDER spends more time searching for the code, and the character set makes the
        // payload decode as UTF-8.
        hints[DecodeHintType.TRY_HARDER] = true
        hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
        // Any ZXing failure, such as NotFoundException when the picture holds no QR code or a
        // checksum or format error, becomes null.
        return try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels))), hints).text
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The promo QR code holds the promo link; the inviter's code is its "invite_code" or "code"
     * parameter. A code without a link is taken as it is.
     */
    private fun inviteCode(text: String): String {
        // For a link whose query is invite_code=AB12, the result is "AB12", and invite_code wins
        // when both keys are present. Plain text such as "AB12" has no query, so it falls through
        // and is returned trimmed.
        val uri = Uri.parse(text.trim())
        // getQueryParameter throws on opaque URIs such as mailto:x, so it is called only on
        // hierarchical ones.
        if (uri.isHierarchical) {
            for (key in arrayOf("invite_code", "code")) {
                val value = uri.getQueryParameter(key)
                // An empty parameter is skipped, so the next key, or the raw text, is tried
                // instead.
                if (!value.isNullOrEmpty()) {
                    return value
                }
            }
        }
        return text.trim()
    }

    /**
     * 绑定邀请人
     */
    private fun bindUser(code: String) {
        showLoading()
        // The server's msg is shown as a toast on both outcomes. The result text shows the bound
        // code on code 1 and the msg otherwise, and only a failure is recorded.
        RetrofitManager.getInstance().apiService.bindUser(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ResponseDataBaseBean<String>) {
                        dismissLoading()
                        findViewById<TextView>(R.id.tv_scan_result).setText(
                                if (value.code == 1) "绑定成功（推广码：$code）" else value.msg)
                        ToastUtils.showToastLong(this@ScanActivity, value.msg)
                        if (value.code != 1) {
                            UtilBox.postRecordError(this@ScanActivity, value.msg)
                        }
                    }

                    // A network failure writes a fixed check-your-network message into the result
                    // text and records e.message.
                    override fun onError(e: Throwable) {
                        dismissLoading()
                        findViewById<TextView>(R.id.tv_scan_result).setText("绑定失败，请检查网络")
                        UtilBox.postRecordError(this@ScanActivity, e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell a camera result from a picker result.
         */
        private const val REQUEST_CAMERA = 1
        private const val REQUEST_ALBUM = 2

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ScanActivity::class.java))
        }
    }
}
