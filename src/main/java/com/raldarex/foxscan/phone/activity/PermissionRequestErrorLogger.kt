/*
 * RxJava error Consumer: casts the value to Throwable and logs it at error level as a failed
 * permission request.
 */
package com.raldarex.foxscan.phone.activity

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer

object PermissionRequestErrorLogger : Consumer<Any> {
    override fun accept(value: Any) {
        val throwable = value as Throwable
        Log.e("TAG", "权限请求失败", throwable)
    }
}
