/*
 * Shows the user's charging-service request history as a vertical list and lets them delete
 * entries. The view starts with an empty list and requests the history. The fragment itself
 * receives both the list and delete replies as Volley listeners and tells them apart by response
 * type. A delete goes through a confirmation dialog, sends the entry's IDX through
 * AES256Cipher.AES_Encode, and keeps the row position in selectedPosition so that a successful
 * reply removes that row.
 */
package com.welvara.autolink.ui.charging.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.ui.charging.adapter.RequestHistoryAdapter;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.RequestHistory;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestHistoryGetResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestHistoryRemoveResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.ui.charging.viewholder.RequestHistoryViewHolder;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UtilNetwork;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class RequestHistoryFragment extends BaseFragment implements RequestHistoryViewHolder.RequestHistoryClickListener
        , Response.Listener, Response.ErrorListener {
    private static final String TAG = " RequestHistory";

    /**
     * Captured in onCreateView and used for the adapter, the layout manager and the network check.
     */
    private Context context;

    private RecyclerView recyclerView;
    private RequestHistoryAdapter requestHistoryAdapter;
    private ArrayList<RequestHistory> mRequestHistoryList;
    /**
     * Holds only the most recent delete's row position; it is set just before the delete request
     * and read when its reply arrives.
     */
    private int selectedPosition;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public RequestHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getContext();

        View rootView = inflater.inflate(R.layout.fragment_request_history, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.request_history_recycler);
        // Item changes never resize the RecyclerView itself, which lets it skip relayout on
        // updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // onResponse appends the fetched entries to this list and then notifies the adapter.
        mRequestHistoryList = new ArrayList<>();

        requestHistoryAdapter = new RequestHistoryAdapter(context, mRequestHistoryList, this);
        recyclerView.setAdapter(requestHistoryAdapter);

        getRequestHistoryList();
    }

    private void getRequestHistoryList(){
        // 네트워크 연결이 없으면 요청하지 않음
        if(UtilNetwork.networkCheck(context) == 0)
            return;

        // The dialog is closed by onResponse for the list reply or by onErrorResponse.
        showProgressDialog(true);
        ChargingNetworkManager.getChargingServiceRequestHistoryList(getActivity(), ChargingRequest.newInstance(getActivity()), this, this);
    }

    @Override
    public void onItemClick(View itemView, int position) {
    }

    /**
     * Nothing is sent until the user confirms; cancelling only closes the dialog.
     */
    @Override
    public void onRemoveButtonClick(final RequestHistory requestHistory, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCancelable(true)
                .setMessage(getString(R.string.charging_service_history_delete_msg))
                .setPositiveButton(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/common_ok"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChargingRequest request = ChargingRequest.newInstance(getActivity());
                                try {
                                    // If encoding throws, the error is logged and the handler
                                    // returns, so no request is sent and selectedPosition is
                                    // unchanged.
                                    request.setIDX(AES256Cipher.AES_Encode(String.valueOf(requestHistory.getIDX()), "YOUR_32_BYTE_AES_KEY_PLACEHOLDER"));
                                } catch (Exception e) {
                                    LogHelper.getInstance().logError(TAG, e.toString());
                                    return;
                                }

                                // Recorded only after encoding succeeds, so it always belongs to a
                                // request that was actually sent.
                                selectedPosition = position;
                                ChargingNetworkManager.removeChargingServiceRequestHistory(getActivity(), request, RequestHistoryFragment.this, RequestHistoryFragment.this);
                            }
                        });
        builder.setNegativeButton(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/common_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .show();
    }

    /**
     * Both network calls deliver their replies here; the runtime type decides whether the list is
     * filled or a row is removed.
     */
    @Override
    public void onResponse(Object response) {
        if (response instanceof ChargingServiceRequestHistoryGetResponse) {
            showProgressDialog(false);
            ChargingServiceRequestHistoryGetResponse chargingServiceRequestHistoryGetResponse = (ChargingServiceRequestHistoryGetResponse) response;
            if (chargingServiceRequestHistoryGetResponse.isSuccessed()) {
                // Appends rather than replaces, then redraws the whole list.
                mRequestHistoryList.addAll(chargingServiceRequestHistoryGetResponse.getRequestHistoryList());
                requestHistoryAdapter.notifyDataSetChanged();
            } else {
                LogHelper.getInstance().logError(TAG, "[Fail Get Request History] RESULT: " + chargingServiceRequestHistoryGetResponse.getResult());
            }
        } else if (response instanceof ChargingServiceRequestHistoryRemoveResponse) {
            // No progress dialog is shown for deletes, so none is closed here; a failed delete
            // shows a toast and logs RESULT and DATA.
            ChargingServiceRequestHistoryRemoveResponse chargingServiceRequestHistoryRemoveResponse = (ChargingServiceRequestHistoryRemoveResponse) response;
            if (chargingServiceRequestHistoryRemoveResponse.isSuccessed()) {
                removeCompletedRequestHistory();
            } else {
                Toast.makeText(getActivity(), "Remove History Fail!", Toast.LENGTH_SHORT).show();
                LogHelper.getInstance().logError(TAG, "[Fail RemoveRequestHistory] RESULT: " + chargingServiceRequestHistoryRemoveResponse.getResult()
                    + ", DATA: " + chargingServiceRequestHistoryRemoveResponse.getDATA());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network errors from both the list and the delete calls are logged and end the progress
        // dialog.
        showProgressDialog(false);
        LogHelper.getInstance().logError(TAG, "" + error);
    }

    /**
     * Notifies only when the adapter reports it removed the row. The range update rebinds the rows
     * after it, so with 5 rows and position 2 removed, the rows that were at 3 and 4 are rebound
     * and report their new positions 2 and 3 on later clicks.
     */
    private void removeCompletedRequestHistory(){
        if(requestHistoryAdapter.removeItem(selectedPosition)){
            requestHistoryAdapter.notifyItemRemoved(selectedPosition);
            requestHistoryAdapter.notifyItemRangeChanged(selectedPosition, requestHistoryAdapter.getItemCount());
        }
    }

    private void showErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.show();
    }
}
