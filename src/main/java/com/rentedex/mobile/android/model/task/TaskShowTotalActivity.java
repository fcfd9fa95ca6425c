package com.rentedex.mobile.android.model.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.task.fragment.TaskCategoryFragment;

/**
 * 任务汇总中某一状态的全部任务。TaskCategoryFragment reads the "currentList" (list type) and
 * "stateId" extras; "status" is the state of the group and gives the title.
 */
public class TaskShowTotalActivity extends ActionBarBaseActivity {

	private TaskCategoryFragment categoryFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ViewInfo viewInfo = MultiVersionController.getViewInfo(TaskCategoryFragment.class.getName(), null);
		categoryFragment = (TaskCategoryFragment) viewGenerator.getView(viewInfo);
		ftransaction.replace(R.id.fl_activity_content, categoryFragment);
		ftransaction.commit();

		m1Bar = getM1Bar();
		m1Bar.setHeadTextViewContent(getStatusTitle(getIntent().getIntExtra("status", -2)));
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The state codes are those of the task list: -2 unfinished, 1 not started, 2 in progress,
	 * 4 finished, 5 canceled, 6 overdue.
	 */
	private String getStatusTitle(int status) {
		switch (status) {
		case 1:
			return getString(R.string.task_unstart);
		case 2:
			return getString(R.string.task_progress);
		case 4:
			return getString(R.string.task_finished);
		case 5:
			return getString(R.string.task_canceled);
		case 6:
			return getString(R.string.task_overdue);
		default:
			return getString(R.string.task_unfinish);
		}
	}

	/**
	 * A task changed on a screen opened from here reloads the list.
	 */
	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		if (categoryFragment != null) {
			categoryFragment.resultRefesh(requestCode);
		}
	}
}
