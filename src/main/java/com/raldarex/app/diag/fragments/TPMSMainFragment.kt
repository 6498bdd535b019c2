/*
 * Hosts the TPMS screen: a header list of functions, a pager with trigger, diagnosis and
 * programming pages, a separate help page, and a row of bottom buttons. The presenter pushes data
 * through showTpmsData, which caches it in uiData, redraws the single- or multi-wheel view, plays
 * a result sound after a trigger press, hands the data to every child page and rebuilds the
 * header. It then re-applies currentPage through setCheckHead. setCheckHead highlights a function
 * id, rebuilds the bottom buttons and switches the pager or help view. Button presses from all
 * pages meet in clickListener, which forwards the chosen tire to the presenter. Header id 1 goes
 * through startFunction, which makes sure the VCI is open before calling setResult.
 */
package com.raldarex.app.diag.fragments

import action.log.ActionLogger
import app.diag.adapter.FragmentPagerListAdapter
import adapter.HeadAdapter
import adapter.HeadItemClickListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ui.callbacks.ParamCallback
import app.ui.callbacks.TpmsDataView
import color.ColorResolver
import com.raldarex.app.FXApplication
import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.UnitConverter
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import base.BaseDiagPresenter
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.app.diag.report.TPMSReportStore
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.ImageLoader
import com.raldarex.common.utils.PlaySoundUtil
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.diag.datas.DiagTPMSData.UIData
import com.raldarex.diag.datas.DiagTPMSData.UIData.TireBean
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import com.jeremyliao.liveeventbus.LiveEventBus
import product.config.ProductConfig2
import app.databinding.TpmsMainBinding
import app.decoration.DividerItemDecoration
import app.device.vci.DeviceChecker
import app.device.vci.NoDeviceObserver
import app.bluetooth.PowerControl
import app.device.vci.VciStateManager
import app.dialog.LoadingDialog
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.log.Logger
import skin.util.applySkin
import app.storage.KvStore
import app.constants.AppThreads
import ui.ToastHelper
import app.ui.ButtonFactory

/**
 * TPMS main fragment hosting the trigger, diagnosis, programming and help pages.
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_tpms_main_layout)
class TPMSMainFragment : BaseDiagFragment<ParamCallback>(), TpmsDataView {



    /**
     * Created once in initFragments and null before it runs; trigger, diag and program become
     * pager positions 0, 1 and 2, while help is attached to fragmentContainer instead.
     */
    private var triggerFragment: TPMSTriggerFragment? = null
    private var programFragment: TPMSProgramFragment? = null
    private var diagFragment: TPMSDiagFragment? = null
    private var helpFragment: TPMSHelpFragment? = null


    /**
     * Set in onViewCreated before initFragments, which builds nothing while this is null.
     */
    var binding: TpmsMainBinding? = null
    /**
     * Latest data from showTpmsData; read by header clicks, clickListener and the tire-info event
     * observer, so it is null until the presenter first pushes data.
     */
    var uiData: UIData? = null
    var headAdapter: HeadAdapter? = null
    /**
     * Set by a press on button id 0. A later showTpmsData clears it when it finds the tire result,
     * so the success or failure sound only follows a user's trigger press.
     */
    var triggerClicked: Boolean = false
    /**
     * Guards the VCI Opened callback in startFunction, so setResult runs once per connection
     * attempt even if Opened is reported again.
     */
    var onceLaunch: Boolean = true
    /**
     * Function id last given by setTpmsState, re-applied through setCheckHead at the end of each
     * showTpmsData and passed to the program page as it binds data.
     */
    var currentPage: Int = 0

    var pageList: List<BaseFragment> = ArrayList()
    var fragmentList: List<BaseFragment>? = null
    /**
     * Holds the VCI-open subscription of the non-built-in path; it is replaced on each
     * startFunction call and disposed in onDestroyView.
     */
    private var disposable: Disposable? = null

    private var vinTextView: TextView? = null
    private var carInfoTextView: TextView? = null
    private val TAG = "TPMSMainFragment"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be set before initFragments, because the pages are only built while binding
        // is non-null, and otherwise fragmentList!! throws.
        binding = DataBindingUtil.bind(view) as TpmsMainBinding?
        Logger.verbose("uiFragment", "当前页面： " + TAG)
        // createBottomButtons fills this layout, so it must be found before any data arrives.
        bottomLayout = view.findViewById(R.id.ll_common_bottom)

        pageList = initFragments()

        // Swiping is off, so pages change only through setCheckHead and setTpmsState.
        binding?.viewPager?.setUserInputEnabled(false)
        // All pages are kept in memory so that none is recreated when setCheckHead switches pages
        // by function id.
        binding?.viewPager?.setOffscreenPageLimit(pageList.size)


        // The list order fixes the pager positions, which match the function ids used by
        // setCheckHead: 0 trigger, 1 diag, 2 program.
        binding?.viewPager?.setAdapter(FragmentPagerListAdapter(context, pageList, this))

        //头部导航View
        vinTextView = view.findViewById(R.id.tv_vin_title_value)
        carInfoTextView = view.findViewById(R.id.tv_car_info_value)
        //6.获取activity
        var adapterContext: Context? = activity
        //7.头部的 adapter
        if (adapterContext == null) adapterContext = binding!!.recyclerView.context

        //8.创建adapter对象
        headAdapter = HeadAdapter(adapterContext!!)

        //9.设置点击事件
        headAdapter!!.setItemClickListener(object : HeadItemClickListener {
            // setCheckHead returns early for id 1 without switching the pager, so for that id the
            // click only starts the VCI check in startFunction. Every other id switches pages
            // directly.
            override fun onItemClick(position: Int) {
                val functionList = headAdapter?.functionList!!
                val clickedFunction = functionList[position]

                //highlight the specific item
                setCheckHead(clickedFunction.getFunctionId(), uiData)
                if (1 == clickedFunction.getFunctionId()) {
                    startFunction(clickedFunction.getFunctionId())
                }
                //10.更新数据集
                for (function in functionList) {
                    function.setSelect(function.getFunctionId() == clickedFunction.getFunctionId())
                }
                headAdapter?.notifyDataSetChanged()
            }
        })


        //11.绑定adapter对象
        binding?.recyclerView?.addItemDecoration(
            DividerItemDecoration(
                ColorResolver.resolveColor(
                    context,
                    R.color.transparent
                ), getResources().getDimensionPixelSize(R.dimen.dp_2), 1
            )
        )
        binding?.recyclerView?.setAdapter(headAdapter)

        // The vehicle name is written only when diagnosis info exists; otherwise the label keeps
        // its layout text.
        if (VehicleDiagManager.getInstance().diagInfo != null) {
            carInfoTextView?.setText(
                String.format(
                    " : %s", VehicleDiagManager.getInstance()
                        .diagInfo.vehicleName
                )
            )
        }

        if (ReportSession.getInstance().carInfo != null) {
            val vinCode: String? = ReportSession.getInstance().carInfo?.vinCode
            // A car record without a VIN still shows the separator, so the label never keeps stale
            // text.
            if (vinCode == null) {
                vinTextView?.setText(" : ")
            } else {
                vinTextView?.setText(" : $vinCode")
            }
        }
        //12.更新数据
        lifecycleScope.launchWhenResumed {
            // Registration waits until the fragment is resumed. A true event redraws the
            // multi-wheel view from the cached uiData and reselects its current tire. A false
            // event, or no data yet, changes nothing.
            LiveEventBus
                .get<Boolean>("LIVEEVENTBUS_UPDATE_TPMS_TIRE_INFO")
                .observe(this@TPMSMainFragment, Observer<Boolean> { isUpdate ->
                    if (!isUpdate) return@Observer

                    // Update trigger view
                    if (uiData != null) {
                        binding?.viewPlaceholder?.updateTireData(
                            uiData!!.tire,
                            uiData!!.tireMode,
                            uiData!!.tireList
                        )
                        binding?.viewPlaceholder?.selectTireByIndex(uiData!!.currentTire)
                    }
                })
        }
    }

    /**
     * Shared by the bottom buttons and by the trigger and program pages' own buttons. Id -1 is the
     * back button that setCheckHead adds, and it goes to onBack. Any other id is sent to the
     * presenter's showSelection with the chosen tire, the sensor id and the hex/dec label.
     */
    var clickListener: View.OnClickListener = View.OnClickListener { v: View ->
        if (this.presenter == null) {
            return@OnClickListener
        } else if (-1 == v.getId()) {
            val diagPresenter = presenter as BaseDiagPresenter?
            diagPresenter?.onBack()
            return@OnClickListener
        }

        // Check if trigger page
        val isTriggerMode = binding?.viewPager?.currentItem == 0

        // activeId stays empty on the trigger page and whenever the selected tire has no input.
        var activeId: String? = ""
        var bean: TireBean? = null
        var activeHexModeText = "Hex"

        if (isTriggerMode) {
            bean = triggerFragment?.getFirstTire()
        } else {
            bean = programFragment?.getSelectedTire()

            // The stored mode defaults to Hex. In Hex mode the input is sent as typed, and in Dec
            // mode it is converted with UnitConverter.decimalToHex, so the presenter always gets
            // the hex form.
            val hexMode = KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.Hex.hexMode)
            activeHexModeText = if (TpmsHexMode.Hex.hexMode == hexMode) "Hex" else "Dec"
            if (bean != null && bean.input != null) {
                activeId = if (TpmsHexMode.Hex.hexMode == hexMode) bean.input else UnitConverter.decimalToHex(
                    bean.input
                )
            }
        }

        Logger.debug("DDDDDFFF","bean.input = "+bean?.input)
        Logger.debug("DDDDDFFF","activeId = "+activeId)
println("DDDDDFFF   v.id = "+v.id)
        // With no tire chosen a toast is shown and nothing is animated or sent.
        if (bean == null) {
            ToastHelper.showShortResource(context, R.string.dialog_need_select_one)
            return@OnClickListener
        }

        // With several tires the wheel view animates the chosen one. With a single tire the voice
        // animation starts and the result icon is hidden until showTpmsData reports state 0, 2 or
        // a failure.
        if (uiData?.tire!! > 1) {
            binding?.viewPlaceholder?.startTireAnimation(bean.tire)
        } else {
            binding?.singleWheelVoice?.visibility = View.VISIBLE
            val animationDrawable = binding?.singleWheelVoice?.drawable as AnimationDrawable
            animationDrawable.start()

            binding?.singleWheelVoiceState?.visibility = View.GONE
        }


        // Id 0 is the trigger action; the flag lets the next showTpmsData play the result sound.
        if (v.id == 0) {// Trigger
            triggerClicked = true
            println("DDDDDFFF   mTriggerFragment.currentTire = " + triggerFragment?.getTireType())
        }

        (presenter as ParamCallback).showSelection(v.getId(), bean.tire, activeId, activeHexModeText)
    }


    /**
     * Builds the pages only on the first call while binding is set; later calls return the same
     * list. Help is kept out of the pager and committed into fragmentContainer, where setCheckHead
     * reveals it through the view animator for id 3.
     */
    fun initFragments(): List<BaseFragment> {
        if (fragmentList == null && binding != null) {
            triggerFragment = TPMSTriggerFragment.create()
            diagFragment = TPMSDiagFragment.newInstance()
            programFragment =
                TPMSProgramFragment.newInstance()
            helpFragment = TPMSHelpFragment.newInstance()
            fragmentList = listOf(triggerFragment!!, diagFragment!!, programFragment!!)
            val transaction = childFragmentManager.beginTransaction()

            transaction.add(R.id.fragmentContainer, helpFragment!!)
            transaction.commit()
        }


        // Throws if the first call happens before binding is set.
        return fragmentList!!
    }

    /**
     * Takes one of three paths to setResult. A single-tire vehicle calls it at once. A built-in
     * VCI that is already open also calls it at once. A closed built-in VCI is first opened and
     * its state awaited, and any other device waits on the VCI-open stream and a DeviceChecker.
     */
    fun startFunction(position: Int) {
        if (uiData != null && uiData!!.tire == 1) {
            (presenter as ParamCallback).setResult(position)
        } else if (ProductConfig2.getInstance().isBuiltInVci) {
            Logger.debug("sssdwas", "isBuiltInVCI = true")
            if (!VCIServiceManager.getInstance().isVCIOpened) {
                Logger.debug("sssdwas", "isVCIOpened = false")
                //1.重置是否第一次标记，以便onOpen更新UI
                onceLaunch = true

                //2.显示loadingDialog 禁止取消
                showLoading2(LoadingDialog.Builder(R.string.loading_info).setCancelable2(false))
                //开启VCI超时处理
                AppThreads.mainHandler.postDelayed(vciTimeoutRunnable, 18000L)

                //3.重置连接
                PowerControl.resetVciPowerAsync()

                //4.注册回调
                VciStateManager.getInstance().register(object : VciStateManager.VciStateListener {
                    // TPMS state changes are not used by this flow.
                    override fun onTpmsState(type: COMMUNICATION_TYPE, state: VCIState) {
                    }


                    override fun onVCIState(type: COMMUNICATION_TYPE, state: VCIState) {
                        Logger.error("sssdwas", "state = " + state + "  onceLaunch =" + onceLaunch)
                        if (VCIState.Opened == state) {
                            // After the first Opened, the timeout is cancelled, the presenter is
                            // notified, the dialog closes and the listener unregisters itself, so
                            // later states do not repeat setResult.
                            if (onceLaunch) {
                                AppThreads.mainHandler.removeCallbacks(vciTimeoutRunnable)
                                onceLaunch = false
                                (presenter as ParamCallback).setResult(position)
                                dismissLoading()
                                Logger.error("sssdwas", "dismissLoading")
                                VciStateManager.getInstance().unregister(this)
                            }
                        }
                    }
                })
            } else {
                Logger.debug("sssdwas", "isVCIOpened = clickModuleButton")
                (presenter as ParamCallback).setResult(position)
            }
        } else {
            // Any earlier subscription is disposed before a new one is stored, so only one VCI
            // observation stays active.
            if (disposable == null || !disposable!!.isDisposed()) {
                disposable?.dispose()
            }

            disposable =
                VCIServiceManager.getInstance()
                    .observeVCIOpen()
                    .observeOn(Schedulers.from { command -> AppThreads.mainHandler.post(command) })
                    .doFinally { dismissLoading() }
                    .doOnNext(ValueConsumer { putStatus: Int ->
                        if (putStatus == 2) {
                            showLoading2(LoadingDialog.Builder(R.string.connecting_vci).setCancelable2(false))
                        }
                    })
                    .doOnNext(NoDeviceObserver(context))
                    .flatMap { putStatus: Int ->
                        if (putStatus == 1) {
                            val context = FXApplication.getContext()
                            object : DeviceChecker(context) {
                                override fun onUnbound() {
                                    this@TPMSMainFragment.showLoading2(LoadingDialog.Builder(R.string.loading_info))
                                }

                                override fun onReady() {
                                    this@TPMSMainFragment.dismissLoading()
                                    (this@TPMSMainFragment.presenter as ParamCallback).setResult(position)
                                }

                                override fun onNeedReconnect() {
                                    super.onNeedReconnect()
                                    this@TPMSMainFragment.dismissLoading()
                                }
                            }.createCheck()
                        } else {
                            Observable.empty()
                        }
                    }
                    .subscribe(IgnoreIntConsumer, ErrorLogConsumer)
        }
    }

    /**
     * Because the layout is cleared first, getChildAt(i) is null for every index, so one marquee
     * button is created per entry, in list order. Each button carries its entry's id, which
     * clickListener uses to tell the actions apart.
     */
    protected fun createBottomButtons(list: List<UIData.TPMSButton>) {
        val factory = ButtonFactory()
        //缓存
        if (bottomLayout != null) bottomLayout.applySkin(context)

        bottomLayout?.removeAllViews()

        for (i in list.indices) {
            val btn = list[i]
            if (bottomLayout?.getChildAt(i) == null) {
                val marqueeButton = factory.createMarqueeButton(
                    activity,
                    btn.id,
                    btn.label,
                    btn.isEnable,
                    1,
                    clickListener
                )
                // Each button is set to 44dp high and capped at 45dp.
                marqueeButton?.height = resources.getDimensionPixelSize(R.dimen.dp_44)
                marqueeButton?.maxHeight = resources.getDimensionPixelSize(R.dimen.dp_45)

                bottomLayout?.addView(marqueeButton)
            }
        }
    }

    /**
     * 初始化Fragment上的值显示
     *
     * @param uiData
     */
    private fun initFragmentData(uiData: UIData) {
        // Every non-null page gets the same uiData, with null as the second argument. The trigger
        // and program pages also get clickListener, so their buttons reach the presenter by the
        // same path as the bottom row. The program page also receives currentPage.
        if (triggerFragment != null) {
            triggerFragment?.setUiData(uiData, null)
            triggerFragment?.setButtonClickListener(clickListener)
            Logger.verbose(
                "TPMSMainFragment",
                "initFragmentData() TPMSTriggerFragment的functionId.size => " + uiData.getActButtonList().size
            )
        }

        if (diagFragment != null) {
            diagFragment?.setBottomLayout(uiData, null)
        }

        if (programFragment != null) {
            programFragment?.bindUiData(uiData, null, currentPage)
            programFragment?.setBtnClickListener(clickListener)
            Logger.verbose(
                "TPMSMainFragment",
                "initFragmentData() TPMSProgramFragment的functionId.size => " + uiData.getActButtonList().size
            )
        }

        if (helpFragment != null) {
            helpFragment?.showUiData(uiData, null)
        }
    }

    /**
     * 高亮按钮，显示数据
     *
     * @param fuctionId
     */
    protected fun setCheckHead(fuctionId: Int, uiData: UIData?) {
        // Example: id 2 highlights the program entry, installs the program buttons, marks the
        // program list ready, shows animator child 0 and moves the pager to item 2. Id 3 leaves
        // only a back button and shows the help view. Id 1 only updates the highlight. Ids other
        // than 0, 2 and 3 keep the existing bottom buttons.
        Logger.verbose("TPMSMainFragment", "setCheckHead() 的functionId => " + fuctionId)

//        1.更新数据集
        val bean = headAdapter?.functionList

        if (bean != null) {
            for (i in bean) {
                i.setSelect(i.getFunctionId() == fuctionId)
            }
            headAdapter?.notifyDataSetChanged()
        }

        if (1 == fuctionId) return

        if (programFragment != null) {
            // The program list is marked not ready before each switch and only set ready again for
            // id 2, so it stays not ready while the other pages are shown.
            programFragment?.setListReady(false)
        }

        when (fuctionId) {
            0 -> {
                if (uiData != null) {
                    val actButtonList = uiData.getActButtonList()
                    if (actButtonList != null) {
                        val list: MutableList<UIData.TPMSButton> =
                            actButtonList.toMutableList()

                        // The -1 id sends this button to onBack in clickListener.
                        val backBtn: UIData.TPMSButton = UIData.TPMSButton()
                        backBtn.setId(-1)
                        backBtn.setLabel(resources.getString(R.string.vci_upgrade_back))
                        backBtn.setEnable(true)
                        list.add(backBtn)

                        createBottomButtons(list)
                    }
                }
            }

            2 -> {
                if (uiData != null) {
                    if (uiData.getProButtonList() != null) {
                        createBottomButtons(uiData.getProButtonList())
                    }
                }
                if (programFragment != null) {
                    programFragment?.setListReady(true)
                }
            }

            3 -> {
                val backBtn: UIData.TPMSButton = UIData.TPMSButton()
                backBtn.setId(-1)
                backBtn.setLabel(resources.getString(R.string.vci_upgrade_back))
                backBtn.setEnable(true)
                createBottomButtons(listOf(backBtn))
            }
        }


        if (3 == fuctionId) {
            val viewAnimator = binding?.viewAnimator
            viewAnimator?.setDisplayedChild(1)
        } else {
            val viewAnimator = binding?.viewAnimator
            viewAnimator?.setDisplayedChild(0)
            // The pager position equals the function id; the switch is not animated.
            binding?.viewPager?.setCurrentItem(fuctionId, false)
        }
        lazyInit()
    }


    /**
     * When the capture switch is on, the back action is logged with the current title. Disposing
     * the VCI subscription stops its callbacks from touching the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val enable = KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)
        if (enable) {
            ActionLogger.logBack(titleBar?.getTitleText())
        }
        if (disposable != null) disposable?.dispose()
        disposable = null
    }

    /**
     * Each time the fragment resumes, the title bar shows its right and back buttons and hides
     * search.
     */
    override fun onResume() {
        super.onResume()
        if (titleBar != null) {
            titleBar?.getRightButton()?.setVisibility(View.VISIBLE)
            titleBar?.getBackButton()?.setVisibility(View.VISIBLE)
            titleBar?.searchView?.setVisibility(View.GONE)
        }
    }


    /**
     * Called for every data update; the header list and bottom buttons are rebuilt each time.
     */
    override fun showTpmsData(data: List<*>, uiData: UIData) {
        this.uiData = uiData

        val tire = uiData.getTire()
        val showList = uiData.getTireList()
        println("sdsds  onUpdate:www  uiData.tire = " + tire + " , uiData.tireList = " + showList + " , isTriggerClickFlag = " + triggerClicked)

        // A tire count of 1 uses the single-wheel layout; any other count uses the multi-wheel
        // view.
        if (uiData.tire == 1) {
            binding?.singleWheelLayout?.visibility = View.VISIBLE
            binding?.viewPlaceholder?.visibility = View.GONE
            ImageLoader.loadImage(
                getActivity(),
                R.drawable.ic_tpms_single_wheel,
                R.drawable.ic_tpms_single_wheel,
                binding?.singleWheel
            )
            // Mode 0 sets the static vent image but keeps it invisible. Mode 1 shows the lose-gas
            // animation, and any other mode the magnet animation.
            if (uiData.getTireMode() != 0) {
                when (uiData.getTireMode()) {
                    1 -> {
                        binding?.singleWheelMode?.setImageResource(R.drawable.anim_trigger_lose_gas)
                    }

                    else -> {
                        binding?.singleWheelMode?.setImageResource(R.drawable.anim_trigger_magnet)
                    }
                }
                binding?.singleWheelMode?.visibility = View.VISIBLE
                (binding?.singleWheelMode?.drawable as? AnimationDrawable)?.start()
            } else {
                binding?.singleWheelMode?.setImageResource(R.drawable.ic_tpms_vent)
                binding?.singleWheelMode?.visibility = View.INVISIBLE
            }

            // Only the first list entry drives the single-wheel state. State 0 hides both
            // indicators, state 2 shows success, and any state above 2 shows failure.
            val tireBean = uiData.getTireList()!![0]
            if (tireBean != null) {
                when (tireBean.tireState) {
                    0 -> {
                        binding?.singleWheelVoice?.visibility = View.GONE
                        binding?.singleWheelVoiceState?.visibility = View.GONE
                    }

                    // state 1 leaves the current views unchanged
                    1 -> {}

                    2 -> {
                        binding?.singleWheelVoice?.visibility = View.GONE
                        (binding?.singleWheelVoice?.drawable as AnimationDrawable).stop()
                        binding?.singleWheelVoiceState?.setBackgroundResource(R.drawable.ic_tpms_program_success)
                        binding?.singleWheelVoiceState?.visibility = View.VISIBLE
                        // The sound plays only for a user-started trigger, and the flag is cleared
                        // so it plays once.
                        if (triggerClicked == true) {
                            val activity = getActivity()
                            if (activity != null) {
                                PlaySoundUtil.getInstance().playSound(
                                    activity,
                                    com.raldarex.db.R.raw.activate_success4,
                                    0,
                                    1f
                                )
                            }

                            triggerClicked = false
                        }
                    }

                    else -> {
                        // Every state other than 0, 1 and 2 is treated as a failure here.
                        if (triggerClicked == true) {
                            val activity = getActivity()
                            if (activity != null) {
                                PlaySoundUtil.getInstance().playSound(
                                    activity,
                                    com.raldarex.db.R.raw.activate_fail2,
                                    0,
                                    1f
                                )
                            }

                            triggerClicked = false
                        }
                        binding?.singleWheelVoice?.visibility = View.GONE
                        (binding?.singleWheelVoice?.drawable as AnimationDrawable).stop()
                        binding?.singleWheelVoiceState?.setBackgroundResource(R.drawable.ic_tpms_program_fail)
                        binding?.singleWheelVoiceState?.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            binding?.singleWheelLayout?.visibility = View.GONE
            binding?.viewPlaceholder?.visibility = View.VISIBLE

            // Only the entry whose tire equals the trigger page's tire type is checked. When it is
            // found the flag is cleared whatever its state, even 0 or 1, which play no sound. When
            // nothing matches, the flag stays set for a later update.
            if (triggerClicked == true) {

                // Only the tire currently selected in the trigger page plays a sound
                val triggeredTire = uiData.getTireList()!!.firstOrNull {
                    println("it.tire == mTriggerFragment?.currentTire it.tire = " + it.tire)
                    println("it.tire == mTriggerFragment?.currentTire mTriggerFragment?.currentTire = " + triggerFragment?.getTireType())
                    println(
                        "it.tire == mTriggerFragment?.currentTire = " + (triggerFragment?.let { fragment ->
                            it.tire == fragment.getTireType()
                        } == true)
                    )
                    // The match is false whenever the trigger page is null.
                    triggerFragment?.let { fragment -> it.tire == fragment.getTireType() } == true
                }

                if (triggeredTire != null) {
                    when (triggeredTire.tireState) {
                        0, 1 -> {}

                        2 -> {
                            val activity = getActivity()
                            if (activity != null) {
                                PlaySoundUtil.getInstance().playSound(
                                    activity,
                                    com.raldarex.db.R.raw.activate_success4,
                                    0,
                                    1f
                                )
                            }
                        }

                        else -> {
                            val activity = getActivity()
                            if (activity != null) {
                                PlaySoundUtil.getInstance().playSound(
                                    activity,
                                    com.raldarex.db.R.raw.activate_fail2,
                                    0,
                                    1f
                                )
                            }
                        }
                    }

                    triggerClicked = false
                }
            }

            // The multi-wheel view is redrawn after the sound decision, for every update.
            binding?.viewPlaceholder?.updateTireData(
                uiData.tire,
                uiData.tireMode,
                uiData.tireList
            )
        }

        // The child pages get the data before setCheckHead below rebuilds the buttons and switches
        // pages.
        initFragmentData(uiData)

        //执行到这里，可以认为初始化过
        headAdapter?.setFunctionList(uiData.functionList)
        val functionList = headAdapter?.functionList

        if (functionList != null) {
            binding?.recyclerView?.resetLayoutManager(
                context,
                functionList.size
            )
        }
        // Re-applies the presenter's chosen page. If that page is 1, only the highlight changes.
        setCheckHead(currentPage, uiData)
    }

    /**
     * Stores the page. For id 1 the pager is not moved here, just as in setCheckHead. The buttons
     * follow on the next showTpmsData.
     */
    override fun setTpmsState(tpmsState: Int) {
        currentPage = tpmsState
        if (1 != currentPage) {
            if (binding?.viewPager != null) {
                binding?.viewPager?.setCurrentItem(tpmsState, false)
            }
        }
    }

    /**
     * Clears the stored TPMS report data.
     */
    override fun clearTpms() {
        TPMSReportStore.instance.clearStore()

    }


    /**
     * Error consumer for the VCI-open subscription; it only reads the throwable's message.
     */
    private object ErrorLogConsumer : ValueConsumer<Throwable> {
        private fun logError(throwable: Throwable) {
            throwable.message
        }

        override fun accept(value: Throwable) {
            logError(value)
        }
    }

    /**
     * Value consumer for the same subscription; the Ints are discarded, because the work happens
     * in the DeviceChecker callbacks.
     */
    private object IgnoreIntConsumer : ValueConsumer<Int> {
        private fun ignoreInt(ignore: Int) {
        }

        override fun accept(value: Int) {
            ignoreInt(value)
        }
    }
}
