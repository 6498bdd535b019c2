package com.raldarex.businesslib

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.raldarex.db.BaseApplication
import com.raldarex.unit.NumberUtils
import java.text.DecimalFormat

fun RecyclerView.addRoundedBorder(
    color: Int = Color.parseColor("#999999"),
    strokeWidth: Float = 1f,
    radius: Float = 0f
) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, radius)
        }
    }

    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                this.strokeWidth = strokeWidth
                style = Paint.Style.STROKE
            }
            canvas.drawRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                radius,
                radius,
                paint
            )
        }
    })
}

fun disableItemAnimations(recyclerView: RecyclerView?) {
    if (recyclerView == null) {
        return
    }
    recyclerView.itemAnimator?.apply {
        addDuration = 0
        changeDuration = 0
        moveDuration = 0
        removeDuration = 0
    }
    (recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
}

private val decimalFormat = DecimalFormat("#.##")

fun String?.formatDecimal(): String? {
    if (isNullOrEmpty()) {
        return this
    }
    if (NumberUtils.isDecimalNumber(this) || NumberUtils.isIntegerNumber(this)) {
        val double = this.toDouble()
        return decimalFormat.format(double)
    } else {
        return this
    }
}

fun ViewGroup.findChildAt(x: Int, y: Int): View? {
    for (i in childCount - 1 downTo 0) {
        val child = getChildAt(i)
        if (child is ViewGroup) {
            val foundChild = child.findChildAt(x, y)
            if (foundChild != null) {
                return foundChild
            }
        } else {
            val location = IntArray(2)
            child.getLocationOnScreen(location)
            val childX = location[0]
            val childY = location[1]

            val childRight = childX + child.width
            val childBottom = childY + child.height

            // 判断触摸点是否在子 View 的边界内
            if (x in childX..childRight && y in childY..childBottom) {
                return child
            }
        }
    }
    return null
}

fun createBorderDrawable(
    color: Int,
    width: Int = -1,
    height: Int = -1,
    radius: Float = 2f,
    withStroke: Boolean = false
): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setColor(color)
    drawable.setSize(width, height) // 这里可以根据需要调整大小
    drawable.cornerRadius = radius // 可选，设置圆角
    if (withStroke) {
        drawable.setStroke(1, Color.parseColor("#999999")) // 可选，设置边框颜色和宽度
    }
    return drawable
}

fun String?.maskSensitive(): String {
    if (this.isNullOrEmpty()) {
        return ""
    }
    if (this.contains("@")) {
        val parts = this.split("@")
        val localPart = parts[0]
        val domainPart = parts[1]
        val maskedLocal = if (localPart.length < 4) localPart.take(1) + "****" else localPart.substring(0, 2) + "****" + localPart.substring(localPart.length - 2)
        return "$maskedLocal@$domainPart"
    } else if (this.length == 11) {
        return this.replaceRange(3, 7, "****")
    }
    return this
}


fun String?.formatInt(format: String): String? {
    val intVal = this?.toIntOrNull()
    intVal ?: return null
    return String.format(format, intVal)
}

fun <T> MutableList<T>.swapItems(i: Int, j: Int) {
    if (-1 != i && -1 != j) {
        val temp = this[i]
        this[i] = this[j]
        this[j] = temp
    }
}



fun String?.htmlWithLinks(): CharSequence? {
    var cs = this
    if (cs.isNullOrEmpty()) {
        return null
    }
    var spanned = SpannableStringBuilder(Html.fromHtml(cs.toString()))
    var spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
    if (spans.isEmpty()) {
        return cs
    }
    var text = cs.toString()
    spanned = SpannableStringBuilder(Html.fromHtml(text.replace("\n", " <br> ")))
    spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
    if (spans.isEmpty()) {
        return text
    }
    for (span in spans) {
        if (span.url.startsWith("obdevex://")) {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            val flags = spanned.getSpanFlags(span)
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val component = Uri.parse(span.url).getQueryParameter("component")
                    if (component == null) return
                    val lastSegment = Uri.parse(span.url).lastPathSegment
                    if ("activity".equals(lastSegment, ignoreCase = true)) {
                        com.blankj.utilcode.util.ActivityUtils.startActivity(
                            BaseApplication.getApplication().packageName,
                            "com.raldarex.app.export.$component"
                        )
                    }
                }
            }, start, end, flags)

            spanned.removeSpan(span)
        }
    }
    return spanned
}


fun String.sanitizeFileName(): String {
    return this.replace(Regex("""[\\/:*?"<>|]"""), "_")
}
