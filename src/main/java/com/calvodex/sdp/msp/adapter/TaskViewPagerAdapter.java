/*
 * Supplies a fixed number of ViewPager pages, each inflated from the task layout and tagged with
 * its position. The page is passed to the TaskView activity's runRequestFieldTask, which fills it
 * for that position. Pages are removed when destroyed, and no pager state is saved.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.TaskView;

public class TaskViewPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private TaskView context;
	private int size;

	public TaskViewPagerAdapter(TaskView context, int size) {
		this.context = context;
		this.size = size;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The page is inflated without a parent and then added to the pager directly.
		View v = inflater.inflate(R.layout.layout_task_view, null);
		((ViewPager) container).addView(v);
		v.setTag(R.id.pagerItemPosition_key, position);
		context.runRequestFieldTask(v, position);
		return v;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own key objects, so matching the view to the object is an equals check.
		return view.equals(object);
	}

	@Override
	public Parcelable saveState() {
		// Null leaves the pager nothing to restore.
		return null;
	}

}
