/*
 * Binds one DiagnosisItemModel to a list row in one of two styles chosen by isSubmenu(). A submenu
 * row has auto height, two-colour HTML text and a hidden divider. A heading row is fixed at 40 dp,
 * uses black medium type and shows its divider. After either branch, the row at position 0 always
 * loses its divider, and the same text size is applied to both styles.
 */
package com.welvara.autolink.ui.diagnosis.viewholder;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.diagnosis.model.DiagnosisItemModel;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class DiagnosisViewHolder extends BaseViewHolder<DiagnosisItemModel> {

    private TextView messageTextView;
    private View view;
    private RelativeLayout relativeLayout;

    public DiagnosisViewHolder(View view) {
        super(view);
        messageTextView = view.findViewById(R.id.tv_diagnosis_message);
        this.view = view.findViewById(R.id.vi_divider);
        relativeLayout = view.findViewById(R.id.rl_diagnosis_layout);
    }

    @Override
    public void setItem(Context context, DiagnosisItemModel item) {
        if (item.isSubmenu()) {
            // Each branch sets the height and the divider itself, because a recycled holder may
            // still carry the other style's values.
            relativeLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            messageTextView.setText(Html.fromHtml(getSumItemText(item.getName())));
            messageTextView.setTypeface(UserFont.textRegular(context));
            view.setVisibility(View.GONE);
        } else {
            relativeLayout.getLayoutParams().height = (int) DisplayUtil.pxFromDp(context, 40);
            messageTextView.setTextColor(ContextCompat.getColor(context, R.color.black_font));
            messageTextView.setTypeface(UserFont.headMedium(context));
            messageTextView.setText(item.getName());
            view.setVisibility(View.VISIBLE);
        }
        // This runs after the branch, so it overrides the VISIBLE set for heading rows.
        if (item.getPosition() == 0) {
            view.setVisibility(View.GONE);
        }
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(context, 43));
    }

    private String getSumItemText(String next) {
        // Each backslash ends the grey span, adds a line break and opens a black span, so "A\B"
        // shows grey A above black B; a name with no backslash stays one grey span.
        return "<font color='#666666'>" + next.replace("\\", "</font><br><font color='#000000'>") + "</font>";
    }
}
