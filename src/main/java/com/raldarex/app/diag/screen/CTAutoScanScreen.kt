/*
 * Renders an auto scan progress screen that shows one vehicle system group at a time, chosen by
 * vm.getPowerSystem(), and slides to a new group whenever that value changes. The same type int
 * goes from the dispatcher in ScanScreen to a per-group icon wrapper, then to systemTitle for the
 * heading and to the row filter. So icon, title and rows always describe the same group. Each row
 * shows a label and then either a spinning loader while the item's scanStatus is 0 or its value
 * text, tinted by whether dtcItemInfoList is null or empty.
 */
package com.raldarex.app.diag.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.blankj.utilcode.util.Utils
import com.raldarex.app.diag.CTAutoScanEnum
import com.raldarex.app.diag.models.CTAutoScanVM
import com.raldarex.businesslib.ui.ImageAnimationComponent
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.foxscan.phone.R

import kotlinx.coroutines.launch

/**
 * Resolves the heading through the application context from Utils.getApp(). Any type that matches
 * none of the four named constants falls back to the other-control-system string, which mirrors
 * the else branch in ScanScreen.
 */
private fun systemTitle(controlSystemType: Int): String {
	val title = when (controlSystemType) {
		CTAutoScanEnum.PowerSystem.value -> {//动力系统
			Utils.getApp().getString(R.string.title_power_system)
		}
		CTAutoScanEnum.ChassisSystem.value -> {//底盘系统(底盘控制系统)
			Utils.getApp().getString(R.string.title_chassis_system)
		}
		
		CTAutoScanEnum.BodySystem.value -> {//车身系统(车身控制系统)
			Utils.getApp().getString(R.string.title_body_system)
		}
		
		CTAutoScanEnum.EntertainmentSystem.value -> {//娱乐系统(娱乐控制系统)
			Utils.getApp().getString(R.string.title_entertainment_system)
		}
		else -> {
			Utils.getApp().getString(R.string.title_other_control_system)
		}
	}
	return title
}

//region scan
@Composable
fun ScanScreen(vm: CTAutoScanVM) {
	// The screen slides in from the right and out to the left whenever vm.getPowerSystem()
	// changes. The same type value picks both the component here and its title in systemTitle.
	AnimatedContent(
		modifier = Modifier.fillMaxSize(),
		targetState = vm.getPowerSystem(),
		transitionSpec = {
			slideInHorizontally(animationSpec = tween(1000)) { it } togetherWith slideOutHorizontally(animationSpec = tween(1000)) { -it }
		},
		label = ""
	) { systemType ->
		when (systemType) {
			CTAutoScanEnum.PowerSystem.value -> {//动力系统
				PowerSystemComponent(systemType, vm)
			}
			CTAutoScanEnum.ChassisSystem.value -> {//底盘系统(底盘控制系统)
				ChassisSystemComponent(systemType, vm)
			}
			
			CTAutoScanEnum.BodySystem.value -> {//车身系统(车身控制系统)
				BodySystemComponent(systemType, vm)
			}
			
			CTAutoScanEnum.EntertainmentSystem.value -> {//娱乐系统(娱乐控制系统)
				EntertainmentSystemComponent(systemType, vm)
			}
			else -> {
				// Every unmatched type value lands here, so unknown groups still get a screen with
				// the fallback icon and title rather than an empty slide.
				OtherSystemComponent(systemType, vm)
			}
		}
	}
}
//endregion


@Composable
private fun PowerSystemComponent(type: Int, vm: CTAutoScanVM) {
	// Each of the five wrappers supplies only its drawable. Layout, title and row filtering all
	// come from ItemContentComponent with the same type.
	val drawable = R.drawable.ic_powertrain_system
	ItemContentComponent(drawable, type, vm)//动力系统
}

@Composable
private fun ChassisSystemComponent(type: Int, vm: CTAutoScanVM) {
	val drawable = R.drawable.ic_chassis_system
	ItemContentComponent(drawable, type, vm) //底盘系统(底盘控制系统)
}

@Composable
private fun EntertainmentSystemComponent(type: Int, vm: CTAutoScanVM) {
	val drawable = R.drawable.ic_infotainment_system
	ItemContentComponent(drawable, type, vm)//娱乐系统
}

@Composable
private fun BodySystemComponent(type: Int, vm: CTAutoScanVM) {
	val drawable = R.drawable.ic_body_system
	ItemContentComponent(drawable, type, vm)//车身系统
}

@Composable
private fun OtherSystemComponent(type: Int, vm: CTAutoScanVM) {
	val drawable = R.drawable.ic_other_control_systems
	ItemContentComponent(drawable, type, vm)
}

@Composable
private fun ItemContentComponent(imageRes: Int, type: Int, vm: CTAutoScanVM) {
	// The scope belongs to this composable's place in the composition, so scroll jobs launched
	// from the list builder are cancelled once this group slides out and leaves composition.
	val coroutineScope = rememberCoroutineScope()
	
	Column(Modifier.fillMaxSize()) {
		ImageAnimationComponent(imageRes, 35.dp, 35.dp)
		//自动扫描列表
		ConstraintLayout(
			modifier = Modifier
				.padding(start = 15.dp, end = 15.dp, bottom = 0.dp)
				.fillMaxWidth()
				.weight(1f)
		) {
			// The title is pinned 10dp from the top and the divider 25dp. The list hangs from the
			// divider's bottom edge, so a taller divider image pushes the list down.
			val (title, divider, box) = createRefs()
			Image(
				modifier = Modifier.constrainAs(divider) {
					start.linkTo(parent.start)
					top.linkTo(parent.top, 25.dp)
					end.linkTo(parent.end)
					width = Dimension.fillToConstraints
				},
				painter = painterResource(id = R.drawable.ic_divider_ct_auto_scan),
				contentDescription = null,
				contentScale = ContentScale.FillBounds
			)
			Text(
				modifier = Modifier.constrainAs(title) {
					top.linkTo(parent.top, 10.dp)
					start.linkTo(parent.start, 10.dp)
				},
				text = systemTitle(type),
				color = AppTheme.colors.cyanColor,
				fontSize = 16.sp,
			)
			// Each group's content is composed anew by AnimatedContent, so every group starts with
			// its own scroll position.
			val lazyListState = rememberLazyListState()
			LazyColumn(
				state = lazyListState,
				modifier = Modifier
					.constrainAs(box) {
						start.linkTo(parent.start)
						top.linkTo(divider.bottom)
						end.linkTo(parent.end)
						bottom.linkTo(parent.bottom)
						width = Dimension.fillToConstraints
						// Filling both axes between the divider and the parent bottom gives the
						// list a fixed height, so extra rows scroll instead of growing the panel.
						// The clip uses the same shape as the background so scrolled rows stay
						// inside the rounded corners.
						height = Dimension.fillToConstraints
					}
					.clip(RoundedCornerShape(0.dp, 15.dp, 25.dp, 25.dp))
					.background(
						shape = RoundedCornerShape(0.dp, 15.dp, 25.dp, 25.dp),
						color = Color(0x7F5D7CA6)
					),
				verticalArrangement = Arrangement.spacedBy(10.dp)
			) {
				// The list is rebuilt from vm.getItems() each time this content runs, so it
				// follows whatever the view model holds at that moment and keeps its order.
				val items = mutableListOf<CTAutoScanDiagData.ItemInfo>()
				vm.getItems().forEach { item: CTAutoScanDiagData.ItemInfo ->
					if ((item.systemType == type) && (item.scanStatus != 2) && (item.scanStatus != -1)) {
						items.add(item)
					}
				}
				// Keep the newest entry in view
				coroutineScope.launch {
					// The launch sits inside the list builder, so it runs again each time the
					// content is rebuilt. The empty check keeps it from asking for index -1.
					if (items.isNotEmpty()) {
						lazyListState.scrollToItem(items.size - 1)
					}
				}
				// The top and bottom padding are list items, so they scroll with the rows. The
				// 10dp spacedBy gap is also added next to them, giving 20dp above the first row.
				item {
					Spacer(modifier = Modifier.height(10.dp))
				}
				
				items(items) { item ->
					ItemChildComponent(item = item)
				}
				
				item {
					Spacer(modifier = Modifier.height(15.dp))
				}
			}
		}
		Spacer(modifier = Modifier.height(8.dp))
		// The 8dp gap plus the navigation bar height keep the panel's rounded bottom clear of the
		// system bar.
		Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
	}
}

@Composable
private fun ItemChildComponent(item: CTAutoScanDiagData.ItemInfo) {
	// After the 12dp arrow and two 8dp gaps, the label and status split the rest 3 to 1. For
	// example, 200dp left gives the label 150dp and the status 50dp.
	Row(
		modifier = Modifier
			.padding(horizontal = 10.dp)
			.fillMaxWidth()
			.heightIn(min = 25.dp),
		horizontalArrangement = Arrangement.spacedBy(8.dp),
		verticalAlignment = Alignment.CenterVertically
	) {
		Image(
			modifier = Modifier.size(12.dp, 14.dp),
			painter = painterResource(id = R.drawable.ic_ct_auto_scan_arrow),
			contentDescription = null
		)
		Text(
			modifier = Modifier
				.wrapContentHeight()
				.weight(3f),
			text = item.label,
			fontSize = 14.sp,
			color = AppTheme.colors.borderButtonTextColor,
			fontWeight = FontWeight.Bold
		)
		// The target is only the boolean, so the default transition plays just when an item enters
		// or leaves status 0. A changed value while the item is already finished just recomposes
		// the text. When finished, the text uses one color if dtcItemInfoList is null or empty and
		// another otherwise.
		AnimatedContent(
			modifier = Modifier
				.wrapContentHeight()
				.weight(1f),
			targetState = (item.scanStatus == 0),
			label = ""
		) { it: Boolean ->
			if (it) {
				//正在扫描
				val infiniteTransition = rememberInfiniteTransition("infinite transition")
				// Goes 0 to 360 degrees every 800ms at constant speed and restarts. Since 360 and
				// 0 are the same angle, the loop shows no jump.
				val rotationState = infiniteTransition.animateFloat(
					initialValue = 0f,
					targetValue = 360f,
					animationSpec = infiniteRepeatable(
						tween(800, easing = LinearEasing)
					), label = "Rotate transition"
				)
				// The rotation is read inside the graphicsLayer block, so each frame updates only
				// the layer and does not recompose the Image.
				Image(
					painter = painterResource(id = R.drawable.ic_tpms_loading),
					contentDescription = null,
					modifier = Modifier
						.size(16.dp)
						.graphicsLayer { rotationZ = rotationState.value }
				)
			} else {
				//扫描完成，非正在扫描
				Text(
					text = item.value,
					fontSize = 14.sp,
					color = Color(if (item.dtcItemInfoList.isNullOrEmpty()) 0xFF8CEDFF else 0xFFFF9191),
					fontWeight = FontWeight.Bold
				)
			}
		}
	}
}
