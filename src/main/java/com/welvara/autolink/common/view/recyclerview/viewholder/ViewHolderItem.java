/*
 * Binds one item of type T into a view, given a Context.
 */
package com.welvara.autolink.common.view.recyclerview.viewholder;

import android.content.Context;

public interface ViewHolderItem<T> {
    void setItem(Context context, T item);
}
