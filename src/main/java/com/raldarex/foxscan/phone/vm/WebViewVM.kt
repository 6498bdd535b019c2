/*
 * Holds Compose state for a web view screen: the URL to show, a page index and a visibility flag,
 * so writes through the setters cause readers to recompose.
 */
package com.raldarex.foxscan.phone.vm

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class WebViewVM : ViewModel() {

    val urlState = mutableStateOf<String>("https://www.vendor-site.example/AndroidApp/forget.html")
    private val pageIndex = mutableIntStateOf(0)

    private val showState = mutableStateOf<Boolean>(false)
    fun getPageIndex():Int{
        return pageIndex.intValue
    }

    fun isShow():Boolean{
        return showState.value
    }

    fun modifyPageIndex(index: Int) {
        setPageIndex(index)
    }

    fun modifyShow(show:Boolean){
        // The write runs in a coroutine tied to the ViewModel's lifetime, unlike modifyPageIndex,
        // which writes at once.
        viewModelScope.launch {
            setShow(show)
        }
    }

    fun setPageIndex(index: Int) {
        pageIndex.intValue = index
    }

    fun setShow(show: Boolean) {
        showState.value = show
    }

    fun setUrl(url: String) {
        urlState.value = url
    }
}
