/*
 * Drives an expandable side menu in which tapping a top-level item inserts its sub-menu items
 * directly below it in the same flat list, and collapsing removes them again. items is the live
 * list on screen. selectMenuPosition is the index of the expanded parent (-1 for none), and
 * expandedPosition is the index clearHistory collapses. isExpanded records whether sub-items are
 * currently inserted. setExpanded(int) chooses between collapsing, expanding and moving the
 * expansion, and each change to items is paired with the matching notify call.
 */
package com.welvara.autolink.ui.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.ui.menu.model.MenuItemModel;
import com.welvara.autolink.ui.menu.viewholder.MenuViewHolder;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<BaseViewHolder<MenuItemModel>> {

    private Context context;
    private List<MenuItemModel> items;
    private RecyclerViewItemClickListener recyclerViewItemClickListener;
    private boolean isExpanded = false;
    /**
     * Index of the parent whose sub-items are inserted, or -1; onBindViewHolder compares against
     * it to set each model's click flag.
     */
    private int selectMenuPosition = -1;
    /**
     * Remembered expansion index that clearHistory uses to collapse.
     */
    private int expandedPosition = -1;

    public MenuAdapter(Context context, List<MenuItemModel> menuItemModelList, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.context = context;
        this.items = menuItemModelList;
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    @Override
    public BaseViewHolder<MenuItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // 뷰 객체 정의
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_menu, parent, false);
        // Every holder shares the one click listener given to the adapter.
        return new MenuViewHolder(view, recyclerViewItemClickListener);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<MenuItemModel> holder, final int position) {
        MenuItemModel model = items.get(position);

        //만약 펼쳐져있다면 layout 상태값 변경
        if (position == selectMenuPosition) {
            model.setClick(true);
        } else {
            model.setClick(false);
        }

        holder.setItem(context, model);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MenuItemModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Example: parent 2 is expanded with 3 sub-items at rows 3..5, and row 7 is tapped. The first
     * branch collapses row 2, so rows below shift up by 3, and row 4 is expanded. Tapping row 1
     * needs no shift. Tapping row 2 itself skips the first branch and only collapses.
     */
    public void setExpanded(int position) {
        if (isExpanded() && selectMenuPosition != -1 && position != selectMenuPosition) {
            // 서브 메뉴가 펼쳐져있고 새로 선택한 메뉴가 펼쳐진 서브메뉴가 아닐 경우 새로 선택한 메뉴의 순서를 재정렬해야한다.
            collapsedView(selectMenuPosition);
            // Must run after collapsedView but before showExpandedView, while selectMenuPosition
            // still names the old parent; that parent's index is unchanged by the removal, so its
            // sub-item count is still readable.
            int getSubMenuCount = getExpandedPosition(position, selectMenuPosition);
            expandedPosition = getSubMenuCount;
            showExpandedView(getSubMenuCount);
            notifyItemChanged(selectMenuPosition);
            return;
        }

        // Reached when nothing is expanded, or when the tapped row is the expanded parent.
        if (isExpanded()) {
            // 서브 메뉴가 열려있을 경우 서브메뉴를 닫는다.
            collapsedView(position);
            // Reset so the next bind clears this row's click flag.
            selectMenuPosition = -1;
            notifyItemChanged(position);
        } else {
            // 서브 메뉴를 펼칠 때 펼친 서브메뉴가 어디인지 저장해둔다.
            expandedPosition = position;
            showExpandedView(position);
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Must run while selectMenuPosition still points at the parent, because removeSubItems uses it
     * as the start of the removed range.
     */
    private void collapsedView(int parentPosition) {
        notifyItemChanged(parentPosition);
        removeSubItems(items.get(parentPosition));
        setExpanded(false);
    }

    private void showExpandedView(int position) {
        selectMenuPosition = position;
        // Example: parent at 2 with 3 sub-items inserts rows 3, 4, 5, and the old row 3 moves to
        // 6.
        items.addAll(position + 1, items.get(position).getSubMenuItems());
        this.setExpanded(true);
        // The row above is rebound too, except for position 0, which has no row above it.
        if (position > 0)
            notifyItemChanged(position - 1);
        notifyItemChanged(position);
        notifyItemRangeInserted((position + 1), items.get(position).getSubMenuItems().size());
    }

    private int getExpandedPosition(int newSelectedPos, int selectedPosition) {
        if (newSelectedPos > selectedPosition) {
            // Only rows below the expanded parent shift up, by the number of its sub-items; rows
            // above keep their index.
            newSelectedPos = newSelectedPos - items.get(selectMenuPosition).getSubMenuItems().size();
        }

        return newSelectedPos;
    }

    private void removeSubItems(MenuItemModel expandedMenuItemModel) {
        // List.remove(Object) removes the first element equal to each sub-item, not a range by
        // index.
        for (MenuItemModel model : expandedMenuItemModel.getSubMenuItems()) items.remove(model);
        notifyItemRangeRemoved((selectMenuPosition + 1), expandedMenuItemModel.getSubMenuItems().size());
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void clearHistory() {
        try {
            // Does nothing unless a sub-menu is open; any exception, such as an out-of-range
            // index, is printed and swallowed.
            if (isExpanded() && expandedPosition != -1) {
                collapsedView(expandedPosition);
                expandedPosition = -1;
                selectMenuPosition = -1;
                // A full refresh rebinds every row, so all click flags reflect selectMenuPosition
                // being -1.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAllItmes(List<MenuItemModel> menuItemModelList) {
        // Only the list reference is replaced; selectMenuPosition, expandedPosition and isExpanded
        // keep their values.
        this.items = menuItemModelList;
        notifyDataSetChanged();
    }
}
