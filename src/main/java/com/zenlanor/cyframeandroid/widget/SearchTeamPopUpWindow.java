/*
 * Shows a list of strings in a drop-down popup under an anchor view, at the anchor's width. create
 * must run first: it builds the list, can cap its height, and makes the PopupWindow that update,
 * isShowing and closePopup then use. update toggles the popup, the back key and outside touches
 * close it, and the caller's item listener handles selections.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlanor.cyframeandroid.adapter.CYPopSimpleAdapter;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.strategy.cr.R;

@SuppressWarnings("deprecation")
public class SearchTeamPopUpWindow {
	
    public static final String ITEM_TEXT = "text";
    
    public static final String ITEM_ICON = "icon";
    
    private Activity context;
    
    private PopupWindow popupWindow;
    
    private View parentView;
    
    /**
     * Maximum list height in pixels, or -1 to let the list keep its measured height.
     */
    private int screenHeight;

    public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public SearchTeamPopUpWindow(Activity context, int screenHeight) {
        this.context = context;
        this.screenHeight = screenHeight;
    }

    public void create(int[] itemIconIds, String[] itemDescs, 
    		AdapterView.OnItemClickListener responseListener, View parentView) {
        this.parentView = parentView;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_content, null);
        ListView listView = (ListView) popupView.findViewById(R.id.dataLv);
        int sHeight = Device.getScreemHeight(context);//屏幕高度
        int cHeight = parentView.getRootView().getHeight();
        // The gap between the screen height and the anchor's root view height becomes bottom
        // padding, e.g. 1920 and 1794 give 126 px. The anchor should already be laid out, because
        // its root height is 0 before layout.
        int heightPadding = sHeight - cHeight;
        //有底部虚拟按键时,用底部内边距抵消屏幕高度与根视图高度之差
		if(heightPadding > 0){
			// The inflated view has no parent, so getRootView here returns popupView itself.
			listView.getRootView().setPadding(0, 0, 0, heightPadding);
		}
        setListViewParamters(listView, itemIconIds, itemDescs, responseListener);
        if(screenHeight != -1){
            setListViewHeightBasedOnChildren(listView, screenHeight);
        }
        
        popupWindow = new PopupWindow(popupView, parentView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setBackListener(listView);
    }
    
    private void setListViewParamters(ListView listView,int[] itemIconIds, 
    		String[] lists, AdapterView.OnItemClickListener responseListener) {
    	CYPopSimpleAdapter simpleAdapter = new CYPopSimpleAdapter(context, lists);
        listView.setFocusable(true);
        // The list takes focus so that the key listener set on it by setBackListener receives the
        // back key.
        listView.requestFocus();
        listView.setAdapter(simpleAdapter);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(responseListener);
    }

    public void update() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Shows 10 px below the anchor, then resizes to the anchor's current width.
            popupWindow.showAsDropDown(parentView, 0, 10);
            popupWindow.update(parentView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
    
    public void closePopup(){
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    
    private void setBackListener(View view){
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
                    popupWindow.dismiss();
                }
                // Returning false lets the key event go on to other handlers after the dismiss.
                return false;
            }
        });
    }
    
    private void setListViewHeightBasedOnChildren(ListView listView, int screenHeigh) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Item heights plus one divider between each pair: five 100 px items with 2 px
			// dividers give 500 + 8 = 508.
			int listViewHeight = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// Compares against the screenHeight field, the value create passes in; above it the
			// list is held 75 px shorter, so 1000 gives 925.
			if (listViewHeight > screenHeight) {
				params.height = screenHeight - 75;
			} else {
				params.height = listViewHeight;
			}
			listView.setLayoutParams(params);

		}
	}

}
