/*
 * Shows service items with checkboxes in a RecyclerView and keeps track of which ones are ticked.
 * The adapter holds its own copy of the items and a parallel list of check states, matched by
 * index. Its two reload methods replace both lists, one clearing every tick and the other
 * restoring each item's own flag. Ticking a box flips its state, writes the new state into the
 * item and redraws the list, and getIndexsOfChecked turns the ticked items into a "$"-separated id
 * string. An empty list shows one row with its views hidden.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.differentiatedmenu.reservation.ServiceInfo;

import java.util.ArrayList;

/**
 * 预约服务项目列表 Adapter
 */
public class ServiceItemListAdapter extends RecyclerView.Adapter<ServiceItemListAdapter.ViewHolder> {
    private Context mContext = null;
    private ArrayList<ServiceInfo> mServices = null;
    /**
     * Entry i records whether item i is ticked, so this list must keep the same length and order
     * as mServices.
     */
    private ArrayList<Boolean>     mCheckBoxStates = null;
    /**
     * When true, each row's checkbox and text are disabled on its next bind.
     */
    private boolean isAllDisable = false;

    public ServiceItemListAdapter( Context context, ArrayList<ServiceInfo> dataItems ) {
        mContext = context;
        // Copies the list itself (not the items), so later changes to the caller's list leave the
        // adapter's list unchanged.
        mServices = new ArrayList<ServiceInfo>( dataItems );
        mCheckBoxStates = new ArrayList<Boolean>();
        isAllDisable = false;
        initCheckBoxStates();
    }

    /**
     * Replaces the items and clears every tick; nothing here notifies the RecyclerView of the
     * change.
     */
    public void updateListWithChkBtnInit( ArrayList<ServiceInfo> dataItems ) {
        ArrayList<ServiceInfo> services = new ArrayList<ServiceInfo>();
        services.addAll(dataItems);
        mServices.clear();
        mServices.addAll(services);
        mCheckBoxStates.clear();
        initCheckBoxStates();
    }

    /**
     * Replaces the items but restores each tick from the item's own isChecked flag, so ticks
     * written into the items on click survive a reload.
     */
    public void updateListWithoutChkBtnInit( ArrayList<ServiceInfo> dataItems ) {
        ArrayList<ServiceInfo> services = new ArrayList<ServiceInfo>();
        services.addAll(dataItems);
        mServices.clear();
        mServices.addAll(services);

        mCheckBoxStates.clear();
        for( int i = 0; i < mServices.size(); i++ ) {
            ServiceInfo service = mServices.get( i );
            mCheckBoxStates.add( i, service.isChecked() );
        }
    }

    public void setIsAllDisable( boolean isAllDisable )
    {
        this.isAllDisable = isAllDisable;
    }

    /**
     * Appends one false per item at the end, so the state list must be empty beforehand.
     */
    private void initCheckBoxStates() {
        for( int i = 0; i < mServices.size(); i++ ) {
            mCheckBoxStates.add( i, false );
        }
    }

    public void setCheckedItem(  )
    {
        if( mServices == null )
            return;

        for( int i = 0; i < mServices.size(); i++ )
        {
            mCheckBoxStates.get( i ).booleanValue();
        }
    }

    public ArrayList<ServiceInfo> getServiceItemList()
    {
        return mServices;
    }

    public ArrayList<Boolean> getCheckedItems() {
        return mCheckBoxStates;
    }

    /**
     * Example: with ids A, B and C where only A and C are ticked, the buffer becomes "A$C$" and
     * the trailing "$" is cut off, giving "A$C"; with nothing ticked the result is an empty
     * string.
     */
    public String getIndexsOfChecked() {
        StringBuffer buf = new StringBuffer();
        for( int i = 0; i < mCheckBoxStates.size(); i++ ) {
            if( mCheckBoxStates.get( i ) ) {
                buf.append( mServices.get( i ).getServiceId() );
                buf.append( "$" );
            }
        }
        String value = buf.toString();
        if( value.length() > 0 ) {
            int idx = value.lastIndexOf( "$" );
            return value.substring( 0, idx );
        }

        return value;
    }

    @Override

    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( mContext ).inflate( R.layout.list_item_service, parent, false );
        ViewHolder holder = new ViewHolder( view );
        return holder;
    }

    @Override

    public void onBindViewHolder( ViewHolder holder, final int position ) {
        // getItemCount reports one row even when there are no items, so that row is bound here
        // with both of its views hidden.
        if( mServices == null || mServices.size() == 0) {
            holder.serviceCheckBox.setVisibility( View.GONE );
            holder.serviceText.setVisibility( View.GONE );
            return;
        }

        holder.serviceCheckBox.setVisibility( View.VISIBLE );
        holder.serviceText.setVisibility( View.VISIBLE );

        ServiceInfo data = mServices.get( position );
        holder.serviceText.setText( data.getName() );
        holder.serviceCheckBox.setChecked( mCheckBoxStates.get( position ) );

        holder.serviceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick( View v ) {
                // Uses the position captured at bind time; the full refresh below rebinds the rows
                // with new listeners.
                boolean isChecked = mCheckBoxStates.get( position );
                mCheckBoxStates.set( position, !isChecked );
                holder.serviceCheckBox.setChecked( mCheckBoxStates.get( position ) );

                // Also stores the new state in the item itself, where updateListWithoutChkBtnInit
                // later reads it back.
                mServices.get(position).setIsChecked( mCheckBoxStates.get(position) );

                ServiceItemListAdapter.this.notifyDataSetChanged();
            }
        });

        // Enabled state is set in both directions on every bind, because a recycled holder keeps
        // its earlier settings.
        if( isAllDisable )
        {
            holder.serviceCheckBox.setEnabled( false );
            holder.serviceCheckBox.setClickable( false );

            holder.serviceText.setEnabled( false );
            holder.serviceText.setClickable( false );
        }
        else {
            holder.serviceCheckBox.setEnabled( true );
            holder.serviceCheckBox.setClickable( true );

            holder.serviceText.setEnabled( true );
            holder.serviceText.setClickable( true );
        }
    }

    @Override

    public int getItemCount() {
        // One placeholder row is shown when the list is empty
        if( mServices == null || mServices.size() == 0) {
            return 1;
        } else {
            return mServices.size();
        }
    }

    /**
     * Holds one row's checkbox and label, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox serviceCheckBox;
        private TextView serviceText;

        public ViewHolder( View view ) {
            super( view );

            serviceCheckBox = (CheckBox) view.findViewById( R.id.service_check );
            serviceText = (TextView) view.findViewById( R.id.service_text );
        }
    }
}
