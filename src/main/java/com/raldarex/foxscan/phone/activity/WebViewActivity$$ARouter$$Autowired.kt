package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.facade.template.ISyringe

// Found by the router through its class name; fills the @Autowired title and url from the intent
class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as WebViewActivity
        // A missing extra keeps the field's current value.
        substitute.title = substitute.intent.getStringExtra(WebViewActivity.TITLE) ?: substitute.title
        substitute.url = substitute.intent.getStringExtra(WebViewActivity.URL) ?: substitute.url
    }
}
