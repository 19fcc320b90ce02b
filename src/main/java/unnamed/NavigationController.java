/*
 * Fills a list view with sixteen fixed topic labels and reports the tapped label to a
 * NavigationListener. loadNavigationItems must run before initListView, because initListView reads
 * navItems and gives navAdapter to the list. onItemClick reads the tapped item back from the list
 * and passes its text on. It calls the listener directly, so setNavigationListener has to run
 * before the first tap.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.translate.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationController implements AdapterView.OnItemClickListener{
	
	private ListView navListView;
	private View rootView;
	private Context context;
	private NavigationAdapter navAdapter;
	private List<NavigationItem> navItems;
	
	private NavigationListener listener;
	
	public NavigationController(View view,Context ctx) {
		context = ctx;
		rootView = view;
	}
	
	public void initListView() {
		navListView = (ListView) rootView.findViewById(R.id.navigation_list);
		// The adapter and click listener are attached only when items exist, and after
		// loadNavigationItems there are always sixteen.
		if (navItems.size() != 0) {
			navListView.setAdapter(navAdapter);
			navListView.setOnItemClickListener(this);
		}
	}
	
	/**
	 * Builds a new list and adapter on each call, so calling it again replaces both.
	 */
	public void loadNavigationItems(){
		this.navItems = new ArrayList<NavigationItem>();
		NavigationItem mNavigationItem = new NavigationItem();
		mNavigationItem.setText("沟通交流");
		navItems.add(mNavigationItem);
		NavigationItem mNavigationItem2 = new NavigationItem();
		mNavigationItem2.setText("农村常用语");
		navItems.add(mNavigationItem2);
		NavigationItem mNavigationItem3 = new NavigationItem();
		mNavigationItem3.setText("政治民生");
		navItems.add(mNavigationItem3);
		NavigationItem mNavigationItem4 = new NavigationItem();
		mNavigationItem4.setText("紧急事件");
		navItems.add(mNavigationItem4);
		NavigationItem mNavigationItem5 = new NavigationItem();
		mNavigationItem5.setText("健康卫生");
		navItems.add(mNavigationItem5);
		NavigationItem mNavigationItem6 = new NavigationItem();
		mNavigationItem6.setText("学习");
		navItems.add(mNavigationItem6);
		NavigationItem mNavigationItem7 = new NavigationItem();
		mNavigationItem7.setText("工作");
		navItems.add(mNavigationItem7);
		NavigationItem mNavigationItem8 = new NavigationItem();
		mNavigationItem8.setText("餐饮");
		navItems.add(mNavigationItem8);
		NavigationItem mNavigationItem9 = new NavigationItem();
		mNavigationItem9.setText("购物");
		navItems.add(mNavigationItem9);
		NavigationItem mNavigationItem10 = new NavigationItem();
		mNavigationItem10.setText("交通");
		navItems.add(mNavigationItem10);
		NavigationItem mNavigationItem11 = new NavigationItem();
		mNavigationItem11.setText("在银行");
		navItems.add(mNavigationItem11);
		NavigationItem mNavigationItem12 = new NavigationItem();
		mNavigationItem12.setText("在邮局");
		navItems.add(mNavigationItem12);
		NavigationItem mNavigationItem13 = new NavigationItem();
		mNavigationItem13.setText("聊天");
		navItems.add(mNavigationItem13);
		NavigationItem mNavigationItem14 = new NavigationItem();
		mNavigationItem14.setText("住宿");
		navItems.add(mNavigationItem14);
		NavigationItem mNavigationItem15 = new NavigationItem();
		mNavigationItem15.setText("游览");
		navItems.add(mNavigationItem15);
		NavigationItem mNavigationItem16 = new NavigationItem();
		mNavigationItem16.setText("娱乐");
		navItems.add(mNavigationItem16);
		if (navItems.size() != 0) {
			navAdapter = new NavigationAdapter(navItems,context);
		}
		
	}

	/**
	 * Receives the selected item's label text.
	 */
	public interface NavigationListener {
		public void onNavigationSelected(String label);
	}
	
	public void setNavigationListener(NavigationListener mSceneViewListener) {
		this.listener = mSceneViewListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the list's adapter at the tapped position, which is the navItems
		// entry at that index.
		NavigationItem i = (NavigationItem) navListView.getItemAtPosition(position);
		String navigation = i.getText();
		listener.onNavigationSelected(navigation);
	}
}
