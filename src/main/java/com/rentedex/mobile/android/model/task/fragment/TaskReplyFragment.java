package com.rentedex.mobile.android.model.task.fragment;

import com.rentedex.mobile.android.R;

/**
 * 描述：回复（批复）任务。It is the reply screen without an answered reply: the comment is saved
 * on the task itself (opinion 0).
 */
public class TaskReplyFragment extends TaskReopinionFragment {

	@Override
	protected String getTitle() {
		return getString(R.string.task_info_reply);
	}
}
