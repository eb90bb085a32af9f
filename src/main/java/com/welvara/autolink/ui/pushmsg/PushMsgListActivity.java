/*
 * Lists either push messages or vehicle report entries from a local SQLite database, and lets the
 * user select and delete them. sendPushMessageActivity and sendReportActivity pick the mode
 * through intent extras. init sets the title and toolbar, then pageReload queries the database
 * through pushMsgList, updates the check icon and builds a fresh PushMsgListAdapter. The toolbar
 * check button toggles the adapter's checkbox mode, the all button checks every row, and the trash
 * button deletes through the adapter and reloads. onStart and onNewIntent query again and push the
 * new list into the existing adapter.
 */
package com.welvara.autolink.ui.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

/**
 * 실시간 알림 전송 수신 확인 및 확인된 이력 삭제
 */
public class PushMsgListActivity extends BaseActivity {

    /**
     * Intent extra key; the value REPORT_MESSAGE switches the title, the query and the adapter to
     * vehicle reports. Without it the activity shows ordinary push messages.
     */
    private static final String MESSAGE_TYPE = "message_type";
    private static final String REPORT_MESSAGE = "report_message";

    private RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    private ArrayList<DataRecord> mMsgEntries;
    private Context mContext;
    HmDBHandler dbHandler;
    /**
     * Set from the isCalled extra in initUi; it chooses the colour filter and is passed to the
     * adapter.
     */
    private Boolean mIsCalled = true;
    private String messageType;

    private ImageView mBarCheckBtn;
    private TextView mBarAllTextBtn;
    private ImageView mBarTrashBtn;

    public static void sendPushMessageActivity(Context context) {
        Intent intent = new Intent(context, PushMsgListActivity.class);
        // Only this entry point sets isCalled. sendReportActivity leaves it unset, so report mode
        // reads it as false.
        intent.putExtra("isCalled", true);
        context.startActivity(intent);
    }

    public static void sendReportActivity(Context context) {
        Intent intent = new Intent(context, PushMsgListActivity.class);
        intent.putExtra(MESSAGE_TYPE, REPORT_MESSAGE);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_pushmsg_list);

        init(getIntent());

    }

    private void init(Intent intent){
        mContext = getApplicationContext();
        messageType = intent.getStringExtra(MESSAGE_TYPE);
        if(REPORT_MESSAGE.equals(messageType)) {
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_menu/menu_vehicle_report"));
        } else {
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_menu/message_box"));
        }
        // initUi runs before the list is loaded, so its setChangeBarUi(false) call returns early
        // while mMsgEntries is still null.
        initUi(intent);

        mRecyclerView = findViewById(R.id.push_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
        pageReload();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Queries again with the messageType stored by init and refreshes the existing adapter in
        // place.
        ArrayList<DataRecord> dataRecords = mMsgEntries = pushMsgList();
        if(mAdapter != null){
            ((PushMsgListAdapter) mAdapter).updateList(dataRecords);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void pageReload(){
        mMsgEntries = pushMsgList();
        changeCheckBoxImg();
        pushAdapterSetup();

        updatePushMessageCount();
    }

    private void changeCheckBoxImg(){
        // A non-empty list shows the active check icon; an empty or null list shows the disabled
        // icon.
        if(mMsgEntries != null && mMsgEntries.size() != 0){
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check));
        } else {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.check_dis));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onCreate has already set mAdapter, so this query also runs on the first start, right
        // after pageReload. On later starts it refreshes the list.
        if(mAdapter != null){
            mMsgEntries = pushMsgList();
            changeCheckBoxImg();
            ((PushMsgListAdapter) mAdapter).updateList(mMsgEntries);
            mAdapter.notifyDataSetChanged();
        }
    }





    private void initUi(Intent intent) {

        mBarCheckBtn = findViewById(R.id.pushmsg_check);
        mBarCheckBtn.setOnClickListener(mOnClickListener);

        mBarAllTextBtn = findViewById(R.id.pushmsg_all);
        mBarAllTextBtn.setOnClickListener(mOnClickListener);

        mBarTrashBtn = findViewById(R.id.pushmsg_del);
        mBarTrashBtn.setOnClickListener(mOnClickListener);

        setChangeBarUi(false);

        mIsCalled = intent.getBooleanExtra("isCalled", false);
        // Both branches pick tool04 when AppLocationManager reports the target country and tool03
        // otherwise; only the filter method differs.
        if (mIsCalled) {
            setColorFilter(AppLocationManager.getInstance().isTargetCountry() ? tool04 : tool03);
        } else {
            setDefaultColorFilter(AppLocationManager.getInstance().isTargetCountry() ? tool04 : tool03);
        }
    }

    private void setChangeBarUi(boolean isChecked) {
        // With no entries the toolbar is left unchanged, so selection mode cannot be entered on an
        // empty list.
        if(mMsgEntries == null || mMsgEntries.size() == 0){
            return;
        }
        if (isChecked) {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo));
            mBarAllTextBtn.setVisibility(View.VISIBLE);
            mBarTrashBtn.setVisibility(View.VISIBLE);
        } else {
            mBarCheckBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.check));
            mBarAllTextBtn.setVisibility(View.GONE);
            mBarTrashBtn.setVisibility(View.GONE);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every toolbar button does nothing while the list is empty or null.
            if(mMsgEntries == null || mMsgEntries.size() == 0){
                return;
            }

            switch (view.getId()){
                case R.id.pushmsg_check:
                    // Toggles checkbox mode using the adapter's current state. Entering it shows
                    // the undo icon plus the all and trash buttons; leaving it goes back to the
                    // plain check icon.
                    if(((PushMsgListAdapter)mAdapter).isSetCheckBoxList()) {
                        setChangeBarUi(false);
                        ((PushMsgListAdapter)mAdapter).setCheckBoxList(false);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        setChangeBarUi(true);
                        ((PushMsgListAdapter)mAdapter).setCheckBoxList(true);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.pushmsg_all:
                    ((PushMsgListAdapter) mAdapter).checkAllList();
                    mAdapter.notifyDataSetChanged();
                    break;

                case R.id.pushmsg_del:
                    // Selection mode is left before deleting, so the bar is reset even when
                    // removeLog does not return 1 and the list is not redrawn.
                    setChangeBarUi(false);
                    ((PushMsgListAdapter)mAdapter).setCheckBoxList(false);
                    mAdapter.notifyDataSetChanged();

                    if ( ((PushMsgListAdapter)mAdapter).removeLog() == 1 ) {
                        // 리스트 다시 그림

                        pageReload();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public void pushAdapterSetup() {
        // Each reload replaces the previous adapter with a new one, so checkbox state held by the
        // old adapter is dropped.
        mAdapter = new PushMsgListAdapter(mContext, mMsgEntries, REPORT_MESSAGE.equals(messageType), mIsCalled);
        mRecyclerView.setAdapter(mAdapter);
    }



    public ArrayList<DataRecord> pushMsgList(){
        ArrayList<DataRecord> msgEntries = new ArrayList<DataRecord>();

        // The handler is opened on demand, then closed and set to null in finally, so every call
        // opens the database file again.
        if ( dbHandler == null ) {
            String sPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, sPath);
        }

        try {
            // A failed query is printed, and the empty list created above is returned, so the
            // screen shows no messages.
            msgEntries = dbHandler.getPushMsgList(REPORT_MESSAGE.equals(messageType));
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ( dbHandler != null ) {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return msgEntries;
    }
}
