// Stand-in for androidx.lifecycle:lifecycle-viewmodel-compose (served only by Google's repository):
// viewModel() gives the ViewModel of the nearest ViewModelStoreOwner of the composition's view
// (the activity or fragment), the same instance for the same owner and class.
package androidx.lifecycle.viewmodel.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner

@Composable
inline fun <reified VM : ViewModel> viewModel(): VM {
    val owner = checkNotNull(LocalView.current.findViewTreeViewModelStoreOwner()) {
        "No ViewModelStoreOwner for this composition"
    }
    return remember(owner) { ViewModelProvider(owner)[VM::class.java] }
}
