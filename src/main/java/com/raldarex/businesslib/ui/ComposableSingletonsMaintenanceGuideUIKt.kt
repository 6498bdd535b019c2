/*
 * Keeps five independent composable lambdas that render fixed sample content with the maintenance
 * guide components: a three-question answer list, a three-step numbered checklist, a section
 * title, a column of warning-light notes with gradient color stops, and an animated ECU flow
 * diagram. They share no state, and none depends on another being composed first.
 */
package com.raldarex.businesslib.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsMaintenanceGuideUIKt {
    @JvmField
    var lambda1: @Composable () -> Unit = {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // Only this question passes checked = true; the other two use whatever default
            // MultipleChoiceQuestion declares.
            MultipleChoiceQuestion(
                question = "电控燃油喷射系统",
                answer = "空气供给系统、燃油供给系统。",
                checked = true
            )
            MultipleChoiceQuestion(
                question = "电控点火系统",
                answer = "点火提前角控制、通电时间控制、爆燃控制。"
            )
            // showBottomLine is set on the last question only.
            MultipleChoiceQuestion(
                question = "怠速控制系统",
                answer = "通过怠速控制阀对发动机的进气量进行控制。",
                showBottomLine = true
            )
        }
    }

    @JvmField
    var lambda2: @Composable () -> Unit = {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // The first step sets showBottomLine and the last sets showBottomDot. The middle step
            // keeps the component defaults.
            CheckTextItem(number = "1", text = "打开点火开关；", showBottomLine = true)
            CheckTextItem(number = "2", text = "点按仪表右侧的小黑键，将仪表调至TRIP A界面；")
            CheckTextItem(number = "3", text = "关闭点火开关；", showBottomDot = true)
        }
    }

    @JvmField
    var lambda3: @Composable () -> Unit = {
        TitleItem(title = "一、发动机控制系统")
    }

    @JvmField
    var lambda4: @Composable () -> Unit = {
        Column {
            // This first note passes no colorStops and relies on WarningLightNote's default. The
            // 15dp spacers separate the notes.
            WarningLightNote(key1 = "基本组成")
            Spacer(modifier = Modifier.size(15.dp))
            // Each stop pairs a fraction from 0.0 to 1.0 with a color, and the fractions must
            // ascend. Here the second color lands at 0.91 of the gradient's length.
            WarningLightNote(
                key1 = "一级警报灯",
                colorStops = arrayOf(
                    0.0f to Color(0xFFE16C6C),
                    0.91f to Color(0xFFF88981),
                    1.0f to Color(0xFFF77F7F)
                )
            )
            Spacer(modifier = Modifier.size(15.dp))
            WarningLightNote(
                key1 = "二级警报灯",
                colorStops = arrayOf(
                    0.0f to Color(0xFFEEA66C),
                    0.93f to Color(0xFFF8BC81),
                    1.0f to Color(0xFFF7BA7F)
                )
            )
            Spacer(modifier = Modifier.size(15.dp))
            // With just two stops, the gradient blends straight from the color at 0.0 to the one
            // at 1.0.
            WarningLightNote(
                key1 = "操作指示灯",
                colorStops = arrayOf(
                    0.0f to Color(0xFF34D485),
                    1.0f to Color(0xFF81F8A2)
                )
            )
        }
    }

    /**
     * The leading spaces in content indent the first line of the text, and nodes gives the three
     * stages in display order. The trailing empty lambda supplies a handler that does nothing.
     */
    @JvmField
    var lambda5: @Composable () -> Unit = {
        AnimateEcuFlowDiagram(
            modifier = Modifier,
            source = "机油归零",
            content = "        汽车电子控制系统事先将一系列的指令程序存在ECU程序存储器中，这些指令程序在设计、制造时就已经定好了,电子控制单元输入信号来自各个传感器。",
            nodes = listOf("传感器", "ECU", "执行器")
        ) { }
    }
}
