/*
 * Draws a car with up to seven tire positions and shows each tire's sensor state, pressure and
 * low-battery mark on it. updateTireData is the entry point. It stores the tire count, shows or
 * hides the extra rear and center tires and sets the mode icon. It then sends each TireBean
 * through updateTire, which calls setTirePressure for the text and setTireImage for the icons.
 * Each inner tire ImageView's tag keeps its last state, and resetTire and selectTire read that tag
 * later to decide whether they may repaint the image. Taps on the outer ring views go through
 * onClick, which reports the view id and highlights that tire.
 */
package com.raldarex.app.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.Logger
import app.storage.KvStore
import com.raldarex.app.diag.TpmsPressMode
import com.raldarex.app.diag.UnitConverter
import com.raldarex.businesslib.formatDecimal
import com.raldarex.common.utils.ClickUtil
import com.raldarex.common.utils.ImageLoader
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R

class TPMSCarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Receives, through onValue, the resource id of the tapped outer ring view, not a tire index.
     * It is called before the highlight is redrawn.
     */
    var mClickListener: IntListener? = null

    /**
     * Each tire has an inner ImageView, whose tag stores its state, and an outer ring ImageView
     * that takes the clicks and shows selection. The Second pairs are the extra rear tires shown
     * for counts 6 and 7.
     */
    private var ivLeftTop: ImageView
    private var ivLeftTopOuter: ImageView
    private var ivRightTop: ImageView
    private var ivRightTopOuter: ImageView
    private var ivLeftBottom: ImageView
    private var ivLeftBottomOuter: ImageView
    private var ivLeftBottomSecond: ImageView
    private var ivLeftBottomSecondOuter: ImageView
    private var ivRightBottom: ImageView
    private var ivRightBottomOuter: ImageView
    private var ivRightBottomSecond: ImageView
    private var ivRightBottomSecondOuter: ImageView
    private var ivBottomCenter: ImageView
    private var ivBottomCenterOuter: ImageView
    /**
     * Animated icons started by startTireAnimation. The two bottom side icons each serve two tire
     * indices: 2 and 5 on the right, 3 and 6 on the left.
     */
    private var ivLeftTopVoice: ImageView
    private var ivRightTopVoice: ImageView
    private var ivLeftBottomVoice: ImageView
    private var ivRightBottomVoice: ImageView
    private var ivBottomCenterVoice: ImageView
    /**
     * Shows the work mode picked from tireMode in updateTireData.
     */
    private var ivTireMode: ImageView

    // 单个轮胎信息Tv控件
    private var tvLeftTopInfo: TextView
    private var tvRightTopInfo: TextView
    private var tvLeftBottomInfo: TextView
    private var tvRightBottomInfo: TextView
    private var tvBottomCenterInfo: TextView

    // 双轮车辆内侧轮胎信息Tv控件
    private var tvLeftBottomInnerInfo: TextView
    private var tvRightBottomInnerInfo: TextView

    private var ivCar: ImageView
    /**
     * Number of tires to draw. updateTireVisibility handles 4 to 7, and updateTire sends positions
     * 2 and 3 to the inner text views when the value is above 5.
     */
    var tireCOUNT = 4
    init {
        // With attachToRoot true, inflate returns this view itself, so every lookup below searches
        // this view's own children.
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_tire_four_tpms, this, true)
        ivLeftTop = layoutView.findViewById(R.id.iv_lt)
        // Only the outer ring views get this view as their click listener, so onClick only ever
        // sees outer ring ids.
        ivLeftTopOuter = layoutView.findViewById<ImageView>(R.id.iv_lt_outer).apply { setOnClickListener(this@TPMSCarView) }
        ivRightTop = layoutView.findViewById(R.id.iv_rt)
        ivRightTopOuter = layoutView.findViewById<ImageView>(R.id.iv_rt_outer).apply { setOnClickListener(this@TPMSCarView) }
        ivLeftBottom = layoutView.findViewById(R.id.iv_lb)
        ivLeftBottomOuter = layoutView.findViewById<ImageView>(R.id.iv_lb_outer).apply { setOnClickListener(this@TPMSCarView) }
        ivLeftBottomSecond = layoutView.findViewById(R.id.iv_lb1)
        ivLeftBottomSecondOuter = layoutView.findViewById<ImageView>(R.id.iv_lb_outer1).apply { setOnClickListener(this@TPMSCarView) }
        ivRightBottom = layoutView.findViewById(R.id.iv_rb)
        ivRightBottomOuter = layoutView.findViewById<ImageView>(R.id.iv_rb_outer).apply { setOnClickListener(this@TPMSCarView) }
        ivRightBottomSecond = layoutView.findViewById(R.id.iv_rb1)
        ivRightBottomSecondOuter = layoutView.findViewById<ImageView>(R.id.iv_rb_outer1).apply { setOnClickListener(this@TPMSCarView) }
        ivBottomCenter = layoutView.findViewById(R.id.iv_bc)
        ivBottomCenterOuter = layoutView.findViewById<ImageView>(R.id.iv_bc_outer).apply { setOnClickListener(this@TPMSCarView) }
        ivLeftTopVoice = layoutView.findViewById(R.id.iv_lt_voice)
        ivRightTopVoice = layoutView.findViewById(R.id.iv_rt_voice)
        ivLeftBottomVoice = layoutView.findViewById(R.id.iv_lb_voice)
        ivRightBottomVoice = layoutView.findViewById(R.id.iv_rb_voice)
        ivBottomCenterVoice = layoutView.findViewById(R.id.iv_bc_voice)
        ivTireMode = layoutView.findViewById(R.id.iv_tire_mode)

        tvLeftTopInfo = layoutView.findViewById(R.id.iv_lt_info)
        tvRightTopInfo = layoutView.findViewById(R.id.iv_rt_info)
        tvLeftBottomInfo = layoutView.findViewById(R.id.iv_lb_info)
        tvRightBottomInfo = layoutView.findViewById(R.id.iv_rb_info)
        tvBottomCenterInfo = layoutView.findViewById(R.id.iv_bc_info)

        tvLeftBottomInnerInfo = layoutView.findViewById(R.id.iv_lb_info_inner)
        tvRightBottomInnerInfo = layoutView.findViewById(R.id.iv_rb_info_inner)

        ivCar = layoutView.findViewById(R.id.iv_car)

        ImageLoader.loadImage(context, R.drawable.ic_tpms_car, R.drawable.ic_tpms_car, ivCar)
    }

    /**
     * When false, onClick returns before mClickListener is told and before any highlight changes.
     */
    private var enableClick: Boolean = true

    fun setEnableClick(enableClick: Boolean) {
        this.enableClick = enableClick
    }


    /**
     * Maps an outer ring id to its tire and ring pair and selects it. Ids not listed, such as the
     * inner tire views, do nothing.
     */
    private fun highlightTireById(id: Int) {
        when (id) {
            R.id.iv_bc_outer -> selectTire(ivBottomCenter, ivBottomCenterOuter)
            R.id.iv_lb_outer -> selectTire(ivLeftBottom, ivLeftBottomOuter)
            R.id.iv_lb_outer1 -> selectTire(ivLeftBottomSecond, ivLeftBottomSecondOuter)
            R.id.iv_lt_outer -> selectTire(ivLeftTop, ivLeftTopOuter)
            R.id.iv_rb_outer -> selectTire(ivRightBottom, ivRightBottomOuter)
            R.id.iv_rb_outer1 -> selectTire(ivRightBottomSecond, ivRightBottomSecondOuter)
            R.id.iv_rt_outer -> selectTire(ivRightTop, ivRightTopOuter)
            else -> {}
        }
    }


    /**
     * Returns all seven tires to the unselected look, but tires whose state is not 0 or 1 keep
     * their state drawables. Each voice icon is shown only for tires in state 1.
     */
    private fun resetTireViews() {
        resetTire(ivLeftTop, ivLeftTopOuter, ivLeftTopVoice)
        resetTire(ivRightTop, ivRightTopOuter, ivRightTopVoice)
        resetTire(ivLeftBottom, ivLeftBottomOuter, ivLeftBottomVoice)
        // The second rear tires share the voice icon of their side, which stays visible while
        // either tire of that side is in state 1.
        resetTire(ivLeftBottomSecond, ivLeftBottomSecondOuter, ivLeftBottomVoice)
        resetTire(ivRightBottom, ivRightBottomOuter, ivRightBottomVoice)
        resetTire(ivRightBottomSecond, ivRightBottomSecondOuter, ivRightBottomVoice)
        resetTire(ivBottomCenter, ivBottomCenterOuter, ivBottomCenterVoice)
        // For each side, the second resetTire call overwrites the first one's visibility. For
        // example, with the left bottom tag 1 and its second tire tag 0, the second call sets
        // GONE, and this line sets VISIBLE again.
        if (ivLeftBottom.tag == 1 || ivLeftBottomSecond.tag == 1) ivLeftBottomVoice.visibility = VISIBLE
        if (ivRightBottom.tag == 1 || ivRightBottomSecond.tag == 1) ivRightBottomVoice.visibility = VISIBLE
    }

    /**
     * Tag 0, tag 1 and an unset tag all get the unselected tire image. A tag that is not an Int
     * casts to null and is treated like no tag. Any other Int, such as 2 or a negative error
     * state, keeps its current image.
     */
    private fun resetTire(tireView: ImageView, outer: ImageView, voice: ImageView) {
        when (tireView.tag as? Int) {
            0, 1 -> {
                tireView.setImageResource(R.drawable.ic_tire_unsel)
            }

            null -> {
                tireView.setImageResource(R.drawable.ic_tire_unsel)
            }

            else -> {}
        }
        voice.visibility = if (tireView.tag == 1) VISIBLE else GONE
        // The ring always goes back to unselected, even for a tire in state 1 that setTireImage
        // gave the selected ring.
        outer.setImageResource(R.drawable.ic_tire_outer_unsel)
    }


    /**
     * Index order follows updateTire: 0 left top, 1 right top, 2 right bottom, 3 left bottom, 4
     * bottom center, 5 right bottom second, 6 left bottom second. Any other value is ignored.
     */
    fun selectTireByIndex(tire: Int) {
        when (tire) {
            0 -> {
                highlightTireById(R.id.iv_lt_outer)
            }

            1 -> {
                highlightTireById(R.id.iv_rt_outer)
            }

            2 -> {
                highlightTireById(R.id.iv_rb_outer)
            }

            3 -> {
                highlightTireById(R.id.iv_lb_outer)
            }

            4 -> {
                highlightTireById(R.id.iv_bc_outer)
            }

            5 -> {
                highlightTireById(R.id.iv_rb_outer1)
            }

            6 -> {
                highlightTireById(R.id.iv_lb_outer1)
            }

            else -> {}
        }
    }

    /**
     * Stores the state in the tag before drawing, so that resetTire and selectTire can later tell
     * which tires they may repaint. State 1 gets the selected tire and ring, state 2 the complete
     * image and state 0 the unselected one. Every other value, negatives included, gets the error
     * image.
     */
    private fun setTireImage(view: ImageView, outer: ImageView, index: Int, state: Int) {
        Logger.error("TPMSCarView", "setImage  e : state = $state")
        view.tag = state
        // No branch here hides the voice icon for other states. The icon goes away only when
        // resetTireViews next runs and the tag is no longer 1.
        if (state == 1) {
            startTireAnimation(index)
        }

        when (state) {
            0 -> {
                view.setImageResource(R.drawable.ic_tire_unsel)
                outer.setImageResource(R.drawable.ic_tire_outer_unsel)
            }
            1 -> {
                view.setImageResource(R.drawable.ic_tire_sel)
                outer.setImageResource(R.drawable.ic_tire_outer_sel)
            }
            2 -> {
                view.setImageResource(R.drawable.ic_tire_complete)
                outer.setImageResource(R.drawable.ic_tire_outer_unsel)
            }

            else -> {
                view.setImageResource(R.drawable.ic_tire_error)
                outer.setImageResource(R.drawable.ic_tire_outer_unsel)
            }
        }
    }

    /**
     * @param index 轮胎位置下标
     * @param view 轮胎对应控件
     */
    private fun setTirePressure(index: Int, view: TextView, info: String?, state: Int, battery: String) {
        // A null or blank pressure hides the text view and skips formatting, but the battery icon
        // below is still set on the hidden view.
        view.visibility =  if (info.isNullOrBlank()) GONE else VISIBLE
        if (view.visibility != GONE) {
            // The unit is read from KvStore on every call, so a changed TPMS_PRESS_MODE shows on
            // the next update. A missing key falls back to TpmsPressMode.UNKNOW and so to the Kpa
            // branch.
            val mode = KvStore.getKv().getInt("TPMS_PRESS_MODE", TpmsPressMode.UNKNOW.pressMode)
            // 需要换算
            if (mode == TpmsPressMode.Bar.pressMode) {
                val tmp = UnitConverter.percentToFraction(info!!).formatDecimal()
                // When the formatted value is NA, the text is left as it was, here and in the Psi
                // branch, so the view keeps showing the previous reading.
                if (tmp != "NA") {
                    view.text = "$tmp  Bar"
                }
            } else if (mode == TpmsPressMode.Psi.pressMode) {
                val tmp = UnitConverter.kpaToPsi(info!!).formatDecimal()
                if (tmp != "NA") {
                    view.text = "$tmp  Psi"
                }
            }
            else {
                // Any mode other than Bar or Psi shows the value unconverted, only formatted, with
                // a Kpa suffix.
                view.text = info.formatDecimal() + "  Kpa"
            }

            // pressState 0 gets one color, and any other value gets the other color.
            val colorInt = if (state == 0) "#3CDA0F" else "#FF1313"
            view.setTextColor(Color.parseColor(colorInt))
        }

        // battery low, show the battery icon
        val lowEnergy = "low".equals(battery, true)
        when (index) {
            // Passing 0 as a resource clears that side of the text, so an earlier battery icon is
            // removed once the battery is no longer low.
            0, 3, 6 -> {
                // left, set drawableRight
                view.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (lowEnergy) R.drawable.ic_tpms_bt else 0,
                    0
                )
            }
            else -> {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    if (lowEnergy) R.drawable.ic_tpms_bt else 0,
                    0,
                    0,
                    0
                )
            }
        }
    }



    /**
     * Clears every tire first, so only one tire is highlighted at a time. Tires in state 2 or
     * higher keep their complete or error image and only their ring turns selected. A tire with an
     * unset tag also keeps the unselected image.
     */
    private fun selectTire(tire: ImageView, outer: ImageView) {
        resetTireViews()
        if (tire.tag == 1 || tire.tag == 0) {
            tire.setImageResource(R.drawable.ic_tire_sel)
        }
        outer.setImageResource(R.drawable.ic_tire_outer_sel)
    }

    /**
     * Tire indices 2 and 5 share the right bottom icon, and 3 and 6 share the left bottom one.
     * Indices outside 0 to 6 do nothing. The casts require each voice icon's drawable to be an
     * AnimationDrawable, unlike the as? cast used for the mode icon.
     */
    fun startTireAnimation(tire: Int) {
        when (tire) {
            0 -> {
                ivLeftTopVoice.visibility = VISIBLE
                (ivLeftTopVoice.drawable as AnimationDrawable).start()
            }
            1 -> {
                ivRightTopVoice.visibility = VISIBLE
                (ivRightTopVoice.drawable as AnimationDrawable).start()
            }
            2, 5 -> {
                ivRightBottomVoice.visibility = VISIBLE
                (ivRightBottomVoice.drawable as AnimationDrawable).start()
            }
            3, 6 -> {
                ivLeftBottomVoice.visibility = VISIBLE
                (ivLeftBottomVoice.drawable as AnimationDrawable).start()
            }
            4 -> {
                ivBottomCenterVoice.visibility = VISIBLE
                (ivBottomCenterVoice.drawable as AnimationDrawable).start()
            }
        }
    }


    /**
     * 设置胎压
     * @param pressure 胎压
     */
    private fun updateTire(position: Int, tireState: Int, pressure: String?, pressState: Int, battery: String) {
        // Each position sets the text first and then the image. With tireCOUNT above 5, positions
        // 2 and 3 write to the inner text views and positions 5 and 6 take the regular bottom text
        // views. For example, with 6 tires, position 5 writes tvRightBottomInfo and
        // ivRightBottomSecond. Positions outside 0 to 6 are dropped.
        when (position) {
            0 -> {
                setTirePressure(position, tvLeftTopInfo, pressure, pressState, battery)
                setTireImage(ivLeftTop, ivLeftTopOuter, position, tireState)
            }
            1 -> {
                setTirePressure(position, tvRightTopInfo, pressure, pressState, battery)
                setTireImage(ivRightTop, ivRightTopOuter, position, tireState)
            }
            2 -> {
                setTirePressure(position, if (tireCOUNT > 5) tvRightBottomInnerInfo else tvRightBottomInfo, pressure, pressState, battery)
                setTireImage(ivRightBottom, ivRightBottomOuter, position, tireState)
            }
            3 -> {
                setTirePressure(position, if (tireCOUNT > 5) tvLeftBottomInnerInfo else tvLeftBottomInfo, pressure, pressState, battery)
                setTireImage(ivLeftBottom, ivLeftBottomOuter, position, tireState)
            }
            4 -> {
                setTirePressure(position, tvBottomCenterInfo, pressure, pressState, battery)
                setTireImage(ivBottomCenter, ivBottomCenterOuter, position, tireState)
            }
            5 -> {
                setTirePressure(position, tvRightBottomInfo,pressure, pressState, battery)
                setTireImage(ivRightBottomSecond, ivRightBottomSecondOuter, position, tireState)
            }
            6 -> {
                setTirePressure(position, tvLeftBottomInfo, pressure, pressState, battery)
                setTireImage(ivLeftBottomSecond, ivLeftBottomSecondOuter, position, tireState)
            }
        }
    }


    /**
     * 根据轮胎数量，更新显示
     */
    private fun updateTireVisibility() {
        // 先隐藏
        resetTireViews()
        // Counts other than 4 to 7 leave the extra tire views as they were. For example, 5 shows
        // only the bottom center pair and 6 only the two second rear pairs.
        when (tireCOUNT) {
            4 -> {
                ivLeftBottomSecond.visibility = GONE
                ivLeftBottomSecondOuter.visibility = GONE
                ivRightBottomSecond.visibility = GONE
                ivRightBottomSecondOuter.visibility = GONE
                ivBottomCenter.visibility = GONE
                ivBottomCenterOuter.visibility = GONE
            }
            5 -> {
                ivLeftBottomSecond.visibility = GONE
                ivLeftBottomSecondOuter.visibility = GONE
                ivRightBottomSecond.visibility = GONE
                ivRightBottomSecondOuter.visibility = GONE
                ivBottomCenter.visibility = VISIBLE
                ivBottomCenterOuter.visibility = VISIBLE
            }
            6 -> {
                ivLeftBottomSecond.visibility = VISIBLE
                ivLeftBottomSecondOuter.visibility = VISIBLE
                ivRightBottomSecond.visibility = VISIBLE
                ivRightBottomSecondOuter.visibility = VISIBLE
                ivBottomCenter.visibility = GONE
                ivBottomCenterOuter.visibility = GONE
            }
            7 -> {
                ivLeftBottomSecond.visibility = VISIBLE
                ivLeftBottomSecondOuter.visibility = VISIBLE
                ivRightBottomSecond.visibility = VISIBLE
                ivRightBottomSecondOuter.visibility = VISIBLE
                ivBottomCenter.visibility = VISIBLE
                ivBottomCenterOuter.visibility = VISIBLE
            }
        }
    }


    /**
     * @param tireCount 轮胎数量
     * @param tireMode 工作模式
     * @param tireList 轮胎的信息
     */
    fun updateTireData(
        tireCount: Int,
        tireMode: Int,
        tireList: List<DiagTPMSData.UIData.TireBean>?
    ) {
        // The count must be stored first, because both updateTireVisibility and updateTire read
        // tireCOUNT.
        this.tireCOUNT = tireCount
        // The reset inside this call works on the tags from the previous data, because the new
        // states are written only further below.
        updateTireVisibility()
        when(tireMode) {
            0 -> {
                ivTireMode.setImageResource(R.drawable.ic_tpms_vent)
                // INVISIBLE rather than GONE hides the icon in mode 0 but keeps its space in the
                // layout.
                ivTireMode.visibility = INVISIBLE
            }

            1 -> {
                ivTireMode.setImageResource(R.drawable.anim_trigger_lose_gas)
                ivTireMode.visibility = VISIBLE
                (ivTireMode.drawable as? AnimationDrawable)?.start()
            }

            else -> {
                // Every mode other than 0 and 1, negatives included, shows the magnet animation.
                ivTireMode.setImageResource(R.drawable.anim_trigger_magnet)
                ivTireMode.visibility = VISIBLE
                (ivTireMode.drawable as? AnimationDrawable)?.start()
            }

        }

        // A null or empty list still leaves the new count and mode applied, while the tires keep
        // their previous tags and text.
        if (tireList.isNullOrEmpty()) return

        for (tire in tireList) {
            // Entries are applied in list order, so a later entry with the same tire index
            // overwrites an earlier one.
            updateTire(tire.tire, tire.tireState, tire.sensor, tire.pressState, tire.battery)
        }
    }


    /**
     * Order matters: a null view, disabled clicks and fast repeat taps return before the listener
     * is told, and the listener is called before the highlight changes. Every branch passes the
     * clicked id on unchanged.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        if (!enableClick) {
            return
        }
        if (ClickUtil.isFastClick(view)) return

        Logger.debug("TPMSCarView", "TPMSCarView mClickListener = $mClickListener")

        mClickListener?.onValue(view.id)
        when (view.id) {
            R.id.iv_lt_outer -> {
                highlightTireById(R.id.iv_lt_outer)
            }
            R.id.iv_rt_outer -> {
                highlightTireById(R.id.iv_rt_outer)
            }
            R.id.iv_lb_outer -> {
                highlightTireById(R.id.iv_lb_outer)
            }
            R.id.iv_lb_outer1 -> {
                highlightTireById(R.id.iv_lb_outer1)
            }
            R.id.iv_rb_outer -> {
                highlightTireById(R.id.iv_rb_outer)
            }
            R.id.iv_rb_outer1 -> {
                highlightTireById(R.id.iv_rb_outer1)
            }
            R.id.iv_bc_outer -> {
                highlightTireById(R.id.iv_bc_outer)
            }
        }
    }

    companion object {
        /**
         * Same value as View.GONE.
         */
        const val GONE_VISIBILITY = 8
    }
}
