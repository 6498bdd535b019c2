/*
 * Declares the abstract binding for fragment_mine_layout_phone. It holds six ButtonBgUi buttons,
 * an avatar image, a badge image view for messages, a container layout and a name label, all
 * supplied by a concrete subclass through the constructor. The static inflate and bind overloads
 * all resolve to that layout id. The overloads without a component call getDefaultComponent(),
 * ignore its result, and pass null. setClickHandler() is abstract, so the subclass decides how a
 * new handler triggers a rebind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.module.mine.vm.MineViewModel;
import com.raldarex.widgets.button.ButtonBgUi;

import kotlin.jvm.functions.Function1;

public abstract class MineBinding extends ViewDataBinding {
    /**
     * A plain public field that no setter in this class writes.
     */
    public MineViewModel viewModel;

    /**
     * Stored for setClickHandler(), which only the subclass implements.
     */
    public Function1 clickHandler;

    /**
     * Parameters are stored under different names: btnOne to btnSix become btnFirst to btnSixth,
     * ivUser becomes avatar, btnMessage becomes messageBadge, layoutContainer becomes
     * menuContainer, and tvName becomes nameLabel. A subclass must pass views in this order.
     */
    public MineBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        ButtonBgUi btnOne,
        ButtonBgUi btnTwo,
        ButtonBgUi btnThree,
        ButtonBgUi btnFour,
        ButtonBgUi btnFive,
        ButtonBgUi btnSix,
        AppCompatImageView ivUser,
        BGABadgeImageView btnMessage,
        LinearLayout layoutContainer,
        TextView tvName
    ) {
        super( _bindingComponent, _root, _localFieldCount );
    this.btnFirst = btnOne;

    this.btnSecond = btnTwo;

    this.btnThird = btnThree;

    this.btnFourth = btnFour;

    this.btnFifth = btnFive;

    this.btnSixth = btnSix;

    this.avatar = ivUser;

    this.messageBadge = btnMessage;

    this.menuContainer = layoutContainer;

    this.nameLabel = tvName;
    }
    
    public final ButtonBgUi btnFirst;
    public final ButtonBgUi btnSecond;
    public final ButtonBgUi btnThird;
    public final ButtonBgUi btnFourth;
    public final ButtonBgUi btnFifth;
    public final ButtonBgUi btnSixth;
    public final AppCompatImageView avatar;
    public final BGABadgeImageView messageBadge;
    public final LinearLayout menuContainer;
    public final TextView nameLabel;

    /**
     * Inflates without a parent and with a null component.
     */
    public static MineBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return MineBinding.inflate(inflater, null);
    }

    @Deprecated
    public static MineBinding inflate(LayoutInflater inflater,
            Object component) {
        // With a null parent and attach set to false, the root has no layout parent until the
        // caller adds it to one.
        return (MineBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine_layout_phone, null, false, component);
    }

    public static MineBinding inflate(LayoutInflater inflater,
            ViewGroup viewGroup, boolean attachToViewGroupParent) {
        DataBindingUtil.getDefaultComponent();
        return MineBinding.inflate(inflater, viewGroup, attachToViewGroupParent, null);
    }

    @Deprecated
    public static MineBinding inflate(LayoutInflater inflater,
            ViewGroup viewGroup, boolean attachToViewGroupParent, Object component) {
        return (MineBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mine_layout_phone, viewGroup, attachToViewGroupParent, component);
    }

    /**
     * The view must have been inflated from fragment_mine_layout_phone, because bind() finds the
     * binding by that layout id.
     */
    public static MineBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return MineBinding.bind(view, null);
    }

    @Deprecated
    public static MineBinding bind(View view, Object component) {
        return (MineBinding)ViewDataBinding.bind(component, view, R.layout.fragment_mine_layout_phone);
    }

    public abstract void setClickHandler(Function1 clickHandler);
}
