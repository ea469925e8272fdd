/*
 * Extension helpers for activities and fragments: permission checks, long toasts, icon tinting,
 * square sizing from screen width, and loading the main font from assets. The fragment versions
 * reach everything through the host activity. Fragment.checkPermission casts that activity, and
 * setSizeRatio uses !! on newer API levels, so both need an attached fragment.
 */
package com.fenlelia.desarrollo.pirat_md.frags_update

import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.fenlelia.desarrollo.pirat_md.R

fun AppCompatActivity.checkPermission(permission: String):Boolean{
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun Fragment.checkPermission(permission: String):Boolean{
    return ContextCompat.checkSelfPermission(activity as AppCompatActivity, permission) == PackageManager.PERMISSION_GRANTED
}

fun Fragment.showToast(idRes: Int){
    Toast.makeText(activity, idRes, Toast.LENGTH_LONG).show()
}

fun Fragment.showToast(message: String){
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

fun Fragment.changeDrawableColor(imageB: ImageButton, color: Int){
    // The wrapped drawable is tinted and set back on the button, so the button shows the tinted
    // result.
    val wrappedIcon = DrawableCompat.wrap(imageB.drawable)
    DrawableCompat.setTint(wrappedIcon, color)
    imageB.setImageDrawable(wrappedIcon)
}

fun Fragment.setSizeRatio(view: View, ratioSize: Int){
    // API 30 and later read the width from the window metrics, while older versions fill a Point
    // with the display's real size.
    val size = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity?.windowManager?.currentWindowMetrics?.bounds?.width()!!
    } else {
        val point = Point()
        activity?.windowManager?.defaultDisplay?.getRealSize(point)
        point.x
    }
    // Both sides get the same fraction of the width, so the view becomes a square. For example,
    // 1080 px with ratioSize 4 gives 270 px, and ratioSize 0 throws ArithmeticException.
    val x = size / ratioSize
    view.layoutParams.width = x
    view.layoutParams.height = x
}

fun Fragment.getMainFont(): Typeface{
    // The asset path of the font comes from a string resource.
    return Typeface.createFromAsset(activity?.assets, getString(R.string.font_main_2))
}
