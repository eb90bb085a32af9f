/*
 * Binds a MenuItemModel to one menu row and forwards taps to a listener by adapter position.
 * Sub-menu rows get a smaller regular font, a 40dp height and no divider or arrow. Other rows get
 * a medium font, a 47dp height, a divider, and an arrow that follows isClick and shows only when a
 * child list exists. After that, the text is greyed out for config rows while the user setting
 * check is off and for login rows while no one is logged in.
 */
package com.welvara.autolink.ui.menu.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.menu.model.MenuItemModel;
import com.welvara.autolink.ui.menu.type.MenuType;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class MenuViewHolder extends BaseViewHolder<MenuItemModel> implements View.OnClickListener {

    private TextView nameTextView;
    private ImageView arrowImageView;
    private RelativeLayout layoutView;
    private View divider;

    /**
     * May be null, and onClick then ignores taps.
     */
    private RecyclerViewItemClickListener itemClickListener;

    public MenuViewHolder(View itemView, RecyclerViewItemClickListener listener) {
        super(itemView);

        nameTextView = itemView.findViewById(R.id.tv_menu_name);
        arrowImageView = itemView.findViewById(R.id.iv_menu_arrow);
        layoutView = itemView.findViewById(R.id.rl_menu_layout);
        divider = itemView.findViewById(R.id.vi_divider);

        this.itemClickListener = listener;
        // The whole row, not only its text, takes the tap, and this holder handles it.
        itemView.setOnClickListener(this);
    }

    @Override
    public void setItem(Context context, MenuItemModel item) {

        if(item.isSubMenuItem()) {

            setMenuNameTextView(context, UserFont.headRegular(context), 35);
            // Layout params are replaced on each bind because a recycled holder may last have
            // shown the other kind of row.
            layoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.pxFromDp(context, 40.0F)));

            divider.setVisibility(View.GONE);

            arrowImageView.setVisibility(View.GONE);

        } else {

            setMenuNameTextView(context, UserFont.headMedium(context), 43);
            layoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.pxFromDp(context, 47.0F)));

            // isClick true shows detail_up, and false shows detail_down.
            arrowImageView.setImageDrawable(ContextCompat.getDrawable(context, item.isClick() ? R.drawable.detail_up : R.drawable.detail_down));
            arrowImageView.setVisibility(item.getSubMenuItems() != null ? View.VISIBLE : View.GONE);

            divider.setVisibility(View.VISIBLE);
        }

        nameTextView.setText(item.getName());

        // 설정 스위치 상태에 따라 TEXT_COLOR 설정
        if(!new RbPreference(context).userSettingCheck() && item.getMenuType() == MenuType.MENU_TYPE_CONFIG
            || !LoginManager.getInstance().isLogin() && item.getMenuType() == MenuType.MENU_TYPE_LOGIN) {
            // Reached for a MENU_TYPE_CONFIG row while userSettingCheck is false, or for a
            // MENU_TYPE_LOGIN row while not logged in. Because && binds tighter than ||, each type
            // is paired only with its own check. The arrow is swapped to detail_down_dis even when
            // it is hidden.
            nameTextView.setTextColor(Color.parseColor("#cacaca"));
            arrowImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.detail_down_dis));
        } else {
            // Only the colour is reset here, because a group row already got its normal arrow
            // drawable above and a sub-menu row hides its arrow.
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.menu_text));
        }

    }

    private void setMenuNameTextView(Context context, Typeface typeface, int textSize) {
        nameTextView.setTypeface(typeface);
        // The value from UISize.GetTextSize is applied as raw pixels, with no sp or dp scaling on
        // top.
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(context, textSize));
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position is read at tap time rather than stored at bind, so it reflects items
            // inserted or removed since the row was bound.
            itemClickListener.onClickItemListener(v, getAdapterPosition());
        }
    }
}
