/*
 * Base screen for the app's activities: it wraps each subclass layout in a shared frame with an
 * optional, lazily built navigation bar and optional left and right drawer fragments, applies
 * full-screen light status bar styling, and coordinates transition animations. The transition type
 * travels through the static animateType: a caller sets it and starts the next activity with it,
 * and that activity's initBase copies it into currentAnimateType and resets the static to the
 * default, so the same type is replayed on finish. Nav bar setters do nothing until showNavBar has
 * loaded the bar. Back can optionally require two presses within two seconds to finish.
 */
package com.veldalin.caipu.main.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.veldalin.caipu.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.widget.base.MQNavBar;

public abstract class BaseActivity extends MQActivity {

    MQElement drawerMainLayout; // 侧滑根布局
    MQElement container; // 整个APP的容器
    MQElement navTitleBarContainer; // NavBar容器
    MQElement navTitleBar; // Nav
    MQElement mainContainer; // Content容器
    MQElement topAdContainer; // 广告容器

    /**
     * Stays -1 when initBase never runs, that is when setContentView(int) is not called.
     */
    int currentAnimateType = -1; // 当前Activity所用转场动画类型，为-1时使用animateType

    boolean isLoadNavBar = false; // 是否加载了NavBar
    /**
     * Starting at zero means the first back press always falls outside the two-second window.
     */
    private long exitTime = 0; // 上次点击back的时间
    boolean isPressBackTwiceFinishApp = false; // 是否使用back连击退出app功能

    static final int ANIMATE_TYPE = 8; // 默认转场动画类型
    /**
     * Static, so it is shared by all instances; setAnimateType changes it for the next start and
     * setCurrentAnimateType resets it.
     */
    static int animateType = ANIMATE_TYPE; // 转场动画类型
    static final boolean STATUS_BAR_TEXT_COLOR_DARK = true; // 默认状态栏的文字颜色为深色

    public DrawerLayout getDrawerLayout() {
        // Returns null before initBase has run or when no drawer element was assigned.
        if (drawerMainLayout != null) return drawerMainLayout.toView(DrawerLayout.class);
        return null;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The drawer layout is chosen when either hook returns a fragment; both return null here,
        // so a subclass must override one to get drawers.
        if (this.getLeftFragment() == null && this.getRightFragment() == null)
            super.setContentView(R.layout.activity_navigation_normal); // 普通的Nav模式
        else
            super.setContentView(R.layout.activity_navigation_sliding); // 侧滑的Nav模式

        // initBase runs after the frame layout is set so its element lookups find their ids, and
        // before inflation so container is assigned; the subclass layout is then inflated into
        // that container rather than replacing the frame.
        initBase();
        $.layoutInflateResId(layoutResId, this.container.toView(ViewGroup.class));
    }

    void initBase() {
        // Captures the type this activity was opened with before the static is reset, so finish
        // can replay it.
        setCurrentAnimateType();
        container = $.element(R.id.container);
        navTitleBarContainer = $.element(R.id.navTitleBarContainer);
        mainContainer = $.element(R.id.mainContainer);
        topAdContainer = $.element(R.id.topAdContainer);
        drawerMainLayout = $.element(R.id.drawer_main_layout);

        // 全屏布局，并使用深色的状态栏文字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag exists from API 23, hence the version check; the
            // layout-fullscreen flag lets content draw under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // 加载侧滑内容
        if (drawerMainLayout != null) {
            Fragment leftFragment = this.getLeftFragment();
            FragmentTransaction transaction = $.supportFragmentManager().beginTransaction();

            if (leftFragment != null)
                transaction.replace(R.id.left_drawer, leftFragment);
            Fragment rightFragment = this.getRightFragment();
            if (rightFragment != null)
                transaction.replace(R.id.right_drawer, rightFragment);
            // One transaction places both fragments; with neither fragment it commits an empty
            // transaction.
            transaction.commit();
        }
    }

    /**
     * 加载并设置NavBar
     */
    public void showNavBar(String title, boolean isVisibleBack) {
        this.showNavBar();
        this.setNavBarTitle(title);

        if (isVisibleBack) this.showNavBarBack();
    }

    /**
     * 加载并设置NavBar
     */
    public void showNavBar(String title) {
        this.showNavBar();
        this.setNavBarTitle(title);
    }

    /**
     * 加载NavBar
     */
    public void showNavBar() {
        // Both vendor calls are tried on every call; each returns false where its hidden API is
        // absent, so only a matching device is affected.
        FlymeSetStatusBarLightMode(getWindow(), STATUS_BAR_TEXT_COLOR_DARK);
        MIUISetStatusBarLightMode(getWindow(), STATUS_BAR_TEXT_COLOR_DARK);

        // The bar is created and added to its container once; later calls only make it visible
        // again.
        if (!isLoadNavBar) {
            this.loadNavBar(R.color.colorPrimary);
            isLoadNavBar = true;
        }

        navTitleBar.visible(View.VISIBLE);
    }

    /**
     * 隐藏NavBar
     */
    public void hideNavBar() {
        // Before the bar is loaded navTitleBar is null, so this guard and the ones below turn the
        // calls into no-ops.
        if (isLoadNavBar)
            navTitleBar.visible(View.GONE);
    }

    /**
     * 设置NavBar的Title名称
     */
    public void setNavBarTitle(String title) {
        if (isLoadNavBar)
            navTitleBar.toNavBar().setTitle(title);
    }

    /**
     * NavBar显示返回按钮(finish固定事件)
     */
    public void showNavBarBack() {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_dark);
            // Replaces any earlier left click listener; tapping the back icon runs this activity's
            // finish with its exit animation.
            navTitleBar.toNavBar().setLeftIconClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    finish();
                }
            });
        }
    }

    /**
     * NavBar显示Icon按钮
     */
    public void showNavBarLeftButton(int iconRes, MQElement.MQOnClickListener onClickListener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(iconRes);
            navTitleBar.toNavBar().setLeftIconClickListener(onClickListener);
        }
    }

    /**
     * NavBar显示Icon按钮
     */
    public void showNavBarRightButton(int iconRes, MQElement.MQOnClickListener onClickListener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setRightIcon(iconRes);
            navTitleBar.toNavBar().setRightIconClickListener(onClickListener);
        }
    }

    public MQNavBar getNavBar() {
        if (isLoadNavBar) return navTitleBar.toNavBar();
        return null;
    }

    // 添加NavBar
    void loadNavBar(int navbarBackgroundColor) {
        navTitleBar = $.element(new MQNavBar(this));
        navTitleBarContainer.add(navTitleBar);

        // navbarBackgroundColor is a resource id, not a color value, since it goes to
        // setBackgroundResource.
        navTitleBar.toNavBar().setBackgroundResource(navbarBackgroundColor);
        navTitleBar.toNavBar().setTitleColorRes(R.color.statusBarTextColorDark);
        navTitleBar.toNavBar().setRightTextColorRes(R.color.statusBarTextColorDark);
    }

    /*
     * 设置魅族手机修改状态栏字体颜色的接口
     */
    boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Reads the vendor's static dark-icon bit and the per-window flags field through
        // reflection, sets the bit when dark is true or clears it otherwise, then writes the
        // attributes back; any reflection failure leaves result false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing the LayoutParams object alone does not update the window, so the
                // attributes are set back on it.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置小米手机修改状态栏字体颜色的接口
     */
    boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, and
                // passing 0 with the flag as mask clears it, leaving other extra flags untouched.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    public void finish() {
        // In two-press mode the exit always uses type 5, whatever type the activity was opened
        // with.
        if (isPressBackTwiceFinishApp) currentAnimateType = 5;
        // Uses currentAnimateType, or the static animateType when initBase never ran.
        $.activityAnimateType(this.getCurrentAnimateType(), true);
        super.finish();
        // Resetting again drops any type a caller set with setAnimateType but did not use for a
        // start.
        BaseActivity.restoreAnimateType(); // 还原普通的转场动画效果
    }

    /**
     * 还原普通的转场动画效果
     */
    public static void restoreAnimateType() {
        animateType = ANIMATE_TYPE;
    }

    /**
     * 设置转场动画效果
     */
    public static void setAnimateType(int animateTypeInt) {
        animateType = animateTypeInt;
    }

    /**
     * 获取当前所用转场动画类型，currentAnimateType为-1时返回animateType
     */
    private int getCurrentAnimateType() {
        // -1 marks that setCurrentAnimateType never ran.
        if (currentAnimateType == -1) return animateType;
        return currentAnimateType;
    }

    /**
     * 保存当前所用转场动画类型，并还原转场动画类型为默认值
     */
    private void setCurrentAnimateType() {
        // Example: after setAnimateType(3) and a start, the new activity stores 3 here and the
        // static falls back to 8 for later starts.
        currentAnimateType = animateType;
        restoreAnimateType();
    }

    /**
     * 带转场动画的open方法
     */
    public void startActivityAnimate(Class<?> activityClazz) {
        // Uses the static value, so a setAnimateType made just before affects this start; the
        // opened activity then resets it.
        $.startActivity(activityClazz, animateType);
    }

    /**
     * 带转场动画的start方法
     */
    public void startActivityAnimate(Intent intent) {
        $.startActivity(intent, animateType);
    }

    /**
     * 带转场动画的startForResult方法
     */
    public void startActivityResultAnimate(Intent intent, int requestCode) {
        // Here the transition is applied after the start call, while the Class and Intent
        // overloads pass the type to the library start.
        startActivityForResult(intent, requestCode);
        $.activityAnimateType(animateType);
    }

    /**
     * 带转场动画的startForResult方法
     */
    public void startActivityResultAnimate(Class<?> activityClazz, int requestCode) {
        startActivityForResult(new Intent(this, activityClazz), requestCode);
        $.activityAnimateType(animateType);
    }

    /**
     * 退出程序时的效果(设置isPressBackTwiceFinishApp为true后，back事件有效)
     */
    public void confirmFinish() {
        // Example: a press at 10,000 ms toasts and records the time; a press at 11,500 ms is
        // within 2000 ms and finishes; a press at 12,500 ms would toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            $.toast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    /**
     * 是否使用back双击事件退出App(默认不使用)
     */
    public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp) {
        isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only in two-press mode; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isPressBackTwiceFinishApp) {
                this.confirmFinish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 左侧边栏, 默认为空，需要的话，子类重写该方法
    public Fragment getLeftFragment() {
        return null;
    }

    // 右侧边栏, 默认为空，需要的话，子类重写该方法
    public Fragment getRightFragment() {
        return null;
    }
}
