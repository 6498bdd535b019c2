/*
 * Drives a search box with a history of past search tokens for one user, stored through
 * HistoryTokenTable. bindViews must run first: it fills the lateinit views, builds the popup list
 * with its SearchHistoryAdapter and starts the first load. Loads query the table on an io thread
 * and render on the main thread into both the popup adapter and an inline row of token cells.
 * Saving or deleting a token runs on io and then reloads. Subclasses receive typed or submitted
 * text through onSearchTextChanged.
 */
package app.search

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView
import color.ColorResolver
import com.raldarex.businesslib.addRoundedBorder
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.db.bean.HistoryToken
import com.raldarex.db.table.HistoryTokenTable
import com.raldarex.foxscan.phone.R
import app.decoration.DividerItemDecoration
import ui.input.SimpleTextWatcher
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import popup.BasePopupWindow
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observable
import app.task.RxDisposables
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Every query, insert and delete on HistoryTokenTable is scoped by mUserId.
 */
abstract class SearchHistoryView(
    private val activity: Activity,
    private val mUserId: Int
) {

    companion object {

        private const val GONE = View.GONE

    }

    private lateinit var ll_search_record_title: LinearLayout
    private lateinit var mTvSearchHistoryTitle: TextView
    private lateinit var mBtnSearch: View
    private lateinit var mLayoutSearchHistory: LinearLayout
    private lateinit var mBtnClear: View
    private lateinit var mSearchEditText: EditText
    private lateinit var mLayoutSearchPanel: View

    private var popupWindow: BasePopupWindow? = null
    private var historyAdapter: SearchHistoryAdapter? = null
    /**
     * Holds only the subscription of loadHistory; the save and delete chains are not kept, so
     * removeSearchTextWatcher cannot cancel them.
     */
    private var disposable: Disposable? = null

    /**
     * While registered through addSearchTextWatcher, every setText in this class, including the
     * clearing ones, also reaches onSearchTextChanged.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            onSearchTextChanged(s.toString())
        }
    }

    private val tokenClickListener = View.OnClickListener { v ->
        onHistoryItemClick(v)
    }

    /**
     * Reacts to the popup's rows: a row click copies the token into the search box, the footer
     * clears all history, and a delete icon removes one token.
     */
    private val historyListener = object : SearchHistoryAdapter.OnHistoryActionListener {
        override fun onItemClick(adapterPosition: Int) {
            popupWindow?.dismiss()

            val token = historyAdapter
                ?.data
                ?.get(adapterPosition)

            if (token != null) {
                mSearchEditText.requestFocus()
                mSearchEditText.setText(token.token)
                mSearchEditText.setSelection(token.token.length)
            }
        }

        // The database clear runs in the background, while the title, popup and inline history are
        // hidden at once without waiting for it. Its completion later reloads with the search text
        // cleared.
        override fun onClearClick() {
            deleteAllHistoryAsync()

            ll_search_record_title.visibility = GONE
            historyAdapter?.updateHistory(ArrayList())
            popupWindow?.dismiss()
            mLayoutSearchHistory.visibility = GONE
        }

        override fun onDeleteClick(position: Int) {
            val token = historyAdapter
                ?.data
                ?.get(position)

            if (token != null) {
                deleteTokenAsync(token.token)
            }

            // The row leaves the adapter data immediately, and the background delete then reloads
            // history from the table.
            historyAdapter?.data?.removeAt(position)

            // Deleting the last token leaves nothing to show, so the same hiding as a full clear
            // is applied.
            if (historyAdapter?.data?.isEmpty() == true) {
                ll_search_record_title.visibility = GONE
                historyAdapter?.updateHistory(ArrayList())
                popupWindow?.dismiss()
                mLayoutSearchHistory.visibility = GONE
            }
        }
    }

    /**
     * Saves the typed text as a token without notifying onSearchTextChanged or hiding the
     * keyboard, unlike submitSearch.
     */
    fun searchCurrentText() {
        saveSearchToken(mSearchEditText.text?.toString(), false)
    }

    fun setSearchPanelVisible(visible: Boolean) {
        mLayoutSearchPanel.visibility = if (visible) View.VISIBLE else GONE
        // Every toggle, shown or hidden, empties the search box.
        mSearchEditText.setText("")
    }

    /**
     * Does nothing until initPopupWindow has created the popup, or when no anchor is given; the
     * popup drops below the anchor, shifted 3 pixels left.
     */
    fun showPopupAnchoredTo(anchor: View?) {
        val window = popupWindow ?: return
        anchor?.let {
            PopupWindowCompat.showAsDropDown(
                window,
                it,
                -3,
                0,
                0
            )
        }
    }

    abstract fun onSearchTextChanged(keyword: String)

    /**
     * reloadFilter is passed through to renderHistory, where true empties the search box before
     * the list is redrawn.
     */
    fun loadHistory(reloadFilter: Boolean) {
        // While RxDisposables.isActive reports the previous load's subscription as active, a new
        // request is dropped rather than queued.
        if (RxDisposables.isActive(disposable)) {
            return
        }

        // The query runs on an io thread and renderHistory on the main thread, since it touches
        // views.
        disposable = Observable
            .create { emitter ->
                queryHistory(emitter)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { history ->
                renderHistory(reloadFilter, history)
            }
            .subscribe()
    }

    /**
     * Must be called with a root containing every referenced id before any other public method,
     * because the view fields are lateinit.
     */
    fun bindViews(view: View) {
        mLayoutSearchPanel = view.findViewById(R.id.layout_search_panel)
        ll_search_record_title = view.findViewById(R.id.ll_search_record_title)
        mTvSearchHistoryTitle = view.findViewById(R.id.tv_search_record_title)
        // Assigning flags replaces every paint flag with underline alone, which is why
        // anti-aliasing is switched back on next.
        mTvSearchHistoryTitle.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mTvSearchHistoryTitle.paint.isAntiAlias = true
        mTvSearchHistoryTitle.text = mTvSearchHistoryTitle.text.toString()

        mBtnSearch = view.findViewById<View>(R.id.iv_search).apply {
            setOnClickListener(::onSearchClick)
        }

        mLayoutSearchHistory = view.findViewById(R.id.layout_search_history)

        mBtnClear = view.findViewById<View>(R.id.btn_clear).apply {
            setOnClickListener(::onClearClick)
        }

        mSearchEditText = view.findViewById<EditText>(R.id.et_search_menu).apply {
            setOnEditorActionListener(this@SearchHistoryView::onEditorAction)
            setOnTouchListener(::onSearchTouch)
        }

        // The popup and its adapter are built before the first load, so the rendered result has an
        // adapter to fill.
        initPopupWindow()
        loadHistory(false)

        ll_search_record_title.setOnClickListener(::onRecordTitleClick)
    }

    private fun onSearchClick(view: View) {
        submitSearch()
    }

    /**
     * Only the database is cleared here; the views change when the completion reloads history.
     */
    private fun onClearClick(view: View) {
        deleteAllHistoryAsync()
    }

    private fun onRecordTitleClick(view: View) {
        // A focusable popup takes key events such as Back while shown; the title toggles it open
        // and shut.
        popupWindow?.isFocusable = true
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        } else {
            showPopupAnchoredTo(ll_search_record_title)
        }
    }

    private fun queryHistory(emitter: ObservableEmitter<List<HistoryToken>>) {
        val tokens = HistoryTokenTable
            .getInstance(activity)
            .queryLastSearchHistory(mUserId)

        // A null result from the table is emitted as an empty list, so rendering always receives a
        // list.
        emitter.onNext(tokens ?: ArrayList())
        emitter.onComplete()
    }

    private fun renderHistory(
        reloadFilter: Boolean,
        historyTokens: List<HistoryToken>
    ) {
        if (reloadFilter) {
            mSearchEditText.setText(null)
        }

        // The inline row is rebuilt from scratch on each render, with one cell per token that has
        // non-empty text.
        mLayoutSearchHistory.removeAllViews()

        if (historyTokens.isNotEmpty()) {
            // updateHistory takes an ArrayList, so the emitted list is cast to that type.
            historyAdapter?.updateHistory(
                historyTokens as ArrayList<HistoryToken>
            )

            // The clear button stays hidden either way; clearing is offered through the popup
            // footer.
            mBtnClear.visibility = GONE
            ll_search_record_title.visibility = View.VISIBLE
        } else {
            mBtnClear.visibility = GONE
            ll_search_record_title.visibility = GONE
        }

        // With 5 or more history tokens each cell gets weight 1, otherwise 0.
        val isWeightedLayout = historyTokens.size >= 5

        // Each cell gets this margin on both its left and right, so neighbouring cells sit two
        // margins apart.
        val horizontalMargin = activity.resources.getDimensionPixelOffset(R.dimen.dp_5)

        if (!isWeightedLayout) {
            // The result is not used.
            activity.resources.getDimensionPixelOffset(R.dimen.dp_50)
        }

        for (historyToken in historyTokens) {
            val tokenView = LayoutInflater
                .from(activity)
                .inflate(R.layout.item_search_history, null) as LinearLayout

            val historyTextView = tokenView.findViewById<TextView>(R.id.tvSearchHistory)
            val cleanLayout = tokenView.findViewById<LinearLayout>(R.id.llSearchHistoryClean)

            val token = historyToken.token
            // Tokens with empty text get no cell, while the weighting still counts them: with 5
            // tokens and one empty, 4 cells are added, each with weight 1.
            if (!TextUtils.isEmpty(token)) {
                historyTextView.text = token
                // The tag carries the token so the shared tokenClickListener can read it back in
                // onHistoryItemClick.
                historyTextView.tag = token
                historyTextView.setOnClickListener(tokenClickListener)

                cleanLayout.setOnClickListener {
                    onDeleteTokenClick(token, it)
                }

                val weight = if (isWeightedLayout) {
                    1f
                } else {
                    0f
                }

                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    weight
                )
                params.setMargins(horizontalMargin, 0, horizontalMargin, 0)
                tokenView.layoutParams = params

                mLayoutSearchHistory.addView(tokenView)
            }
        }
    }

    private fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Both the keyboard's search and done actions submit; returning true tells the EditText
        // that the action was handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            submitSearch()
            return true
        }
        return false
    }

    /**
     * onSearchTextChanged is told even about empty text, but only non-empty text is saved, and the
     * keyboard is hidden in every case.
     */
    private fun submitSearch() {
        val searchText = mSearchEditText.text?.toString()

        if (searchText != null) {
            onSearchTextChanged(searchText)

            if (!TextUtils.isEmpty(searchText)) {
                saveSearchToken(searchText, false)
            }
        }

        KeyboardUtils.hideKeyboard(activity)
    }

    private fun onSearchTouch(view: View?, event: MotionEvent?): Boolean {
        return false
    }

    fun addSearchTextWatcher() {
        mSearchEditText.addTextChangedListener(textWatcher)
    }

    fun removeSearchTextWatcher() {
        mSearchEditText.removeTextChangedListener(textWatcher)
        // Also cancels a pending history load, so no result is rendered into the views after this
        // call.
        RxDisposables.disposeQuietly(disposable)
    }

    /**
     * Empty or null keywords are ignored. After the insert the history reloads. The completion
     * runs on the io thread, and loadHistory switches to the main thread itself for rendering.
     */
    fun saveSearchToken(keyword: String?, reloadFilter: Boolean) {
        if (!TextUtils.isEmpty(keyword)) {
            Observable
                .just(keyword!!)
                .observeOn(Schedulers.io())
                .doOnNext { value ->
                    insertToken(value)
                }
                .doOnComplete {
                    reloadHistoryAsync(reloadFilter)
                }
                .subscribe()
        }
    }

    private fun insertToken(keyword: String) {
        val token = HistoryToken.instance(keyword, mUserId)

        HistoryTokenTable
            .getInstance(activity)
            .insertHistoryToken(token)
    }

    private fun onDeleteTokenClick(token: String, view: View) {
        deleteTokenAsync(token)
    }

    private fun reloadHistoryAsync(reloadFilter: Boolean) {
        loadHistory(reloadFilter)
    }

    /**
     * subscribeOn puts both the delete and its completion on an io thread. The reload that follows
     * uses reloadFilter true, which also clears the search box.
     */
    private fun deleteAllHistoryAsync() {
        Observable
            .just(0)
            .subscribeOn(Schedulers.io())
            .doOnNext { ignored ->
                deleteAllHistory2(ignored)
            }
            .doOnComplete {
                reloadAfterClear()
            }
            .subscribe()
    }

    private fun deleteAllHistory2(ignored: Int) {
        HistoryTokenTable
            .getInstance(activity)
            .deleteAllHistory(mUserId)
    }

    private fun reloadAfterClear() {
        loadHistory(true)
    }

    private fun deleteTokenAsync(token: String) {
        Observable
            .just(0)
            .subscribeOn(Schedulers.io())
            .doOnNext { ignored ->
                deleteHistoryToken(token, ignored)
            }
            .doOnComplete {
                reloadHistory()
            }
            .subscribe()
    }

    private fun deleteHistoryToken(token: String, ignored: Int) {
        HistoryTokenTable
            .getInstance(activity)
            .deleteHistory(token, mUserId)
    }

    private fun reloadHistory() {
        loadHistory(false)
    }

    private fun initPopupWindow() {

        popupWindow = BasePopupWindow(activity).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val content =
            LayoutInflater.from(activity).inflate(
                R.layout.search_history_item_select_layout,
                null
            )
        val rv = content.findViewById<RecyclerView>(R.id.rv)

        rv.addRoundedBorder(
            Color.parseColor("#BFBFBF"),
            2f,
            activity.resources.getDimension(R.dimen.dp_5)
        )

        rv.addItemDecoration(
            DividerItemDecoration(
                ColorResolver.getColor(
                    activity,
                    R.color.color_gray_bf
                ),
                1,
                0
            )
        )
        // The adapter starts empty, which also keeps its footer detached, and routes clicks to
        // historyListener.
        historyAdapter = SearchHistoryAdapter(activity).apply {
            updateHistory(ArrayList())
            setHistoryListener(historyListener)
        }
        rv.setAdapter(historyAdapter)
        popupWindow?.contentView = content

        // The transparent background together with isOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popupWindow?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
    }

    private fun onHistoryItemClick(v: View?) {
        if (v != null) {
            // The tag is the token string set in renderHistory. The text goes into the search box
            // with the cursor at its end.
            val text = v.tag as String
            mSearchEditText.requestFocus()
            mSearchEditText.setText(text)
            mSearchEditText.setSelection(text.length)
        }
    }
}
