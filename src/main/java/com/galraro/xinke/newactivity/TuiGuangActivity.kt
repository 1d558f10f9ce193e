/*
 * Shows a promotion QR code and the promotion code passed in by intent, and can save the promotion
 * panel as an image. initView reads the "url" and "code" extras into fields. initData encodes the
 * url with ZXing into a 1600-pixel square bitmap and writes the code beneath it. saveTuiGuang
 * snapshots the rl_tuiguang layout through the view drawing cache, hands the bitmap to ImageSaver
 * and reports the outcome with a toast.
 */
package com.galraro.xinke.newactivity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galraro.xinke.R
import com.galraro.xinke.newactivity.util.ImageSaver
import com.galraro.xinke.util.ToastUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

/**
 *推广二维码
 */
class TuiGuangActivity : BaseActivity() {

    private var url = ""
    private var code = ""


    override fun initView(savedInstanceState: Bundle?) {
        // On Lollipop and later the layout extends under a transparent status bar, and the
        // light-status-bar flag asks for dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_tuiguang)
        // Both extras are required: a missing one makes the !! throw here, so the screen fails to
        // open.
        url = intent.getStringExtra("url")!!;
        code = intent.getStringExtra("code")!!;
    }

    override fun initData() {
        // Encodes the url set in initView. If it is still empty, createQRCodeBitmap returns null
        // and setImageBitmap clears the image view. Level "L" and margin "1" are passed as string
        // hints.
        val qrBitmap = createQRCodeBitmap(url, 1600, 1600, "UTF-8",
                "L", "1", Color.BLACK, Color.WHITE)
        findViewById<ImageView>(R.id.iv_tgerweima).setImageBitmap(qrBitmap)
        findViewById<TextView>(R.id.tv_tgcode).setText("推广码：" + code)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener({
            finish()
        })
    }

    /**
     * @param content     字符串内容
     * @param width       二维码宽度
     * @param height      二维码高度
     * @param characterSet 编码方式（一般使用UTF-8）
     * @param errorCorrectionLevel 容错率 L：7% M：15% Q：25% H：35%
     * @param margin      空白边距（二维码与边框的空白区域）
     * @param colorBlack      黑色色块
     * @param colorWhite      白色色块
     */
    fun createQRCodeBitmap(content: String, width: Int, height: Int,
                           characterSet: String, errorCorrectionLevel: String, margin: String,
                           colorBlack: Int, colorWhite: Int): Bitmap? {
        /** 1.参数合法性判断  */
        if (TextUtils.isEmpty(content)) { // 字符串内容判空
            return null
        }
        if (width < 0 || height < 0) { // 宽和高都需要>=0
            return null
        }
        // Only WriterException is caught and turned into a null result. Any other exception from
        // encoding or bitmap creation leaves the method.
        try {
            /** 2.设置二维码相关配置,生成BitMatrix(位矩阵)对象  */
            val hst = Hashtable<EncodeHintType, String?>()
            if (!TextUtils.isEmpty(characterSet)) hst[EncodeHintType.CHARACTER_SET] = characterSet // 字符转码格式设置
            if (!TextUtils.isEmpty(errorCorrectionLevel)) hst[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel // 容错率设置
            if (!TextUtils.isEmpty(margin)) hst[EncodeHintType.MARGIN] = margin // 空白边距设置
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    width, height, hst)

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值  */
            val pixels = IntArray(width * height)
            for (i in 0 until height) {
                for (j in 0 until width) {
                    // The matrix is read as [x, y], column first, while the pixel array is
                    // row-major. For width 1600, row 2 column 5 lands at 2 * 1600 + 5 = 3205.
                    if (matrix[j, i]) { // 判断是否需要填充颜色，false表示不需要，true表示需要
                        pixels[i * width + j] = colorBlack // 填充像素点颜色色值 前景色（二维码颜色）
                    } else {
                        pixels[i * width + j] = colorWhite // 填充像素点颜色色值  背景色（除二维码颜色之外的颜色）
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象  */
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width because each row in the array is exactly width pixels long,
            // with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Renders v through its drawing cache and crops measuredWidth × measuredHeight from the
     * top-left corner, so the image reflects the view as last measured.
     */
    private fun getViewBitmap(v: View): Bitmap {
        v.isDrawingCacheEnabled = true // 开启View的绘制缓存
        v.buildDrawingCache()
        // 获取view的缓存图片
        val bitmap = Bitmap.createBitmap(v.drawingCache, 0, 0, v.measuredWidth, v.measuredHeight)
        // The crop is made before caching is turned off and the cache destroyed, because
        // drawingCache is only held while caching is on.
        v.isDrawingCacheEnabled = false // 获取到结果后，关闭view的缓存
        v.destroyDrawingCache() // 释放缓存
        return bitmap
    }

    fun saveTuiGuang(view: View){
        // The file is named by the current millisecond clock plus ".jpg", so saves made in
        // different milliseconds get different names. Both callbacks only log and toast; nothing
        // retries.
        ImageSaver.saveImage(this, getViewBitmap(findViewById<RelativeLayout>(R.id.rl_tuiguang)), System.currentTimeMillis().toString() + ".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext, "保存成功")
            }

            override fun onError(errorMessage: String) {
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext, "保存失败")
            }
        })
    }
}
