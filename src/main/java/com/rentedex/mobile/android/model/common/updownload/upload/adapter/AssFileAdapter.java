/*
 * Builds and manages the rows of a list of attachment entries. It is not an Android Adapter
 * itself. getView inflates one row per entry, gives it to the optional drawViewEx hook, then binds
 * it in initItem according to the entry's type code (1, 2 or 3). Type 1 entries are local uploads:
 * the row registers an upload listener that drives the progress view and the delete/retry button.
 * Tapping the row opens an action sheet whose options depend on the current upload state. Every
 * change to the list calls the optional dataChange callback so the host can redraw.
 */
package com.rentedex.mobile.android.model.common.updownload.upload.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.AssFileEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.view.TasksCompletedView;
import com.rentedex.mobile.android.model.gesture.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class AssFileAdapter {
	/**
	 * May be null after addList(null). getCount treats null as empty, but getView and initItem
	 * expect a real entry at the position.
	 */
	protected List<AssFileEntity> objects;
	protected LayoutInflater mInflater;
	/**
	 * Cast to Activity when opening documents and to BaseActivity on upload errors, so in practice
	 * this must be a BaseActivity.
	 */
	protected Context content;
	/**
	 * Called after addList, addListForEnd, add and removeListItem, so the host can redraw the
	 * rows.
	 */
	private ArrayListAdapter.RentedexNotifyDataChange dataChange;
	/**
	 * Fired only through loadFilsh.
	 */
	private AssSelectFinishListener assSelectFilsh;
	/**
	 * Starts true and is only read here; when false, the action sheets leave out the delete
	 * option.
	 */
	private boolean canHandler = true;
	/**
	 * Hook run on each new row before initItem, so initItem's bindings win on any view both of
	 * them set.
	 */
	protected IOnDrawViewEx drawViewEx;

	public AssFileAdapter(Context content) {
		this.content = content;
		this.objects = new ArrayList<AssFileEntity>();
		mInflater = (LayoutInflater) content.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDrawViewEx(IOnDrawViewEx drewViewex) {
		this.drawViewEx = drewViewex;
	}

	/**
	 * Inflates a fresh row on every call, with no view reuse. The position must be within objects,
	 * or get throws.
	 */
	public View getView(int position, ViewGroup parent) {
		View row = mInflater.inflate(R.layout.common_upload_item, parent, false);
		ViewNameHolder holder = new ViewNameHolder();
		holder.imgAttType = ((ImageView) row.findViewById(R.id.img_ass_Type));
		holder.tvSize = ((TextView) row.findViewById(R.id.tv_ass_siz));
		holder.tvSuppTitle = ((TextView) row.findViewById(R.id.tv_ass_title));
		holder.imgDelelt = ((ImageView) row.findViewById(R.id.img_ass_delete));
		holder.pbAttItem = ((TasksCompletedView) row.findViewById(R.id.tasks_view));
		holder.llItem = ((LinearLayout) row.findViewById(R.id.ll_ass_item));
		holder.v = row;

		// The holder is stored on the row so code that gets the row back, including the hook, can
		// reach its child views.
		row.setTag(holder);
		if (drawViewEx != null) {
			drawViewEx.OnDrawViewEx(content, objects.get(position), holder, position);
		}
		initItem(objects.get(position), holder);
		return row;
	}

	public List<AssFileEntity> getObjects() {
		return objects;
	}

	public int getCount() {
		return (this.objects == null) ? 0 : this.objects.size();
	}

	public void addList(List<AssFileEntity> objects) {
		// Keeps the caller's list object itself, so later add and remove calls change that same
		// list.
		this.objects = objects;

		if (this.dataChange != null)
			this.dataChange.NotifyDataChange();
	}

	/**
	 * A null argument does nothing and sends no notification. If this adapter has no list yet, the
	 * given list is adopted rather than copied into a new one.
	 */
	public void addListForEnd(List<AssFileEntity> objectss) {
		if (objectss != null) {
			if (this.objects == null) {
				this.objects = objectss;
			} else {
				for (AssFileEntity item : objectss) {
					this.objects.add(item);
				}
			}
			if (this.dataChange != null)
				this.dataChange.NotifyDataChange();
		}
	}

	/**
	 * Creates the list lazily, so add works even after addList(null).
	 */
	public void add(AssFileEntity ass) {
		if (objects == null)
			objects = new ArrayList<AssFileEntity>();
		objects.add(ass);

		if (this.dataChange != null)
			this.dataChange.NotifyDataChange();

	}

	/**
	 * List.remove drops the first entry equal to u. Removing an entry does not stop its upload,
	 * except through the cancel option, which aborts it separately.
	 */
	public void removeListItem(AssFileEntity u) {
		if (objects != null) {
			objects.remove(u);

			if (this.dataChange != null)
				this.dataChange.NotifyDataChange();
		}
	}

	/**
	 * Fires the listener even when the list is empty; it is skipped only when the list is null or
	 * no listener is set.
	 */
	public void loadFilsh() {
		if ((this.objects == null) || (this.assSelectFilsh == null))
			return;
		this.assSelectFilsh.assSelectFinish();
	}

	public void setAssSelectFilsh(AssSelectFinishListener assSelectFilsh) {
		this.assSelectFilsh = assSelectFilsh;
	}

	public void setDataChange(ArrayListAdapter.RentedexNotifyDataChange dataChange) {
		this.dataChange = dataChange;
	}

	/**
	 * Every row first gets its title and a visible delete button that removes the entry. Types 1,
	 * 3 and 2 then replace parts of that. Any other type code keeps only these defaults, with no
	 * row tap action.
	 */
	public void initItem(final AssFileEntity assFile, final ViewNameHolder holder) {
		holder.tvSuppTitle.setText(assFile.getAssFile().getName());
		holder.imgDelelt.setVisibility(View.VISIBLE);
		holder.imgDelelt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				removeListItem(assFile);
			}
		});
		if (assFile.getType() == 1) {
			uploadListener(holder, assFile);
			holder.tvSize.setText(AssDocumentUtils.handleAttSize(assFile.getAssFile().getSize()));
			String name = assFile.getAssFile().getName();
			// Takes the text after the last dot, in lower case: "Report.PDF" gives "pdf". A name
			// with no dot gives lastIndexOf -1, so substring(0) returns the whole name in lower
			// case.
			String suffix = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
			holder.imgAttType.setImageResource(ArchiveUtils.matchAttIcon(suffix));
		} else if (assFile.getType() == 3) {
			// mass is filled by matchAssoIcon as a second output; its value is shown in the size
			// field in place of a file size.
			MString mass = new MString();
			holder.imgAttType.setImageResource(AssDocumentUtils.matchAssoIcon((MAssociateDocument) assFile.getAssFile(), (Activity) this.content, mass));
			String assoType = mass.getValue();
			holder.tvSize.setText(assoType);
			setItemOnClick(holder, assFile);
		} else if (assFile.getType() == 2) {
			// Type 2 takes its icon suffix from the attachment itself, not from its name.
			final MAttachment att = (MAttachment) assFile.getAssFile();
			holder.tvSize.setText(AssDocumentUtils.handleAttSize(assFile.getAssFile().getSize()));
			holder.imgAttType.setImageResource(ArchiveUtils.matchAttIcon(att.getSuffix()));
			setItemOnClick(holder, assFile);
		}

	}

	/**
	 * Shows the stored progress, registers a listener for live upload events, binds the tap sheet,
	 * then sets the button and progress view from the current state. Finished is checked before
	 * uploading, and uploading before error. An upload in none of these states keeps initItem's
	 * defaults.
	 */
	private void uploadListener(final ViewNameHolder holder, final AssFileEntity assFile) {
		final LocalAttachment localAtt = (LocalAttachment) assFile.getAssFile();
		holder.pbAttItem.setProgress(localAtt.getProgress());

		localAtt.setUploadListListener(new IUpLoadListener() {

			@Override
			public void onStart() {
				// On start, only the size text colour changes; the progress bar appears on the
				// first progress event.
				holder.tvSize.setTextColor(content.getResources().getColor(R.color.white));
			}

			@Override
			public void onProgress(int percent) {
				// Shows the bar on the first event and hides the delete button, loading the cancel
				// icon for when it is shown again.
				holder.pbAttItem.setProgress(percent);
				if (holder.pbAttItem.getVisibility() != View.VISIBLE)
					holder.pbAttItem.setVisibility(View.VISIBLE);
				if (holder.imgDelelt.getVisibility() == View.VISIBLE) {
					holder.imgDelelt.setVisibility(View.GONE);
					holder.imgDelelt.setImageResource(R.drawable.ic_cancel_upload);
				}

				setItemOnClickOnAtt(holder, localAtt, assFile);
			}

			@Override
			public void onFinished(String pFileID) {
				holder.tvSize.setTextColor(content.getResources().getColor(R.color.refresh_time));
				holder.llItem.setBackgroundColor(content.getResources().getColor(R.color.white));
				holder.imgDelelt.setImageResource(R.drawable.ic_cancel_upload);
				holder.imgDelelt.setVisibility(View.VISIBLE);
				holder.imgDelelt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						removeListItem(assFile);
					}
				});
				holder.pbAttItem.setVisibility(View.GONE);
				// Clearing the stored error keeps a failure from an earlier attempt from being
				// reported once this upload has finished.
				localAtt.getUploadItem().setErrorMessage(null);
				setItemOnClickOnAtt(holder, localAtt, assFile);

			}

			@Override
			public void onAbort() {

			}

			@Override
			public void OnError(M1Exception pError) {
				// The button becomes a retry that restarts the same upload item; the notification
				// needs content to be a BaseActivity.
				holder.pbAttItem.setVisibility(View.GONE);
				holder.pbAttItem.setError(true);
				holder.imgDelelt.setVisibility(View.VISIBLE);
				holder.imgDelelt.setImageResource(R.drawable.ic_upload_again);
				holder.imgDelelt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						localAtt.getUploadItem().startUpLoad();
					}
				});
				setItemOnClickOnAtt(holder, localAtt, assFile);
				((BaseActivity) content).sendNotifacationBroad(content.getString(R.string.common_upload_tip_3));
			}
		});
		// Bound before the state check so a row for a finished, running or failed upload responds
		// to taps right away.
		setItemOnClickOnAtt(holder, localAtt, assFile);
		if (localAtt.getUploadItem().isFinished()) {
			holder.llItem.setBackgroundColor(content.getResources().getColor(R.color.white));
			holder.imgDelelt.setVisibility(View.VISIBLE);
			holder.pbAttItem.setVisibility(View.GONE);
			holder.imgDelelt.setImageResource(R.drawable.ic_cancel_upload);
			holder.imgDelelt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					removeListItem(assFile);
				}
			});
		} else if (localAtt.getUploadItem().ismIsUpLoadIng()) {
			if (holder.pbAttItem.getVisibility() != View.VISIBLE)
				holder.pbAttItem.setVisibility(View.VISIBLE);
			if (holder.imgDelelt.getVisibility() == View.VISIBLE) {
				holder.imgDelelt.setVisibility(View.GONE);
				holder.imgDelelt.setImageResource(R.drawable.ic_cancel_upload);
			}
		} else if (localAtt.getUploadItem().getErrorMessage() != null) {
			// Only this initial path switches the row to the failure background; the finished
			// paths set it back to white.
			holder.llItem.setBackgroundResource(R.drawable.bg_fail_upload);
			holder.imgDelelt.setVisibility(View.VISIBLE);
			holder.imgDelelt.setImageResource(R.drawable.ic_upload_again);
			holder.imgDelelt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					localAtt.getUploadItem().startUpLoad();
				}
			});
		}
	}

	/**
	 * The options are built each time the row is tapped, from the upload state at that moment.
	 * Finished with canHandler gives [check, delete]; uploading gives [cancel]; failed gives
	 * [check, reUpload, delete]; an upload in none of these states gives an empty sheet.
	 */
	private void setItemOnClickOnAtt(final ViewNameHolder holder, final LocalAttachment attFile, final AssFileEntity assFile) {
		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<String> listtip = new ArrayList<String>();

				if (attFile.getUploadItem().isFinished()) {
					listtip.add(AssFileAdapter.this.content.getString(R.string.common_process_att_check));
					if (AssFileAdapter.this.canHandler)
						listtip.add(AssFileAdapter.this.content.getString(R.string.common_process_att_delete));
				} else if (attFile.getUploadItem().ismIsUpLoadIng()) {
					listtip.add(AssFileAdapter.this.content.getResources().getString(R.string.common_upload_cancel));
				} else if (attFile.getUploadItem().getErrorMessage() != null) {
					listtip.add(AssFileAdapter.this.content.getString(R.string.common_process_att_check));
					listtip.add(AssFileAdapter.this.content.getResources().getString(R.string.common_upload_reUpload));
					if (AssFileAdapter.this.canHandler)
						listtip.add(AssFileAdapter.this.content.getString(R.string.common_process_att_delete));
				}
				final ActionSheetDialog dialog = new ActionSheetDialog(AssFileAdapter.this.content);
				dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);

				for (String items : listtip) {
					dialog.addSheetItem(items, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							// sheet items are numbered from 1
							if ((which - 1 < 0) || (which - 1 >= listtip.size()))
								return;
							// The chosen item is matched by its label against the string
							// resources, not by its index. Any new option needs both a label added
							// above and a matching branch here.
							String onClickString = listtip.get(which - 1);
							if (onClickString.equals(AssFileAdapter.this.content.getResources().getString(R.string.common_upload_cancel))) {
								// The row is removed before the abort, so the entry leaves the
								// list whatever the abort does.
								AssFileAdapter.this.removeListItem(assFile);
								attFile.getUploadItem().abortUpload();
							} else if (onClickString.equals(AssFileAdapter.this.content.getResources().getString(R.string.common_upload_reUpload))) {
								attFile.getUploadItem().startUpLoad();
							} else if (onClickString.equals(AssFileAdapter.this.content.getString(R.string.common_process_att_check))) {
								AttDocInterface att = AttDocManager.getManager(assFile.getAssFile());
								// Opens the local file through its upload path, passing "-1" where
								// setItemOnClick passes the application's template ID.
								att.showContent((Activity) AssFileAdapter.this.content, "-1", ((LocalAttachment) assFile.getAssFile()).getUploadItem().getFilePath());
							} else if (onClickString.equals(AssFileAdapter.this.content.getString(R.string.common_process_att_delete))) {
								AssFileAdapter.this.removeListItem(assFile);
							}
						}
					});
				}
				dialog.show();
			}
		});
	}

	/**
	 * Used for type 2 and 3 entries, which have no upload state. Check is always the first option;
	 * delete follows only when canHandler is true.
	 */
	private void setItemOnClick(final ViewNameHolder holder, final AssFileEntity assFile) {
		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<String> listtip = new ArrayList<String>();
				if (!AssFileAdapter.this.canHandler) {
					listtip.add(AssFileAdapter.this.content.getString(R.string.common_process_att_check));
				} else {
					listtip.add(AssFileAdapter.this.content.getString(R.string.common_process_att_check));
					listtip.add(AssFileAdapter.this.content.getString(R.string.common_process_att_delete));
				}
				final ActionSheetDialog dialog = new ActionSheetDialog(AssFileAdapter.this.content);
				dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);

				for (String item : listtip) {
					dialog.addSheetItem(item, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							if ((which - 1 < 0) || (which - 1 >= listtip.size()))
								return;
							String tip = listtip.get(which - 1);
							if (tip.equals(AssFileAdapter.this.content.getString(R.string.common_process_att_check))) {
								AttDocInterface att = AttDocManager.getManager(assFile.getAssFile());
								// The template ID comes from the application context, which must
								// be an M1ApplicationContext for this cast to succeed.
								att.showContent((Activity) AssFileAdapter.this.content, ((M1ApplicationContext) AssFileAdapter.this.content.getApplicationContext()).gettemplateID(), assFile.getAssFile());
							} else if (tip.equals(AssFileAdapter.this.content.getString(R.string.common_process_att_delete))) {
								AssFileAdapter.this.removeListItem(assFile);
							}
						}
					});
				}
				dialog.show();
			}
		});
	}

	public boolean isCanHandler() {
		return this.canHandler;
	}

	/**
	 * Callback fired by loadFilsh.
	 */
	static public abstract interface AssSelectFinishListener {
		abstract public void assSelectFinish();
	}

	/**
	 * Lets the host adjust each new row, given the entry, holder and position, before the default
	 * binding runs.
	 */
	static public abstract interface IOnDrawViewEx {
		abstract public void OnDrawViewEx(Context content, AssFileEntity object, AssFileAdapter.ViewNameHolder holder, int position);
	}

	/**
	 * Child views of one row, filled once in getView and captured by that row's listeners.
	 */
	public static class ViewNameHolder {
		public ImageView imgAttType;
		public TextView tvSize;
		public TextView tvSuppTitle;
		public TasksCompletedView pbAttItem;
		public ImageView imgDelelt;
		public LinearLayout llItem;
		/**
		 * The row's root view, as returned by getView.
		 */
		public View v;
	}
}
