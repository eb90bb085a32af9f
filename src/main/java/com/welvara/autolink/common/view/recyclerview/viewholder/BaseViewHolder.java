/*
 * Base RecyclerView holder that also makes subclasses implement setItem from ViewHolderItem to
 * bind their data.
 */
package com.welvara.autolink.common.view.recyclerview.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements ViewHolderItem<T> {
    public BaseViewHolder(View containerView) {
        super(containerView);
    }
}
