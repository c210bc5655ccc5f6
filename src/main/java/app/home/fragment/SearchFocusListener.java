/*
 * Reconfigures the search page whenever the search input gains or loses focus. Gaining focus sets
 * adSuppressed, turns on light status bar mode, left-aligns the input with a prompt hint, hides
 * frameLayout, shows the history section when hasHistory is set, narrows the margins and expands
 * the tag list. Losing focus reverses these inside a delayed transition: the input is centred
 * again with a theme-coloured hint, frameLayout returns, history is hidden and the margins widen.
 * The focused branch applies its changes without a transition, so they take effect immediately.
 */
package app.home.fragment;

import app.binding.SearchPageBinding;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.widget.R;
import com.talrator.novelremotecontrol.base.BaseActivity;

import java.util.Objects;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final HomeFragment owner;

    public SearchFocusListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        HomeFragment fragment = this.owner;
        // adSuppressed mirrors the focus state directly, so it is true only while the input is
        // focused.
        fragment.adSuppressed = hasFocus;
        LogUtils.i("searchViewFocus" + hasFocus);
        // Light status bar mode is on exactly while the input is focused and off otherwise.
        BarUtils.setStatusBarLightMode((Activity)this.owner.getActivity(),hasFocus);
        if (hasFocus) {
            ((SearchPageBinding)fragment.binding).searchInput.setGravity(Gravity.START);
            ((SearchPageBinding)fragment.binding).searchInput.setHint("请输入关键字搜索");
            ((SearchPageBinding)fragment.binding).searchInput.setHintTextColor((int)ContextCompat.getColor(fragment.context, R.color.black50));
            ((SearchPageBinding)fragment.binding).frameLayout.setVisibility(View.INVISIBLE);
            ((SearchPageBinding)fragment.binding).linearFirst.setGravity(Gravity.TOP);
            // The history section is shown on focus only when hasHistory is set; blur always
            // hides it.
            if (fragment.hasHistory) {
                ((SearchPageBinding)fragment.binding).relativeFirst.setVisibility(View.VISIBLE);
            }

            ((SearchPageBinding)fragment.binding).linearFirst.setPadding(0, ConvertUtils.dp2px(60.0F), 0, 0);
            // The margins are changed on the existing params object without calling
            // setLayoutParams. They take effect at the next layout pass, which the padding change
            // above already requests.
            ViewGroup.MarginLayoutParams focusedParams = (ViewGroup.MarginLayoutParams)((SearchPageBinding)fragment.binding).searchInput.getLayoutParams();
            focusedParams.setMargins(ConvertUtils.dp2px(20.0F), 0, ConvertUtils.dp2px(20.0F), 0);
            // Expand the tag list through its "show more" button
            if (((SearchPageBinding)fragment.binding).tagLayoutFirst.isCanScroll()) {
                ((SearchPageBinding)fragment.binding).tagLayoutFirst.findViewById(com.talrator.novelremotecontrol.R.id.rl_show_more).callOnClick();
            }
        } else {
            ViewGroup parent = (ViewGroup)((SearchPageBinding)this.owner.binding).linearFirst.getParent();
            // The transition starts before any change so that the gravity, visibility, padding and
            // margin changes below animate together instead of jumping.
            TransitionManager.beginDelayedTransition(parent);
            ((SearchPageBinding)fragment.binding).searchInput.setGravity(Gravity.CENTER);
            ((SearchPageBinding)fragment.binding).searchInput.setDrawableVisible(false);
            ((SearchPageBinding)fragment.binding).searchInput.setHint("搜索发现美");
            EditText searchInput = ((SearchPageBinding)fragment.binding).searchInput;
            Context context = fragment.context;
            FragmentActivity activity = fragment.getActivity();
            // A detached fragment fails here with NullPointerException. After that, the cast
            // requires the host activity to be a BaseActivity.
            Objects.requireNonNull(activity);
            Activity baseActivity = (BaseActivity)activity;
            TypedValue  typedValue = new TypedValue();
            // This resolves colorPrimary from the activity theme to a resource id, which
            // ContextCompat.getColor then reads. The attribute must therefore point at a colour
            // resource rather than an inline value.
            baseActivity.getTheme().resolveAttribute(com.talrator.novelremotecontrol.R.attr.colorPrimary, typedValue, true);
            searchInput.setHintTextColor((int)ContextCompat.getColor(context, typedValue.resourceId));
            ((SearchPageBinding)fragment.binding).frameLayout.setVisibility(View.VISIBLE);
            ((SearchPageBinding)fragment.binding).linearFirst.setGravity(Gravity.CENTER);
            ((SearchPageBinding)fragment.binding).relativeFirst.setVisibility(View.GONE);
            ((SearchPageBinding)fragment.binding).linearFirst.setPadding(0, ConvertUtils.dp2px(40.0F), 0, 0);
            ViewGroup.MarginLayoutParams idleParams = (ViewGroup.MarginLayoutParams)((SearchPageBinding)fragment.binding).searchInput.getLayoutParams();
            // At rest the input has 40 dp side margins and linearFirst has 40 dp top padding,
            // compared with 20 dp and 60 dp while focused.
            idleParams.setMargins(ConvertUtils.dp2px(40.0F), 0, ConvertUtils.dp2px(40.0F), 0);
        }
    }

}
