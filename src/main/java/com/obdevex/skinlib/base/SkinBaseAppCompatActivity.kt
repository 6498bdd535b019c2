/*
 * Base activity that routes its view inflation through a skinning factory, so views it inflates
 * can be restyled when the theme changes. onCreate installs the factory on the layout inflater,
 * onResume registers the activity with ResourceHelper, and onDestroy unregisters it and resets the
 * factory. Theme updates and dynamically added views are delegated to that one factory, and
 * re-skinning can be switched off for each activity.
 */
package com.obdevex.skinlib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import app.skin.AttrRef
import app.callback3.DynamicAttrSupport
import app.callback3.ThemeListener
import app.view.inflater.ResourceHelper
import app.view.inflater.SkinLayoutInflater
import java.lang.ref.WeakReference

open class SkinBaseAppCompatActivity : AppCompatActivity() ,ThemeListener, DynamicAttrSupport{
    /**
     * Created in onCreate; because it is lateinit, reading it through inflaterFactory or any
     * delegate before onCreate throws.
     */
    private lateinit var mSkinInflaterFactory: SkinLayoutInflater

    /**
     * When false, onThemeUpdate returns without reapplying; it starts as true.
     */
    private var responseOnSkinChanging = true

    val inflaterFactory: SkinLayoutInflater
        get() = mSkinInflaterFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!::mSkinInflaterFactory.isInitialized) {
            mSkinInflaterFactory = SkinLayoutInflater(WeakReference(this))
        }
        val inflater: LayoutInflater = layoutInflater
        // This must run before super.onCreate: an inflater accepts a factory only once, and
        // AppCompat installs its own during onCreate only if none is set yet.
        LayoutInflaterCompat.setFactory2(inflater, mSkinInflaterFactory)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity is unregistered only here, so it stays registered while paused or stopped.
        ResourceHelper.removeActivity(this)
        mSkinInflaterFactory.resetAll()
    }


    /**
     * Re-applies the current skin to all tracked views.
     */
    override fun onThemeUpdate() {
        if (!responseOnSkinChanging) return

        mSkinInflaterFactory.applyAll()
    }

    override fun onResume() {
        super.onResume()
        ResourceHelper.addActivity(this)
    }

    override fun dynamicAddView(view: View, attrs: MutableList<AttrRef>) {
        mSkinInflaterFactory.applySkinAttrs(this, view, attrs)
    }

    override fun dynamicAddView(view: View, attrName: String, attrVal: Int) {
        mSkinInflaterFactory.applySkinAttr(this, view, attrName, attrVal)
    }

    override fun dynamicAddCustomAttr(parent: View, child: View, attrName: String, attrVal: Int) {
        mSkinInflaterFactory.addSkinAttr(this, parent, child, attrName, attrVal)
    }

    fun removeCustomView(view: View) {
        mSkinInflaterFactory.removeSkinView(view)
    }

    fun enableResponseOnSkinChanging(enabled: Boolean) {
        this.responseOnSkinChanging = enabled
    }
}
