/*
 * Shows a one-column list of guide entries. initView looks up the RecyclerView, then configures it
 * with a spacing divider, a single-column grid layout and an adapter backed by dataList.
 */
package com.raldarex.foxscan.phone.module.faultdetection.activity

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.DividerItemDecoration
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.adapter.GuideKeepingCarAdapter
import guide.GuideKeepingCarBean

class MoreGuideKeepingCarActivity : BasePhoneActivity() {
  private lateinit var recyclerView: RecyclerView
  private val dataList = ArrayList<GuideKeepingCarBean>()
  override fun getLayoutResId(): Int {
    return R.layout.activity_more_guide_keeping_car_layout
  }

  @SuppressLint("NotifyDataSetChanged")
  fun initGuideKeepingCarData() {
    recyclerView.addItemDecoration(
      DividerItemDecoration(
        ContextCompat.getColor(
          this, R.color.transparent
        ), resources.getDimensionPixelSize(
          R.dimen.dp_8
        ), 0
      )
    )
    // A span count of 1 lays the items out in one vertical column, so the grid behaves like a
    // plain list.
    recyclerView.layoutManager = GridLayoutManager(this, 1)
    recyclerView.adapter = GuideKeepingCarAdapter(dataList)
  }

  override fun initView(view: View) {
    // The lookup must run before initGuideKeepingCarData, because that method uses the lateinit
    // recyclerView and would throw if it were still unset.
    recyclerView = findViewById(R.id.recyclerView)
    initGuideKeepingCarData()
  }
}
