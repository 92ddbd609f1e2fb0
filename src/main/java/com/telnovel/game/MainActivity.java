/*
 * Builds the home screen from two MenuFragment pages fed to a FragmentPagerAdapter, then MainHome
 * starts the network work with the launching intent. The same page list is shared with MainHome,
 * which refreshes the pages' badges once counts arrive. onResume refreshes them again.
 */
package com.telnovel.game;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.fragment.MenuFragment;
import com.zenlanor.strategy.cr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the two menu pages (type 1 with nine tiles, type 2 with the "other" tile) side
 * by side in a ViewPager. The push dialog starts it with "ispush" and "type" ("3" app update, "4"
 * database update).
 */
public class MainActivity extends BaseActivity {

	/**
	 * Shared by reference with the pager adapter and with MainHome, so all three see the same two
	 * fragment instances.
	 */
	private final List<MenuFragment> pages = new ArrayList<MenuFragment>();

	@Override
	protected void settingInfo() {
		titleName = getString(R.string.app_name);
		leftDrawable = 0;
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_main);
	}

	@Override
	protected void initData() {
		pages.add(new MenuFragment(1, sp));
		pages.add(new MenuFragment(2, sp));
		ViewPager menuVp = (ViewPager) contentLayout.findViewById(R.id.menuVp);
		menuVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Hands out the kept instances instead of making new ones, so refreshView calls
				// reach the fragments the pager actually shows.
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
		new MainHome(this, sp, pages).start(getIntent());
	}

	/** Back from a section: the counters may have changed (the news tile clears its own). */
	@Override
	protected void onResume() {
		super.onResume();
		for (MenuFragment page : pages) {
			page.refreshView();
		}
	}
}
