/*
 * Builds reusable view pieces for the app: badge views, the bottom navigation's fragments and
 * items, a tinted toolbar up icon, tinted image views and rounded shape drawables. The two bottom
 * navigation builders both read the menu list from CommonUtil's mainBottomConfig and walk it in
 * the same order. Their results line up by index only when every menuCode is one of the four known
 * codes, because unknown codes get a generic item but no fragment. initBottomItem and
 * getBottomItem share one BottomImageGlide engine held by this object; the other methods keep no
 * state.
 */
package com.vallevel.platform.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.AppApplication
import com.vallevel.platform.R
import com.vallevel.platform.home.HomeMainFragment
import com.vallevel.platform.module.main.category.CategoryFragment
import com.vallevel.platform.module.main.my.v2.PersonalFragmentKt
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartFragment

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

object TKViewHelper {

    /**
     * Badge sits at the top end corner with a white fill, and its border and text both take the
     * color resolved from colorRes.
     */
    fun createQBadgeView(context: Context, colorRes: Int): Badge {
        return QBadgeView(context)
                .setBadgeGravity(Gravity.TOP or Gravity.END)//角标位置
                .setBadgeTextSize(10f, true)//角标文本大小
                .setShowShadow(false)//去掉阴影
                .setBadgePadding(2f, true)//角标与水平和垂直方向padding
                .stroke(ContextCompat.getColor(context, colorRes), 1f, false)
                .setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.white))
                .setBadgeTextColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Produces a badge configured exactly like createQBadgeView.
     */
    fun createHomeQBadgeView(context: Context, colorRes: Int): Badge {
        return QBadgeView(context)
                .setBadgeGravity(Gravity.TOP or Gravity.END)//角标位置
                .setBadgeTextSize(10f, true)//角标文本大小
                .setShowShadow(false)//去掉阴影
                .setBadgePadding(2f, true)//角标与水平和垂直方向padding
                .stroke(ContextCompat.getColor(context, colorRes), 1f, false)
                .setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.white))
                .setBadgeTextColor(ContextCompat.getColor(context, colorRes))
    }


    /**
     * Returns an empty list when no bottom config is loaded; otherwise it creates one new fragment
     * per recognised menuCode, in menu order.
     */
    fun initBottomFragment(): List<Fragment> {
        val mainBottomConfig = CommonUtil.getInstance().mainBottomConfig
        val mList = ArrayList<Fragment>()
        if (mainBottomConfig != null) {
            // menuList is forced with !!, so a loaded config whose menuList is null throws
            // NullPointerException here.
            for (i in mainBottomConfig.menuList!!.indices) {
                when (mainBottomConfig.menuList!![i].menuCode) {
                    "home" -> {
                        mList.add(HomeMainFragment.newInstance())
                    }
                    "classify" -> {
                        mList.add(CategoryFragment.newInstance())
                    }
                    "cart" -> {
                        // The cart fragment is created with false.
                        mList.add(ShoppingCartFragment.newInstance(false))
                    }
                    "my" -> {
                        mList.add(PersonalFragmentKt.newInstance())
                    }
                }
            }
        }
        return mList
    }

    /**
     * A single engine instance is shared, so preloads and the items' later icon loads all go
     * through the same object.
     */
    private val mBottomImageEngine = BottomImageGlide()

    /**
     * Unlike initBottomFragment, this adds an item for every menu entry, including entries with
     * unknown codes.
     */
    fun initBottomItem(): List<BottomNavigationItem> {
        val mBottomConfig = CommonUtil.getInstance().mainBottomConfig
        val mList = ArrayList<BottomNavigationItem>()
        if (mBottomConfig != null) {
            for (i in mBottomConfig.menuList!!.indices) {
                // An empty color string falls back to a fixed ARGB hex default, and a null one
                // throws at !!. For example, a selectMenuColor of "" gives "#FFFE1A19", while
                // "#FF0000" is used as given.
                val activeColor = if (mBottomConfig.menuList!![i].selectMenuColor!!.isEmpty()) "#FFFE1A19" else mBottomConfig.menuList!![i].selectMenuColor!!
                val inactiveColor = if (mBottomConfig.menuList!![i].menuColor!!.isEmpty()) "#FF444444" else mBottomConfig.menuList!![i].menuColor!!
                // These generic custom icons remain when menuCode matches none of the four codes
                // checked below.
                var imageDynamic = R.drawable.tk_main_tab_custom_icon_selected_h
                var imageRes = R.drawable.tk_main_tab_custom_icon_normal_h
                if (mBottomConfig.menuList!![i].menuCode == "home") {
                    imageDynamic = R.drawable.tk_main_tab_home_icon_selected_h
                    imageRes = R.drawable.tk_main_tab_home_icon_normal_h
                } else if (mBottomConfig.menuList!![i].menuCode == "classify") {
                    imageDynamic = R.drawable.tk_main_tab_category_icon_selected_h
                    imageRes = R.drawable.tk_main_tab_category_icon_normal_h
                } else if (mBottomConfig.menuList!![i].menuCode == "cart") {
                    imageDynamic = R.drawable.tk_main_tab_cart_icon_selected_h
                    imageRes = R.drawable.tk_main_tab_cart_icon_normal_h
                } else if (mBottomConfig.menuList!![i].menuCode == "my") {
                    imageDynamic = R.drawable.tk_main_tab_personal_icon_selected_h
                    imageRes = R.drawable.tk_main_tab_personal_icon_normal_h
                }
                // Both remote icon URLs go to the engine before the item is built; the same URLs
                // are then set as the item's active and inactive http icons.
                mBottomImageEngine.preLoad(mBottomConfig.menuList!![i].selectMenuIcon)
                mBottomImageEngine.preLoad(mBottomConfig.menuList!![i].menuIcon)
                val item = BottomNavigationItem(imageDynamic, mBottomConfig.menuList!![i].menuName).setInactiveIconResource(imageRes).setActiveColor(activeColor).setInActiveColor(inactiveColor).setBottomImageEngine(mBottomImageEngine).setActiveHttpIcon(mBottomConfig.menuList!![i].selectMenuIcon).setInActiveHttpIcon(mBottomConfig.menuList!![i].menuIcon)
                mList.add(item)
            }
        }
        return mList
    }

    /**
     * Builds an item from local resources only, using the same default colors as initBottomItem,
     * with both http icon fields set to empty strings.
     */
    fun getBottomItem(title: String, mIconResource: Int, mInactiveIconRes: Int): BottomNavigationItem {
        return BottomNavigationItem(mIconResource, title).setActiveColor("#FFFE1A19").setInActiveColor("#FF444444")
            .setInActiveHttpIcon("").setBottomImageEngine(mBottomImageEngine).setActiveHttpIcon("")
            .setInactiveIconResource(mInactiveIconRes)
    }


    /**
     * Colors upArrow with SRC_ATOP using the color resource id, then installs it as the up
     * indicator; a null drawable or null action bar simply skips that step.
     */
    fun createToolbarNavigationIconColor(context: Context, upArrow: Drawable?, supportActionBar: ActionBar?, id: Int) {
        // 更改返回按钮图标颜色
        upArrow?.setColorFilter(ContextCompat.getColor(context, id), PorterDuff.Mode.SRC_ATOP)
        // 设置返回为 自定义指示器
        supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

    /**
     * Fills the shape with a solid color; the radius is applied as pixels, since cornerRadius
     * takes pixel units.
     */
    fun createGradientDrawableShape(color: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radius
        return drawable
    }

    fun createGradientDrawableStrokeShape(color: Int, strokeColor: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        // The stroke width is always 0.5dp converted to pixels, while the radius is still passed
        // in raw pixels.
        drawable.setStroke(ConvertUtils.dp2px(0.5f), strokeColor)
        drawable.cornerRadius = radius
        return drawable
    }

    fun setImageViewColor(view: ImageView, colorResId: Int) {
        // The view must already hold a drawable. mutate() comes before tinting so that drawables
        // sharing the same constant state do not pick up the tint.
        val oldDrawable = view.drawable.mutate()
        val newDrawable = DrawableCompat.wrap(oldDrawable)
        // The color resource is resolved against the application context, not the view's context.
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(AppApplication.getInstance(), colorResId))
        DrawableCompat.setTintList(newDrawable, colorStateList)
        view.setImageDrawable(newDrawable)
    }

}
