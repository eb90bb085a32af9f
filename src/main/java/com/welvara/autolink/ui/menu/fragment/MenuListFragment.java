/*
 * Shows the drawer menu as a RecyclerView list with header icons for logo, login, close and an RSA
 * image, and handles taps on both. Leaf items are run by MenuManager.onClickItem and then passed
 * to onClick, and items with sub-items expand in place. Header taps go to the main screen, open
 * login, or confirm a logout that posts LoginUpdateEvent on the Otto bus and sends a broadcast.
 * The @Subscribe methods refresh the login icon and the list when bus events arrive.
 */
package com.welvara.autolink.ui.menu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.config.event.DrivingHistoryConfigEvent;
import com.welvara.autolink.ui.driveinfo.event.DrivingInformationPageEvent;
import com.welvara.autolink.ui.login.activity.LoginActivity;
import com.welvara.autolink.ui.login.event.LoginUpdateEvent;
import com.welvara.autolink.ui.menu.adapter.MenuAdapter;
import com.welvara.autolink.ui.menu.event.ClearHistoryMenuEvent;
import com.welvara.autolink.ui.menu.manager.MenuManager;
import com.welvara.autolink.ui.menu.model.MenuItemModel;
import com.welvara.autolink.ui.menu.type.MenuType;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

public class MenuListFragment extends BaseFragment implements View.OnClickListener,RecyclerViewItemClickListener{

    private RecyclerView recyclerView;
    private MenuAdapter menuAdapter;
    private ImageView rsaIV;
    private ImageView loginImageView;
    private RbPreference pref;
    private BaseActivity activity;
    /**
     * Saved in onAttach and used for the dialog, the intents and RbPreference, so it is set before
     * onViewCreated needs it.
     */
    private Context context;

    /**
     * The activity is kept only in a field, not in arguments; onAttach restores it when the
     * fragment is recreated.
     */
    public static MenuListFragment newInstance(BaseActivity activity) {
        MenuListFragment fragment = new MenuListFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    public void setActivity( final BaseActivity a) {
        this.activity = a;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
        if (this.activity == null && context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_menu_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is passed as the item click listener, so adapter taps arrive in
        // onClickItemListener.
        menuAdapter = new MenuAdapter(getContext(),MenuManager.getMenuList(getContext()),this);
        recyclerView = view.findViewById(R.id.rv_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(menuAdapter);
        rsaIV = view.findViewById(R.id.iv_menu_rsa);
        rsaIV.setClickable(true);
        rsaIV.setOnClickListener(this);
        loginImageView = view.findViewById(R.id.iv_menu_login);
        // The login drawable follows the login state when the view is created and the icon stays
        // visible. loginUpdateEvent refreshes only the drawable.
        loginImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), LoginManager.getInstance().isLogin() ? R.drawable.login: R.drawable.logout));
        // Read by onClickItemListener to block config items while userSettingCheck fails.
        pref = new RbPreference(context);
        view.findViewById(R.id.iv_menu_close).setOnClickListener(this);
        view.findViewById(R.id.iv_menu_logo).setOnClickListener(this);
        loginImageView.setOnClickListener(this);
        loginImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The logo posts DrivingInformationPageEvent(1) before starting the main class with
        // CLEAR_TOP. It does not return, so it also reaches the list rebuild and drawer close
        // below.
        if(v.getId() == R.id.iv_menu_logo) {
            BusProvider.getInstance().post(new DrivingInformationPageEvent(1));
            Intent intent = new Intent(context, MainSelect.getMainClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(v.getId() == R.id.iv_menu_login) {
            // The "OK" button is wired as the negative button and performs the logout, while
            // "Cancel" does nothing. setLogout runs before the event so that subscribers already
            // see the logged-out state.
            if(LoginManager.getInstance().isLogin()) {
                new AlertDialog.Builder(context)
                        .setTitle("Logout")
                        .setMessage("Are you sure you want to logout?")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoginManager.getInstance().setLogout();
                                sendLogoutEvent();
                                sendLoginActivity();
                            }
                        })
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
            else {
                sendLoginActivity();
            }
            // Login taps return early, so the drawer stays open and the list is not rebuilt.
            return;
        }
        // Reached by the close icon, the logo, the RSA image and leaf items. It clears the adapter
        // history and reloads items from MenuManager, so expanded entries are rebuilt from
        // scratch.
        menuAdapter.clearHistory();
        menuAdapter.addAllItmes(MenuManager.getMenuList(getContext()));
        this.activity.closeDrawerLayout();
    }

    private void sendLoginActivity() {
        LoginActivity.sendLoginActivity(getContext());
    }

    private void sendLogoutEvent() {
        BusProvider.getInstance().post(new LoginUpdateEvent());
        // The broadcast tells components outside the Otto bus about the logout.
        Intent intent = new Intent("com.welvara.autolink.LOGOUT_ACTION");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClickItemListener(View view, int position) {
        MenuItemModel menuItemModel = menuAdapter.getItem(position);
        // Checks run in order: config items are blocked when settings fail, login items without
        // sub-items are ignored while logged out, other leaves execute, and anything with
        // sub-items toggles expansion.
        if(!pref.userSettingCheck() && menuItemModel.getMenuType() == MenuType.MENU_TYPE_CONFIG) {
            return;
        }
        else if(isLoginMenu(menuItemModel) && menuItemModel.getSubMenuItems() == null) {
            return;
        }
        else if(menuItemModel.getSubMenuItems() == null){
            MenuManager.onClickItem(context,menuItemModel);
            // The item view goes to onClick, and unless its id matches a header id it takes the
            // rebuild-and-close path.
            onClick(view);
            return;
        }else {
            menuAdapter.setExpanded(position);
        }
    }

    private boolean isLoginMenu(MenuItemModel menuItemModel) {
        // True only when logged out and the item is of login type.
        return !LoginManager.getInstance().isLogin() && menuItemModel.getMenuType() == MenuType.MENU_TYPE_LOGIN;
    }

    @Subscribe
    public void loginUpdateEvent(LoginUpdateEvent event) {
        // The null checks cover events that arrive before onViewCreated has set the views.
        if(loginImageView != null) {
            loginImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), LoginManager.getInstance().isLogin() ? R.drawable.login: R.drawable.logout));
        }
        if(menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void clearHistory(ClearHistoryMenuEvent event) {
        if(menuAdapter != null) {
            menuAdapter.clearHistory();
        }
    }

    @Subscribe
    public void drivingHistoryConfigEvent(DrivingHistoryConfigEvent event) {
        // Adds the list MenuManager builds now, so driving history config changes show up in the
        // menu.
        menuAdapter.addAllItmes(MenuManager.getMenuList(getContext()));
    }
}
