/*
 * Builds the drawer's item views from Item definitions and passes clicks to a listener after
 * closing the drawer. setup must run after the fragment's view exists and before any drawer
 * method, because it stores the DrawerLayout and drawer view the others use. Calling setup again
 * rebuilds the list and puts the sticky item back in the footer. Each Item keeps a reference to
 * its latest view, which selection and makeHeaderSticky use.
 */
package com.valvario.mobile.bud.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: a list of items with a sticky item kept at the bottom, or at the top for
 * signed-out users.
 */
public class NavigationFragment extends Fragment {

    /**
     * A drawer entry: itemId is the tag used for lookups and selection, title is a string
     * resource, and icon and bgColorRes are resources where 0 means none.
     */
    public static class Item {
        public final int itemId;
        final int title, icon, bgColorRes;
        /**
         * Set by createItemView and replaced whenever setup builds the item again.
         */
        public View view;

        public Item(int itemId, int title) {
            this(itemId, title, 0, 0);
        }

        public Item(int itemId, int title, int icon, int bgColorRes) {
            this.itemId = itemId;
            this.title = title;
            this.icon = icon;
            this.bgColorRes = bgColorRes;
        }
    }

    public interface ItemClickListener {
        void onNavItemClick(Item item);
    }

    /**
     * Holds only the scrolling items; the sticky item is kept separately.
     */
    private final List<Item> items = new ArrayList<>();
    private Item stickyItem;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private ItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    public void setup(List<Item> navItems, Item sticky, int fragmentId, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        // The drawer view is looked up by id in the activity's layout, so fragmentId must name a
        // view there.
        this.drawerView = getActivity().findViewById(fragmentId);
        ViewGroup list = (ViewGroup) getView().findViewById(R.id.nav_drawer_items);
        // Old views and items are dropped first, so repeated setup calls do not duplicate entries.
        list.removeAllViews();
        items.clear();
        items.addAll(navItems);
        for (Item item : items) {
            list.addView(createItemView(item, list));
        }
        stickyItem = sticky;
        ViewGroup footer = (ViewGroup) getView().findViewById(R.id.nav_drawer_sticky_footer);
        footer.removeAllViews();
        ((ViewGroup) getView().findViewById(R.id.nav_drawer_sticky_header)).removeAllViews();
        // A null sticky item leaves both the header and the footer empty.
        if (sticky != null) {
            footer.addView(createItemView(sticky, footer));
        }
    }

    private View createItemView(final Item item, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nav_drawer_item, parent, false);
        ((TextView) view.findViewById(R.id.nav_drawer_item_title)).setText(item.title);
        ImageView icon = (ImageView) view.findViewById(R.id.nav_drawer_item_icon);
        if (item.icon != 0) {
            icon.setImageResource(item.icon);
        } else {
            // Set to gone rather than invisible, so items without an icon take no icon space.
            icon.setVisibility(View.GONE);
        }
        if (item.bgColorRes != 0) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), item.bgColorRes));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes before the listener runs, and it closes even when no listener
                // is set.
                closeDrawer();
                if (itemClickListener != null) {
                    itemClickListener.onNavItemClick(item);
                }
            }
        });
        // Each build overwrites the item's view reference.
        item.view = view;
        return view;
    }

    /**
     * Moves the sticky item from the bottom of the drawer to its top.
     */
    public void makeHeaderSticky() {
        // Does nothing until setup has built the sticky item's view.
        if (stickyItem != null && stickyItem.view != null) {
            ((ViewGroup) getView().findViewById(R.id.nav_drawer_sticky_footer)).removeView(stickyItem.view);
            ((ViewGroup) getView().findViewById(R.id.nav_drawer_sticky_header)).addView(stickyItem.view);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        // Replaces any listener set before, and needs setup to have run first.
        drawerLayout.setDrawerListener(listener);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerView);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    public boolean isDrawerOpen() {
        // Returns false before setup.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void setLocked(boolean locked) {
        // Ignored before setup. Locking keeps the drawer closed and stops it opening by swipe.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void updateSelectedItem(int tag) {
        for (Item item : items) {
            // Every item needs a view, which holds once setup has run.
            item.view.setSelected(item.itemId == tag);
        }
        if (stickyItem != null && stickyItem.view != null) {
            stickyItem.view.setSelected(stickyItem.itemId == tag);
        }
    }

    public Item getItemByTag(int tag) {
        for (Item item : items) {
            if (item.itemId == tag) {
                return item;
            }
        }
        // Items are searched before the sticky item; the first match wins, and no match returns
        // null.
        return stickyItem != null && stickyItem.itemId == tag ? stickyItem : null;
    }
}
