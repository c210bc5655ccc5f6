/*
 * Main screen: a two-page ViewPager2 holding a home fragment and a me fragment, switched through a
 * bottom navigation bar rather than by swiping. createBinding inflates the layout and fails at
 * once if either required view is absent. initViews then registers the activity with the default
 * EventBus, builds the pager, shows a blocking dialog while the stored tipAgree flag is false, and
 * sets global SmartRefreshLayout defaults. initListeners wires the navigation bar, EventBus events
 * delivered on the main thread toggle the bar's visibility, and onResume may schedule a delayed ad
 * on resumes after the first.
 */
package com.talrator.novelremotecontrol.ui.main;

import app.binding.MainBinding;
import app.remote.client.misc.BottomNavToggleEvent;
import app.remote.client.misc.ShowCpAdEvent;
import app.client.core.download.SwitchHelper;
import app.remote.client.util.SpUtils;
import app.home.fragment.HomeFragment;
import app.home.fragment.MeFragment;
import app.ui.pager.FragmentPageAdapter;
import app.ui.main.listeners.TipAgreeClickListener;
import app.ui.main.listeners.LoadMoreFooterCreator;
import app.ui.main.listeners.NoopRefreshInitializer;
import app.ui.main.listeners.ExitAppClickListener;
import app.ui.main.listeners.ClassicsHeaderCreator;
import app.ui.main.listeners.ConsumeLongClickListener;
import app.ui.main.listeners.ShowAdRunnable;
import app.ui.main.listeners.BottomNavListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrator.novelremotecontrol.R;
import com.talrator.novelremotecontrol.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Pager adapter built over fragments; list order is page order, so index 0 is HomeFragment and
     * index 1 is MeFragment.
     */
    public FragmentPageAdapter pagerAdapter;
    public List<Fragment> fragments;
    /**
     * Assigned 0 in the static block, the HomeFragment position, and used in initViews to pick the
     * page shown first.
     */
    public static final int START_PAGE;
    /**
     * Stays true through the first onResume, which clears it only after its ad check, so the first
     * resume never schedules an ad.
     */
    public boolean isFirstLaunch = true;

    static {
        START_PAGE = 0;
    }

    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // id tracks which lookup is in progress so the exception names the missing view: if the
        // navigation view is found but the pager is not, id holds viewPager2 by then.
        int id = R.id.bottomNavigationView;
        BottomNavigationView navigationView = (BottomNavigationView) view.findViewById(R.id.bottomNavigationView);
        if (navigationView != null) {
            id = R.id.viewPager2;
            ViewPager2 viewPager = (ViewPager2) view.findViewById(R.id.viewPager2);
            if (viewPager != null) {
                return new MainBinding((ConstraintLayout) view, navigationView, viewPager);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * 初始化控件：注册EventBus订阅者、配置分页视图、免责声明弹窗和默认刷新样式。
     */
    @Override
    public void initViews() {
        // 注册EventBus订阅者。
        EventBus.getDefault().register(this);

        BarUtils.transparentStatusBar(this);

        // 配置分页视图。
        MainBinding mainBinding = (MainBinding) binding;
        fragments = new ArrayList<>(
                Arrays.asList(new HomeFragment(), new MeFragment()));
        pagerAdapter = new FragmentPageAdapter(this, fragments);
        // The offscreen limit, input setting and start page below all act on this two-page
        // adapter; a limit equal to the fragment count keeps both pages created, and with user
        // input disabled the page changes only through calls such as setCurrentItem.
        mainBinding.viewPager.setAdapter(pagerAdapter);
        // 预加载全部页面。
        mainBinding.viewPager.setOffscreenPageLimit(fragments.size());
        // 设置不支持滑动切换页面。
        mainBinding.viewPager.setUserInputEnabled(false);
        // 设置启动页面。
        mainBinding.viewPager.setCurrentItem(START_PAGE, false);

        new SwitchHelper(activity).init(true);

        // 未同意过时弹出免责声明。
        boolean agree = SpUtils.sp.getBoolean("tipAgree");
        // The dialog cannot be dismissed with back or an outside tap, so it stays until one of its
        // two buttons is pressed; what each button does lives in its listener.
        if (!agree) {
            new AlertDialog.Builder(activity)
                    .setTitle("\u514d\u8d23\u7533\u660e")
                    .setMessage("\u9274\u4e8e\u672c\u5e94\u7528\u6240\u6709\u56fe\u7247\u5747\u4f9d\u636e\u4e92\u8054\u7f51\u516c\u5171\u534f\u8bae\u91c7\u7528\u975e\u4eba\u5de5\u65b9\u5f0f\u6536\u96c6\u4e8e\u4e92\u8054\u7f51\uff0c\u6839\u636e\u76f8\u5173\u6cd5\u5f8b\u8981\u6c42\uff0c\u672c\u5e94\u7528\u6240\u63d0\u4f9b\u7684\u56fe\u7247\u4ec5\u4f9b\u60a8\u4e2a\u4eba\u6d4f\u89c8\u548c\u975e\u5546\u4e1a\u4f7f\u7528\uff0c\u4e00\u5207\u56e0\u4f7f\u7528\u672c\u5e94\u7528\u800c\u53ef\u80fd\u906d\u81f4\u7684\u610f\u5916\u3001\u758f\u5ffd\u3001\u7248\u6743\u7ea0\u7eb7\u53ca\u5176\u9020\u6210\u7684\u635f\u5931\uff0c\u672c\u5e94\u7528\u53ca\u4f5c\u8005\u5bf9\u5176\u6982\u4e0d\u8d1f\u8d23\uff0c\u4ea6\u4e0d\u627f\u62c5\u4efb\u4f55\u6cd5\u5f8b\u8d23\u4efb\u3002\u5982\u6709\u4fb5\u72af\u6743\u76ca\uff0c\u8bf7\u8054\u7cfb\u56fe\u7247\u6765\u6e90\u7f51\u7ad9\u3002")
                    .setCancelable(false)
                    .setPositiveButton("\u540c\u610f", TipAgreeClickListener.INSTANCE)
                    .setNegativeButton("\u62d2\u7edd", ExitAppClickListener.INSTANCE)
                    .show();
        }

        // 设置默认刷新头、刷新尾和初始化器。
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new ClassicsHeaderCreator(this));
        // These are static defaults on SmartRefreshLayout, so they apply to refresh layouts
        // created later anywhere in the app, not only in this activity.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(LoadMoreFooterCreator.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshInitializer(NoopRefreshInitializer.INSTANCE);
    }

    /**
     * 初始化监听事件：底部导航项的长按被消费掉，并监听导航项的选择。
     */
    @SuppressLint({"NonConstantResourceId", "RestrictedApi"})
    @Override
    public void initListeners() {
        Menu menu = ((MainBinding) binding).navigationView.getMenu();
        // Each navigation item's view is found through its menu item id and given the same
        // long-click listener instance.
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            BottomNavigationItemView menuItem = ((MainBinding) binding).navigationView.findViewById(id);
            menuItem.setOnLongClickListener(ConsumeLongClickListener.INSTANCE);
        }
        ((MainBinding) binding).navigationView.setOnNavigationItemSelectedListener(new BottomNavListener(this));
    }

    /**
     * 显示或隐藏底部导航栏的事件。
     *
     * @param data 事件实体。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideBottomNavigationView(BottomNavToggleEvent data) {
        if (data != null) {
            View navigationView = ((MainBinding) binding).navigationView;
            // Each event flips the bar: VISIBLE becomes GONE, while GONE or INVISIBLE becomes
            // VISIBLE; GONE also frees the bar's layout space.
            navigationView.setVisibility(navigationView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCpAd(ShowCpAdEvent event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is logged; the result code and data go to the super call alone.
        LogUtils.i(requestCode);
    }

    /**
     * Activity恢复时调用。非首次恢复时有一定概率延迟显示广告。
     */
    @Override
    public void onResume() {
        super.onResume();
        Random random = new Random();
        int roll = random.nextInt(100);
        // nextInt(100) yields 0 to 99, so roll > 66 holds for 67 to 99, 33 of 100 values, which
        // gives about a one-in-three chance on each later resume.
        boolean showAd = !this.isFirstLaunch && roll > 66;
        // The runnable is posted to the UI thread after 1000 ms and gets this activity.
        if (showAd) ThreadUtils.runOnUiThreadDelayed(new ShowAdRunnable(this), 1000L);
        if (this.isFirstLaunch) this.isFirstLaunch = false;
    }

}
