package com.raldarex.app.widgets

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Turns the touches on a floating view into drags: a move past the touch slop starts a drag, each
 * further move reports its step in screen pixels, the lift ends it. A touch that never moves that
 * far is left to the view, so a tap stays a click.
 */
class TouchProxy(private val listener: Listener) {
    interface Listener {
        fun onDragStart(x: Int, y: Int)

        fun onMove(x: Int, y: Int, dx: Int, dy: Int)

        fun onDragEnd(x: Int, y: Int)
    }

    private var lastX = 0
    private var lastY = 0
    private var startX = 0
    private var startY = 0
    private var dragging = false

    fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                lastX = x
                lastY = y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                if (!dragging && (Math.abs(x - startX) > slop || Math.abs(y - startY) > slop)) {
                    dragging = true
                    listener.onDragStart(x, y)
                }
                if (dragging) {
                    listener.onMove(x, y, x - lastX, y - lastY)
                    lastX = x
                    lastY = y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                listener.onDragEnd(x, y)
                dragging = false
                return true
            }
        }
        return dragging
    }
}
