/*
 * Shows the warranty text and a link in the shared text typeface. Tapping the link opens
 * ShowImgActivity with the "concierge_img" extra set to "warrenty", and the navigation title comes
 * from a string resource.
 */
package com.welvara.autolink.ui.differentiatedmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.showimage.ShowImgActivity;
import com.welvara.autolink.utils.UserFont;

public class BestWarrantyActivity extends BaseActivity {

    private Context mContext;
    private TextView Nav_Title, BW_Text, BW_Link_Text;
    /**
     * These are static, so the typeface loaded by the first instance is reused by every later
     * instance in the same process.
     */
    private static Typeface typeface, typefaceTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate, so the typeface is ready before any view is looked
        // up or styled.
        if(typeface == null)
            typeface = UserFont.TextFont(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bestwarranty);
        mContext = getApplicationContext();
        BW_Text = (TextView) findViewById(R.id.bw_text);
        BW_Text.setTypeface(typeface);

        BW_Link_Text = (TextView) findViewById(R.id.bw_link_text);
        BW_Link_Text.setTypeface(typeface);
        BW_Link_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("concierge_img", "warrenty");
                startActivity(intent);
            }
        });

        setNaviTitle(getResources().getString(R.string.bw_title_text));
    }
}
